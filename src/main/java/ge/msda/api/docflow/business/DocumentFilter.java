/*
 * Stands between its callers and DocumentService for document work: adding, reading, numbering,
 * ending cases, cancelling, returning and resending to the chancellery, and statistics. Each
 * method guards its inputs and hands the service's value to
 * ResponseObject.createSuccessfulResponse. The service is the only field, and no state is kept.
 * Inputs arrive either as an unpacked DTO with an ActionPerformer, or as a RequestObject whose
 * data is used while the performer comes as a separate argument.
 */
package ge.msda.api.docflow.business;

import ge.msda.api.docflow.dto.AddDocumentDTO;
import ge.msda.api.docflow.dto.CancelDocument.CancelDocumentDTO;
import ge.msda.api.docflow.dto.CancelDocument.ReturnDocumentDTO;
import ge.msda.api.docflow.dto.CancelDocument.SendInChancelleryDTO;
import ge.msda.api.docflow.dto.CaseEndDTO;
import ge.msda.api.docflow.dto.DepartmentActNoDTO;
import ge.msda.api.docflow.dto.GenerateDocumentNoDTO;
import ge.msda.api.docflow.dto.OrderDocumentNoDTO;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.util.Util;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestObject;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The document jobs: each checks what its service needs from the request (the caller's clientId,
 * the data, the paging) and returns the service's result as a successful response.
 */
@Component
public class DocumentFilter {

    @Autowired
    private DocumentService documentService;

    /**
     * UnitAction goes to the service unchecked. Only the performer's clientId and the DTO are
     * guarded.
     */
    public ResponseObject addDocument(AddDocumentDTO addDocumentDTO, ActionPerformer actionPerformer,
                                      UnitAction unitAction) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(addDocumentDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.addDocument(addDocumentDTO, actionPerformer, unitAction));
    }

    /**
     * The document with this id among the caller's client's; null data when there is none.
     */
    public ResponseObject findDocument(Long docId, ActionPerformer actionPerformer) {
        // Unlike getDocument, this passes the service only the clientId, not the whole performer.
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        return ResponseObject.createSuccessfulResponse(
                documentService.getDocumentByDocId(docId, actionPerformer.getClientId()));
    }

    public ResponseObject getDocument(Long docId, ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        return ResponseObject.createSuccessfulResponse(documentService.getDocument(docId, actionPerformer));
    }

    /**
     * generateNo, generateOrderDocumentNo and generateDepartmentActNo have the same shape. Each
     * DTO type leads to a different insert method on DocumentService, so the DTO type alone
     * decides which numbering a request gets.
     */
    public ResponseObject generateNo(GenerateDocumentNoDTO generateDocumentNoDTO, ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(generateDocumentNoDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.insertInDocumentNo(generateDocumentNoDTO, actionPerformer));
    }

    public ResponseObject generateOrderDocumentNo(OrderDocumentNoDTO orderDocumentNoDTO,
                                                  ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(orderDocumentNoDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.insertInOrderDocumentNo(orderDocumentNoDTO, actionPerformer));
    }

    public ResponseObject generateDepartmentActNo(DepartmentActNoDTO departmentActNoDTO,
                                                  ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(departmentActNoDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.insertInDocumentActNo(departmentActNoDTO, actionPerformer));
    }

    /**
     * endCase gets the CaseEndDTO whole, after the clientId and data guards.
     */
    public ResponseObject endDocument(CaseEndDTO caseEndDTO, ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(caseEndDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(documentService.endCase(caseEndDTO, actionPerformer));
    }

    /**
     * The files of the case with this id (the case document's id).
     */
    public ResponseObject getAllCaseFiles(Long caseId, ActionPerformer actionPerformer) {
        // The caseId has no guard here, so a null id is passed to the service as is.
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        return ResponseObject.createSuccessfulResponse(documentService.getAllCaseFiles(caseId, actionPerformer));
    }

    public ResponseObject cancelDocument(RequestObject<CancelDocumentDTO> ro, ActionPerformer actionPerformer) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(documentService.cancelDocument(ro.getData(), actionPerformer));
    }

    /**
     * A RequestObject is passed, but the performer comes as a separate argument, so the request's
     * own performer is never read here. The same holds for sendAgainInChancellery.
     */
    public ResponseObject returnDocumentFromChancellery(RequestObject<ReturnDocumentDTO> ro,
                                                        ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.returnDocumentFromChancellery(ro.getData(), actionPerformer));
    }

    /**
     * Mirrors returnDocumentFromChancellery with the same guards, calling sendAgainInChancellery
     * instead.
     */
    public ResponseObject sendAgainInChancellery(RequestObject<SendInChancelleryDTO> ro,
                                                 ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.sendAgainInChancellery(ro.getData(), actionPerformer));
    }

    /**
     * Statistics of the registered documents of the caller's client, over the requested page.
     */
    public ResponseObject getForExcelTest(RequestObject ro, ActionPerformer actionPerformer) {
        // The RequestObject is raw and its data is never read. Only its paging matters, and the
        // paging must be present before the statistics are calculated.
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(ro.getPaging(), "PAGING_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.calculateRegisteredDocsStatistics(ro.getPaging(), actionPerformer));
    }
}
