// Replacement for the organisation's library class ge.msda.clients.errorservice.ErrorService,
// which no registry serves: only the members the docflow code calls.
package ge.msda.clients.errorservice;

import ge.msda.commons.rest.response.ResponseObject;

public class ErrorService {

    /**
     * The error response for a code, to be thrown by the caller.
     */
    public static ResponseObject initializeErrorResponse(String errorCode) {
        return ResponseObject.createErrorResponse(errorCode);
    }
}
