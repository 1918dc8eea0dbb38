/*
 * Holds a task id, a document id, a comment and a file id; apart from taskId, its fields match
 * CancelDocumentDTO.
 */
package ge.msda.api.docflow.dto.CancelDocument;

public class SendInChancelleryDTO {

    /**
     * taskId is a boxed Long and stays null when not supplied, with no check against docId.
     */
    private Long taskId;

    private Long docId;

    private String comment;

    private Long fileId;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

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
