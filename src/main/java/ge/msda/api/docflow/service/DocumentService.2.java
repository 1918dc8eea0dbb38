package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.AcceptDocumentDTO;
import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.dto.AddDeaDocumentDTO;
import ge.msda.api.docflow.dto.DocumentDeadLineDTO;
import ge.msda.api.docflow.dto.EditChancelleryDTO;
import ge.msda.api.docflow.dto.MotionReceiverSearchDTO;
import ge.msda.api.docflow.dto.docRegister.ChancelleryApplicantDTO;
import ge.msda.api.docflow.dto.docRegister.ChancelleryDTO;
import ge.msda.api.docflow.dto.docRegister.ChancelleryDocumentContentDTO;
import ge.msda.api.docflow.entity.DeaDocument;
import ge.msda.api.docflow.entity.DeaForm;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.wrappers.DeaDocumentBaseWrapper;
import ge.msda.api.docflow.wrappers.DeaFormWrapper;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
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
    private ChancelleryService chancelleryService;

    @Autowired
    private PersonService personService;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private DocumentFormService documentFormService;

    @Autowired
    private DocumentValueService documentValueService;
    
    @Autowired
    private DocumentStatusLogService documentStatusLogService;
    
    @Autowired
    private PriceService priceService;

    @Autowired
    private DeaService deaService;

    @Autowired
    private DeaFormService deaFormService;

    /**
     * Registers an incoming DEA document as a new document. rollbackFor covers checked exceptions
     * too, so a ResponseObject thrown by any collaborator undoes every insert made here.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addDeaDocument(AddDeaDocumentDTO addDeaDocumentDTO, ActionPerformer actionPerformer) throws ResponseObject {

        DeaDocument deaDocument = deaService.get(addDeaDocumentDTO.getDeaId());

        DocumentBase documentBase = new DocumentBase();
        Date nowDate = new Date();

        documentBase.setDocumentFormTypeId(addDeaDocumentDTO.getDocumentFormType());
        documentBase.setCaseId(null);
        documentBase.setUnitId(addDeaDocumentDTO.getUnitId());
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_DEA);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_DEA);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
        documentBase.setRegistrationDate(nowDate);



        // The same generated number serves as both document number and case number, so a DEA
        // document starts its own case.
        String documentNo = generateDocId(DocFlowConstants.INCOMING_TYPE_ID_DEA, addDeaDocumentDTO.getPrefix(), addDeaDocumentDTO.getSuffix(), actionPerformer.getClientId());
        documentBase.setDocumentNo(documentNo);
        documentBase.setCaseNo(documentNo);

        documentBase.setRegistrarId(actionPerformer.getUserId());

        // The registration date takes precedence. The document date is used only when the
        // registration date is null.
        Date regDate = null;
        if(deaDocument.getRegistrationDate() != null) {
            regDate = deaDocument.getRegistrationDate();
        }else {
            regDate = deaDocument.getDocDate();
        }

        // The deadline is 30 days from the DEA registration date, or from its document date when
        // no registration date is set. For example, a registration date of 1 March gives a
        // deadline of 31 March, if the price service adds plain calendar days.
        Date deadlineDate = priceService.addDaysToRegistrationDate(30, regDate);

        documentBase.setDeadLineDate(deadlineDate);

        // The base record is saved first because every later step (values, DEA form,
        // relationships, tasks) is keyed by the generated document id.
        documentBase = saveDocumentBase(documentBase);

        List<DocumentValue> documentValues = addDeaDocumentDTO.getDocumentValues();

        documentValueService.insertDocumentValues(documentValues, documentBase.getId());

        List<DocumentRelationship> documentRelationships = new ArrayList<>();

        DeaFormWrapper deaFormWrapper = new DeaFormWrapper();

        deaFormWrapper.setDocId(documentBase.getId());
        deaFormWrapper.setPersonLocalId(addDeaDocumentDTO.getSenderLocalPersonId());
        deaFormWrapper.setOrganization(addDeaDocumentDTO.getSenderOrganization());
        deaFormWrapper.setDeaDocId(addDeaDocumentDTO.getDeaId());

        deaFormService.add(deaFormWrapper, actionPerformer);

        // Related ids that do not resolve to a document of the caller's client are skipped without
        // error, so a relation can never point into another client's data.
        for (Long relatedId : addDeaDocumentDTO.getDocumentRelations()) {
            if (documentBaseRepository.findOneByIdAndClientId(relatedId, actionPerformer.getClientId()) == null) {
                continue;
            }
            DocumentRelationship documentRelationship = new DocumentRelationship();
            documentRelationship.setDocId(documentBase.getId());
            documentRelationship.setRelatedDocId(relatedId);
            documentRelationships.add(documentRelationship);
        }

        // This saves the whole list in one call. When no relation survives the filter, the list is
        // empty and nothing is written.
        documentRelationshipRepository.save(documentRelationships);

        // Creating Tasks
        taskService.createInitialFreeTasks(addDeaDocumentDTO.getReceiverPerson(), addDeaDocumentDTO.getReceiverStaffId(), addDeaDocumentDTO.getUnitId(), documentBase.getId(), actionPerformer);
        
    	// The DEA record is closed only after the document, its values, form and tasks exist. Any
    	// exception before this point rolls the whole method back, so the DEA never ends up closed
    	// without a document.
    	deaService.changeStatus(addDeaDocumentDTO.getDeaId(), DocFlowConstants.DEA_CHANCELLERY_STATUS_CLOSED);

        return documentBase;
    }

    /**
     * Builds the read view of a DEA document: the base record, its values, the sender person and
     * organisation from the DEA form, related documents, and the form fieldsets for its type.
     * Lookups go through the caller's client id.
     */
    public DeaDocumentBaseWrapper getDeaDocumentByDocId(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(docId, actionPerformer.getClientId());
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(docId);
        DeaForm deaForm = deaFormService.get(documentBase.getId(), actionPerformer);
        Person sender = personService.getPersonById(deaForm.getPersonId());
        Organization organization = organizationService.getOrganizationById(deaForm.getOrganizationId());

        // Related Documents Aggregation...
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(documentBase.getId());
        // Relations are stored in one direction only, so both sides are queried to collect
        // documents linked from this one and documents that link to it.
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(documentBase.getId());

        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

        // Relations whose target is missing or belongs to another client are left out of the
        // result instead of failing the read.
        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            if(documentRelationship.getRelatedDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOneByIdAndClientId(documentRelationship.getRelatedDocId(), actionPerformer.getClientId());

                if (relatedDocContent != null) {
                    relatedDocumentBaseList.add(relatedDocContent);
                }
            }
        }

        for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
            if(documentRelationship.getDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOneByIdAndClientId(documentRelationship.getDocId(), actionPerformer.getClientId());

                if (relatedDocContent != null) {
                    relatedDocumentBaseList.add(relatedDocContent);
                }
            }
        }

        List<FieldsetPojo> fieldsetPojos = documentFormService.getDocumentFormDataByDocTypeId(documentBase.getDocumentTypeId()).getFieldsetList();

        DeaDocumentBaseWrapper deaDocumentBaseWrapper = new DeaDocumentBaseWrapper();

        deaDocumentBaseWrapper.setDocumentBase(documentBase);
        deaDocumentBaseWrapper.setDocumentValues(documentValues);
        deaDocumentBaseWrapper.setRelatedDocumentBaseList(relatedDocumentBaseList);
        deaDocumentBaseWrapper.setSender(sender);
        deaDocumentBaseWrapper.setSenderOrg(organization);
        deaDocumentBaseWrapper.setFieldSets(fieldsetPojos);

        return deaDocumentBaseWrapper;
    }


    /**
     * Registers a chancellery document in draft status. The document type is resolved from the
     * category group of the chosen actions plus the case.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addChancelleryDocument(ChancelleryDTO chancelleryDTO, ActionPerformer actionPerformer) throws ResponseObject {

        ChancelleryDocumentContentDTO chancelleryDocumentContentDTO = chancelleryDTO.getDocumentContent();
        List<ActionCategoryDTO> categoryActionIds = chancelleryDocumentContentDTO.getCategoryActionIds();
        Integer caseId = chancelleryDocumentContentDTO.getCaseId();


        Long categoryGroupId = categoryGroupService.getCategoryGroupId(categoryActionIds);

        DocumentType documentType = new DocumentType();
        documentType.setCategoryGroupId(categoryGroupId);
        documentType.setCaseId(caseId);
        if(chancelleryDTO.getDocumentContent() != null) {
            documentType.setRelatedCategoryGroupId(chancelleryDTO.getDocumentContent().getRelatedCategoryGroupId());
        }

        Long documentTypId = documentTypeService.getDocumentTypeId(documentType);

        String documentNo = generateDocId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY,
                chancelleryDTO.getApplicantIndex(), chancelleryDTO.getDepartmentIndex(), actionPerformer.getClientId());

        Date nowDate = new Date();

        // The signature hash combines the document number, the registrar, the registration time
        // and the submitted values, so it is tied to this registration.
        String generatedId = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, chancelleryDocumentContentDTO.getDocumentValues());

        // Deadline calculation
        DocumentDeadLineDTO documentDeadLineDTO = priceService.getDocumentFreeDeadLineDate(chancelleryDTO.getDocumentContent().getRelatedCategoryGroupId(), DocFlowConstants.DESTINATION_ID_CHANCELLERY, actionPerformer);
        DocumentBase documentBase = new DocumentBase();

        documentBase.setDeadLineDate(documentDeadLineDTO.getDeadLineDate());
        documentBase.setDeadLineForEmployees(documentDeadLineDTO.getDeadLineDateForEmployee());
        documentBase.setPriceId(documentDeadLineDTO.getPriceId());
        documentBase.setDocumentTypeId(documentTypId);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
        documentBase.setAmountToPay(null);
        documentBase.setDeadLineForEmployees(null);

        List<ChancelleryApplicantDTO> applicants = chancelleryDTO.getChancelleryApplicants();
        Boolean isOrganization = false;
        // A single applicant of type 2 or 3 makes the whole document a letter. Otherwise it is
        // filed as an announcement.
        for(ChancelleryApplicantDTO applicant : applicants) {
            if(applicant.getApplicantType() == 2 || applicant.getApplicantType() == 3) {
                isOrganization = true;
            }
        }
        if(isOrganization) {
            documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_LETTER);
        }else {
            documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_ANNOUNCEMENT);
        }
        documentBase.setDocumentNo(documentNo);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY);
        documentBase.setIsActive(1);
        documentBase.setIsSecondary(0);
        documentBase.setRegistrationDate(nowDate);
        documentBase.setSignature(generatedId);
        documentBase.setUnitId(chancelleryDTO.getDocumentContent().getUnitId());
        documentBase.setRegistrarId(actionPerformer.getUserId());
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setCaseNo(documentNo);

        // The draft is saved before the values, applicants and status log, because all of them
        // need the generated id.
        documentBase = saveDocumentBase(documentBase);

        documentValueService.insertDocumentValues(chancelleryDocumentContentDTO.getDocumentValues(), documentBase.getId());

        chancelleryService.addApplicants(chancelleryDTO.getChancelleryApplicants(), chancelleryDTO.getChancelleryForm(), documentBase.getId());
        
        // Every status change writes a log row with the same document number and case, giving the
        // document a status history that starts with the draft entry.
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT.intValue());
        
        documentStatusLogService.addLog(documentStatusLog);

        List<DocumentRelationship> documentRelationships = new ArrayList<>();

        // Related ids are filtered by client exactly as in the DEA flow, and unknown ids are
        // dropped silently.
        for (Long relatedId : chancelleryDTO.getRelationDocs()) {
            if (documentBaseRepository.findOneByIdAndClientId(relatedId, actionPerformer.getClientId()) == null) {
                continue;
            }
            DocumentRelationship documentRelationship = new DocumentRelationship();
            documentRelationship.setDocId(documentBase.getId());
            documentRelationship.setRelatedDocId(relatedId);
            documentRelationships.add(documentRelationship);
        }

        documentRelationshipRepository.save(documentRelationships);

        return documentBase;
    }

    /**
     * Moves a draft chancellery document to new status, records its signer, checks its initial
     * task and creates the working tasks. It always returns "true" when no exception is thrown.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String acceptChancelleryDocument(AcceptDocumentDTO acceptDocumentDTO, ActionPerformer actionPerformer) throws ResponseObject {
        // Change Document Status
        setStatus(acceptDocumentDTO.getDocId(), actionPerformer.getClientId(), DocFlowConstants.DOCUMENT_STATUS_ID_NEW);

        // Set document signer
        chancelleryService.updateChancellerySigner(acceptDocumentDTO.getDocId(), acceptDocumentDTO.getSignerFileId());

        // The record is read after the status change so that the values written to the log reflect
        // the updated document.
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(acceptDocumentDTO.getDocId(), actionPerformer.getClientId());
        // Check the document's initial task
        taskService.checkInitialTask(documentBase.getId(), documentBase.getCaseId(), actionPerformer);

        // Without a staff unit, receivers are looked up by unit, chancellery destination and
        // related category group. With a staff unit, tasks go straight to the given person and
        // staff unit.
        if(acceptDocumentDTO.getStaffUnitId() == null) {
            MotionReceiverSearchDTO motionReceiverSearchDTO = new MotionReceiverSearchDTO();

            motionReceiverSearchDTO.setClientId(actionPerformer.getClientId());
            motionReceiverSearchDTO.setUnitId(acceptDocumentDTO.getUnitId());
            motionReceiverSearchDTO.setDestinationId(DocFlowConstants.DESTINATION_ID_CHANCELLERY);
            motionReceiverSearchDTO.setRelatedCategoryGroupId(acceptDocumentDTO.getRelatedCategoryGroupId());

            taskService.createInitialTasks(motionReceiverSearchDTO, acceptDocumentDTO.getDocId(), actionPerformer);
        }else {
            taskService.createInitialFreeTasks(acceptDocumentDTO.getPerson(), acceptDocumentDTO.getStaffUnitId(), acceptDocumentDTO.getUnitId(), acceptDocumentDTO.getDocId(), actionPerformer);
        }

        Date nowDate = new Date();
        
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW.intValue());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        

        documentStatusLogService.addLog(documentStatusLog);
        
        return "true";
    }
    
    /**
     * Marks a chancellery document as edited and logs the change. Only the status and the log are
     * written.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String editChancelleryDocument(EditChancelleryDTO chancelleryDTO, ActionPerformer actionPerformer) throws ResponseObject {
        // Change Document Status
        DocumentBase documentBase = setStatus(chancelleryDTO.getDocId(), actionPerformer.getClientId(), DocFlowConstants.DOCUMENT_STATUS_ID_EDITED);
        
        Date nowDate = new Date();
        
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_EDITED.intValue());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setNote("amas dacer mere roca chaamateb chancelleryDTO-shi notes");

        documentStatusLogService.addLog(documentStatusLog);
        
        return "true";
    }
    
    /**
     * Marks a chancellery document as denied by the citizen and logs it. As with editing, no tasks
     * or related data are touched.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String denyChancelleryDocument(EditChancelleryDTO chancelleryDTO, ActionPerformer actionPerformer) throws ResponseObject {
        // Change Document Status
        DocumentBase documentBase = setStatus(chancelleryDTO.getDocId(), actionPerformer.getClientId(), DocFlowConstants.DOCUMENT_STATUS_ID_DENIED_BY_CITIZEN);
        
        Date nowDate = new Date();
        
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DENIED_BY_CITIZEN.intValue());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setNote("amas dacer mere roca chaamateb chancelleryDTO-shi notes");

        documentStatusLogService.addLog(documentStatusLog);
        
        return "true";
    }

}
