/*
 * Checks a request to generate personal document numbers, then passes it to DocumentService and
 * wraps the service's result in a success response. The performer's clientId is checked first and
 * the DTO second, and either check can stop the call before the service runs.
 */
package ge.msda.api.docflow.filter;

import ge.msda.api.docflow.dto.PersonalDocumentDTO;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.util.Util;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PersonalDocumentFilter {

    @Autowired
    private DocumentService documentService;

    /**
     * Pre-creates the personal document number counters of the caller's client for the DTO's days.
     */
    public ResponseObject generatePersonalNo(PersonalDocumentDTO personalDocumentDTO, ActionPerformer actionPerformer) {
        // The counters are kept per client, so a performer without clientId is rejected here,
        // before any other work.
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        // A null DTO is refused with the REQUEST_PARAM_IS_REQUIRED code.
        Util.throwOnNUll(personalDocumentDTO, "REQUEST_PARAM_IS_REQUIRED");
        // Only a normal return becomes a success response; an exception from the service passes
        // straight up to the caller.
        return ResponseObject.createSuccessfulResponse(
                documentService.insertInPersonalDocumentNo(personalDocumentDTO, actionPerformer));
    }
}
