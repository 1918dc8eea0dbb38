/*
 * Holds the input for a single external form. It records who sends and authors the form, by
 * person, staff and organization ids, and how the form is sent. It also records who receives it,
 * either as a known person or organization entity or through free-text name, type and address
 * fields. No method does more than read or write its own field, so no rule among these fields is
 * enforced here. A receiver given both ways, or neither way, is stored just as given.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;

/**
 * Data for one external form, one per receiver of an external document.
 */
public class ExternalFormWrapper {

    /**
     * Sender and author are identified only by ids here, unlike the Person entities used for the
     * receiver.
     */
    private Long senderPersonId;

    private Long authorPersonId;

    /**
     * The sender is described by separate person, staff and organization ids; each setter changes
     * only its own field.
     */
    private Long senderStaffId;

    private Long senderOrganizationDeaId;

    private Long receiverOrganizationDeaId;

    /**
     * Integer code with null meaning unset; no allowed values are checked here.
     */
    private Integer sendingType;

    /**
     * The receiver entities are held by reference, and the unidentified fields below are separate;
     * filling one kind never clears the other.
     */
    private Person receiverPerson;

    private Organization organization;

    /**
     * Free-text receiver name, stored as given, with no trimming or length check.
     */
    private String unidentifiedName;

    private Integer unidentifiedReceiverTypeId;

    private String unidentifiedAddress;

    private String thematic;

    /**
     * Integer code stored unchecked; null until set.
     */
    private Integer letterInformationType;

    private Integer actionTypeId;

    public Long getSenderPersonId() {
        return senderPersonId;
    }

    public void setSenderPersonId(Long senderPersonId) {
        this.senderPersonId = senderPersonId;
    }

    public Long getAuthorPersonId() {
        return authorPersonId;
    }

    public void setAuthorPersonId(Long authorPersonId) {
        this.authorPersonId = authorPersonId;
    }

    public Long getSenderStaffId() {
        return senderStaffId;
    }

    public void setSenderStaffId(Long senderStaffId) {
        this.senderStaffId = senderStaffId;
    }

    public Long getSenderOrganizationDeaId() {
        return senderOrganizationDeaId;
    }

    public void setSenderOrganizationDeaId(Long senderOrganizationDeaId) {
        this.senderOrganizationDeaId = senderOrganizationDeaId;
    }

    public Long getReceiverOrganizationDeaId() {
        return receiverOrganizationDeaId;
    }

    public void setReceiverOrganizationDeaId(Long receiverOrganizationDeaId) {
        this.receiverOrganizationDeaId = receiverOrganizationDeaId;
    }

    public Integer getSendingType() {
        return sendingType;
    }

    public void setSendingType(Integer sendingType) {
        this.sendingType = sendingType;
    }

    public Person getReceiverPerson() {
        return receiverPerson;
    }

    public void setReceiverPerson(Person receiverPerson) {
        this.receiverPerson = receiverPerson;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public String getUnidentifiedName() {
        return unidentifiedName;
    }

    public void setUnidentifiedName(String unidentifiedName) {
        this.unidentifiedName = unidentifiedName;
    }

    public Integer getUnidentifiedReceiverTypeId() {
        return unidentifiedReceiverTypeId;
    }

    public void setUnidentifiedReceiverTypeId(Integer unidentifiedReceiverTypeId) {
        this.unidentifiedReceiverTypeId = unidentifiedReceiverTypeId;
    }

    public String getUnidentifiedAddress() {
        return unidentifiedAddress;
    }

    public void setUnidentifiedAddress(String unidentifiedAddress) {
        this.unidentifiedAddress = unidentifiedAddress;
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

    public Integer getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Integer actionTypeId) {
        this.actionTypeId = actionTypeId;
    }
}
