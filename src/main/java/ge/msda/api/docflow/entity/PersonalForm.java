/*
 * Stores a personal form as one PERSONAL_FORM row keyed from SEQ_PERSONAL_FORM. It has the same
 * columns as InternalForm except INTERNAL_DOC_THEME. The document, client, author, sender, acting
 * sender and receiver are bare numeric ids with no mapped associations, so loading a form fetches
 * none of those records, and the class itself checks nothing about which ids are set.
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
 * seqPersonalForm must stay unique among generator names in the persistence unit; allocationSize 1
 * means one sequence call per new row.
 */
@Entity
@Table(name = "PERSONAL_FORM")
@SequenceGenerator(name = "seqPersonalForm", sequenceName = "SEQ_PERSONAL_FORM", allocationSize = 1)
public class PersonalForm {

    /**
     * Null on a new instance until persist, when the provider fills it from the sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqPersonalForm")
    @Column(name = "ID")
    private Long id;
    /**
     * Plain document id with no foreign-key mapping, so the provider does not confirm that the
     * document exists.
     */
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * Integer wrapper, so a NULL column loads as null instead of 0.
     */
    @Column(name = "ACTION_TYPE_ID")
    private Integer actionTypeId;
    /**
     * Author, sender and acting sender each use a staff, person and local-person id triple; any
     * mix of set and null values is accepted by the class.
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
     * The length of 4000 only affects generated DDL; the entity does not shorten or reject longer
     * text.
     */
    @Column(name = "THEMATIC", length = 4000)
    private String thematic;
    /**
     * The receiver uses the same three-column pattern as the author and sender, again with no rule
     * on which column is filled.
     */
    @Column(name = "RECEIVER_STAFF_ID")
    private Long receiverStaffId;
    @Column(name = "RECEIVER_PERSON_ID")
    private Long receiverPersonId;
    @Column(name = "RECEIVER_LOCAL_PERSON_ID")
    private Long receiverLocalPersonId;

    /**
     * Returns null until the entity has been persisted and flushed an id from the sequence.
     */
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

    public Long getReceiverStaffId() {
        return receiverStaffId;
    }

    public void setReceiverStaffId(Long receiverStaffId) {
        this.receiverStaffId = receiverStaffId;
    }

    public Long getReceiverPersonId() {
        return receiverPersonId;
    }

    public void setReceiverPersonId(Long receiverPersonId) {
        this.receiverPersonId = receiverPersonId;
    }

    /**
     * May return null, for example when the receiver is recorded only through the staff or person
     * column.
     */
    public Long getReceiverLocalPersonId() {
        return receiverLocalPersonId;
    }

    public void setReceiverLocalPersonId(Long receiverLocalPersonId) {
        this.receiverLocalPersonId = receiverLocalPersonId;
    }
}
