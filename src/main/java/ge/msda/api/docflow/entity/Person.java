/*
 * Holds a person's identity and contact details as one PERSON row, keyed from SEQ_PERSON; the
 * contact and passport file are referenced only by id, so no related rows are fetched with it.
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
@Table(name = "PERSON")
@SequenceGenerator(name = "seqPerson", sequenceName = "SEQ_PERSON", allocationSize = 1)
public class Person {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqPerson")
    @Column(name = "ID")
    private Long id;
    /**
     * A separate numeric id column next to the sequence key; as far as this class shows, the two
     * values are unrelated.
     */
    @Column(name = "PR_ID")
    private Long prId;
    /**
     * Kept as text, so leading zeros and non-digit characters survive; no uniqueness is declared
     * on it here.
     */
    @Column(name = "PID")
    private String pid;
    /**
     * Names and living place declare no length, so generated DDL would size them at the JPA
     * default of 255.
     */
    @Column(name = "FIRST_NAME")
    private String firstName;
    @Column(name = "LAST_NAME")
    private String lastName;
    @Column(name = "LIVING_PLACE")
    private String livingPlace;
    /**
     * Contact and passport file are referenced by bare ids, so the provider neither loads nor
     * removes those rows along with the person.
     */
    @Column(name = "CONTACT_ID")
    private Long contactId;
    @Column(name = "PASSPORT_FILE_ID")
    private Long passportFileId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPrId() {
        return prId;
    }

    public void setPrId(Long prId) {
        this.prId = prId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLivingPlace() {
        return livingPlace;
    }

    public void setLivingPlace(String livingPlace) {
        this.livingPlace = livingPlace;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public Long getPassportFileId() {
        return passportFileId;
    }

    public void setPassportFileId(Long passportFileId) {
        this.passportFileId = passportFileId;
    }
}
