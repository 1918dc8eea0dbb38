// Replacement for the organisation's library class ge.msda.commons.rest.response.ResponseObject,
// which no registry serves: only the members the docflow code calls.
package ge.msda.commons.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The body of every answer, and the error that services throw: a successful one carries its data,
 * an error one its code. Its JSON shows only those two.
 */
@JsonIgnoreProperties({"cause", "stackTrace", "message", "localizedMessage", "suppressed"})
public class ResponseObject extends RuntimeException {

    private Object data;

    private String errorCode;

    public ResponseObject() {
        super(null, null, false, false);
    }

    public static ResponseObject createSuccessfulResponse(Object data) {
        ResponseObject responseObject = new ResponseObject();
        responseObject.data = data;
        return responseObject;
    }

    public static ResponseObject createErrorResponse(String errorCode) {
        ResponseObject responseObject = new ResponseObject();
        responseObject.errorCode = errorCode;
        return responseObject;
    }

    public Object getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
