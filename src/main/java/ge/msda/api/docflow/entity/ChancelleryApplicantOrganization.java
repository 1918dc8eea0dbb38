/*
 * Maps a CHANCELLERY_APPLICANT_ORGANIZATION row for an organization applying on a document: the
 * organization, the person responsible, the signer, and the announcement document's number and
 * date. References are plain Long ids with no JPA associations, so loading this row does not load
 * the people or the organization it names.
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
@Table(name = "CHANCELLERY_APPLICANT_ORGANIZATION")
@SequenceGenerator(name = "seqChancelleryApplicantOrganization", sequenceName = "SEQ_CHANCELLERY_APPLICANT_ORGANIZATION", allocationSize = 1)
public class ChancelleryApplicantOrganization {

    /**
     * Taken from SEQ_CHANCELLERY_APPLICANT_ORGANIZATION when persisted; allocationSize 1 means
     * each insert asks the sequence for one value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqChancelleryApplicantOrganization")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "ORGANIZATION_ID")
    private Long organizationId;
    /**
     * Although the name lacks the Id suffix, this is a numeric Long reference like signerId, not a
     * text name.
     */
    @Column(name = "RESPONSIBLE_PERSON")
    private Long responsiblePerson;
    @Column(name = "SIGNER_ID")
    private Long signerId;
    /**
     * Stored as text, so announcement numbers containing letters or separators fit, unlike the
     * Long docId.
     */
    @Column(name = "ANNOUNCEMENT_DOC_ID")
    private String announcementDocId;
    /**
     * Keeps both date and time of day; the field is set and returned by reference, so mutating the
     * returned Date changes this entity.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ANNOUNCEMENT_DOC_DATE")
    private Date announcementDocDate;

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

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setResponsiblePerson(Long responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public Long getSignerId() {
        return signerId;
    }

    public void setSignerId(Long signerId) {
        this.signerId = signerId;
    }

    public String getAnnouncementDocId() {
        return announcementDocId;
    }

    public void setAnnouncementDocId(String announcementDocId) {
        this.announcementDocId = announcementDocId;
    }

    public Date getAnnouncementDocDate() {
        return announcementDocDate;
    }

    public void setAnnouncementDocDate(Date announcementDocDate) {
        this.announcementDocDate = announcementDocDate;
    }
}
