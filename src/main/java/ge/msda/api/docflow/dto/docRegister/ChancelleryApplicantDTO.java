/*
 * One applicant in a chancellery registration: an applicant type code, a Person and an
 * Organization entity, the ids of a responsible person and a signer, and an announcement
 * document's id and date. The person and the organization can both be set at once; nothing here
 * ties either one to the type code.
 */
package ge.msda.api.docflow.dto.docRegister;

import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;

import java.util.Date;

public class ChancelleryApplicantDTO {

    private Integer applicantType;

    private Person person;

    private Organization organization;

    private Long responsiblePersonId;

    private Long signerId;

    /**
     * The announcement document id is a String, unlike the Long ids above, so it can hold
     * non-numeric text.
     */
    private String announcementDocId;

    /**
     * java.util.Date is mutable and the setter keeps the given reference, so changing that Date
     * object afterwards changes this field too.
     */
    private Date announcementDocDate;

    public Integer getApplicantType() {
        return applicantType;
    }

    public void setApplicantType(Integer applicantType) {
        this.applicantType = applicantType;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public Long getResponsiblePersonId() {
        return responsiblePersonId;
    }

    public void setResponsiblePersonId(Long responsiblePersonId) {
        this.responsiblePersonId = responsiblePersonId;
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
