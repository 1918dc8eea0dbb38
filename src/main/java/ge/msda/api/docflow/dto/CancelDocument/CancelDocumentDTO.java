/*
 * Holds a cancel request: the document id, a free-text comment and a file id, all null until set
 * and stored without checks.
 */
package ge.msda.api.docflow.dto.CancelDocument;

public class CancelDocumentDTO {

    private Long docId;

    private String comment;

    private Long fileId;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }
}
