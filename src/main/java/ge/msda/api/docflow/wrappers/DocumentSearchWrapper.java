/*
 * Carries the criteria of a document search as nullable fields: ids, a date range, a document
 * number, lists of incoming type and status ids, a project marker and a staff unit id. It holds no
 * logic, so how each field is applied depends on the code that reads it. All fields start null,
 * and the setters store lists and dates by reference.
 */
package ge.msda.api.docflow.wrappers;

import java.util.Date;
import java.util.List;

/**
 * Filters of a document search. Each null filter is left out; the client id is always applied.
 */
public class DocumentSearchWrapper {

    private Long clientId;

    private Long documentTypeId;

    private Long documentId;

    /**
     * startDate and endDate are separate and unchecked, so a start after the end, or only one of
     * the two, can be stored.
     */
    private Date startDate;

    private Date endDate;

    private String documentNo;

    /**
     * Both id lists are kept as the caller gave them, and a null list and an empty list are
     * different values here.
     */
    private List<Integer> incomingTypeIdList;

    private Long caseId;

    private List<Integer> documentStatusIdList;

    /**
     * An Integer, not a boolean, so any number or null may be stored.
     */
    private Integer isNotProject;

    private Long staffUnitId;

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(Long documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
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

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public List<Integer> getIncomingTypeIdList() {
        return incomingTypeIdList;
    }

    public void setIncomingTypeIdList(List<Integer> incomingTypeIdList) {
        this.incomingTypeIdList = incomingTypeIdList;
    }

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public List<Integer> getDocumentStatusIdList() {
        return documentStatusIdList;
    }

    public void setDocumentStatusIdList(List<Integer> documentStatusIdList) {
        this.documentStatusIdList = documentStatusIdList;
    }

    public Integer getIsNotProject() {
        return isNotProject;
    }

    public void setIsNotProject(Integer isNotProject) {
        this.isNotProject = isNotProject;
    }

    public Long getStaffUnitId() {
        return staffUnitId;
    }

    public void setStaffUnitId(Long staffUnitId) {
        this.staffUnitId = staffUnitId;
    }
}
