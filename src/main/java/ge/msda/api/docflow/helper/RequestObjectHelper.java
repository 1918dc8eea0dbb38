package ge.msda.api.docflow.helper;

import ge.msda.commons.rest.request.RequestObject;

/**
 * A request body that also says for which unit the performer acts.
 */
public class RequestObjectHelper<T> extends RequestObject<T> {

    /**
     * Stays null when the request carries no unitAction; callers must check before use.
     */
    private UnitAction unitAction;

    public UnitAction getUnitAction() {
        return unitAction;
    }

    public void setUnitAction(UnitAction unitAction) {
        this.unitAction = unitAction;
    }
}
