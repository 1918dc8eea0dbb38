package ge.msda.api.docflow.helper;

import ge.msda.api.docflow.entity.Person;

/**
 * Who acts and for which unit: actionTypeId 0 (or null) means the employee acts for their own
 * unit (myUnitId); any other type means on behalf of actionUnitId.
 */
public class UnitAction {

    /**
     * The acting person; the unit ids below say where they act, not who.
     */
    private Person employee;

    private Integer actionTypeId;

    /**
     * Meaningful only for an actionTypeId other than 0 or null; otherwise the unit is myUnitId and
     * this value is ignored.
     */
    private Long actionUnitId;

    private Long myUnitId;

    public Person getEmployee() {
        return employee;
    }

    public void setEmployee(Person employee) {
        this.employee = employee;
    }

    public Integer getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Integer actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public Long getActionUnitId() {
        return actionUnitId;
    }

    public void setActionUnitId(Long actionUnitId) {
        this.actionUnitId = actionUnitId;
    }

    public Long getMyUnitId() {
        return myUnitId;
    }

    public void setMyUnitId(Long myUnitId) {
        this.myUnitId = myUnitId;
    }
}
