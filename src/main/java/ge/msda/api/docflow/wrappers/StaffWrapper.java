/*
 * Pairs a person id with a staff unit id as a mutable bean; TaskHelperWrapper holds a list of
 * these as its temporary executors.
 */
package ge.msda.api.docflow.wrappers;

/**
 * A person in a staff unit.
 */
public class StaffWrapper {

    private Long personId;

    private Long staffUnitId;

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getStaffUnitId() {
        return staffUnitId;
    }

    public void setStaffUnitId(Long staffUnitId) {
        this.staffUnitId = staffUnitId;
    }
}
