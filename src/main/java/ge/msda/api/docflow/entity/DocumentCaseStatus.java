/*
 * Records one status value for a case of a client as a row of DOCUMENT_CASE_STATUS, with a
 * sequence-drawn id and an insert timestamp. Only mapping and accessors are here. Nothing in the
 * class sets status or insertDate, so the caller fills both before persisting.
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
@Table(name = "DOCUMENT_CASE_STATUS")
@SequenceGenerator(name = "seqDocumentCaseStatus", sequenceName = "SEQ_DOCUMENT_CASE_STATUS", allocationSize = 1)
public class DocumentCaseStatus {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentCaseStatus")
    @Column(name = "ID")
    private Long id;
    @Column(name = "CASE_ID")
    private Long caseId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * A bare Integer with no enum conversion, so whatever number is set is written unchanged and
     * null stays null.
     */
    @Column(name = "STATUS")
    private Integer status;
    /**
     * TIMESTAMP keeps the time of day as well as the date; a DATE mapping would drop the time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "INSERT_DATE")
    private Date insertDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(Date insertDate) {
        this.insertDate = insertDate;
    }
}
