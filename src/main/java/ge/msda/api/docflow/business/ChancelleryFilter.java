/*
 * Stands between its callers and DocumentService, DocumentTypeService and DocumentFormService for
 * chancellery documents. Every method runs two or three guards and then makes exactly one service
 * call, whose value it wraps with ResponseObject.createSuccessfulResponse. Some methods take a
 * RequestObject and read the performer, data and paging from it. Others receive the DTO and the
 * ActionPerformer already unpacked. Apart from the injected services, no state is kept between
 * calls.
 */
package ge.msda.api.docflow.business;

import ge.msda.api.docflow.dto.AcceptDocumentDTO;
import ge.msda.api.docflow.dto.AcceptSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.AddSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.CorrectMistakenDTO;
import ge.msda.api.docflow.dto.DocumentSearchDTO;
import ge.msda.api.docflow.dto.DocumentTypeContentDTO;
import ge.msda.api.docflow.dto.EditChancelleryDTO;
import ge.msda.api.docflow.dto.FormFieldSearchDTO;
import ge.msda.api.docflow.dto.docRegister.ChancelleryDTO;
import ge.msda.api.docflow.service.DocumentFormService;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.service.DocumentTypeService;
import ge.msda.api.docflow.util.Util;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestObject;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The chancellery jobs: each checks what its service needs from the request (the caller's
 * clientId, the data, the paging) and returns the service's result as a successful response.
 */
@Component
public class ChancelleryFilter {

    @Autowired
    private DocumentService documentService;

    @Autowired
    private DocumentTypeService documentTypeService;

    @Autowired
    private DocumentFormService documentFormService;

    /**
     * The performer's clientId is checked before the data. The whole ChancelleryDTO and the
     * performer then go to the service together.
     */
    public ResponseObject addDocument(RequestObject<ChancelleryDTO> ro) {
        GeneralTools.checkRequiredProperties(ro.getActionPerformer(), Arrays.asList("clientId"));
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.addChancelleryDocument(ro.getData(), ro.getActionPerformer()));
    }

    /**
     * Unlike addDocument, this gets the DTO and the performer already taken out of the request.
     * The same clientId and data guards still run before DocumentService.acceptChancelleryDocument
     * is called.
     */
    public ResponseObject acceptDocument(AcceptDocumentDTO acceptDocumentDTO, ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(acceptDocumentDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.acceptChancelleryDocument(acceptDocumentDTO, actionPerformer));
    }

    /**
     * Uses the same guards as acceptDocument. The DTO carries both a docId and a caseDocId, and
     * the service reads both; neither is checked here.
     */
    public ResponseObject acceptSecondaryDocument(AcceptSecondaryDocumentDTO acceptSecondaryDocumentDTO,
                                                  ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(acceptSecondaryDocumentDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.acceptSecondaryChancelleryDocument(acceptSecondaryDocumentDTO, actionPerformer));
    }

    /**
     * editDocument and denyDocument take the same EditChancelleryDTO and apply the same guards;
     * only the DocumentService method differs. A change to that DTO therefore reaches both paths.
     */
    public ResponseObject editDocument(EditChancelleryDTO editChancelleryDTO, ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(editChancelleryDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.editChancelleryDocument(editChancelleryDTO, actionPerformer));
    }

    public ResponseObject denyDocument(EditChancelleryDTO editChancelleryDTO, ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(editChancelleryDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.denyChancelleryDocument(editChancelleryDTO, actionPerformer));
    }

    /**
     * The data is the document number; the document is looked up among the caller's client's.
     */
    public ResponseObject getDocumentByDocumentNo(RequestObject<String> ro) {
        GeneralTools.checkRequiredProperties(ro.getActionPerformer(), Arrays.asList("clientId"));
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        // getChancelleryDocumentByDoc receives null as its second argument on this path. Only the
        // number and the performer come from the request.
        return ResponseObject.createSuccessfulResponse(
                documentService.getChancelleryDocumentByDoc(ro.getData(), null, ro.getActionPerformer()));
    }

    /**
     * Reads no performer and checks no clientId. The service is given only the document content.
     */
    public ResponseObject getDocumentType(RequestObject<DocumentTypeContentDTO> ro) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentTypeService.getDocumentTypeIdByDocumentContent(ro.getData()));
    }

    /**
     * Paging is required on top of the data. The guards run in the order clientId, data, paging,
     * all before the search starts.
     */
    public ResponseObject searchDocument(RequestObject<DocumentSearchDTO> ro) {
        GeneralTools.checkRequiredProperties(ro.getActionPerformer(), Arrays.asList("clientId"));
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        Util.throwOnNUll(ro.getPaging(), "PAGING_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.searchDocument(ro.getData(), ro.getActionPerformer(), ro.getPaging()));
    }

    /**
     * Uses the same guards and arguments as searchDocument. The two differ only in the service
     * method they call.
     */
    public ResponseObject searchMyDocument(RequestObject<DocumentSearchDTO> ro) {
        GeneralTools.checkRequiredProperties(ro.getActionPerformer(), Arrays.asList("clientId"));
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        Util.throwOnNUll(ro.getPaging(), "PAGING_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.searchMyDocuments(ro.getData(), ro.getActionPerformer(), ro.getPaging()));
    }

    /**
     * The id arrives as a bare Long rather than inside a DTO, so it gets the same null guard a DTO
     * would.
     */
    public ResponseObject getSecondaryDocument(Long docId, ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(docId, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.getChancellerySecondaryDocument(docId, actionPerformer));
    }

    public ResponseObject addSecondaryDocument(AddSecondaryDocumentDTO addSecondaryDocumentDTO,
                                               ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(addSecondaryDocumentDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.addSecondaryDocument(addSecondaryDocumentDTO, actionPerformer));
    }

    /**
     * Like getDocumentType, this reads no performer. Only the search DTO is guarded and passed to
     * DocumentFormService.searchFieldsets.
     */
    public ResponseObject getFieldsetsByDocumentTypeId(FormFieldSearchDTO formFieldSearchDTO) {
        Util.throwOnNUll(formFieldSearchDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(documentFormService.searchFieldsets(formFieldSearchDTO));
    }

    /**
     * The data is the document id.
     */
    public ResponseObject makeDocumentInProgress(RequestObject<Long> ro) {
        // Here the id travels inside the RequestObject, so both the performer and the id are read
        // from it rather than passed as separate arguments.
        GeneralTools.checkRequiredProperties(ro.getActionPerformer(), Arrays.asList("clientId"));
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.makeDocumentInProgress(ro.getData(), ro.getActionPerformer()));
    }

    /**
     * Applies the same guards as the other chancellery changes. The whole CorrectMistakenDTO and
     * the performer go to DocumentService.correctMistaken.
     */
    public ResponseObject correctMistaken(CorrectMistakenDTO correctMistakenDTO, ActionPerformer actionPerformer) {
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        Util.throwOnNUll(correctMistakenDTO, "REQUEST_PARAM_IS_REQUIRED");
        return ResponseObject.createSuccessfulResponse(
                documentService.correctMistaken(correctMistakenDTO, actionPerformer));
    }
}
