/*
 * Mutable holder for signing an internal document, naming the document, the parent task, and the
 * sender and receiver organization indexes as strings, with no checks on any value.
 */
package ge.msda.api.docflow.dto;

public class SignInternalDocumentDTO {

    private Long docId;

    /**
     * Sender and receiver indexes are separate fields, so a caller can set the same index in both;
     * nothing here compares them.
     */
    private String senderOrganizationIndex;

    private String receiverOrganizationIndex;

    private Long parentTaskId;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getSenderOrganizationIndex() {
        return senderOrganizationIndex;
    }

    public void setSenderOrganizationIndex(String senderOrganizationIndex) {
        this.senderOrganizationIndex = senderOrganizationIndex;
    }

    public String getReceiverOrganizationIndex() {
        return receiverOrganizationIndex;
    }

    public void setReceiverOrganizationIndex(String receiverOrganizationIndex) {
        this.receiverOrganizationIndex = receiverOrganizationIndex;
    }

    public Long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(Long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }
}
