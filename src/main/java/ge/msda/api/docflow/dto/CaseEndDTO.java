/*
 * Holds the input for ending a case: the case id, a comment, a file id, a result type id and the
 * responsible person, given as a pr id and a staff id. Fields start null and the setters store
 * values unchecked.
 */
package ge.msda.api.docflow.dto;

public class CaseEndDTO {

    private Long caseId;

    private String comment;

    private Long fileId;

    /**
     * An Integer, unlike the Long ids around it; null when no result type is supplied.
     */
    private Integer documentResultTypeId;

    /**
     * The responsible person's pr id and staff id are set independently, and nothing ties one to
     * the other.
     */
    private Long responsiblePersonPrId;

    private Long responsiblePersonStaffId;

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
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

    public Integer getDocumentResultTypeId() {
        return documentResultTypeId;
    }

    public void setDocumentResultTypeId(Integer documentResultTypeId) {
        this.documentResultTypeId = documentResultTypeId;
    }

    public Long getResponsiblePersonPrId() {
        return responsiblePersonPrId;
    }

    public void setResponsiblePersonPrId(Long responsiblePersonPrId) {
        this.responsiblePersonPrId = responsiblePersonPrId;
    }

    public Long getResponsiblePersonStaffId() {
        return responsiblePersonStaffId;
    }

    public void setResponsiblePersonStaffId(Long responsiblePersonStaffId) {
        this.responsiblePersonStaffId = responsiblePersonStaffId;
    }
}
