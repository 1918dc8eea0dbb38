/*
 * Forwards three search requests under api/es, for documents, tasks and document send info, to
 * EsFL, each with its own search DTO. Each returned value is wrapped in a successful
 * ResponseObject. Handlers declare Exception, so a failure in EsFL propagates out of the
 * controller rather than becoming an error response here.
 */
package ge.msda.api.docflow.controller;

import ge.msda.api.docflow.es.dto.ESDocumentSearchDTO;
import ge.msda.api.docflow.es.dto.ESDocumentSendInfoSearchDTO;
import ge.msda.api.docflow.es.dto.EsTaskSearchDTO;
import ge.msda.api.docflow.filter.EsFL;
import ge.msda.commons.rest.request.RequestObject;
import ge.msda.commons.rest.response.ResponseObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/es")
public class ESController extends BaseController {

    /**
     * Single collaborator for all three searches, injected by Spring.
     */
    @Autowired
    private EsFL esFL;

    /**
     * The whole envelope, not only the ESDocumentSearchDTO, is handed to EsFL.
     */
    @RequestMapping(value = "/document/search",method = RequestMethod.POST)
    public ResponseObject searchDocuments(@RequestBody RequestObject<ESDocumentSearchDTO> ro) throws Exception {
        return ResponseObject.createSuccessfulResponse(esFL.searchDocuments(ro));
    }

    @RequestMapping(value = "/task/search",method = RequestMethod.POST)
    public ResponseObject searchTasks(@RequestBody RequestObject<EsTaskSearchDTO> ro) throws Exception {
        return ResponseObject.createSuccessfulResponse(esFL.searchTasks(ro));
    }

    /**
     * Same wrapping as the other two searches, with an ESDocumentSendInfoSearchDTO body.
     */
    @RequestMapping(value = "/documentSendInfo/search", method = RequestMethod.POST)
    public ResponseObject searchDocumentSendInfo(@RequestBody RequestObject<ESDocumentSendInfoSearchDTO> ro) throws Exception{
        return  ResponseObject.createSuccessfulResponse(esFL.searchDocumentSendInfo(ro));
    }
}
