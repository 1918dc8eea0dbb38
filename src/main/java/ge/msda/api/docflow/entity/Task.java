/*
 * Maps one TASKS row to a flat, mutable bean with no mapped relations, no generated key and no
 * behaviour beyond its accessors. The columns fall into groups: the documents the task belongs to,
 * the parent task, a sender side and a receiver side (each named by staff unit, person, local
 * person and org unit), a separate sender-action party, routing layer data, four timestamps and
 * several Integer markers. Callers read and write each column on its own and must keep these
 * groups consistent themselves, because the entity checks nothing.
 */
package ge.msda.api.docflow.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One task (motion) on a document. The id has no generator: callers take it from the TASKS_SEQ
 * sequence (TaskRepository.findNextId) and set it before saving.
 */
@Entity
@Table(name = "TASKS")
public class Task {

    @Id
    @Column(name = "ID")
    private Long id;
    /**
     * Three document links are stored: the document itself, its case document and a draft
     * document. Each is a nullable raw id with no join mapping.
     */
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CASE_DOC_ID")
    private Long caseDocId;
    @Column(name = "DRAFT_DOC_ID")
    private Long draftDocId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * Points at another TASKS row by number, so tasks can form a tree. Walking up that tree means
     * looking up each parent by this id, one step at a time.
     */
    @Column(name = "PARENT_ID")
    private Long parentId;
    /**
     * Type, status and incoming type are numeric codes whose meanings are defined outside this
     * bean.
     */
    @Column(name = "TYPE_ID")
    private Integer typeId;
    @Column(name = "STATUS_ID")
    private Integer statusId;
    @Column(name = "INCOMING_TYPE_ID")
    private Integer incomingTypeId;
    /**
     * The layer and layer group refer to the LAYER and LAYER_GROUP entities by number only.
     * LayerGroup also stores its own LAYER_ID, and keeping that value equal to this task's layer
     * id is left to the caller.
     */
    @Column(name = "LAYER_ID")
    private Long layerId;
    @Column(name = "LAYER_GROUP_ID")
    private Long layerGroupId;
    /**
     * Sender side: the staff unit, person and local person ids are stored independently, so any
     * subset may be set.
     */
    @Column(name = "SENDER_STAFF_UNIT_ID")
    private Long senderStaffUnitId;
    @Column(name = "SENDER_PERSON_ID")
    private Long senderPersonId;
    @Column(name = "SENDER_LOCAL_PERSON_ID")
    private Long senderLocalPersonId;
    /**
     * The sender-action columns record a separate acting party and action type alongside the
     * sender. That party has its own local person here and its own unit id further down.
     */
    @Column(name = "SENDER_ACTION_TYPE_ID")
    private Integer senderActionTypeId;
    @Column(name = "SENDER_ACTION_LOCAL_PERSON_ID")
    private Long senderActionLocalPersonId;
    /**
     * The receiver side mirrors the sender's staff unit, person and local person ids. The
     * receiver's org unit column appears further down.
     */
    @Column(name = "RECEIVER_STAFF_UNIT_ID")
    private Long receiverStaffUnitId;
    @Column(name = "RECEIVER_PERSON_ID")
    private Long receiverPersonId;
    @Column(name = "RECEIVER_LOCAL_PERSON_ID")
    private Long receiverLocalPersonId;
    /**
     * NOTE and PARENT_NOTE both declare length 4000, which only affects generated DDL. The setters
     * accept any string.
     */
    @Column(name = "NOTE", length = 4000)
    private String note;
    /**
     * A single file reference per task row, held as a plain id.
     */
    @Column(name = "FILE_ID")
    private Long fileId;
    /**
     * TIMESTAMP keeps both the date and the time of day. java.util.Date is mutable, and the
     * getters return the stored instance itself, so changing a returned date changes the entity.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED_AT")
    private Date createdAt;
    /**
     * The granted deadline and the requested deadline are separate columns. A request can
     * therefore be recorded without moving the current deadline.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DEADLINE_DATE")
    private Date deadlineDate;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REQUESTED_DEADLINE_DATE")
    private Date requestedDeadlineDate;
    /**
     * Stays null until a caller sets it; the entity never fills it in itself.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "FINISH_DATE")
    private Date finishDate;
    /**
     * These marker columns are Integer, so they can hold null as well as any number. The bean does
     * not restrict them to two values.
     */
    @Column(name = "IS_READ")
    private Integer isRead;
    @Column(name = "IS_HR_TASK")
    private Integer isHrTask;
    /**
     * An Integer version number stored exactly as given. Nothing in this class increments it.
     */
    @Column(name = "ACTIVE_CONSECUTIVE_VERSION")
    private Integer activeConsecutiveVersion;
    /**
     * IS_SYNCED and TMP_IS_SYNCED are two independent columns. Any hand-off between them is done
     * by code outside this entity.
     */
    @Column(name = "IS_SYNCED")
    private Integer isSynced;
    @Column(name = "TMP_IS_SYNCED")
    private Integer tmpIsSynced;
    /**
     * Org unit ids for the receiver, the sender and the sender action are extra columns next to
     * the staff unit ids. They are not derived from those ids.
     */
    @Column(name = "RECEIVER_ORG_UNIT_ID")
    private Long receiverOrgUnitId;
    @Column(name = "SENDER_ORG_UNIT_ID")
    private Long senderOrgUnitId;
    @Column(name = "SENDER_ACTION_UNIT_ID")
    private Long senderActionUnitId;
    /**
     * Another Integer marker, stored as given with no range check.
     */
    @Column(name = "AUTO_SIGNED")
    private Integer autoSigned;
    /**
     * The id of a login record, kept apart from the person ids above.
     */
    @Column(name = "LOGIN_ID")
    private Long loginId;
    /**
     * A separate code from TYPE_ID. Both are stored and neither is derived from the other.
     */
    @Column(name = "MOTION_TYPE_ID")
    private Integer motionTypeId;
    /**
     * Free text with no declared length, so generated DDL uses the JPA default column size of 255.
     */
    @Column(name = "OUTSOURCE_RECEIVER")
    private String outsourceReceiver;
    @Column(name = "PARENT_NOTE", length = 4000)
    private String parentNote;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getDraftDocId() {
        return draftDocId;
    }

    public void setDraftDocId(Long draftDocId) {
        this.draftDocId = draftDocId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getIncomingTypeId() {
        return incomingTypeId;
    }

    public void setIncomingTypeId(Integer incomingTypeId) {
        this.incomingTypeId = incomingTypeId;
    }

    public Long getLayerId() {
        return layerId;
    }

    public void setLayerId(Long layerId) {
        this.layerId = layerId;
    }

    public Long getLayerGroupId() {
        return layerGroupId;
    }

    public void setLayerGroupId(Long layerGroupId) {
        this.layerGroupId = layerGroupId;
    }

    public Long getSenderStaffUnitId() {
        return senderStaffUnitId;
    }

    public void setSenderStaffUnitId(Long senderStaffUnitId) {
        this.senderStaffUnitId = senderStaffUnitId;
    }

    public Long getSenderPersonId() {
        return senderPersonId;
    }

    public void setSenderPersonId(Long senderPersonId) {
        this.senderPersonId = senderPersonId;
    }

    public Long getSenderLocalPersonId() {
        return senderLocalPersonId;
    }

    public void setSenderLocalPersonId(Long senderLocalPersonId) {
        this.senderLocalPersonId = senderLocalPersonId;
    }

    public Integer getSenderActionTypeId() {
        return senderActionTypeId;
    }

    public void setSenderActionTypeId(Integer senderActionTypeId) {
        this.senderActionTypeId = senderActionTypeId;
    }

    public Long getSenderActionLocalPersonId() {
        return senderActionLocalPersonId;
    }

    public void setSenderActionLocalPersonId(Long senderActionLocalPersonId) {
        this.senderActionLocalPersonId = senderActionLocalPersonId;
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

    public Long getReceiverLocalPersonId() {
        return receiverLocalPersonId;
    }

    public void setReceiverLocalPersonId(Long receiverLocalPersonId) {
        this.receiverLocalPersonId = receiverLocalPersonId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(Date deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public Date getRequestedDeadlineDate() {
        return requestedDeadlineDate;
    }

    public void setRequestedDeadlineDate(Date requestedDeadlineDate) {
        this.requestedDeadlineDate = requestedDeadlineDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Integer getIsHrTask() {
        return isHrTask;
    }

    public void setIsHrTask(Integer isHrTask) {
        this.isHrTask = isHrTask;
    }

    public Integer getActiveConsecutiveVersion() {
        return activeConsecutiveVersion;
    }

    public void setActiveConsecutiveVersion(Integer activeConsecutiveVersion) {
        this.activeConsecutiveVersion = activeConsecutiveVersion;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public Integer getTmpIsSynced() {
        return tmpIsSynced;
    }

    public void setTmpIsSynced(Integer tmpIsSynced) {
        this.tmpIsSynced = tmpIsSynced;
    }

    public Long getReceiverOrgUnitId() {
        return receiverOrgUnitId;
    }

    public void setReceiverOrgUnitId(Long receiverOrgUnitId) {
        this.receiverOrgUnitId = receiverOrgUnitId;
    }

    public Long getSenderOrgUnitId() {
        return senderOrgUnitId;
    }

    public void setSenderOrgUnitId(Long senderOrgUnitId) {
        this.senderOrgUnitId = senderOrgUnitId;
    }

    public Long getSenderActionUnitId() {
        return senderActionUnitId;
    }

    public void setSenderActionUnitId(Long senderActionUnitId) {
        this.senderActionUnitId = senderActionUnitId;
    }

    public Integer getAutoSigned() {
        return autoSigned;
    }

    public void setAutoSigned(Integer autoSigned) {
        this.autoSigned = autoSigned;
    }

    public Long getLoginId() {
        return loginId;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    public Integer getMotionTypeId() {
        return motionTypeId;
    }

    public void setMotionTypeId(Integer motionTypeId) {
        this.motionTypeId = motionTypeId;
    }

    public String getOutsourceReceiver() {
        return outsourceReceiver;
    }

    public void setOutsourceReceiver(String outsourceReceiver) {
        this.outsourceReceiver = outsourceReceiver;
    }

    public String getParentNote() {
        return parentNote;
    }

    public void setParentNote(String parentNote) {
        this.parentNote = parentNote;
    }
}
