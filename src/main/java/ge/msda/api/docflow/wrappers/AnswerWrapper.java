/*
 * Describes one answer receiver as a mutable bean of a Person, an Organization, a copy flag, an
 * address and a sending type. The person and organization slots are independent, so either, both
 * or neither may be set here.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;

/**
 * One receiver of an answer: a person or an organisation, with how it is sent.
 */
public class AnswerWrapper {

    private Person person;

    private Organization organization;

    /**
     * An Integer flag rather than a boolean, so null, 0, 1 or any other value can arrive; the
     * class does not narrow it.
     */
    private Integer isCopy;

    private String targetAddress;

    private Integer sendingTypeId;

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

    public Integer getIsCopy() {
        return isCopy;
    }

    public void setIsCopy(Integer isCopy) {
        this.isCopy = isCopy;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public Integer getSendingTypeId() {
        return sendingTypeId;
    }

    public void setSendingTypeId(Integer sendingTypeId) {
        this.sendingTypeId = sendingTypeId;
    }
}
