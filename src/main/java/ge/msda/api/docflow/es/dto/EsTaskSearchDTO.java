/*
 * Carries the filters of a task search as a mutable bean whose getters and setters only read and
 * write fields. Every filter is a reference type that may be left null, and no setter checks its
 * value or touches another field. Staff units can be given either as bare ids or as
 * ESReceiverStaffWithStatusesDTO and ESSenderStaffWithStatusesDTO pairs, which tie a unit to its
 * own status list. documentSearchParams links back to ESDocumentSearchDTO, whose taskSearchParams
 * is of this type.
 */
package ge.msda.api.docflow.es.dto;

import java.util.List;

/**
 * Filters of a task search; a null filter is not applied. Dates are epoch milliseconds.
 * documentSearchParams filters on the task's document.
 */
public class EsTaskSearchDTO {

    private String fullTextSearch;

    /**
     * A String, matching the type of ESTask's id rather than the Long ids there.
     */
    private String taskId;

    /**
     * Integer, like ESTask's isRead, so it is carried as a number and not as a boolean.
     */
    private Integer isRead;

    /**
     * A bare unit id with no status list of its own. receiverStaffWithStatuses is a separate
     * field, and setting one does not set the other.
     */
    private Long receiverStaffUnitId;

    private Long senderStaffUnitId;

    /**
     * Bundles a receiver unit with the statuses that apply to that unit only, apart from the
     * task-wide statusIdList.
     */
    private ESReceiverStaffWithStatusesDTO receiverStaffWithStatuses;

    private ESSenderStaffWithStatusesDTO senderStaffWithStatuses;

    /**
     * Held by reference as given; nothing here distinguishes an empty list from null.
     */
    private List<Integer> statusIdList;

    private List<Integer> typeIdList;

    /**
     * Lower bound paired with taskRegistrationDateTo. The two are separate fields, so either may
     * be set alone and nothing checks their order.
     */
    private Long taskRegistrationDateFrom;

    private Long taskRegistrationDateTo;

    /**
     * The filter on the task's document, of the same type that can hold this class as its
     * taskSearchParams.
     */
    private ESDocumentSearchDTO documentSearchParams;

    public String getFullTextSearch() {
        return fullTextSearch;
    }

    public void setFullTextSearch(String fullTextSearch) {
        this.fullTextSearch = fullTextSearch;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Long getReceiverStaffUnitId() {
        return receiverStaffUnitId;
    }

    public void setReceiverStaffUnitId(Long receiverStaffUnitId) {
        this.receiverStaffUnitId = receiverStaffUnitId;
    }

    public Long getSenderStaffUnitId() {
        return senderStaffUnitId;
    }

    public void setSenderStaffUnitId(Long senderStaffUnitId) {
        this.senderStaffUnitId = senderStaffUnitId;
    }

    public ESReceiverStaffWithStatusesDTO getReceiverStaffWithStatuses() {
        return receiverStaffWithStatuses;
    }

    public void setReceiverStaffWithStatuses(ESReceiverStaffWithStatusesDTO receiverStaffWithStatuses) {
        this.receiverStaffWithStatuses = receiverStaffWithStatuses;
    }

    public ESSenderStaffWithStatusesDTO getSenderStaffWithStatuses() {
        return senderStaffWithStatuses;
    }

    public void setSenderStaffWithStatuses(ESSenderStaffWithStatusesDTO senderStaffWithStatuses) {
        this.senderStaffWithStatuses = senderStaffWithStatuses;
    }

    public List<Integer> getStatusIdList() {
        return statusIdList;
    }

    public void setStatusIdList(List<Integer> statusIdList) {
        this.statusIdList = statusIdList;
    }

    public List<Integer> getTypeIdList() {
        return typeIdList;
    }

    public void setTypeIdList(List<Integer> typeIdList) {
        this.typeIdList = typeIdList;
    }

    public Long getTaskRegistrationDateFrom() {
        return taskRegistrationDateFrom;
    }

    public void setTaskRegistrationDateFrom(Long taskRegistrationDateFrom) {
        this.taskRegistrationDateFrom = taskRegistrationDateFrom;
    }

    public Long getTaskRegistrationDateTo() {
        return taskRegistrationDateTo;
    }

    public void setTaskRegistrationDateTo(Long taskRegistrationDateTo) {
        this.taskRegistrationDateTo = taskRegistrationDateTo;
    }

    public ESDocumentSearchDTO getDocumentSearchParams() {
        return documentSearchParams;
    }

    public void setDocumentSearchParams(ESDocumentSearchDTO documentSearchParams) {
        this.documentSearchParams = documentSearchParams;
    }
}
