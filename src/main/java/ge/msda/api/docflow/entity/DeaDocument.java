/*
 * Maps a DEA_DOCUMENT row: a document's number, its own date, the date it was registered, its
 * subject and a status code. Unlike the form tables in this package, it carries no DOC_ID or
 * CLIENT_ID column.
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
@Table(name = "DEA_DOCUMENT")
@SequenceGenerator(name = "seqDeaDocument", sequenceName = "SEQ_DEA_DOCUMENT", allocationSize = 1)
public class DeaDocument {

    /**
     * Generated from SEQ_DEA_DOCUMENT on persist, one sequence value per insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDeaDocument")
    @Column(name = "ID")
    private Long id;
    /**
     * Held as text, so numbers with letters or separators are kept as written, and sorting on this
     * column is by string rather than by numeric value.
     */
    @Column(name = "DOC_NUMBER")
    private String docNumber;
    /**
     * docDate and registrationDate are separate TIMESTAMP columns, so the document's own date and
     * its registration time are kept apart, each with its time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DOC_DATE")
    private Date docDate;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REGISTRATION_DATE")
    private Date registrationDate;
    @Column(name = "SUBJECT")
    private String subject;
    /**
     * Integer status code; the class accepts any value, including null.
     */
    @Column(name = "DEA_STATUS_ID")
    private Integer deaStatusId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public Date getDocDate() {
        return docDate;
    }

    public void setDocDate(Date docDate) {
        this.docDate = docDate;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getDeaStatusId() {
        return deaStatusId;
    }

    public void setDeaStatusId(Integer deaStatusId) {
        this.deaStatusId = deaStatusId;
    }
}
