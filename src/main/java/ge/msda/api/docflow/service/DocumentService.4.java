package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.BranchDTO;
import ge.msda.api.docflow.dto.CaseEndDTO;
import ge.msda.api.docflow.dto.DestinationDTO;
import ge.msda.api.docflow.dto.SignDraftDTO;
import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.InternalForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.ResponseForm;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.entity.selectors.DocumentBaseMetaSelector;
import ge.msda.api.docflow.entity.views.DocumentSendInfoView;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.wrappers.AnswerWrapper;
import ge.msda.api.docflow.wrappers.DocumentReceiver;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.InternalDraftWrapper;
import ge.msda.api.docflow.wrappers.LetterDocumentWrapper;
import ge.msda.api.docflow.wrappers.ResponseDraftWrapper;
import ge.msda.api.docflow.wrappers.TaskReceiverWrapper;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;
import java.util.ArrayList;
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
    private CategoryService categoryService;

    @Autowired
    private PersonService personService;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private DocumentFormService documentFormService;

    @Autowired
    private DraftService draftService;

    @Autowired
    private DocumentValueService documentValueService;

    @Autowired
    private AnswerService answerService;

    @Autowired
    private DocumentStatusLogService documentStatusLogService;

    @Autowired
    private InternalFormService internalFormService;

    @Autowired
    private PostService postService;

    @Autowired
    private DocumentBaseMetaService documentBaseMetaService;

    @Autowired
    private HrService hrService;

    @Autowired
    private PDFService pdfService;

    @Autowired
    private ESService esService;

    @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
    public DocumentBase signDraftDocument(SignDraftDTO signDraftDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        // The draft itself is left untouched apart from ending its project group; the signed
        // document is a clone of it with a fresh id, so the draft's values, response form,
        // receivers and attachments are copied to the new id rather than moved.
        DocumentBase draftDocument = getDocumentByDocId(signDraftDTO.getDraftDocId(), actionPerformer.getClientId());
        DocumentBase documentBase = (DocumentBase) GeneralTools.getCloneOf(draftDocument);

        // Values are read while documentBase still carries the draft's id; reading them after the
        // id is replaced would return the new document's values, which do not exist yet.
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        // cloning draft document
        documentBase.setId(documentBaseRepository.findNextId());
        List<DocumentValue> newDocumentValues = new ArrayList<>();

        for (DocumentValue documentValue : documentValues) {
            // Each value is cloned and its id cleared so the insert creates new rows owned by the
            // new document instead of rebinding the draft's rows.
            DocumentValue newDocumentValue = (DocumentValue) GeneralTools.getCloneOf(documentValue);
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }
        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        BranchDTO branchDTO = hrService.getMyBranch(signDraftDTO.getSenderStaffId(), null, actionPerformer);
        documentBase.setUnitId(branchDTO.getBranchId());
        ResponseForm draftResponseForm = draftService.getResponseForm(draftDocument.getId());
        // The response form is cloned with a cleared id for the same reason, and the original
        // draftResponseForm is kept because its result type is used later when ending the case.
        ResponseForm responseForm = (ResponseForm) GeneralTools.getCloneOf(draftResponseForm);
        responseForm.setId(null);

        responseForm.setDocId(documentBase.getId());
        responseForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
        responseForm.setActionTypeId(unitAction.getActionTypeId());
        draftService.save(responseForm);

        List<AnswerWrapper> answers = answerService.getAnswerReceivers(signDraftDTO.getDraftDocId());

        List<DocumentReceiver> documentReceivers = new ArrayList<>();
        for (AnswerWrapper answerWrapper : answers) {
            DocumentReceiver documentReceiver = new DocumentReceiver();
            documentReceiver.setOrganization(answerWrapper.getOrganization());
            documentReceiver.setCopy(answerWrapper.getIsCopy());
            documentReceiver.setPerson(answerWrapper.getPerson());
            documentReceiver.setTargetAddress(answerWrapper.getTargetAddress());
            documentReceiver.setSendingTypeId(answerWrapper.getSendingTypeId());
            documentReceivers.add(documentReceiver);


            // Receivers are validated inside the loop, so a null sending type on any answer aborts
            // the whole transaction before any receiver is stored; the rollback covers the copied
            // values and response form already written.
            if (documentReceiver.getSendingTypeId() == null) {
                throw ErrorService.initializeErrorResponse("SENDING_TYPE_IS_NULL");
            }
        }
        // Receivers are attached under the new document id and the draft's case id, so the signed
        // answer stays in the same case as its draft.
        answerService.addAnswerReceivers(documentReceivers, documentBase.getId(), documentBase.getCaseId());

        // Numbering and status are assigned here from the cloned values and the response result
        // type; the document number is only meaningful after this call, and the status log, task
        // signing and case-end steps below depend on it.
        signDocumentBaseHelper(documentBase, signDraftDTO.getDepartmentIndex(), "", actionPerformer, newDocumentValues, responseForm.getResultTypeId());
        documentBase = saveDocumentBase(documentBase);

        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        // The status id is copied only when set, so a null status does not overwrite whatever
        // default the log entity carries.
        if (documentBase.getDocumentStatusId() != null)
            documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId());
        documentStatusLog.setInsertDate(documentBase.getRegistrationDate());
        documentStatusLog.setResultTypeId(responseForm.getResultTypeId());
        documentStatusLogService.addLog(documentStatusLog);

        // Loads the case document and its chancellery form; a missing case surfaces here rather
        // than after answers are sent.
        DocumentBase caseDoc = getDocumentByDocId(documentBase.getCaseId(), actionPerformer.getClientId());
        chancelleryService.getChancelleryForm(caseDoc.getId());

        sendAnswerHelper(answers, documentBase, actionPerformer);


        // The signing task receives the document number assigned above, so this must stay after
        // saveDocumentBase.
        Task task = taskService.signTask(signDraftDTO.getTaskId(), documentBase.getDocumentNo(), unitAction);
        endProject(draftDocument.getProjectGroupId());


        String name = "";
        // Only the first receiver names the follow-up task. This relies on at least one answer
        // receiver; an empty list throws here. When that receiver has no person, its organization
        // name is used instead.
        DocumentReceiver documentReceiver = documentReceivers.get( 0);
        if (documentReceiver.getPerson() != null) {
            name = documentReceiver.getPerson().getFirstName() + " " + documentReceiver.getPerson().getLastName();
        } else {
            name = documentReceiver.getOrganization().getOrganizationName();
        }


        taskService.createAnswerInitialTask(signDraftDTO.getSenderPersonId(), signDraftDTO.getSenderStaffId(),
                documentBase.getId(),
                documentBase.getCaseId(),
                task.getId(), actionPerformer, name);

        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        // Attachments are linked by id to the new document rather than copied, so draft and signed
        // document share the same attachment records.
        for(AttachmentPDF attachmentPDF:attachmentPDFList) {
        	pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }


        // The case is closed only when endCase is exactly 1; null or any other value leaves it
        // open. The draft's result type is used, which equals the clone's unless signing changed
        // it.
        if(signDraftDTO.getEndCase()!=null&&signDraftDTO.getEndCase()==1)
        {
        	CaseEndDTO caseEndDTO=new CaseEndDTO();
        	caseEndDTO.setCaseId(documentBase.getCaseId());
        	caseEndDTO.setDocumentResultTypeId(draftResponseForm.getResultTypeId());
        	caseEndDTO.setResponsiblePersonPrId(signDraftDTO.getSenderPersonId());
        	caseEndDTO.setResponsiblePersonStaffId(signDraftDTO.getSenderStaffId());
        	endCase(caseEndDTO, actionPerformer);
        }

        if (signDraftDTO.getActiveDocId() != null) {

            DocumentBase oldDocumentBase = getById(signDraftDTO.getActiveDocId());
            // The previous active document is cancelled only if it had come back from the
            // chancellery; otherwise it stays as it is. equals is called on its status id, so that
            // status must not be null.
            if (oldDocumentBase.getDocumentStatusId().equals(DocFlowConstants.DOCUMENT_RETURNED_FROM_CHANCELLERY))
                cancelOldDocumentWhenSignNew(signDraftDTO.getActiveDocId(), actionPerformer);
        }


        // indexing in elastic search
        esService.indexDocument(documentBase);

        return documentBase;
    }

    /**
     * Builds the read model for an answer draft: its values, response form, people involved, visa
     * tasks with their receivers, form fieldsets, attachments, receivers, meta selector and sent
     * letters.
     */
    public ResponseDraftWrapper getAnswerDraftDocumentByDoc(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        ResponseForm responseForm = draftService.getResponseForm(documentBase.getId());
        Person author = personService.getPersonById(responseForm.getAuthorId());
        Person actionSender = personService.getPersonById(responseForm.getSenderActionLocalPersonId());
        Person sender = personService.getPersonById(responseForm.getSenderId());
        String fileId = "";
        // The signature file id stays an empty string when the form has no action sender.
        if (actionSender != null) {
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
        }
        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());
        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
        for (Task task : visaTasks) {
            Person person = personService.getPersonById(task.getReceiverLocalPersonId());
            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);
            taskReceiverWrappers.add(taskReceiverWrapper);
        }

        List<FieldsetPojo> fieldsetPojos = documentFormService.getDocumentFormDataByDocTypeId(documentBase.getDocumentTypeId()).getFieldsetList();
        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);
        ResponseDraftWrapper responseDraftWrapper = new ResponseDraftWrapper();
        responseDraftWrapper.setDocumentBase(documentBase);
        responseDraftWrapper.setAuthor(author);
        responseDraftWrapper.setSender(sender);
        responseDraftWrapper.setResponseForm(responseForm);
        responseDraftWrapper.setTasksWithReceivers(taskReceiverWrappers);
        responseDraftWrapper.setDocumentValues(documentValues);
        responseDraftWrapper.setFieldSets(fieldsetPojos);
        responseDraftWrapper.setActionTypeId(responseForm.getActionTypeId());
        responseDraftWrapper.setActionSender(actionSender);
        responseDraftWrapper.setActionSenderFileId(fileId);
        responseDraftWrapper.setAttachmentPDFList(resultAttachments);

        List<AnswerWrapper> answerWrappers = answerService.getAnswerReceivers(docId);
        responseDraftWrapper.setReceivers(answerWrappers);
        DocumentBaseMetaSelector docBaseMetaSelector = documentBaseMetaService.getSelectorByDocId(docId);
        responseDraftWrapper.setDocumentBaseMeta(docBaseMetaSelector);

        List<DocumentSendInfoView> documentSendInfoList = postService.findByDocIdView(documentBase.getId(), actionPerformer);
        List<LetterDocumentWrapper> resultWrapper = new ArrayList<>();
        for (DocumentSendInfoView letter : documentSendInfoList) {
            LetterDocumentWrapper singleResult = new LetterDocumentWrapper();
            // A letter may target a person, an organization, both or neither; each lookup runs
            // only for the id that is present.
            if (letter.getTargetPersonId() != null) {
                singleResult.setReceiver(personService.getPersonById(letter.getTargetPersonId()));
            }

            if (letter.getTargetOrgId() != null) {
                singleResult.setReceiverOrg(organizationService.getOrganizationById(letter.getTargetOrgId()));
            }
            singleResult.setDocumentSendInfo(letter);
            singleResult.setSender(personService.getPersonById(letter.getRegistrarLocalPersonId()));
            resultWrapper.add(singleResult);
        }
        responseDraftWrapper.setLetterDocumentWrapper(resultWrapper);

        return responseDraftWrapper;
    }

    /**
     * Returns answer documents in the case, leaving out those still in draft status.
     */
    public List<DocumentBase> getAnswerDocumentsByCaseDocId(Long caseDocId) {
        return documentBaseRepository.findByCaseIdAndDocumentTypeIdAndDocumentStatusIdIsNot(caseDocId, DocFlowConstants.DOCUMENT_TYPE_ID_ANSWER, DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
    }

    public InternalDraftWrapper getInternalDraftDocumentByDoc(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());
        List<InternalForm> internalFormList = internalFormService.get(documentBase.getId());
        // Author, sender and action sender are taken from the first internal form only; an empty
        // form list throws here.
        Person author = personService.getPersonById(internalFormList.get(0).getAuthorLocalPersonId());
        Person sender = personService.getPersonById(internalFormList.get(0).getSenderLocalPersonId());
        Person actionSender = personService.getPersonById(internalFormList.get(0).getSenderActionLocalPersonId());
        String fileId = "";
        if (actionSender != null) {
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
        }
        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());
        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
        for (Task task :
                visaTasks) {
            Person person = personService.getPersonById(task.getReceiverLocalPersonId());
            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);
            taskReceiverWrappers.add(taskReceiverWrapper);
        }
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        DestinationDTO destinationDTO = new DestinationDTO();

        // internal drafts always use the inner destination

        destinationDTO.setIsInner(1);
        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentBase.getDocumentTypeId(), destinationDTO);
        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);
        InternalDraftWrapper internalDraftWrapper = new InternalDraftWrapper();
        internalDraftWrapper.setDocumentBase(documentBase);
        internalDraftWrapper.setAuthor(author);
        internalDraftWrapper.setSender(sender);
        internalDraftWrapper.setInternalFormList(internalFormList);
        internalDraftWrapper.setTasksWithReceivers(taskReceiverWrappers);
        internalDraftWrapper.setDocumentValues(documentValues);
        internalDraftWrapper.setFieldSets(fieldsetPojos);
        internalDraftWrapper.setActionSender(actionSender);
        internalDraftWrapper.setActionTypeId(internalFormList.get(0).getActionTypeId());
        internalDraftWrapper.setActionSenderFileId(fileId);
        internalDraftWrapper.setAttachmentPDFList(resultAttachments);

        //getting categories

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());
        // Categories are set only when the document type exists and has a category group;
        // otherwise the wrapper's categories are left unset.
        if (documentType != null && documentType.getCategoryGroupId() != null) {
            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());
            List<Long> categoryIds = new ArrayList<>();
            for(CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }
            List<Category> categories = categoryService.getByCategoryId(categoryIds);
            internalDraftWrapper.setCategories(categories);
        }
        // Relations are read in both directions, documents this one points to and documents
        // pointing to it, and merged into one list, so a pair linked both ways appears twice.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(documentBase.getId());
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(documentBase.getId());
        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            if (documentRelationship.getRelatedDocId() != null) {
                // findOne may return null for a dangling id, and that null is added to the list as
                // it is.
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }
        }

        for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
            if (documentRelationship.getDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }
        }

        internalDraftWrapper.setDocumentRelations(relatedDocumentBaseList);

        return internalDraftWrapper;
    }




}
