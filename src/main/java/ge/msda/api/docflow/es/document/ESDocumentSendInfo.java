/*
 * Gives the shape a letter takes in the "docflow" Elasticsearch index through Spring Data
 * Elasticsearch. It holds scalar ids and codes, epoch-millisecond dates, two free-text fields, and
 * embedded sender, receiver, receiver-organization and document objects. Only id and document
 * carry explicit @Field settings; the other fields get their index mapping from the library's
 * defaults or from dynamic mapping when documents are indexed. An instance is filled through its
 * setters before indexing, and it is returned whole when read.
 */
package ge.msda.api.docflow.es.document;

import ge.msda.api.docflow.es.nested.ESDocumentNested;
import ge.msda.api.docflow.es.nested.ESDocumentOrganization;
import ge.msda.api.docflow.es.nested.ESPerson;

import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldIndex;
import org.springframework.data.elasticsearch.annotations.FieldType;

/**
 * A letter (DocumentSendInfo) in the "docflow" index, mapping type "documentSendInfos". Dates are
 * epoch milliseconds; the letter's document is embedded as a copy.
 */
@Document(indexName = "docflow", type = "documentSendInfos")
public class ESDocumentSendInfo {

    /**
     * Mapped as a string, as the other types of the "docflow" index map their id.
     */
    @Id
    @Field(type = FieldType.String, index = FieldIndex.not_analyzed)
    private Long id;

    /**
     * The letter's document id, kept as a plain top-level field alongside the embedded copy. A
     * term query on docId therefore needs no object path.
     */
    private Long docId;

    /**
     * clientId, registerId, orgUnitId and courierId are copied as plain Long values with no
     * explicit mapping.
     */
    private Long clientId;

    private Long registerId;

    private Long orgUnitId;

    private Long courierId;

    /**
     * Held as a Long here. Filling it from a text source requires a numeric value.
     */
    private Long postId;

    /**
     * statusId and sendingTypeId are Integer codes stored unchanged.
     */
    private Integer statusId;

    private Integer sendingTypeId;

    /**
     * Held as epoch milliseconds. Filling the field from a java.util.Date means calling getTime(),
     * and a null Date must become a null Long rather than being dereferenced.
     */
    private Long createDate;

    private Long deliveryDate;

    /**
     * Epoch milliseconds of the in-envelope moment, with the same null handling as the two dates
     * above.
     */
    private Long inEnvelope;

    private String receiverFullText;

    private String senderFullText;

    /**
     * Receiver person and receiver organization are separate fields, and either or both may be
     * null for a letter.
     */
    private ESPerson receiver;

    private ESDocumentOrganization receiverOrg;

    private ESPerson sender;

    /**
     * FieldType.Object, not Nested, indexes the document's fields as paths under document. With a
     * single embedded object there is no array to flatten, so queries on several of its fields
     * behave as on one object. The copy is only as current as the last time this letter was
     * indexed.
     */
    @Field(type = FieldType.Object)
    private ESDocumentNested document;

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

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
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

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Long getInEnvelope() {
        return inEnvelope;
    }

    public void setInEnvelope(Long inEnvelope) {
        this.inEnvelope = inEnvelope;
    }

    public String getReceiverFullText() {
        return receiverFullText;
    }

    public void setReceiverFullText(String receiverFullText) {
        this.receiverFullText = receiverFullText;
    }

    public String getSenderFullText() {
        return senderFullText;
    }

    public void setSenderFullText(String senderFullText) {
        this.senderFullText = senderFullText;
    }

    public ESPerson getReceiver() {
        return receiver;
    }

    public void setReceiver(ESPerson receiver) {
        this.receiver = receiver;
    }

    public ESDocumentOrganization getReceiverOrg() {
        return receiverOrg;
    }

    public void setReceiverOrg(ESDocumentOrganization receiverOrg) {
        this.receiverOrg = receiverOrg;
    }

    public ESPerson getSender() {
        return sender;
    }

    public void setSender(ESPerson sender) {
        this.sender = sender;
    }

    public ESDocumentNested getDocument() {
        return document;
    }

    public void setDocument(ESDocumentNested document) {
        this.document = document;
    }
}
