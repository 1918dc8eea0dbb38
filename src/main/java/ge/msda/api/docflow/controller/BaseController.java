package ge.msda.api.docflow.controller;

import ge.msda.commons.rest.response.ResponseObject;

import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * The controllers' common part: an error that a job throws comes back as the response body.
 */
public class BaseController {

    /**
     * ResponseObject is thrown as an exception; controllers extending this class answer with the
     * thrown object itself as the body.
     */
    @ExceptionHandler(ResponseObject.class)
    public ResponseObject handleResponseObject(ResponseObject responseObject) {
        return responseObject;
    }
}
