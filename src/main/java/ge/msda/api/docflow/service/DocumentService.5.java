package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.dto.AddExternalDocumentDTO;
import ge.msda.api.docflow.dto.AddInternalDocumentDTO;
import ge.msda.api.docflow.dto.DocumentContentDTO;
import ge.msda.api.docflow.dto.ExternalFormDTO;
import ge.msda.api.docflow.dto.InternalFormDTO;
import ge.msda.api.docflow.dto.SignInternalDocumentDTO;
import ge.msda.api.docflow.dto.signatureStaff.SignatureStaffInfoGetByOrganizationDTO;
import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.InternalForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.wrappers.DeaOrganisationWrapper;
import ge.msda.api.docflow.wrappers.ExternalDraftWrapper;
import ge.msda.api.docflow.wrappers.ExternalFormWrapper;
import ge.msda.api.docflow.wrappers.GiveTaskWrapper;
import ge.msda.api.docflow.wrappers.InternalFormWrapper;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentService {

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private DocumentRelationshipRepository documentRelationshipRepository;

    @Autowired
    private CategoryGroupService categoryGroupService;

    @Autowired
    private DocumentTypeService documentTypeService;

    @Autowired
    private PersonService personService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private DocumentValueService documentValueService;

    @Autowired
    private InternalFormService internalFormService;

    @Autowired
    private ExternalFormService externalFormService;

    @Autowired
    private DeaService deaService;

    @Autowired
    private PDFService pdfService;

    @Autowired
    private ESService esService;

    @Autowired
    private DocumentRelationshipService documentRelationshipService;

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addInternalDraftDocument(AddInternalDocumentDTO dto, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        DocumentBase documentBase;
        DocumentContentDTO documentType = dto.getDocumentContent();
        List<ActionCategoryDTO> categoryList = documentType.getCategoryActionIds();
        Integer caseId = documentType.getCaseId();

        //add/get docType
        Long actionId = categoryGroupService.getCategoryGroupId(categoryList);
        DocumentType docType = new DocumentType();
        docType.setCategoryGroupId(actionId);
        docType.setCaseId(caseId);
        // The related category group is optional. Only the document type lookup reads it, and it
        // stays null when no document content is given.
        if (dto.getDocumentContent() != null) {
            docType.setRelatedCategoryGroupId(dto.getDocumentContent().getRelatedCategoryGroupId());
        }

        Long docTypId = documentTypeService.getDocumentTypeId(docType);

        // The acting unit replaces the user's own unit when an action type is set and is not zero;
        // a null or zero action type means the user acts for their own unit.
        Long unitId = unitAction.getMyUnitId();
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }

        documentBase = new DocumentBase();
        Date nowDate = new Date();

        documentBase.setDocumentFormTypeId(dto.getDocumentFormTypeId());
        documentBase.setUnitId(dto.getSenderOrgId());
        // The helper is called before the forms are built because each form wrapper reads the
        // document id from it; the document row itself is saved only later, in one of the two
        // branches.
        addDocumentBaseHelper(documentBase, dto.getCaseDocId(), actionPerformer, docTypId, DocFlowConstants.INCOMING_TYPE_ID_INNER, dto.getProjectGroupId());


        List<InternalFormWrapper> internalFormWrappers = new ArrayList<>();

        for (InternalFormDTO internalFormDTO : dto.getInternalForm()) {

            SignatureStaffInfoGetByOrganizationDTO organizationDTO = new SignatureStaffInfoGetByOrganizationDTO();
            organizationDTO.setOperationDate(nowDate);
            organizationDTO.setOrganizationId(internalFormDTO.getReceiverOrgId());

            // Sending to oneself is rejected for each receiver. This runs before the null check on
            // the receiver, so a null receiver staff id reaches the comparison first.
            if (dto.getSenderStaffUnitId().equals(internalFormDTO.getReceiverStaffId())) {
                throw ErrorService.initializeErrorResponse("BAD_RECIPIENT");
            }

            if (internalFormDTO.getReceiverStaffId() == null) {
                throw ErrorService.initializeErrorResponse("RECEIVERS_NOT_FOUND");
            }

            InternalFormWrapper internalFormWrapper = new InternalFormWrapper();
            internalFormWrapper.setAuthorPersonId(dto.getAuthorPersonId());
            internalFormWrapper.setDocId(documentBase.getId());
            internalFormWrapper.setFileId(dto.getFileId());
            internalFormWrapper.setSenderPersonId(dto.getSenderPersonId());
            internalFormWrapper.setSenderStaffId(dto.getSenderStaffUnitId());
            internalFormWrapper.setReceiverOrgId(internalFormDTO.getReceiverOrgId());
            internalFormWrapper.setReceiverPersonId(internalFormDTO.getReceiverPersonId());
            internalFormWrapper.setReceiverStaffId(internalFormDTO.getReceiverStaffId());
            internalFormWrapper.setInternalDocTheme(dto.getInternalDocTheme());

            // The same condition is checked again below to decide whether to sign at once. Keep
            // the two in step: a form carries the action type only when the document is signed
            // immediately, which is when there are no visa issuers and the sender is the acting
            // unit.
            if (dto.getVisaIssuers().size() == 0 && dto.getSenderStaffUnitId().equals(unitId)) {
                internalFormWrapper.setActionTypeId(unitAction.getActionTypeId());
            }


            internalFormWrappers.add(internalFormWrapper);
        }

        internalFormService.add(internalFormWrappers);


        if (dto.getAttachmentId() != null) {
            pdfService.addAttachmentToDocument(documentBase.getId(), dto.getAttachmentId());
        }

        List<DocumentValue> documentValues = dto.getDocumentContent().getDocumentValues();


        documentValueService.insertDocumentValues(documentValues, documentBase.getId());

        documentRelationshipService.save(dto.getDocumentRelations(), documentBase.getId());


        // With no visa issuers and the sender acting for its own unit, the document is signed and
        // its receiver tasks are created right away. Otherwise it is saved as a draft, and visa
        // and initial tasks are created instead.
        if (dto.getVisaIssuers().size() == 0 && dto.getSenderStaffUnitId().equals(unitId)) {
            signDocumentBaseHelper(documentBase, dto.getSenderOrganizationIndex(), dto.getReceiverOrganizationIndex(), actionPerformer, dto.getDocumentContent().getDocumentValues(), null);
            saveDocumentBase(documentBase);
            List<GiveTaskWrapper> giveTaskWrapperList = new ArrayList<>();

            for (InternalFormDTO internalFormDTO : dto.getInternalForm()) {
                GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
                giveTaskWrapper.setReceiver(personService.getPersonByPrId(internalFormDTO.getReceiverPersonId()));
                giveTaskWrapper.setReceiverUnitId(internalFormDTO.getReceiverStaffId());
                giveTaskWrapper.setDeadlineDate(documentBase.getDeadLineDate());
                giveTaskWrapperList.add(giveTaskWrapper);
            }

            // One auto-sign task is made per internal receiver, and its deadline is copied from
            // the signed document.
            taskService.createInitialAutoSignTasks(unitAction, giveTaskWrapperList, documentBase.getId(), documentBase.getCaseId(), 0, actionPerformer, dto.getParentTaskId(), documentBase.getIncomingTypeId());
        } else {

            // In the draft branch the document is saved without signing, so it has no document
            // number yet.
            saveDocumentBase(documentBase);
            taskService.createInternalExternalInitialTasks(documentBase.getId(), dto.getAuthorStaffId(), dto.getAuthorPersonId(), dto.getVisaIssuers(),
                    dto.getExternalVisaIssuers(), dto.getSenderStaffUnitId(), dto.getSenderPersonId(),
                    DocFlowConstants.INCOMING_TYPE_ID_INNER, actionPerformer, unitAction, dto.getVisaTypeId(), dto.getSenderOrgId(), dto.getParentTaskId());


        }

        // Indexing runs last, so the search index sees the document's final state after signing or
        // drafting.
        esService.indexDocument(documentBase);

        return documentBase;
    }

    /**
     * Signing never changes the draft row itself: the draft is cloned under a new id, and the
     * signed copy is linked back to the draft through a new relationship row.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase signInternalDraftDocument(SignInternalDocumentDTO dto, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        DocumentBase documentBase;


        DocumentBase draftDocument = getDocumentByDocId(dto.getDocId(), actionPerformer.getClientId());
        documentBase = (DocumentBase) GeneralTools.getCloneOf(draftDocument);

        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        // The id is replaced before any child rows are written, so values, forms, attachments and
        // relationships below attach to the signed copy and the draft keeps its own.
        documentBase.setId(documentBaseRepository.findNextId());

        List<DocumentValue> newDocumentValues = new ArrayList<>();

        for (DocumentValue documentValue : documentValues) {

            DocumentValue newDocumentValue = (DocumentValue) GeneralTools.getCloneOf(documentValue);

            // Clearing the id makes the insert below create fresh value rows for the signed copy
            // instead of reusing the draft's rows.
            newDocumentValue.setId(null);

            newDocumentValues.add(newDocumentValue);
        }

        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        signDocumentBaseHelper(documentBase, dto.getSenderOrganizationIndex(), dto.getReceiverOrganizationIndex(), actionPerformer, newDocumentValues, null);
        documentBase = saveDocumentBase(documentBase);


        // The signing task must exist before the internal forms are copied, because each new
        // receiver task is created under this task's id and receiver.
        Task task = taskService.signTask(dto.getParentTaskId(), documentBase.getDocumentNo(), unitAction);

        endProject(draftDocument.getProjectGroupId());

        List<InternalForm> internalDraftFormList = internalFormService.get(draftDocument.getId());

        for (InternalForm oldInternalForm : internalDraftFormList) {

            InternalForm internalForm = (InternalForm) GeneralTools.getCloneOf(oldInternalForm);

            internalForm.setId(null);
            internalForm.setDocId(documentBase.getId());
            // The person who signs is recorded per form from the current employee, so a form can
            // show a different signer than the draft's original sender.
            internalForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
            internalForm.setActionTypeId(unitAction.getActionTypeId());
            internalFormService.save(internalForm);

            taskService.createInternalInitialTask(task.getReceiverPersonId(), task.getReceiverStaffUnitId(), documentBase.getId(), documentBase.getCaseId(), task.getId(), internalForm.getReceiverPersonId(), internalForm.getReceiverStaffId(), actionPerformer);

        }

        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }


        // These relationships are looked up by the draft's id from the request, then repointed to
        // the signed copy, so after saving they belong to the signed document and no longer to the
        // draft.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(dto.getDocId());

        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            documentRelationship.setDocId(documentBase.getId());
        }

        // This extra row ties the signed copy to the draft it was made from; it is added after the
        // repointing loop so its doc id is already the new one.
        DocumentRelationship documentRelationship = new DocumentRelationship();
        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());

        relatedDocumentList.add(documentRelationship);

        documentRelationshipRepository.save(relatedDocumentList);

        esService.indexDocument(documentBase);

        return documentBase;
    }

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public ExternalDraftWrapper addExternalDraftDocument(AddExternalDocumentDTO dto, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {


        Long unitId = unitAction.getMyUnitId();
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }

        // At least one external receiver is required. An empty or null list is rejected before
        // anything is written.
        if (dto.getExternalForms() == null || dto.getExternalForms().isEmpty()) {
           throw ErrorService.initializeErrorResponse("RECEIVERS_NOT_FOUND");
        }

        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentFormTypeId(dto.getDocumentFormTypeId());
        documentBase.setUnitId(dto.getSenderOrgId());
        addDocumentBaseHelper(documentBase, dto.getCaseDocId(), actionPerformer, DocFlowConstants.DOCUMENT_TYPE_ID_EXTERNAL, DocFlowConstants.INCOMING_TYPE_ID_EXTERNAL, dto.getProjectGroupId());

        List<ExternalFormWrapper> externalFormWrapperList = new ArrayList<>();

        for (ExternalFormDTO externalFormDTO : dto.getExternalForms()) {

            // Every receiver needs a sending type. One receiver without it fails the whole
            // request, and the transaction rolls back the document base written above.
            if(externalFormDTO.getSendingType() == null){
                throw ErrorService.initializeErrorResponse("SENDING_TYPE_IS_NULL");
            }

            ExternalFormWrapper externalFormWrapper = new ExternalFormWrapper();
            externalFormWrapper.setSenderPersonId(dto.getSenderPersonId());
            externalFormWrapper.setAuthorPersonId(dto.getAuthorPersonId());
            externalFormWrapper.setSenderStaffId(dto.getSenderStaffUnitId());
            externalFormWrapper.setSenderOrganizationDeaId(dto.getSenderOrganizationDeaId());
            externalFormWrapper.setReceiverOrganizationDeaId(externalFormDTO.getReceiverOrganizationDeaId());
            externalFormWrapper.setSendingType(externalFormDTO.getSendingType());
            externalFormWrapper.setReceiverPerson(externalFormDTO.getReceiverPerson());
            externalFormWrapper.setOrganization(externalFormDTO.getOrganization());

            // When only a registry id is given, the organization name and address are filled in
            // from the registry lookup. An organization passed in the request always takes
            // precedence over the lookup.
            if(externalFormDTO.getReceiverOrganizationDeaId() != null && externalFormDTO.getOrganization() == null){

                DeaOrganisationWrapper deaOrganisationDTO = deaService.getOrganisation(externalFormDTO.getReceiverOrganizationDeaId());
                Organization organization = new Organization();
                organization.setAddress(deaOrganisationDTO.getAddress());
                organization.setOrganizationName(deaOrganisationDTO.getName());
                externalFormWrapper.setOrganization(organization);
            }

            externalFormWrapper.setUnidentifiedName(externalFormDTO.getUnidentifiedName());
            externalFormWrapper.setUnidentifiedReceiverTypeId(externalFormDTO.getUnidentifiedReceiverTypeId());
            externalFormWrapper.setUnidentifiedAddress(externalFormDTO.getUnidentifiedAddress());
            externalFormWrapper.setThematic(externalFormDTO.getThematic());
            externalFormWrapper.setLetterInformationType(dto.getLetterInformationType());

            if (dto.getVisaIssuers().size() == 0 && dto.getSenderStaffUnitId().equals(unitId)) {
                externalFormWrapper.setActionTypeId(unitAction.getActionTypeId());
            }
            // An unidentified receiver given by name must also carry a type id. The check runs
            // after the wrapper is filled but before it is added, so one bad receiver rejects the
            // whole list.
            if (externalFormWrapper.getUnidentifiedName() != null && externalFormWrapper.getUnidentifiedReceiverTypeId() == null) {
                throw ErrorService.initializeErrorResponse("UNIDENTIFIED_TYPE_ID_REQUIRED");
            }
            externalFormWrapperList.add(externalFormWrapper);
        }

        List<ExternalForm> externalFormList = externalFormService.add(externalFormWrapperList, documentBase.getId());


        if (dto.getAttachmentId() != null) {
            pdfService.addAttachmentToDocument(documentBase.getId(), dto.getAttachmentId());
        }

        List<DocumentValue> documentValues = dto.getDocumentValues();

        documentValueService.insertDocumentValues(documentValues, documentBase.getId());

        // Unlike the internal flow, relationships here are saved only when some are present, so a
        // null or empty list is allowed.
        if(dto.getDocumentRelations() != null && !dto.getDocumentRelations().isEmpty()){
            documentRelationshipService.save(dto.getDocumentRelations(), documentBase.getId());
        }

        if (dto.getVisaIssuers().size() == 0 && dto.getSenderStaffUnitId().equals(unitId)) {

            signDocumentBaseHelper(documentBase, dto.getSenderOrganizationIndex(), dto.getReceiverOrganizationIndex(), actionPerformer, dto.getDocumentValues(), null);
            saveDocumentBase(documentBase);

            List<GiveTaskWrapper> giveTaskWrapperList = new ArrayList<>();
            // The auto-sign path for external documents makes a single task wrapper with no
            // receiver set. The actual delivery to the receivers is done by the send helper that
            // follows.
            GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();

            giveTaskWrapperList.add(giveTaskWrapper);
            taskService.createInitialAutoSignTasks(unitAction, giveTaskWrapperList, documentBase.getId(), documentBase.getCaseId(), 0, actionPerformer, dto.getParentTaskId(), documentBase.getIncomingTypeId());
            // Sending happens only after the document is signed and saved, so the outgoing forms
            // carry the final document data.
            sendExternalHelper(externalFormList, documentBase, dto.getSenderOrgId(), unitId, actionPerformer);

        } else {
            saveDocumentBase(documentBase);
            // External documents pass no external visa issuers, unlike the internal flow.
            taskService.createInternalExternalInitialTasks(documentBase.getId(), dto.getAuthorStaffId(), dto.getAuthorPersonId(),
                    dto.getVisaIssuers(), null, dto.getSenderStaffUnitId(),
                    dto.getSenderPersonId(), DocFlowConstants.INCOMING_TYPE_ID_EXTERNAL, actionPerformer, unitAction, dto.getVisaTypeId(), dto.getSenderOrgId(), dto.getParentTaskId());
        }

        esService.indexDocument(documentBase);

        // The result is reloaded by id rather than built from the local objects, so it reflects
        // what was persisted in this transaction.
        return getExternalDraftDocumentByDoc(documentBase.getId(), actionPerformer);
    }


}
