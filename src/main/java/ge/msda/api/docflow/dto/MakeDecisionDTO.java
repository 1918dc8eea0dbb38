/*
 * Carries a decision on a case document: the caseDocId, the sender's person and staff unit ids, a
 * result type, the parent task, a file id and a parentNote text. Every property is nullable and
 * stored as given.
 */
package ge.msda.api.docflow.dto;

public class MakeDecisionDTO {

    private Long caseDocId;

    private Long senderPersonId;

    private Long senderStaffUnitId;

    /**
     * Same name and type as in ResponseDraftDTO; this class does not restrict its values.
     */
    private Integer documentResultTypeId;

    private Long parentTaskId;

    /**
     * A Long id that is null until set.
     */
    private Long fileId;

    /**
     * Free text kept as given, with no check on length or blank content.
     */
    private String parentNote;

    public Long getCaseDocId() {
        return caseDocId;
    }

    public void setCaseDocId(Long caseDocId) {
        this.caseDocId = caseDocId;
    }

    public Long getSenderPersonId() {
        return senderPersonId;
    }

    public void setSenderPersonId(Long senderPersonId) {
        this.senderPersonId = senderPersonId;
    }

    public Long getSenderStaffUnitId() {
        return senderStaffUnitId;
    }

    public void setSenderStaffUnitId(Long senderStaffUnitId) {
        this.senderStaffUnitId = senderStaffUnitId;
    }

    public Integer getDocumentResultTypeId() {
        return documentResultTypeId;
    }

    public void setDocumentResultTypeId(Integer documentResultTypeId) {
        this.documentResultTypeId = documentResultTypeId;
    }

    public Long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(Long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getParentNote() {
        return parentNote;
    }

    public void setParentNote(String parentNote) {
        this.parentNote = parentNote;
    }
}
