/*
 * Holds one task as a mutable bean that Spring Data Elasticsearch writes to and reads from the
 * index by property name. Each getter returns its field as it is, and each setter stores its
 * argument as given, with no checks and no derived values. Every field is a reference type, so any
 * of them can be null until set. Scalar ids, codes and times sit beside copies of related data:
 * the task's document, sender and receiver persons and organizations, and several separate
 * FullText strings. No setter updates any other field, so a caller that changes, for example,
 * receiverPersons must also set receiverPersonFullText itself if that should change.
 */
package ge.msda.api.docflow.es.document;

import ge.msda.api.docflow.es.nested.ESDocumentNested;
import ge.msda.api.docflow.es.nested.ESDocumentOrganization;
import ge.msda.api.docflow.es.nested.ESPerson;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;

/**
 * A task in the "docflow" index, mapping type "tasks"; EsTaskNested is its copy inside a document.
 * receiverPersons and receiverOrganizations are nested as in ESDocument: fields of the same name
 * in one index must have the same mapping.
 */
@Document(indexName = "docflow", type = "tasks")
public class ESTask {

    /**
     * Becomes the Elasticsearch _id of the task. It is a String while parentId, docId and the
     * other ids here are Long, so comparing them needs a conversion, for example 15L against "15".
     */
    @Id
    private String id;

    /**
     * Boxed Long, so a task with no value here keeps null rather than the 0 a primitive would
     * default to.
     */
    private Long parentId;

    private Integer statusId;

    private Integer typeId;

    private String note;

    private String parentNote;

    private Long docId;

    private Long caseDocId;

    private Long senderStaffUnitId;

    private Long senderActionUnitId;

    private Integer senderActionTypeId;

    private Long senderEmployeeId;

    private Long senderPersonId;

    private Long receiverStaffUnitId;

    private Long receiverPersonId;

    private Long senderOrgUnitId;

    private Long receiverOrgUnitId;

    private Long loginId;

    /**
     * Integer rather than Boolean, so it is serialized as a JSON number, not as true or false, and
     * any filter on it must compare numbers.
     */
    private Integer isLast;

    private Long commissionId;

    private Long clientId;

    private Integer motionTypeId;

    private Long layerId;

    private Long deadlineDate;

    private Long requestedDeadlineDate;

    private Long senderLocalPersonId;

    private Long receiverLocalPersonId;

    /**
     * A String, unlike the Long ids around it, so it can hold a key that is not a number.
     */
    private String fileId;

    private Long resolutionTextId;

    private Long draftDocId;

    private Long createdAt;

    /**
     * Integer, like isLast, so it travels as a number and not as a boolean.
     */
    private Integer isRead;

    private Integer incomingTypeId;

    private Long finishDate;

    private Integer autoSigned;

    private String outsourceReceiver;

    private Integer isSynced;

    private Integer motionStatus;

    private Long senderActionLocalPersonId;

    /**
     * Mapped as a plain object, so its properties become document.<name> fields of the task itself
     * and a query can filter tasks by their document's values without a nested query.
     */
    @Field(type = FieldType.Object)
    private ESDocumentNested document;

    /**
     * Nested, so Elasticsearch indexes each person as its own hidden document and a query must use
     * a nested query on path receiverPersons. The fields of one person then match only together:
     * with persons (id 1, name X) and (id 2, name Y), asking for id 1 and name Y finds nothing,
     * where an object mapping would match.
     */
    @Field(type = FieldType.Nested)
    private List<ESPerson> receiverPersons;

    private List<ESPerson> senderPersons;

    /**
     * A single person, not a list. It is set independently of senderActionLocalPersonId and
     * senderActionLocalPersonFullText, because no setter here keeps them in step.
     */
    private ESPerson senderActionPerson;

    /**
     * Plain text set by the caller. It is not rebuilt from senderActionPerson or any other field
     * when those change.
     */
    private String senderActionLocalPersonFullText;

    /**
     * Like the other FullText strings, it is held as given. It is not derived from senderPersons
     * here.
     */
    private String senderPersonFullText;

    private String receiverPersonFullText;

    private String receiverOrganizationFullText;

    /**
     * Nested like receiverPersons. A query must name path receiverOrganizations, and each
     * organization's fields match only within that organization.
     */
    @Field(type = FieldType.Nested)
    private List<ESDocumentOrganization> receiverOrganizations;

    private String senderOrganizationFullText;

    private List<ESDocumentOrganization> senderOrganizations;

    /**
     * A single Long beside the receiverOrganizations list. Nothing here ties it to any element of
     * that list.
     */
    private Long receiverOrganizationDeaId;

    /**
     * Separate from receiverPersonFullText and receiverOrganizationFullText. It is not combined
     * from them here, so each must be set on its own.
     */
    private String receiverFullText;

    /**
     * Returns the String id, or null for a task built here that has not yet been given one.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getParentNote() {
        return parentNote;
    }

    public void setParentNote(String parentNote) {
        this.parentNote = parentNote;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getCaseDocId() {
        return caseDocId;
    }

    public void setCaseDocId(Long caseDocId) {
        this.caseDocId = caseDocId;
    }

    public Long getSenderStaffUnitId() {
        return senderStaffUnitId;
    }

    public void setSenderStaffUnitId(Long senderStaffUnitId) {
        this.senderStaffUnitId = senderStaffUnitId;
    }

    public Long getSenderActionUnitId() {
        return senderActionUnitId;
    }

    public void setSenderActionUnitId(Long senderActionUnitId) {
        this.senderActionUnitId = senderActionUnitId;
    }

    public Integer getSenderActionTypeId() {
        return senderActionTypeId;
    }

    public void setSenderActionTypeId(Integer senderActionTypeId) {
        this.senderActionTypeId = senderActionTypeId;
    }

    public Long getSenderEmployeeId() {
        return senderEmployeeId;
    }

    public void setSenderEmployeeId(Long senderEmployeeId) {
        this.senderEmployeeId = senderEmployeeId;
    }

    public Long getSenderPersonId() {
        return senderPersonId;
    }

    public void setSenderPersonId(Long senderPersonId) {
        this.senderPersonId = senderPersonId;
    }

    public Long getReceiverStaffUnitId() {
        return receiverStaffUnitId;
    }

    public void setReceiverStaffUnitId(Long receiverStaffUnitId) {
        this.receiverStaffUnitId = receiverStaffUnitId;
    }

    public Long getReceiverPersonId() {
        return receiverPersonId;
    }

    public void setReceiverPersonId(Long receiverPersonId) {
        this.receiverPersonId = receiverPersonId;
    }

    public Long getSenderOrgUnitId() {
        return senderOrgUnitId;
    }

    public void setSenderOrgUnitId(Long senderOrgUnitId) {
        this.senderOrgUnitId = senderOrgUnitId;
    }

    public Long getReceiverOrgUnitId() {
        return receiverOrgUnitId;
    }

    public void setReceiverOrgUnitId(Long receiverOrgUnitId) {
        this.receiverOrgUnitId = receiverOrgUnitId;
    }

    public Long getLoginId() {
        return loginId;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    public Integer getIsLast() {
        return isLast;
    }

    public void setIsLast(Integer isLast) {
        this.isLast = isLast;
    }

    public Long getCommissionId() {
        return commissionId;
    }

    public void setCommissionId(Long commissionId) {
        this.commissionId = commissionId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Integer getMotionTypeId() {
        return motionTypeId;
    }

    public void setMotionTypeId(Integer motionTypeId) {
        this.motionTypeId = motionTypeId;
    }

    public Long getLayerId() {
        return layerId;
    }

    public void setLayerId(Long layerId) {
        this.layerId = layerId;
    }

    public Long getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(Long deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public Long getRequestedDeadlineDate() {
        return requestedDeadlineDate;
    }

    public void setRequestedDeadlineDate(Long requestedDeadlineDate) {
        this.requestedDeadlineDate = requestedDeadlineDate;
    }

    public Long getSenderLocalPersonId() {
        return senderLocalPersonId;
    }

    public void setSenderLocalPersonId(Long senderLocalPersonId) {
        this.senderLocalPersonId = senderLocalPersonId;
    }

    public Long getReceiverLocalPersonId() {
        return receiverLocalPersonId;
    }

    public void setReceiverLocalPersonId(Long receiverLocalPersonId) {
        this.receiverLocalPersonId = receiverLocalPersonId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Long getResolutionTextId() {
        return resolutionTextId;
    }

    public void setResolutionTextId(Long resolutionTextId) {
        this.resolutionTextId = resolutionTextId;
    }

    public Long getDraftDocId() {
        return draftDocId;
    }

    public void setDraftDocId(Long draftDocId) {
        this.draftDocId = draftDocId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Integer getIncomingTypeId() {
        return incomingTypeId;
    }

    public void setIncomingTypeId(Integer incomingTypeId) {
        this.incomingTypeId = incomingTypeId;
    }

    public Long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Long finishDate) {
        this.finishDate = finishDate;
    }

    public Integer getAutoSigned() {
        return autoSigned;
    }

    public void setAutoSigned(Integer autoSigned) {
        this.autoSigned = autoSigned;
    }

    public String getOutsourceReceiver() {
        return outsourceReceiver;
    }

    public void setOutsourceReceiver(String outsourceReceiver) {
        this.outsourceReceiver = outsourceReceiver;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public Integer getMotionStatus() {
        return motionStatus;
    }

    public void setMotionStatus(Integer motionStatus) {
        this.motionStatus = motionStatus;
    }

    public Long getSenderActionLocalPersonId() {
        return senderActionLocalPersonId;
    }

    public void setSenderActionLocalPersonId(Long senderActionLocalPersonId) {
        this.senderActionLocalPersonId = senderActionLocalPersonId;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this task.
     */
    public ESDocumentNested getDocument() {
        return document;
    }

    public void setDocument(ESDocumentNested document) {
        this.document = document;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * task. It is null until set.
     */
    public List<ESPerson> getReceiverPersons() {
        return receiverPersons;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through this task.
     */
    public void setReceiverPersons(List<ESPerson> receiverPersons) {
        this.receiverPersons = receiverPersons;
    }

    /**
     * Returns the list itself, not a copy. Like the setter below, it does no copying.
     */
    public List<ESPerson> getSenderPersons() {
        return senderPersons;
    }

    public void setSenderPersons(List<ESPerson> senderPersons) {
        this.senderPersons = senderPersons;
    }

    public ESPerson getSenderActionPerson() {
        return senderActionPerson;
    }

    public void setSenderActionPerson(ESPerson senderActionPerson) {
        this.senderActionPerson = senderActionPerson;
    }

    public String getSenderActionLocalPersonFullText() {
        return senderActionLocalPersonFullText;
    }

    public void setSenderActionLocalPersonFullText(String senderActionLocalPersonFullText) {
        this.senderActionLocalPersonFullText = senderActionLocalPersonFullText;
    }

    public String getSenderPersonFullText() {
        return senderPersonFullText;
    }

    public void setSenderPersonFullText(String senderPersonFullText) {
        this.senderPersonFullText = senderPersonFullText;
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

    /**
     * Returns the stored list itself, not a copy. It is null until set.
     */
    public List<ESDocumentOrganization> getReceiverOrganizations() {
        return receiverOrganizations;
    }

    /**
     * Keeps the caller's list by reference, without copying it.
     */
    public void setReceiverOrganizations(List<ESDocumentOrganization> receiverOrganizations) {
        this.receiverOrganizations = receiverOrganizations;
    }

    public String getSenderOrganizationFullText() {
        return senderOrganizationFullText;
    }

    public void setSenderOrganizationFullText(String senderOrganizationFullText) {
        this.senderOrganizationFullText = senderOrganizationFullText;
    }

    public List<ESDocumentOrganization> getSenderOrganizations() {
        return senderOrganizations;
    }

    public void setSenderOrganizations(List<ESDocumentOrganization> senderOrganizations) {
        this.senderOrganizations = senderOrganizations;
    }

    public Long getReceiverOrganizationDeaId() {
        return receiverOrganizationDeaId;
    }

    public void setReceiverOrganizationDeaId(Long receiverOrganizationDeaId) {
        this.receiverOrganizationDeaId = receiverOrganizationDeaId;
    }

    public String getReceiverFullText() {
        return receiverFullText;
    }

    /**
     * Stores the text as given. receiverPersons and receiverOrganizations are left unchanged.
     */
    public void setReceiverFullText(String receiverFullText) {
        this.receiverFullText = receiverFullText;
    }
}
