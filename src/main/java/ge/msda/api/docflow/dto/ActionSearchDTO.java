/*
 * Holds two optional Long search criteria, an action type id and a parent action id. Both start
 * null, and the setters accept any value without checks.
 */
package ge.msda.api.docflow.dto;

public class ActionSearchDTO {

    private Long actionTypeId;

    private Long parentActionId;

    public Long getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Long actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public Long getParentActionId() {
        return parentActionId;
    }

    public void setParentActionId(Long parentActionId) {
        this.parentActionId = parentActionId;
    }
}
