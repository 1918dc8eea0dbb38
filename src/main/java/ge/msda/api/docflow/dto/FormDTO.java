/*
 * Gathers a form for the document named by docId. It holds signer staff and person ids, a receiver
 * in several possible shapes, a sending type, a correlation id, an action type, a thematic, a
 * letter information type and a file id. The receiver fields follow ExternalFormDTO and
 * InternalFormDTO: receiverOrganization is an entity, while the person and staff receivers are
 * ids. Every property is a nullable reference with no checks in its setter.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.entity.Organization;

public class FormDTO {

    private Long docId;

    /**
     * The signer is given twice, as a staff id and as a person id, and nothing here keeps them
     * consistent.
     */
    private Long signerStaffId;

    private Long signerPersonId;

    /**
     * An Organization entity, where InternalFormDTO and PersonalFormDTO hold receiverOrgId as a
     * Long.
     */
    private Organization receiverOrganization;

    private Long receiverPersonId;

    private Long receiverStaffId;

    /**
     * Kept apart from receiverOrganization, so a form can carry the entity, this id, both or
     * neither.
     */
    private Long receiverOrganizationDeaId;

    /**
     * These three describe a receiver with no stored id. They match ExternalFormDTO's
     * unidentifiedReceiverTypeId, unidentifiedAddress and unidentifiedName under different names.
     */
    private Integer receiverUnidentifiedTypeId;

    private String receiverUnidentifiedAddress;

    private String receiverUnidentifiedName;

    private Integer sendingType;

    /**
     * A String, unlike the numeric ids, and stored as given.
     */
    private String deaCorrelationId;

    /**
     * An Integer code whose values this class neither lists nor checks.
     */
    private Integer actionTypeId;

    private String thematic;

    private Integer letterInformationType;

    /**
     * A Long id, like MakeDecisionDTO's fileId; it is null until set.
     */
    private Long fileId;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getSignerStaffId() {
        return signerStaffId;
    }

    public void setSignerStaffId(Long signerStaffId) {
        this.signerStaffId = signerStaffId;
    }

    public Long getSignerPersonId() {
        return signerPersonId;
    }

    public void setSignerPersonId(Long signerPersonId) {
        this.signerPersonId = signerPersonId;
    }

    public Organization getReceiverOrganization() {
        return receiverOrganization;
    }

    public void setReceiverOrganization(Organization receiverOrganization) {
        this.receiverOrganization = receiverOrganization;
    }

    public Long getReceiverPersonId() {
        return receiverPersonId;
    }

    public void setReceiverPersonId(Long receiverPersonId) {
        this.receiverPersonId = receiverPersonId;
    }

    public Long getReceiverStaffId() {
        return receiverStaffId;
    }

    public void setReceiverStaffId(Long receiverStaffId) {
        this.receiverStaffId = receiverStaffId;
    }

    public Long getReceiverOrganizationDeaId() {
        return receiverOrganizationDeaId;
    }

    public void setReceiverOrganizationDeaId(Long receiverOrganizationDeaId) {
        this.receiverOrganizationDeaId = receiverOrganizationDeaId;
    }

    public Integer getReceiverUnidentifiedTypeId() {
        return receiverUnidentifiedTypeId;
    }

    public void setReceiverUnidentifiedTypeId(Integer receiverUnidentifiedTypeId) {
        this.receiverUnidentifiedTypeId = receiverUnidentifiedTypeId;
    }

    public String getReceiverUnidentifiedAddress() {
        return receiverUnidentifiedAddress;
    }

    public void setReceiverUnidentifiedAddress(String receiverUnidentifiedAddress) {
        this.receiverUnidentifiedAddress = receiverUnidentifiedAddress;
    }

    public String getReceiverUnidentifiedName() {
        return receiverUnidentifiedName;
    }

    public void setReceiverUnidentifiedName(String receiverUnidentifiedName) {
        this.receiverUnidentifiedName = receiverUnidentifiedName;
    }

    public Integer getSendingType() {
        return sendingType;
    }

    public void setSendingType(Integer sendingType) {
        this.sendingType = sendingType;
    }

    public String getDeaCorrelationId() {
        return deaCorrelationId;
    }

    public void setDeaCorrelationId(String deaCorrelationId) {
        this.deaCorrelationId = deaCorrelationId;
    }

    public Integer getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Integer actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public String getThematic() {
        return thematic;
    }

    public void setThematic(String thematic) {
        this.thematic = thematic;
    }

    public Integer getLetterInformationType() {
        return letterInformationType;
    }

    public void setLetterInformationType(Integer letterInformationType) {
        this.letterInformationType = letterInformationType;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }
}
