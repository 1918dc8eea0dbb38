/*
 * Pairs a display label with a file id. The two-argument constructor fills both at once, while the
 * empty constructor leaves both null for the setters to fill.
 */
package ge.msda.api.docflow.wrappers;

/**
 * A file of a case: a label and the file id.
 */
public class FileInfoWrapper {

    private String fileName;

    private Long fileId;

    public FileInfoWrapper() {
    }

    public FileInfoWrapper(String fileName, Long fileId) {
        this.fileName = fileName;
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }
}
