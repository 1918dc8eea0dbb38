/*
 * Maps one row of the DOCUMENT_BASE table to a JPA entity that does nothing beyond holding values.
 * Each private field is bound to a column by its annotation, and the persistence provider fills
 * and reads those fields, while callers use the getter and setter pairs. No method checks, derives
 * or links any value, so every rule about which values belong together is kept by the callers. The
 * key has no generator, so it must be set before a new instance is persisted.
 */
package ge.msda.api.docflow.entity.document;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "DOCUMENT_BASE")
public class DocumentBase {

    @Id
    private Long id;
    /**
     * Stored as free text, separate from the numeric id, and nothing in this class ties the two
     * together.
     */
    @Column(name = "DOCUMENT_NO")
    private String documentNo;
    @Column(name = "CASE_ID")
    private Long caseId;
    @Column(name = "REGISTRAR_ID")
    private Long registrarId;
    @Column(name = "DOCUMENT_TYPE_ID")
    private Long documentTypeId;
    @Column(name = "PRICE_ID")
    private Long priceId;
    /**
     * TIMESTAMP keeps the time of day, unlike the two DATE columns below. A value set to 14:30 on
     * some day reads back here at 14:30, but in a DATE column it reads back as that day with no
     * time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REGISTRATION_DATE")
    private Date registrationDate;
    /**
     * Only the calendar day is kept; any hours and minutes on the Date passed to the setter are
     * dropped when the row is stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DEAD_LINE_DATE")
    private Date deadLineDate;
    @Column(name = "DOCUMENT_STATUS_ID")
    private Integer documentStatusId;
    @Temporal(TemporalType.DATE)
    @Column(name = "DEAD_LINE_FOR_EMPLOYEES")
    private Date deadLineForEmployees;
    /**
     * A whole-number Integer, so it holds no fractional part and tops out at 2,147,483,647.
     */
    @Column(name = "AMOUNT_TO_PAY")
    private Integer amountToPay;
    @Column(name = "UNIT_ID")
    private Long unitId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * This and the other IS_ and END_ columns are Integer wrappers rather than booleans. They can
     * hold null and any number, and nothing in this class limits them to particular values.
     */
    @Column(name = "IS_ACTIVE")
    private Integer isActive;
    @Column(name = "INCOMING_TYPE_ID")
    private Integer incomingTypeId;
    @Column(name = "IS_SECONDARY")
    private Integer isSecondary;
    @Column(name = "IS_PROJECT")
    private Integer isProject;
    @Column(name = "DOCUMENT_FORM_TYPE_ID")
    private Integer documentFormTypeId;
    @Column(name = "SIGNATURE")
    private String signature;
    /**
     * Held alongside caseId with no link between them, so setting one does not change the other.
     */
    @Column(name = "CASE_NO")
    private String caseNo;
    @Column(name = "CASE_STATUS")
    private Integer caseStatus;
    @Column(name = "RESULT_TYPE_ID")
    private Integer resultTypeId;
    @Column(name = "IS_SYNCED")
    private Integer isSynced;
    @Column(name = "END_PROJECT")
    private Integer endProject;
    @Column(name = "PROJECT_GROUP_ID")
    private Long projectGroupId;
    @Column(name = "IS_TMP_SYNCED")
    private Integer isTmpSynced;

    public Integer getIsSynced() {
        return isSynced;
    }

    public Integer getIsTmpSynced() {
        return isTmpSynced;
    }

    public void setIsTmpSynced(Integer isTmpSynced) {
        this.isTmpSynced = isTmpSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public Integer getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(Integer caseStatus) {
        this.caseStatus = caseStatus;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getPriceId() {
        return priceId;
    }

    public void setPriceId(Long priceId) {
        this.priceId = priceId;
    }

    /**
     * Returns the stored Date object itself, so changing the returned object also changes the
     * entity's value. The same holds for the other Date getters.
     */
    public Date getRegistrationDate() {
        return registrationDate;
    }

    /**
     * Keeps the caller's Date reference as it is, so later changes to that object also reach the
     * entity.
     */
    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public Date getDeadLineDate() {
        return deadLineDate;
    }

    public void setDeadLineDate(Date deadLineDate) {
        this.deadLineDate = deadLineDate;
    }

    public Integer getDocumentStatusId() {
        return documentStatusId;
    }

    public void setDocumentStatusId(Integer documentStatusId) {
        this.documentStatusId = documentStatusId;
    }

    public Date getDeadLineForEmployees() {
        return deadLineForEmployees;
    }

    public void setDeadLineForEmployees(Date deadLineForEmployees) {
        this.deadLineForEmployees = deadLineForEmployees;
    }

    public Integer getAmountToPay() {
        return amountToPay;
    }

    public void setAmountToPay(Integer amountToPay) {
        this.amountToPay = amountToPay;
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

    public Integer getDocumentFormTypeId() {
        return documentFormTypeId;
    }

    public void setDocumentFormTypeId(Integer documentFormTypeId) {
        this.documentFormTypeId = documentFormTypeId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public Integer getIsProject() {
        return isProject;
    }

    public void setIsProject(Integer isProject) {
        this.isProject = isProject;
    }

    public Integer getResultTypeId() {
        return resultTypeId;
    }

    public void setResultTypeId(Integer resultTypeId) {
        this.resultTypeId = resultTypeId;
    }

    public Integer getEndProject() {
        return endProject;
    }

    public void setEndProject(Integer endProject) {
        this.endProject = endProject;
    }

    public Long getProjectGroupId() {
        return projectGroupId;
    }

    public void setProjectGroupId(Long projectGroupId) {
        this.projectGroupId = projectGroupId;
    }
}
