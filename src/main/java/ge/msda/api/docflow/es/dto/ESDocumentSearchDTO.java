/*
 * Carries the filters of a document search as a mutable bean whose getters and setters only read
 * and write fields. Every filter is a reference type, so each can stay null, and the setters
 * accept any value without checks, including a From after its To. Its taskSearchParams is an
 * EsTaskSearchDTO, which in turn has a documentSearchParams of this type, so document and task
 * filters can nest in turn to whatever depth a caller builds. ESDocumentSendInfoSearchDTO embeds
 * this class the same way.
 */
package ge.msda.api.docflow.es.dto;

import java.util.List;

/**
 * Filters of a document search; a null filter is not applied. Dates are epoch milliseconds.
 * clientId is always replaced by the caller's. taskSearchParams restricts the search to
 * documents that have a matching task.
 */
public class ESDocumentSearchDTO {

    /**
     * A single free-text filter, held apart from the field-specific FullText filters below.
     * Setting it does not fill or clear them.
     */
    private String fullTextSearch;

    private String requestTextFullText;

    /**
     * The receiver filters are three independent strings: none is derived from another here, so a
     * caller may set any combination of them.
     */
    private String receiverFullText;

    private String receiverPersonFullText;

    private String receiverOrganizationFullText;

    /**
     * The registrar can be filtered by id, by free text, by name, or by personal number. These
     * four fields are independent, and nothing here requires that only one is set.
     */
    private Long registrarId;

    private String registrarFullText;

    private String registrarFirstNameLastName;

    private String registrarPersonalNo;

    private String documentNo;

    private String announcementDocIdFullText;

    /**
     * Lower bound of a range whose upper bound is announcementDocDateTo. The two are separate
     * fields, so either may be set alone and nothing here checks their order.
     */
    private Long announcementDocDateFrom;

    private Long announcementDocDateTo;

    /**
     * Lower bound paired with registrationDateTo. As with the announcement dates, each side is
     * held on its own.
     */
    private Long registrationDateFrom;

    private Long registrationDateTo;

    /**
     * One of four id lists. Each is held by reference, and nothing here distinguishes an empty
     * list from null.
     */
    private List<Integer> documentStatusIds;

    private List<Integer> resultTypeIds;

    private List<Integer> documentFormTypeIds;

    private List<Integer> incomingTypeIds;

    private Long clientId;

    /**
     * Held apart from staffUnitId. Setting one does not set the other.
     */
    private Long unitId;

    /**
     * A single Integer code, not a list like documentStatusIds, so it holds one value at most.
     */
    private Integer caseStatus;

    private String docAuthorPersonFullText;

    private String docAuthorOrganizationFullText;

    private Long staffUnitId;

    /**
     * Integer rather than Boolean, so a request carries a number for it.
     */
    private Integer isNotProject;

    /**
     * A nested filter of type EsTaskSearchDTO. That class can point back to a document filter
     * through its own documentSearchParams.
     */
    private EsTaskSearchDTO taskSearchParams;

    public String getFullTextSearch() {
        return fullTextSearch;
    }

    public void setFullTextSearch(String fullTextSearch) {
        this.fullTextSearch = fullTextSearch;
    }

    public String getRequestTextFullText() {
        return requestTextFullText;
    }

    public void setRequestTextFullText(String requestTextFullText) {
        this.requestTextFullText = requestTextFullText;
    }

    public String getReceiverFullText() {
        return receiverFullText;
    }

    public void setReceiverFullText(String receiverFullText) {
        this.receiverFullText = receiverFullText;
    }

    public String getReceiverPersonFullText() {
        return receiverPersonFullText;
    }

    public void setReceiverPersonFullText(String receiverPersonFullText) {
        this.receiverPersonFullText = receiverPersonFullText;
    }

    public String getReceiverOrganizationFullText() {
        return receiverOrganizationFullText;
    }

    public void setReceiverOrganizationFullText(String receiverOrganizationFullText) {
        this.receiverOrganizationFullText = receiverOrganizationFullText;
    }

    public Long getRegistrarId() {
        return registrarId;
    }

    public void setRegistrarId(Long registrarId) {
        this.registrarId = registrarId;
    }

    public String getRegistrarFullText() {
        return registrarFullText;
    }

    public void setRegistrarFullText(String registrarFullText) {
        this.registrarFullText = registrarFullText;
    }

    public String getRegistrarFirstNameLastName() {
        return registrarFirstNameLastName;
    }

    public void setRegistrarFirstNameLastName(String registrarFirstNameLastName) {
        this.registrarFirstNameLastName = registrarFirstNameLastName;
    }

    public String getRegistrarPersonalNo() {
        return registrarPersonalNo;
    }

    public void setRegistrarPersonalNo(String registrarPersonalNo) {
        this.registrarPersonalNo = registrarPersonalNo;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getAnnouncementDocIdFullText() {
        return announcementDocIdFullText;
    }

    public void setAnnouncementDocIdFullText(String announcementDocIdFullText) {
        this.announcementDocIdFullText = announcementDocIdFullText;
    }

    public Long getAnnouncementDocDateFrom() {
        return announcementDocDateFrom;
    }

    public void setAnnouncementDocDateFrom(Long announcementDocDateFrom) {
        this.announcementDocDateFrom = announcementDocDateFrom;
    }

    public Long getAnnouncementDocDateTo() {
        return announcementDocDateTo;
    }

    public void setAnnouncementDocDateTo(Long announcementDocDateTo) {
        this.announcementDocDateTo = announcementDocDateTo;
    }

    public Long getRegistrationDateFrom() {
        return registrationDateFrom;
    }

    public void setRegistrationDateFrom(Long registrationDateFrom) {
        this.registrationDateFrom = registrationDateFrom;
    }

    public Long getRegistrationDateTo() {
        return registrationDateTo;
    }

    public void setRegistrationDateTo(Long registrationDateTo) {
        this.registrationDateTo = registrationDateTo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes by the caller alter this filter.
     */
    public List<Integer> getDocumentStatusIds() {
        return documentStatusIds;
    }

    public void setDocumentStatusIds(List<Integer> documentStatusIds) {
        this.documentStatusIds = documentStatusIds;
    }

    public List<Integer> getResultTypeIds() {
        return resultTypeIds;
    }

    public void setResultTypeIds(List<Integer> resultTypeIds) {
        this.resultTypeIds = resultTypeIds;
    }

    public List<Integer> getDocumentFormTypeIds() {
        return documentFormTypeIds;
    }

    public void setDocumentFormTypeIds(List<Integer> documentFormTypeIds) {
        this.documentFormTypeIds = documentFormTypeIds;
    }

    public List<Integer> getIncomingTypeIds() {
        return incomingTypeIds;
    }

    public void setIncomingTypeIds(List<Integer> incomingTypeIds) {
        this.incomingTypeIds = incomingTypeIds;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Integer getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(Integer caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getDocAuthorPersonFullText() {
        return docAuthorPersonFullText;
    }

    public void setDocAuthorPersonFullText(String docAuthorPersonFullText) {
        this.docAuthorPersonFullText = docAuthorPersonFullText;
    }

    public String getDocAuthorOrganizationFullText() {
        return docAuthorOrganizationFullText;
    }

    public void setDocAuthorOrganizationFullText(String docAuthorOrganizationFullText) {
        this.docAuthorOrganizationFullText = docAuthorOrganizationFullText;
    }

    public Long getStaffUnitId() {
        return staffUnitId;
    }

    public void setStaffUnitId(Long staffUnitId) {
        this.staffUnitId = staffUnitId;
    }

    public Integer getIsNotProject() {
        return isNotProject;
    }

    public void setIsNotProject(Integer isNotProject) {
        this.isNotProject = isNotProject;
    }

    /**
     * Returns the nested task filter object itself, or null when none was set.
     */
    public EsTaskSearchDTO getTaskSearchParams() {
        return taskSearchParams;
    }

    public void setTaskSearchParams(EsTaskSearchDTO taskSearchParams) {
        this.taskSearchParams = taskSearchParams;
    }
}
