package ge.msda.api.docflow.providers;

import ge.msda.commons.rest.request.ActionPerformer;

/**
 * What the task routing asks of the HR service.
 */
public interface HRProvider {

    /**
     * Whether the caller may act for the given staff unit.
     */
    Boolean checkStaffOrgUnitId(Long staffUnitId, ActionPerformer actionPerformer);
}
