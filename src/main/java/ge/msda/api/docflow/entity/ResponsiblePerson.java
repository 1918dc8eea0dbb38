/*
 * Maps RESPONSIBLE_PERSON rows. Each row ties a person and a staff unit to a document, its case
 * document and a task through plain numeric columns, with no mapped relations. Two Integer columns
 * carry the main and active markers; their meaning comes from the code that reads and writes them,
 * not from this bean.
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
@Table(name = "RESPONSIBLE_PERSON")
@SequenceGenerator(name = "seqResponsiblePerson", sequenceName = "SEQ_RESPONSIBLE_PERSON", allocationSize = 1)
public class ResponsiblePerson {

    /**
     * Filled from SEQ_RESPONSIBLE_PERSON on first persist, one sequence value per new row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqResponsiblePerson")
    @Column(name = "ID")
    private Long id;
    /**
     * DOC_ID and CASE_DOC_ID are separate columns, so one row can point at both a document and its
     * case document. Either may be null because wrapper types are used.
     */
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CASE_DOC_ID")
    private Long caseDocId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * Holds a TASKS key as a plain number. No foreign-key mapping is declared, so the task is
     * never loaded alongside this row.
     */
    @Column(name = "TASK_ID")
    private Long taskId;
    @Column(name = "STAFF_UNIT_ID")
    private Long staffUnitId;
    @Column(name = "PERSON_ID")
    private Long personId;
    /**
     * Stored as an Integer, not a boolean. The column keeps whatever numeric code is written, or
     * null if it was never set.
     */
    @Column(name = "MAIN")
    private Integer main;
    /**
     * IS_ACTIVE is kept on the row itself. Marking someone inactive means updating this value, not
     * deleting the row.
     */
    @Column(name = "IS_ACTIVE")
    private Integer isActive;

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

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getStaffUnitId() {
        return staffUnitId;
    }

    public void setStaffUnitId(Long staffUnitId) {
        this.staffUnitId = staffUnitId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Integer getMain() {
        return main;
    }

    public void setMain(Integer main) {
        this.main = main;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }
}
