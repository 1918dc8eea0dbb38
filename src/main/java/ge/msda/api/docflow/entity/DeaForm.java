/*
 * Maps a DEA_FORM row that ties a document and a client to a DEA_DOC_ID reference, a person and an
 * organization, all as plain Long ids. No associations are mapped, so each referenced record is
 * loaded separately by its id.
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
@Table(name = "DEA_FORM")
@SequenceGenerator(name = "seqDeaForm", sequenceName = "SEQ_DEA_FORM", allocationSize = 1)
public class DeaForm {

    /**
     * Filled from SEQ_DEA_FORM on persist, one sequence value per insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDeaForm")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "DEA_DOC_ID")
    private Long deaDocId;
    /**
     * personId and organizationId are independent nullable columns; this class neither requires
     * one of them nor forbids setting both.
     */
    @Column(name = "PERSON_ID")
    private Long personId;
    @Column(name = "ORGANIZATION_ID")
    private Long organizationId;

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

    public Long getDeaDocId() {
        return deaDocId;
    }

    public void setDeaDocId(Long deaDocId) {
        this.deaDocId = deaDocId;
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
}
