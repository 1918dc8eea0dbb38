/*
 * Persists one external form as a row of EXTERNAL_FORM, with the provider filling the fields from
 * columns on load and writing them back on persist or flush. New keys come from the
 * SEQ_EXTERNAL_FORM sequence. Every link to another record (document, client, author, sender,
 * receivers) is a bare numeric id column rather than a mapped association, so the provider neither
 * joins nor cascades across them, and callers look up the referenced rows themselves. The class
 * holds no logic, so any rule about which columns go together lives with the code that fills it.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The generator name seqExternalForm is global to the persistence unit, so it must stay distinct
 * from the generator names of the other entities. allocationSize 1 makes the provider take one
 * sequence value per insert, so ids match the sequence values one for one.
 */
@Entity
@Table(name = "EXTERNAL_FORM")
@SequenceGenerator(name = "seqExternalForm", sequenceName = "SEQ_EXTERNAL_FORM", allocationSize = 1)
public class ExternalForm {

    /**
     * Left null on new instances; the provider assigns it from the sequence when the entity is
     * persisted, so reading getId before then gives null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqExternalForm")
    @Column(name = "ID")
    private Long id;
    /**
     * Plain id of the owning document; as a Long it can be null, and nothing here checks that such
     * a document row exists.
     */
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * Integer wrapper, so a NULL column loads as null; unboxing it into an int would throw
     * NullPointerException.
     */
    @Column(name = "ACTION_TYPE_ID")
    private Integer actionTypeId;
    /**
     * Author, sender and acting sender are each kept as three parallel id columns (staff, person,
     * local person); nothing in this class requires any or all of the three to be set.
     */
    @Column(name = "AUTHOR_STAFF_ID")
    private Long authorStaffId;
    @Column(name = "AUTHOR_PERSON_ID")
    private Long authorPersonId;
    @Column(name = "AUTHOR_LOCAL_PERSON_ID")
    private Long authorLocalPersonId;
    @Column(name = "SENDER_STAFF_ID")
    private Long senderStaffId;
    @Column(name = "SENDER_PERSON_ID")
    private Long senderPersonId;
    @Column(name = "SENDER_LOCAL_PERSON_ID")
    private Long senderLocalPersonId;
    @Column(name = "SENDER_ACTION_STAFF_ID")
    private Long senderActionStaffId;
    @Column(name = "SENDER_ACTION_PERSON_ID")
    private Long senderActionPersonId;
    @Column(name = "SENDER_ACTION_LOCAL_PERSON_ID")
    private Long senderActionLocalPersonId;
    /**
     * The length of 4000 only shapes generated DDL; the entity does not truncate or reject longer
     * text, so the database column limit is what applies on insert.
     */
    @Column(name = "THEMATIC", length = 4000)
    private String thematic;
    /**
     * Receivers are recorded through several separate id and text columns rather than one
     * reference, and the entity leaves it to callers which of them are filled.
     */
    @Column(name = "RECEIVER_PERSON_LOCAL_ID")
    private Long receiverPersonLocalId;
    @Column(name = "RECEIVER_ORGANIZATION_LOCAL_ID")
    private Long receiverOrganizationLocalId;
    @Column(name = "RECEIVER_ORGANIZATION_DEA_ID")
    private Long receiverOrganizationDeaId;
    @Column(name = "SENDER_ORGANIZATION_DEA_ID")
    private Long senderOrganizationDeaId;
    /**
     * Together with the name and address below, these hold a receiver as a type code plus free
     * text; those two string columns declare no length, so generated DDL would use the JPA default
     * of 255.
     */
    @Column(name = "RECEIVER_UNIDENTIFIED_TYPE_ID")
    private Integer receiverUnidentifiedTypeId;
    @Column(name = "RECEIVER_UNIDENTIFIED_NAME")
    private String receiverUnidentifiedName;
    @Column(name = "RECEIVER_UNIDENTIFIED_ADDRESS")
    private String receiverUnidentifiedAddress;
    /**
     * A numeric code with no enum or converter attached, so any Integer, including null, is stored
     * as given.
     */
    @Column(name = "SENDING_TYPE")
    private Integer sendingType;
    /**
     * Kept as a String column rather than a number, so its value is stored exactly as given, with
     * no parsing.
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

    public Integer getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Integer actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public Long getAuthorStaffId() {
        return authorStaffId;
    }

    public void setAuthorStaffId(Long authorStaffId) {
        this.authorStaffId = authorStaffId;
    }

    public Long getAuthorPersonId() {
        return authorPersonId;
    }

    public void setAuthorPersonId(Long authorPersonId) {
        this.authorPersonId = authorPersonId;
    }

    public Long getAuthorLocalPersonId() {
        return authorLocalPersonId;
    }

    public void setAuthorLocalPersonId(Long authorLocalPersonId) {
        this.authorLocalPersonId = authorLocalPersonId;
    }

    public Long getSenderStaffId() {
        return senderStaffId;
    }

    public void setSenderStaffId(Long senderStaffId) {
        this.senderStaffId = senderStaffId;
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

    public Long getSenderActionStaffId() {
        return senderActionStaffId;
    }

    public void setSenderActionStaffId(Long senderActionStaffId) {
        this.senderActionStaffId = senderActionStaffId;
    }

    public Long getSenderActionPersonId() {
        return senderActionPersonId;
    }

    public void setSenderActionPersonId(Long senderActionPersonId) {
        this.senderActionPersonId = senderActionPersonId;
    }

    public Long getSenderActionLocalPersonId() {
        return senderActionLocalPersonId;
    }

    public void setSenderActionLocalPersonId(Long senderActionLocalPersonId) {
        this.senderActionLocalPersonId = senderActionLocalPersonId;
    }

    public String getThematic() {
        return thematic;
    }

    public void setThematic(String thematic) {
        this.thematic = thematic;
    }

    public Long getReceiverPersonLocalId() {
        return receiverPersonLocalId;
    }

    public void setReceiverPersonLocalId(Long receiverPersonLocalId) {
        this.receiverPersonLocalId = receiverPersonLocalId;
    }

    public Long getReceiverOrganizationLocalId() {
        return receiverOrganizationLocalId;
    }

    public void setReceiverOrganizationLocalId(Long receiverOrganizationLocalId) {
        this.receiverOrganizationLocalId = receiverOrganizationLocalId;
    }

    public Long getReceiverOrganizationDeaId() {
        return receiverOrganizationDeaId;
    }

    public void setReceiverOrganizationDeaId(Long receiverOrganizationDeaId) {
        this.receiverOrganizationDeaId = receiverOrganizationDeaId;
    }

    public Long getSenderOrganizationDeaId() {
        return senderOrganizationDeaId;
    }

    public void setSenderOrganizationDeaId(Long senderOrganizationDeaId) {
        this.senderOrganizationDeaId = senderOrganizationDeaId;
    }

    public Integer getReceiverUnidentifiedTypeId() {
        return receiverUnidentifiedTypeId;
    }

    public void setReceiverUnidentifiedTypeId(Integer receiverUnidentifiedTypeId) {
        this.receiverUnidentifiedTypeId = receiverUnidentifiedTypeId;
    }

    public String getReceiverUnidentifiedName() {
        return receiverUnidentifiedName;
    }

    public void setReceiverUnidentifiedName(String receiverUnidentifiedName) {
        this.receiverUnidentifiedName = receiverUnidentifiedName;
    }

    public String getReceiverUnidentifiedAddress() {
        return receiverUnidentifiedAddress;
    }

    public void setReceiverUnidentifiedAddress(String receiverUnidentifiedAddress) {
        this.receiverUnidentifiedAddress = receiverUnidentifiedAddress;
    }

    public Integer getSendingType() {
        return sendingType;
    }

    public void setSendingType(Integer sendingType) {
        this.sendingType = sendingType;
    }

    public String getDeaCorrelationId() {
        return deaCorrelationId;
    }

    public void setDeaCorrelationId(String deaCorrelationId) {
        this.deaCorrelationId = deaCorrelationId;
    }
}
