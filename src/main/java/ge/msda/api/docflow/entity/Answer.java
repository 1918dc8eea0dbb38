/*
 * JPA entity for the ANSWER table. Each row ties a document id and a case document id to a person
 * id and an organization id, with an is-copy flag, a target address string and a sending type id.
 * All links are plain Long columns rather than entity relations, so nothing else is loaded or
 * cascaded with an Answer.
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
@Table(name = "ANSWER")
@SequenceGenerator(name = "seqAnswer", sequenceName = "SEQ_ANSWER", allocationSize = 1)
public class Answer {

    /**
     * Null until the entity is persisted; the provider then assigns it from SEQ_ANSWER, one value
     * per new row because allocationSize is 1.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqAnswer")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CASE_DOC_ID")
    private Long caseDocId;
    @Column(name = "PERSON_ID")
    private Long personId;
    @Column(name = "ORGANIZATION_ID")
    private Long organizationId;
    /**
     * isCopy and sendingTypeId are boxed Integers, so a row with NULL in those columns loads as
     * null rather than zero.
     */
    @Column(name = "IS_COPY")
    private Integer isCopy;
    @Column(name = "TARGET_ADDRESS")
    private String targetAddress;
    @Column(name = "SENDING_TYPE_ID")
    private Integer sendingTypeId;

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

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Integer getIsCopy() {
        return isCopy;
    }

    public void setIsCopy(Integer isCopy) {
        this.isCopy = isCopy;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public Integer getSendingTypeId() {
        return sendingTypeId;
    }

    public void setSendingTypeId(Integer sendingTypeId) {
        this.sendingTypeId = sendingTypeId;
    }
}
