/*
 * Groups the optional filters of a document search: ids for the document, type, case and staff
 * unit, a document number, a date range, lists of incoming type and status ids, and an
 * isNotProject flag. Every property is nullable and unchecked, so a caller can leave any filter
 * unset.
 */
package ge.msda.api.docflow.dto;

import java.util.Date;
import java.util.List;

/**
 * Search criteria for documents. The properties are copied by name into DocumentSearchWrapper;
 * documentStatusId is a list of status ids.
 */
public class DocumentSearchDTO {

    private Long documentId;

    /**
     * A String, unlike documentId, and stored exactly as given.
     */
    private String documentNo;

    private Long documentTypeId;

    private Long caseId;

    private Long staffUnitId;

    /**
     * Dates kept by reference; nothing checks that startDate is not after endDate.
     */
    private Date startDate;

    private Date endDate;

    /**
     * The list is kept as the same object the caller passed, and null and empty are both accepted.
     */
    private List<Integer> incomingTypeIdList;

    /**
     * The name is singular but the type is a list, so a search for one status passes a list of one
     * element.
     */
    private List<Integer> documentStatusId;

    /**
     * An Integer rather than a Boolean, so it can be null or any int value; nothing here restricts
     * it.
     */
    private Integer isNotProject;

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public Long getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(Long documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public Long getStaffUnitId() {
        return staffUnitId;
    }

    public void setStaffUnitId(Long staffUnitId) {
        this.staffUnitId = staffUnitId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<Integer> getIncomingTypeIdList() {
        return incomingTypeIdList;
    }

    public void setIncomingTypeIdList(List<Integer> incomingTypeIdList) {
        this.incomingTypeIdList = incomingTypeIdList;
    }

    public List<Integer> getDocumentStatusId() {
        return documentStatusId;
    }

    public void setDocumentStatusId(List<Integer> documentStatusId) {
        this.documentStatusId = documentStatusId;
    }

    public Integer getIsNotProject() {
        return isNotProject;
    }

    public void setIsNotProject(Integer isNotProject) {
        this.isNotProject = isNotProject;
    }
}
