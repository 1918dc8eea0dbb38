/*
 * Carries a draft response to a case document. It holds receivers, form and document types, the
 * case document and project group, the author as a Person entity, sender ids, result and letter
 * information types, a thematic, visa issuers with a visa type, an attachment, field values, a
 * department index and a parent task. Many names match fields in AddDepartmentActDTO, FormDTO and
 * MakeDecisionDTO, but the values are held directly rather than in a nested DocumentContentDTO.
 * Every property starts as null, and lists are kept as the caller's objects.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.wrappers.DocumentReceiver;
import ge.msda.api.docflow.wrappers.StaffWrapper;

import java.util.List;

public class ResponseDraftDTO {

    /**
     * DocumentReceiver wrappers kept by reference; the list may be null, empty or repeat a
     * receiver.
     */
    private List<DocumentReceiver> documentReceivers;

    private Integer documentFormTypeId;

    private Long documentTypeId;

    /**
     * Named like MakeDecisionDTO's caseDocId, but this class has no caseId of its own.
     */
    private Long caseDocId;

    private Long projectGroupId;

    /**
     * A Person entity, where AddDepartmentActDTO gives the author as authorPersonId and
     * authorStaffId.
     */
    private Person author;

    private Long senderPersonId;

    private Long senderStaffUnitId;

    /**
     * These Integer codes share their names with MakeDecisionDTO and FormDTO; this class gives no
     * meaning to their values.
     */
    private Integer documentResultTypeId;

    private Integer letterInformationType;

    private String thematic;

    /**
     * As in AddDepartmentActDTO, visaTypeId is a separate property and nothing ties it to this
     * list.
     */
    private List<StaffWrapper> visaIssuers;

    private Integer visaTypeId;

    private Long attachmentId;

    /**
     * Field values as entities, placed here directly instead of inside a DocumentContentDTO.
     */
    private List<DocumentValue> documentValues;

    /**
     * A String, like AddDepartmentActDTO's organizationIndex but under another name; it is stored
     * unchecked.
     */
    private String departmentIndex;

    private Long parentTaskId;

    public List<DocumentReceiver> getDocumentReceivers() {
        return documentReceivers;
    }

    public void setDocumentReceivers(List<DocumentReceiver> documentReceivers) {
        this.documentReceivers = documentReceivers;
    }

    public Integer getDocumentFormTypeId() {
        return documentFormTypeId;
    }

    public void setDocumentFormTypeId(Integer documentFormTypeId) {
        this.documentFormTypeId = documentFormTypeId;
    }

    public Long getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(Long documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public Long getCaseDocId() {
        return caseDocId;
    }

    public void setCaseDocId(Long caseDocId) {
        this.caseDocId = caseDocId;
    }

    public Long getProjectGroupId() {
        return projectGroupId;
    }

    public void setProjectGroupId(Long projectGroupId) {
        this.projectGroupId = projectGroupId;
    }

    public Person getAuthor() {
        return author;
    }

    public void setAuthor(Person author) {
        this.author = author;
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

    public Integer getLetterInformationType() {
        return letterInformationType;
    }

    public void setLetterInformationType(Integer letterInformationType) {
        this.letterInformationType = letterInformationType;
    }

    public String getThematic() {
        return thematic;
    }

    public void setThematic(String thematic) {
        this.thematic = thematic;
    }

    public List<StaffWrapper> getVisaIssuers() {
        return visaIssuers;
    }

    public void setVisaIssuers(List<StaffWrapper> visaIssuers) {
        this.visaIssuers = visaIssuers;
    }

    public Integer getVisaTypeId() {
        return visaTypeId;
    }

    public void setVisaTypeId(Integer visaTypeId) {
        this.visaTypeId = visaTypeId;
    }

    public Long getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(Long attachmentId) {
        this.attachmentId = attachmentId;
    }

    public List<DocumentValue> getDocumentValues() {
        return documentValues;
    }

    public void setDocumentValues(List<DocumentValue> documentValues) {
        this.documentValues = documentValues;
    }

    public String getDepartmentIndex() {
        return departmentIndex;
    }

    public void setDepartmentIndex(String departmentIndex) {
        this.departmentIndex = departmentIndex;
    }

    public Long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(Long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }
}
