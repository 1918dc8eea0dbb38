/*
 * Maps a @Subselect over DOCUMENT_SEND_INFO left-joined to DOCUMENT_BASE. Each entity is one
 * send-info row, and documentNo is the only column taken from the document. Because the join is
 * LEFT, rows whose DOC_ID is null or matches no document still appear, with documentNo null.
 * @Synchronize lists both tables so pending changes to either are flushed before this view is
 * queried in the same session. @Immutable keeps loaded objects from being written back.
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
 * A letter (DOCUMENT_SEND_INFO row) with the number of its document (read-only).
 */
@Entity
@Immutable
@Subselect("SELECT s.ID AS ID, s.DOC_ID AS DOC_ID, s.CLIENT_ID AS CLIENT_ID, s.REGISTER_ID AS REGISTER_ID, "
        + " s.REGISTRAR_LOCAL_PERSON_ID AS REGISTRAR_LOCAL_PERSON_ID, s.TARGET_PERSON_ID AS TARGET_PERSON_ID, "
        + " s.TARGET_ORG_ID AS TARGET_ORG_ID, s.ORG_UNIT_ID AS ORG_UNIT_ID, s.COURIER_ID AS COURIER_ID, s.POST_ID AS POST_ID, "
        + " s.STATUS_ID AS STATUS_ID, s.SENDING_TYPE_ID AS SENDING_TYPE_ID, s.CREATE_DATE AS CREATE_DATE, "
        + " s.DELIVERY_DATE AS DELIVERY_DATE, s.IN_ENVELOPE AS IN_ENVELOPE, s.CACHED_RECEIVER_NAME AS CACHED_RECEIVER_NAME, "
        + " d.DOCUMENT_NO AS DOCUMENT_NO "
        + "FROM DOCUMENT_SEND_INFO s LEFT JOIN DOCUMENT_BASE d ON d.ID = s.DOC_ID")
@Synchronize({"DOCUMENT_SEND_INFO", "DOCUMENT_BASE"})
public class DocumentSendInfoView {

    // Hibernate reads the query as a derived table, so every @Column name below must equal an
    // alias in the SELECT. Adding a field means adding its alias there too.
    @Id
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    // registerId and registrarLocalPersonId are copied from the send-info row as stored, and this
    // view resolves neither to a name.
    @Column(name = "REGISTER_ID")
    private Long registerId;
    @Column(name = "REGISTRAR_LOCAL_PERSON_ID")
    private Long registrarLocalPersonId;
    // The target person and target organization are separate ids, and either or both may be null
    // in a given row.
    @Column(name = "TARGET_PERSON_ID")
    private Long targetPersonId;
    @Column(name = "TARGET_ORG_ID")
    private Long targetOrgId;
    @Column(name = "ORG_UNIT_ID")
    private Long orgUnitId;
    @Column(name = "COURIER_ID")
    private Long courierId;
    // POST_ID is read as text. Any code that needs a number must parse it and handle values that
    // are not numeric.
    @Column(name = "POST_ID")
    private String postId;
    // statusId and sendingTypeId are Integer codes passed through unchanged.
    @Column(name = "STATUS_ID")
    private Integer statusId;
    @Column(name = "SENDING_TYPE_ID")
    private Integer sendingTypeId;
    // All three dates keep time of day (TIMESTAMP). inEnvelope is a moment, not a flag: null means
    // no time is stored.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATE_DATE")
    private Date createDate;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DELIVERY_DATE")
    private Date deliveryDate;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "IN_ENVELOPE")
    private Date inEnvelope;
    // Copied from the send-info row as stored. This view does not derive a receiver name from
    // targetPersonId or targetOrgId.
    @Column(name = "CACHED_RECEIVER_NAME")
    private String cachedReceiverName;
    // Only this field depends on DOCUMENT_BASE, and every other field is the letter's own column.
    @Column(name = "DOCUMENT_NO")
    private String documentNo;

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

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getRegisterId() {
        return registerId;
    }

    public void setRegisterId(Long registerId) {
        this.registerId = registerId;
    }

    public Long getRegistrarLocalPersonId() {
        return registrarLocalPersonId;
    }

    public void setRegistrarLocalPersonId(Long registrarLocalPersonId) {
        this.registrarLocalPersonId = registrarLocalPersonId;
    }

    public Long getTargetPersonId() {
        return targetPersonId;
    }

    public void setTargetPersonId(Long targetPersonId) {
        this.targetPersonId = targetPersonId;
    }

    public Long getTargetOrgId() {
        return targetOrgId;
    }

    public void setTargetOrgId(Long targetOrgId) {
        this.targetOrgId = targetOrgId;
    }

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getSendingTypeId() {
        return sendingTypeId;
    }

    public void setSendingTypeId(Integer sendingTypeId) {
        this.sendingTypeId = sendingTypeId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Date getInEnvelope() {
        return inEnvelope;
    }

    public void setInEnvelope(Date inEnvelope) {
        this.inEnvelope = inEnvelope;
    }

    public String getCachedReceiverName() {
        return cachedReceiverName;
    }

    public void setCachedReceiverName(String cachedReceiverName) {
        this.cachedReceiverName = cachedReceiverName;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }
}
