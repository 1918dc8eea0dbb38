/*
 * Maps one RESPONSE_FORM row to a plain, mutable bean: a sequence-generated key, several numeric
 * ids pointing at other records, two Integer type codes and one free-text field. No relations are
 * mapped, so every link is a raw number that callers set and resolve themselves. The entity checks
 * nothing and runs no logic of its own.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "RESPONSE_FORM")
@SequenceGenerator(name = "seqResponseForm", sequenceName = "SEQ_RESPONSE_FORM", allocationSize = 1)
public class ResponseForm {

    /**
     * The provider draws this key from SEQ_RESPONSE_FORM when the entity is first persisted.
     * allocationSize 1 means one sequence call for each new row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqResponseForm")
    @Column(name = "ID")
    private Long id;
    /**
     * These are plain column values, not associations. Nothing checks that the referenced document
     * or client exists, and loading a form never loads them.
     */
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * The action and result codes are Integer wrappers rather than int. An unset value is
     * therefore written as SQL NULL, not 0.
     */
    @Column(name = "ACTION_TYPE_ID")
    private Integer actionTypeId;
    @Column(name = "RESULT_TYPE_ID")
    private Integer resultTypeId;
    /**
     * The author id and the three sender ids are independent columns. The entity keeps no rule
     * tying them together, so any subset may be filled.
     */
    @Column(name = "AUTHOR_ID")
    private Long authorId;
    @Column(name = "SENDER_ID")
    private Long senderId;
    @Column(name = "SENDER_STAFF_ID")
    private Long senderStaffId;
    @Column(name = "SENDER_ACTION_LOCAL_PERSON_ID")
    private Long senderActionLocalPersonId;
    /**
     * The 4000 length only shapes generated DDL. The setter accepts text of any length, so
     * enforcing the limit is left to the database column.
     */
    @Column(name = "THEMATIC", length = 4000)
    private String thematic;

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

    public Integer getResultTypeId() {
        return resultTypeId;
    }

    public void setResultTypeId(Integer resultTypeId) {
        this.resultTypeId = resultTypeId;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public Long getSenderStaffId() {
        return senderStaffId;
    }

    public void setSenderStaffId(Long senderStaffId) {
        this.senderStaffId = senderStaffId;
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
}
