/*
 * Maps a Hibernate @Subselect query instead of a table. Each entity is one result row of
 * DOCUMENT_BASE inner-joined to DOCUMENT_STAFF_RELATION: the document's columns come from the
 * document, and staffUnitId and personId come from the relation. Because the join is inner, a
 * document with no staff relation never appears here. @Synchronize names both source tables, so
 * Hibernate flushes pending changes to them before querying this view within a session. @Immutable
 * means setter changes only alter the loaded object.
 */
package ge.msda.api.docflow.entity.views;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Subselect;
import org.hibernate.annotations.Synchronize;

/**
 * A document row joined with each staff relation of it (read-only). The id is the relation row's
 * own id and docId the document's, so a document related to several staff units comes once per
 * unit unless the query filters on staffUnitId.
 */
@Entity
@Immutable
@Subselect("SELECT r.ID AS ID, d.ID AS DOC_ID, d.DOCUMENT_NO AS DOCUMENT_NO, d.CASE_ID AS CASE_ID, "
        + " d.CASE_NO AS CASE_NO, d.REGISTRAR_ID AS REGISTRAR_ID, d.DOCUMENT_TYPE_ID AS DOCUMENT_TYPE_ID, "
        + " d.REGISTRATION_DATE AS REGISTRATION_DATE, d.DEAD_LINE_DATE AS DEAD_LINE_DATE, "
        + " d.DEAD_LINE_FOR_EMPLOYEES AS DEAD_LINE_FOR_EMPLOYEES, d.DOCUMENT_STATUS_ID AS DOCUMENT_STATUS_ID, "
        + " d.UNIT_ID AS UNIT_ID, d.CLIENT_ID AS CLIENT_ID, d.IS_ACTIVE AS IS_ACTIVE, d.INCOMING_TYPE_ID AS INCOMING_TYPE_ID, "
        + " d.IS_SECONDARY AS IS_SECONDARY, d.IS_PROJECT AS IS_PROJECT, d.DOCUMENT_FORM_TYPE_ID AS DOCUMENT_FORM_TYPE_ID, "
        + " d.CASE_STATUS AS CASE_STATUS, d.RESULT_TYPE_ID AS RESULT_TYPE_ID, d.PROJECT_GROUP_ID AS PROJECT_GROUP_ID, "
        + " r.STAFF_UNIT_ID AS STAFF_UNIT_ID, r.PERSON_ID AS PERSON_ID "
        + "FROM DOCUMENT_BASE d JOIN DOCUMENT_STAFF_RELATION r ON r.DOC_ID = d.ID")
@Synchronize({"DOCUMENT_BASE", "DOCUMENT_STAFF_RELATION"})
public class DocumentBaseStaffRelationView {

    // Hibernate treats the @Subselect as a derived table and reads columns by alias. Every @Column
    // name here must therefore equal an alias in the SELECT, and adding a field means adding both
    // the alias and the mapped column.
    @Id
    @Column(name = "ID")
    private Long id;
    // Paging or counting over this view counts relation rows, not documents. For example, with
    // page size 10, a document related to three staff units fills three of the ten places, and
    // each carries the same docId.
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "DOCUMENT_NO")
    private String documentNo;
    @Column(name = "CASE_ID")
    private Long caseId;
    @Column(name = "CASE_NO")
    private String caseNo;
    @Column(name = "REGISTRAR_ID")
    private Long registrarId;
    @Column(name = "DOCUMENT_TYPE_ID")
    private Long documentTypeId;
    // REGISTRATION_DATE is read with time of day (TIMESTAMP). The two deadline fields use
    // TemporalType.DATE, so they come back without a time part and compare by calendar day.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REGISTRATION_DATE")
    private Date registrationDate;
    @Temporal(TemporalType.DATE)
    @Column(name = "DEAD_LINE_DATE")
    private Date deadLineDate;
    @Temporal(TemporalType.DATE)
    @Column(name = "DEAD_LINE_FOR_EMPLOYEES")
    private Date deadLineForEmployees;
    // Status, type, form and result values are Integer codes passed through as stored, and this
    // view does not translate them.
    @Column(name = "DOCUMENT_STATUS_ID")
    private Integer documentStatusId;
    @Column(name = "UNIT_ID")
    private Long unitId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    // Only DOCUMENT_BASE's IS_ACTIVE is selected, so filtering on isActive says nothing about the
    // state of the relation row itself.
    @Column(name = "IS_ACTIVE")
    private Integer isActive;
    @Column(name = "INCOMING_TYPE_ID")
    private Integer incomingTypeId;
    @Column(name = "IS_SECONDARY")
    private Integer isSecondary;
    // isSecondary and isProject are Integer flags copied from the document, and null comes back
    // wherever the column is empty.
    @Column(name = "IS_PROJECT")
    private Integer isProject;
    @Column(name = "DOCUMENT_FORM_TYPE_ID")
    private Integer documentFormTypeId;
    @Column(name = "CASE_STATUS")
    private Integer caseStatus;
    @Column(name = "RESULT_TYPE_ID")
    private Integer resultTypeId;
    // projectGroupId is taken from the document row like the fields above it. It is the last
    // document column before the two relation columns.
    @Column(name = "PROJECT_GROUP_ID")
    private Long projectGroupId;
    // staffUnitId and personId are the only values taken from DOCUMENT_STAFF_RELATION. Filtering
    // on them therefore selects the documents related to that unit or person, one entity per
    // matching relation row.
    @Column(name = "STAFF_UNIT_ID")
    private Long staffUnitId;
    @Column(name = "PERSON_ID")
    private Long personId;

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

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public Long getRegistrarId() {
        return registrarId;
    }

    public void setRegistrarId(Long registrarId) {
        this.registrarId = registrarId;
    }

    public Long getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(Long documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public Date getDeadLineDate() {
        return deadLineDate;
    }

    public void setDeadLineDate(Date deadLineDate) {
        this.deadLineDate = deadLineDate;
    }

    public Date getDeadLineForEmployees() {
        return deadLineForEmployees;
    }

    public void setDeadLineForEmployees(Date deadLineForEmployees) {
        this.deadLineForEmployees = deadLineForEmployees;
    }

    public Integer getDocumentStatusId() {
        return documentStatusId;
    }

    public void setDocumentStatusId(Integer documentStatusId) {
        this.documentStatusId = documentStatusId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIncomingTypeId() {
        return incomingTypeId;
    }

    public void setIncomingTypeId(Integer incomingTypeId) {
        this.incomingTypeId = incomingTypeId;
    }

    public Integer getIsSecondary() {
        return isSecondary;
    }

    public void setIsSecondary(Integer isSecondary) {
        this.isSecondary = isSecondary;
    }

    public Integer getIsProject() {
        return isProject;
    }

    public void setIsProject(Integer isProject) {
        this.isProject = isProject;
    }

    public Integer getDocumentFormTypeId() {
        return documentFormTypeId;
    }

    public void setDocumentFormTypeId(Integer documentFormTypeId) {
        this.documentFormTypeId = documentFormTypeId;
    }

    public Integer getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(Integer caseStatus) {
        this.caseStatus = caseStatus;
    }

    public Integer getResultTypeId() {
        return resultTypeId;
    }

    public void setResultTypeId(Integer resultTypeId) {
        this.resultTypeId = resultTypeId;
    }

    public Long getProjectGroupId() {
        return projectGroupId;
    }

    public void setProjectGroupId(Long projectGroupId) {
        this.projectGroupId = projectGroupId;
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
}
