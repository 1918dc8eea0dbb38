/*
 * Tracks one dispatch of a document (DOC_ID) for a client as a row of DOCUMENT_SEND_INFO. The row
 * holds who registered it, the target person or organization, the org unit, courier and post
 * references, status and sending type, and four timestamps. The class is a flat JPA mapping with
 * accessors only, and every reference is a bare id. The status and flag columns are raw Integers,
 * so their meaning and the order in which they change are decided by callers, not here.
 */
package ge.msda.api.docflow.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "DOCUMENT_SEND_INFO")
@SequenceGenerator(name = "seqDocumentSendInfo", sequenceName = "SEQ_DOCUMENT_SEND_INFO", allocationSize = 1)
public class DocumentSendInfo {

    /**
     * With allocationSize 1, one sequence value is fetched per insert, and id stays null until
     * persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentSendInfo")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "REGISTER_ID")
    private Long registerId;
    @Column(name = "REGISTRAR_LOCAL_PERSON_ID")
    private Long registrarLocalPersonId;
    /**
     * The target may be a person or an organization. Both columns are nullable, and the class does
     * not require exactly one of them.
     */
    @Column(name = "TARGET_PERSON_ID")
    private Long targetPersonId;
    @Column(name = "TARGET_ORG_ID")
    private Long targetOrgId;
    @Column(name = "ORG_UNIT_ID")
    private Long orgUnitId;
    /**
     * courierId is numeric while postId is kept as text, so a post reference is not limited to
     * digits.
     */
    @Column(name = "COURIER_ID")
    private Long courierId;
    @Column(name = "POST_ID")
    private String postId;
    /**
     * statusId and sendingTypeId are stored as raw numbers with no enum conversion.
     */
    @Column(name = "STATUS_ID")
    private Integer statusId;
    @Column(name = "SENDING_TYPE_ID")
    private Integer sendingTypeId;
    /**
     * All four dates use TIMESTAMP, so the time of day is kept. None is set automatically, so the
     * caller fills each one.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATE_DATE")
    private Date createDate;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DELIVERY_DATE")
    private Date deliveryDate;
    /**
     * Despite its name this is a Date column, so it holds a moment or null rather than a yes or no
     * value.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "IN_ENVELOPE")
    private Date inEnvelope;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "POST_UPDATER_DATE")
    private Date postUpdaterDate;
    /**
     * A plain text column: nothing in the class derives it from, or refreshes it from, the target
     * ids.
     */
    @Column(name = "CACHED_RECEIVER_NAME")
    private String cachedReceiverName;
    /**
     * isSynced and isTmpSynced are Integers rather than booleans, so any number written, including
     * null, round-trips unchanged.
     */
    @Column(name = "IS_SYNCED")
    private Integer isSynced;
    @Column(name = "IS_TMP_SYNCED")
    private Integer isTmpSynced;
    /**
     * DocumentForm has a column of the same name. The two classes hold it independently, and
     * nothing here keeps the two values equal.
     */
    @Column(name = "DEA_CORRELATION_ID")
    private String deaCorrelationId;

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

    public Date getPostUpdaterDate() {
        return postUpdaterDate;
    }

    public void setPostUpdaterDate(Date postUpdaterDate) {
        this.postUpdaterDate = postUpdaterDate;
    }

    public String getCachedReceiverName() {
        return cachedReceiverName;
    }

    public void setCachedReceiverName(String cachedReceiverName) {
        this.cachedReceiverName = cachedReceiverName;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public Integer getIsTmpSynced() {
        return isTmpSynced;
    }

    public void setIsTmpSynced(Integer isTmpSynced) {
        this.isTmpSynced = isTmpSynced;
    }

    public String getDeaCorrelationId() {
        return deaCorrelationId;
    }

    public void setDeaCorrelationId(String deaCorrelationId) {
        this.deaCorrelationId = deaCorrelationId;
    }
}
