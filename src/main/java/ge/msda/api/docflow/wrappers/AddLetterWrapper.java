/*
 * Carries one letter record as a mutable bean with a plain getter and setter per field and no
 * validation. Every field is a boxed type, so null means not given and differs from zero. Callers
 * decide which receiver fields to fill and which to leave null.
 */
package ge.msda.api.docflow.wrappers;

/**
 * A letter to record for a document, posted to the post service. Receiver fields follow whichever
 * receiver kind (organisation, person, unidentified) was given.
 */
public class AddLetterWrapper {

    private Long caseId;

    /**
     * Nothing here ties docId to caseId, so a mismatched pair passes through unchanged.
     */
    private Long docId;

    private Long registrarLocalId;

    private Long registrarStaffId;

    /**
     * An Integer code, unlike the Long ids around it; the class accepts any value, including null.
     */
    private Integer sendingTypeId;

    private Long orgUnitId;

    /**
     * One of the receiver id fields; setting it leaves targetPersonId and the unidentified fields
     * as they were, so stale values from another receiver kind stay unless cleared.
     */
    private Long targetOrgId;

    private Long targetPersonId;

    /**
     * Stored as text beside the receiver ids; nothing here keeps it in step with targetOrgId or
     * targetPersonId, so whoever sets an id sets this too.
     */
    private String cachedReceiverName;

    private String targetAddress;

    private Long contactId;

    /**
     * Used with unidentifiedReceiverTypeId when no org or person id identifies the receiver.
     */
    private String unidentifiedReceiverName;

    private Integer unidentifiedReceiverTypeId;

    /**
     * Kept as given; the class does not check that deaCorrelationId is set together with it.
     */
    private Long receiverDeaId;

    private String deaCorrelationId;

    /**
     * Any Integer or null is accepted; the class applies no range check.
     */
    private Integer status;

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getRegistrarLocalId() {
        return registrarLocalId;
    }

    public void setRegistrarLocalId(Long registrarLocalId) {
        this.registrarLocalId = registrarLocalId;
    }

    public Long getRegistrarStaffId() {
        return registrarStaffId;
    }

    public void setRegistrarStaffId(Long registrarStaffId) {
        this.registrarStaffId = registrarStaffId;
    }

    public Integer getSendingTypeId() {
        return sendingTypeId;
    }

    public void setSendingTypeId(Integer sendingTypeId) {
        this.sendingTypeId = sendingTypeId;
    }

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public Long getTargetOrgId() {
        return targetOrgId;
    }

    public void setTargetOrgId(Long targetOrgId) {
        this.targetOrgId = targetOrgId;
    }

    public Long getTargetPersonId() {
        return targetPersonId;
    }

    public void setTargetPersonId(Long targetPersonId) {
        this.targetPersonId = targetPersonId;
    }

    public String getCachedReceiverName() {
        return cachedReceiverName;
    }

    public void setCachedReceiverName(String cachedReceiverName) {
        this.cachedReceiverName = cachedReceiverName;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getUnidentifiedReceiverName() {
        return unidentifiedReceiverName;
    }

    public void setUnidentifiedReceiverName(String unidentifiedReceiverName) {
        this.unidentifiedReceiverName = unidentifiedReceiverName;
    }

    public Integer getUnidentifiedReceiverTypeId() {
        return unidentifiedReceiverTypeId;
    }

    public void setUnidentifiedReceiverTypeId(Integer unidentifiedReceiverTypeId) {
        this.unidentifiedReceiverTypeId = unidentifiedReceiverTypeId;
    }

    public Long getReceiverDeaId() {
        return receiverDeaId;
    }

    public void setReceiverDeaId(Long receiverDeaId) {
        this.receiverDeaId = receiverDeaId;
    }

    public String getDeaCorrelationId() {
        return deaCorrelationId;
    }

    public void setDeaCorrelationId(String deaCorrelationId) {
        this.deaCorrelationId = deaCorrelationId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
