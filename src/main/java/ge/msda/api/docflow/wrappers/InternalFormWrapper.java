/*
 * Flat set of ids for one internal form: author, document, file, sender person and staff, and
 * receiver organization, person and staff, plus a theme text and an action type. All fields are
 * boxed numbers or a String and are null until set. Each setter stores only its own value, so
 * which receiver ids are filled together is left to the caller.
 */
package ge.msda.api.docflow.wrappers;

/**
 * Data for one internal form, one per receiver of an internal document.
 */
public class InternalFormWrapper {

    private Long authorPersonId;

    /**
     * The setter neither looks up nor checks the id; null stays null.
     */
    private Long docId;

    private Long fileId;

    private Long senderPersonId;

    private Long senderStaffId;

    /**
     * Three receiver ids are kept side by side; nothing here requires exactly one of them, or any
     * of them.
     */
    private Long receiverOrgId;

    private Long receiverPersonId;

    private Long receiverStaffId;

    private String internalDocTheme;

    /**
     * Integer code, not checked against any set of action types here.
     */
    private Integer actionTypeId;

    public Long getAuthorPersonId() {
        return authorPersonId;
    }

    public void setAuthorPersonId(Long authorPersonId) {
        this.authorPersonId = authorPersonId;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getSenderPersonId() {
        return senderPersonId;
    }

    public void setSenderPersonId(Long senderPersonId) {
        this.senderPersonId = senderPersonId;
    }

    public Long getSenderStaffId() {
        return senderStaffId;
    }

    public void setSenderStaffId(Long senderStaffId) {
        this.senderStaffId = senderStaffId;
    }

    public Long getReceiverOrgId() {
        return receiverOrgId;
    }

    public void setReceiverOrgId(Long receiverOrgId) {
        this.receiverOrgId = receiverOrgId;
    }

    public Long getReceiverPersonId() {
        return receiverPersonId;
    }

    public void setReceiverPersonId(Long receiverPersonId) {
        this.receiverPersonId = receiverPersonId;
    }

    public Long getReceiverStaffId() {
        return receiverStaffId;
    }

    public void setReceiverStaffId(Long receiverStaffId) {
        this.receiverStaffId = receiverStaffId;
    }

    public String getInternalDocTheme() {
        return internalDocTheme;
    }

    public void setInternalDocTheme(String internalDocTheme) {
        this.internalDocTheme = internalDocTheme;
    }

    public Integer getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Integer actionTypeId) {
        this.actionTypeId = actionTypeId;
    }
}
