/*
 * Maps a @Subselect that inner-joins TASKS to DOCUMENT_BASE on the task's DOC_ID. Each entity is
 * one task, with its document's number and incoming type added. Tasks whose DOC_ID is null or
 * matches no document are left out of every query on this view. @Synchronize on both tables makes
 * Hibernate flush pending changes to them before querying, and @Immutable keeps loaded objects
 * from being written back.
 */
package ge.msda.api.docflow.entity.views;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Subselect;
import org.hibernate.annotations.Synchronize;

/**
 * A task joined with its document (read-only); taskId repeats the id.
 */
@Entity
@Immutable
@Subselect("SELECT t.ID AS ID, t.ID AS TASK_ID, t.DOC_ID AS DOC_ID, t.CASE_DOC_ID AS CASE_DOC_ID, t.CLIENT_ID AS CLIENT_ID, "
        + " t.TYPE_ID AS TYPE_ID, t.STATUS_ID AS STATUS_ID, t.SENDER_PERSON_ID AS SENDER_PERSON_ID, "
        + " t.SENDER_STAFF_UNIT_ID AS SENDER_STAFF_UNIT_ID, t.RECEIVER_PERSON_ID AS RECEIVER_PERSON_ID, "
        + " t.RECEIVER_STAFF_UNIT_ID AS RECEIVER_STAFF_UNIT_ID, t.NOTE AS NOTE, t.CREATED_AT AS CREATED_AT, "
        + " d.DOCUMENT_NO AS DOCUMENT_NO, d.INCOMING_TYPE_ID AS INCOMING_TYPE_ID "
        + "FROM TASKS t JOIN DOCUMENT_BASE d ON d.ID = t.DOC_ID")
@Synchronize({"TASKS", "DOCUMENT_BASE"})
public class TaskDocumentView {

    // Both id and taskId are selected from t.ID, so filtering or sorting on either gives the same
    // rows. Each @Column name must equal an alias in the SELECT, because Hibernate reads the query
    // as a derived table.
    @Id
    @Column(name = "ID")
    private Long id;
    @Column(name = "TASK_ID")
    private Long taskId;
    // docId is the join key to DOCUMENT_BASE, so it is never null in a result row.
    @Column(name = "DOC_ID")
    private Long docId;
    // caseDocId comes from the task row, not from the joined document, and plays no part in the
    // join.
    @Column(name = "CASE_DOC_ID")
    private Long caseDocId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    // typeId and statusId are the task's own Integer codes, passed through unchanged.
    @Column(name = "TYPE_ID")
    private Integer typeId;
    @Column(name = "STATUS_ID")
    private Integer statusId;
    // The sender and the receiver are each given as a person id and a staff unit id, copied from
    // TASKS as stored. Any of the four may be null independently.
    @Column(name = "SENDER_PERSON_ID")
    private Long senderPersonId;
    @Column(name = "SENDER_STAFF_UNIT_ID")
    private Long senderStaffUnitId;
    @Column(name = "RECEIVER_PERSON_ID")
    private Long receiverPersonId;
    @Column(name = "RECEIVER_STAFF_UNIT_ID")
    private Long receiverStaffUnitId;
    // length = 4000 is mapping metadata used for schema work. On reading, the note comes back at
    // whatever length the query returns.
    @Column(name = "NOTE", length = 4000)
    private String note;
    // Read with time of day (TIMESTAMP).
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED_AT")
    private Date createdAt;
    // documentNo and incomingTypeId are the only document columns here. Any other document data
    // needs a separate look-up by docId.
    @Column(name = "DOCUMENT_NO")
    private String documentNo;
    @Column(name = "INCOMING_TYPE_ID")
    private Integer incomingTypeId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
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

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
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

    public Long getReceiverPersonId() {
        return receiverPersonId;
    }

    public void setReceiverPersonId(Long receiverPersonId) {
        this.receiverPersonId = receiverPersonId;
    }

    public Long getReceiverStaffUnitId() {
        return receiverStaffUnitId;
    }

    public void setReceiverStaffUnitId(Long receiverStaffUnitId) {
        this.receiverStaffUnitId = receiverStaffUnitId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public Integer getIncomingTypeId() {
        return incomingTypeId;
    }

    public void setIncomingTypeId(Integer incomingTypeId) {
        this.incomingTypeId = incomingTypeId;
    }
}
