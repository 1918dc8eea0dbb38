package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.dto.AddPersonalDocumentDTO;
import ge.msda.api.docflow.dto.AddSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.DestinationDTO;
import ge.msda.api.docflow.dto.DocumentContentDTO;
import ge.msda.api.docflow.dto.PersonalFormDTO;
import ge.msda.api.docflow.dto.SignPersonalDocumentDTO;
import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.PersonalForm;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.wrappers.DocumentRegisterWrapper;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.PersonalFormDraftWrapper;
import ge.msda.api.docflow.wrappers.PersonalFormWrapper;
import ge.msda.api.docflow.wrappers.TaskReceiverWrapper;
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

/**
 * Creates, reads and signs personal documents and registers secondary documents; the write methods
 * roll back on any Exception or ResponseObject.
 */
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
    private TaskService taskService;

    @Autowired
    private DocumentFormService documentFormService;

    @Autowired
    private DocumentValueService documentValueService;

    @Autowired
    private PriceService priceService;

    @Autowired
    private HrService hrService;

    @Autowired
    private PersonalFormService personalFormService;

    @Autowired
    private PDFService pdfService;

    @Autowired
    private ESService esService;

    /**
     * Registers a personal draft document with its values, relations, one personal form per
     * receiver, initial tasks and an optional attachment; may sign it immediately.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addPersonalDocument(AddPersonalDocumentDTO addPersonalDocumentDTO,
                                            ActionPerformer actionPerformer,
                                            UnitAction unitAction) throws ResponseObject {
        Long unitId = unitAction.getMyUnitId();
        // A non-null, non-zero action type means the user acts for another unit, so that unit
        // replaces the user's own unit in the sender checks below.
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }
        DocumentContentDTO documentContent = addPersonalDocumentDTO.getDocumentContent();
        List<ActionCategoryDTO> categoryActionIds = documentContent.getCategoryActionIds();
        Integer caseId = documentContent.getCaseId();

        Long categoryGroupId = categoryGroupService.getCategoryGroupId(categoryActionIds);
        DocumentType documentType = new DocumentType();
        documentType.setCategoryGroupId(categoryGroupId);
        documentType.setCaseId(caseId);
        // documentContent was already dereferenced above, so this check never changes the outcome;
        // a null content fails earlier.
        if (addPersonalDocumentDTO.getDocumentContent() != null) {
            documentType.setRelatedCategoryGroupId(addPersonalDocumentDTO.getDocumentContent().getRelatedCategoryGroupId());
        }
        Long documentTypId = documentTypeService.getDocumentTypeId(documentType);

        DocumentBase documentBase = new DocumentBase();
        Date nowDate = new Date();
        documentBase.setDocumentFormTypeId(addPersonalDocumentDTO.getDocumentFormTypeId());
        documentBase.setUnitId(addPersonalDocumentDTO.getSenderOrgId());

        //register document base entity
        addDocumentBaseHelper(documentBase, addPersonalDocumentDTO.getCaseDocId(), actionPerformer,
                documentTypId, DocFlowConstants.INCOMING_TYPE_ID_PERSONAL, addPersonalDocumentDTO.getProjectGroupId());
        // The document must be saved first so its generated id can be attached to values,
        // relations, forms and tasks.
        documentBase = saveDocumentBase(documentBase);

        List<DocumentValue> documentValues = addPersonalDocumentDTO.getDocumentContent().getDocumentValues();

        documentValueService.insertDocumentValues(documentValues, documentBase.getId());
        List<DocumentRelationship> documentRelationships = new ArrayList<>();

        // Null related ids are skipped; an empty or null relation list saves nothing.
        if (addPersonalDocumentDTO.getDocumentRelations() != null && !addPersonalDocumentDTO.getDocumentRelations().isEmpty()) {
                for (Long relatedId : addPersonalDocumentDTO.getDocumentRelations()) {
                    if (relatedId != null) {
                        DocumentRelationship docRelationShip = new DocumentRelationship();
                        docRelationShip.setDocId(documentBase.getId());
                        docRelationShip.setRelatedDocId(relatedId);
                        documentRelationships.add(docRelationShip);
                    }
                }
                documentRelationshipRepository.save(documentRelationships);
        }
        List<PersonalFormWrapper> personalFormWrappers = new ArrayList<>();
        for (PersonalFormDTO personalFormDTO : addPersonalDocumentDTO.getPersonalForm()) {
            // A sender cannot address a form to their own staff unit; throwing here rolls back the
            // document base, values and relations already saved in this transaction.
            if (addPersonalDocumentDTO.getSenderStaffUnitId().equals(personalFormDTO.getReceiverStaffId())) {
                throw ErrorService.initializeErrorResponse("BAD_RECIPIENT");
            }
            PersonalFormWrapper personalFormWrapper = new PersonalFormWrapper();
            personalFormWrapper.setAuthorPersonId(addPersonalDocumentDTO.getAuthorPersonId());
            personalFormWrapper.setDocId(documentBase.getId());
            personalFormWrapper.setFileId(addPersonalDocumentDTO.getFileId());
            personalFormWrapper.setSenderPersonId(addPersonalDocumentDTO.getSenderPersonId());
            personalFormWrapper.setSenderStaffId(addPersonalDocumentDTO.getSenderStaffUnitId());
            personalFormWrapper.setReceiverOrgId(personalFormDTO.getReceiverOrgId());
            personalFormWrapper.setReceiverPersonId(personalFormDTO.getReceiverPersonId());
            personalFormWrapper.setReceiverStaffId(personalFormDTO.getReceiverStaffId());
            personalFormWrapper.setPersonalFormTypeId(addPersonalDocumentDTO.getPersonalFormTypeId());
            personalFormWrapper.setThematic(personalFormDTO.getThematic());
            // Same condition as the immediate-sign branch further down: the action type is
            // recorded on the form only when the document will be signed at once.
            if (addPersonalDocumentDTO.getVisaIssuers().size() == 0 && addPersonalDocumentDTO.getSenderStaffUnitId().equals(unitId)) {
                personalFormWrapper.setActionTypeId(unitAction.getActionTypeId());
            }
            personalFormWrappers.add(personalFormWrapper);
        }

        personalFormService.addPersonalForms(personalFormWrappers, actionPerformer);


        //TASK CREATION

        List<Task> tasks = new ArrayList<>();

        //check if task `visa type id` is null, if it is, then set it to default value
        if (addPersonalDocumentDTO.getVisaTypeId() == null) addPersonalDocumentDTO.setVisaTypeId(2);
        tasks = taskService.createInternalExternalInitialTasks(documentBase.getId(), addPersonalDocumentDTO.getAuthorStaffId(),
                addPersonalDocumentDTO.getAuthorPersonId(), addPersonalDocumentDTO.getVisaIssuers(), null,
                addPersonalDocumentDTO.getSenderStaffUnitId(), addPersonalDocumentDTO.getSenderPersonId(),
                DocFlowConstants.INCOMING_TYPE_ID_PERSONAL, actionPerformer, unitAction, addPersonalDocumentDTO.getVisaTypeId(),
                addPersonalDocumentDTO.getSenderOrgId(),
                addPersonalDocumentDTO.getParentTaskId());
        if (addPersonalDocumentDTO.getAttachmentId() != null) pdfService.addAttachmentToDocument(documentBase.getId(), addPersonalDocumentDTO.getAttachmentId());

        // When there are no visa issuers and the sender staff unit is the acting unit, the
        // document is signed right away and the signed copy is returned instead of the draft;
        // indexing then happens inside signPersonalDocument, not below.
        if(addPersonalDocumentDTO.getVisaIssuers().size()==0 && addPersonalDocumentDTO.getSenderStaffUnitId().equals(unitId) )
        {
            SignPersonalDocumentDTO signPersonalDocumentDTO = new SignPersonalDocumentDTO();
            // Reads the second-to-last task returned by createInternalExternalInitialTasks as the
            // parent to sign; with fewer than two tasks this index is negative and get throws.
            Long parentTask = tasks.get(tasks.size()-2).getId();
            signPersonalDocumentDTO.setParentTaskId(parentTask);
            signPersonalDocumentDTO.setDocId(documentBase.getId());
            signPersonalDocumentDTO.setReceiverOrganizationIndex(addPersonalDocumentDTO.getReceiverOrganizationIndex());
            signPersonalDocumentDTO.setSenderOrganizationIndex(addPersonalDocumentDTO.getSenderOrganizationIndex());
            return signPersonalDocument(signPersonalDocumentDTO,actionPerformer,unitAction);

        }
        esService.indexDocument(documentBase);
        return documentBase;
    }

    /**
     * Builds the draft view of a personal document. The first personal form supplies author,
     * sender and action data, so a document with no personal forms fails on get(0).
     */
    public PersonalFormDraftWrapper getPersonalDocumentByDocId(Long docId,
                                                               ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());
        List<PersonalForm> personalFormList = personalFormService.get(documentBase.getId());
        Person author = personService.getPersonById(personalFormList.get(0).getAuthorLocalPersonId());
        Person sender = personService.getPersonById(personalFormList.get(0).getSenderLocalPersonId());
        Person actionSender = personService.getPersonById(personalFormList.get(0).getSenderActionLocalPersonId());
        // Stays an empty string when there is no action sender.
        String fileId = "";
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
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        //get internal fieldsets for document content
        DestinationDTO destinationDTO = new DestinationDTO();
        // Only inner-destination fieldsets are loaded for the content.
        destinationDTO.setIsInner(1);

        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentBase.getDocumentTypeId(), destinationDTO);

        List<Person> receiverPersons = new ArrayList<>();
        for (PersonalForm personalForm : personalFormList) {
            Person person = personService.getPersonById(personalForm.getReceiverLocalPersonId());
            receiverPersons.add(person);
        }
        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);
        PersonalFormDraftWrapper personalFormDraftWrapper = new PersonalFormDraftWrapper();
        personalFormDraftWrapper.setDocumentBase(documentBase);
        personalFormDraftWrapper.setAuthor(author);
        personalFormDraftWrapper.setSender(sender);
        personalFormDraftWrapper.setPersonalForms(personalFormList);
        personalFormDraftWrapper.setTasksWithReceivers(taskReceiverWrappers);
        personalFormDraftWrapper.setDocumentValues(documentValues);
        personalFormDraftWrapper.setFieldSets(fieldsetPojos);
        personalFormDraftWrapper.setActionSender(actionSender);
        personalFormDraftWrapper.setActionTypeId(personalFormList.get(0).getActionTypeId());
        personalFormDraftWrapper.setActionSenderFileId(fileId);
        personalFormDraftWrapper.setReceiverPersons(receiverPersons);
        personalFormDraftWrapper.setAttachmentPDFList(resultAttachments);

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());
        if (documentType != null && documentType.getCategoryGroupId() != null) {

            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());
            List<Long> categoryIds = new ArrayList<>();
            for (CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }
            List<Category> categories = categoryService.getByCategoryId(categoryIds);
            personalFormDraftWrapper.setCategories(categories);
        }
        // Related documents are gathered in both directions: those this document points to and
        // those pointing to it.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(personalFormList.get(0).getDocId());
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(personalFormList.get(0).getDocId());

        List<DocumentBase>relatedDocumentBaseList  = new ArrayList<>();
        for(DocumentRelationship documentRelationship : relatedDocumentList) {
            if(documentRelationship.getRelatedDocId() != null){
                // findOne may yield null for a missing document, and that null is added to the
                // list as is.
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }

        }
        for(DocumentRelationship documentRelationship : baseRelateDocumentList) {
            if(documentRelationship.getDocId() != null){
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }

        }

        personalFormDraftWrapper.setDocumentRelations(relatedDocumentBaseList);

        return personalFormDraftWrapper;
    }


    /**
     * Turns a draft into a new registered document: clones the draft, values and personal forms
     * under a new id, signs the parent task, ends the draft's project and links the new document
     * back to the draft.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase signPersonalDocument(SignPersonalDocumentDTO signPersonalDocumentDTO,
                                             ActionPerformer actionPerformer,
                                             UnitAction unitAction) throws ResponseObject {
        DocumentBase draftDocument = getDocumentByDocId(signPersonalDocumentDTO.getDocId(), actionPerformer.getClientId());
        // Work on a clone so the draft row stays as it was; clearing the id below makes the save
        // insert a new row.
        DocumentBase documentBase = GeneralTools.getCloneOf(draftDocument, new String[]{});
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        //create a new document from the draft
        documentBase.setId(null);
        documentBase.setIsProject(null);
        documentBase.setProjectGroupId(null);
        // The signed document gets a deadline 30 days from now.
        Date deadlineDate = priceService.addDaysToNow(30);
        documentBase.setDeadLineDate(deadlineDate);
        Date nowDate = new Date();
        // A missing receiver index becomes a single space before the number is generated.
        if(signPersonalDocumentDTO.getReceiverOrganizationIndex()==null) signPersonalDocumentDTO.setReceiverOrganizationIndex(" ");
        String documentNo = generatePersonalDocId(DocFlowConstants.INCOMING_TYPE_ID_PERSONAL, signPersonalDocumentDTO.getSenderOrganizationIndex(),
                signPersonalDocumentDTO.getReceiverOrganizationIndex(), actionPerformer.getClientId());
        // The signature is derived from the new number, the user and the time; no document values
        // are passed here.
        String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, null);
        documentBase.setDocumentNo(documentNo);
        documentBase.setSignature(signature);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_PERSONAL);
        documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_INTERNAL);
        documentBase.setRegistrationDate(nowDate);
        // If the draft is its own case, or its case number starts with 'პ', the new document opens
        // its own case numbered with the new document number. A null case id or an empty case
        // number throws here.
        if(draftDocument.getCaseId().equals(draftDocument.getId()) || draftDocument.getCaseNo().charAt(0) == 'პ'){
            documentBase.setCaseId(null);
            documentBase.setCaseNo(documentNo);
        }
        documentBase = saveDocumentBase(documentBase);

        List<DocumentValue> newDocumentValues = new ArrayList<>();
        // Values are cloned with cleared ids so the draft keeps its own rows.
        for (DocumentValue documentValue: documentValues){
            DocumentValue newDocumentValue = GeneralTools.getCloneOf(documentValue, new String[]{});
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }
        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        List<PersonalForm> personalDraftFormList = personalFormService.get(draftDocument.getId());
        List<PersonalForm> personalFormList = new ArrayList<>();
        //sign here

        Task task = taskService.signTask(signPersonalDocumentDTO.getParentTaskId(), documentNo, unitAction);
        // The draft's project group is closed once it is signed.
        endProject(draftDocument.getProjectGroupId());

        for (PersonalForm personalDraftForm : personalDraftFormList) {
            //create personal form
            PersonalForm personalForm = GeneralTools.getCloneOf(personalDraftForm, new String[]{});
            personalForm.setId(null);
            personalFormList.add(personalForm);
            personalForm.setDocId(documentBase.getId());
            personalForm.setActionTypeId(unitAction.getActionTypeId());
            // The acting employee must resolve to a local person; otherwise getId on the lookup
            // fails.
            personalForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());

            // One initial task per receiver, sent from the signer of the parent task.
            taskService.createInternalInitialTask(task.getReceiverPersonId(), task.getReceiverStaffUnitId(),
                    documentBase.getId(), documentBase.getCaseId(), task.getId(),
                    personalForm.getReceiverPersonId(), personalForm.getReceiverStaffId(), actionPerformer);
        }
        //move attachment to document
        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            // The draft's attachments are re-pointed to the new document.
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }

        personalFormService.save(personalFormList);

        // Relations owned by the draft move to the new document, and one more relation links the
        // new document to the draft.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(signPersonalDocumentDTO.getDocId());
        for (DocumentRelationship documentRelationship : relatedDocumentList){
            documentRelationship.setDocId(documentBase.getId());
        }
        DocumentRelationship documentRelationship = new DocumentRelationship();
        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());
        relatedDocumentList.add(documentRelationship);
        documentRelationshipRepository.save(relatedDocumentList);

        esService.indexDocument(documentBase);

        return documentBase;
    }
    /**
     * Registers a secondary document under an existing case document as a draft, with its form and
     * values; the case document supplies unit and case number.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addSecondaryDocument(AddSecondaryDocumentDTO addSecondaryDocumentDTO,
                                             ActionPerformer actionPerformer) throws ResponseObject {

        Long documentTypeId = DocFlowConstants.DOCUMENT_TYPE_ID_SECONDARY;
        DocumentBase caseDoc = getDocumentByDocId(addSecondaryDocumentDTO.getCaseDocId(), actionPerformer.getClientId());

        Date nowDate = new Date();

        // The number is generated with the chancellery incoming type, and the signature also
        // covers the submitted values.
        String documentNo = generateDocId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY, addSecondaryDocumentDTO.getApplicantIndex(),
                addSecondaryDocumentDTO.getDepartmentIndex(), actionPerformer.getClientId());
        String generatedId = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, addSecondaryDocumentDTO.getDocumentValues());

        // This wrapper is filled but not passed on; the entity below is what gets saved.
        DocumentRegisterWrapper documentRegisterWrapper = new DocumentRegisterWrapper();
        documentRegisterWrapper.setDocumentTypeId(documentTypeId);
        documentRegisterWrapper.setIsSecondary(1);
        documentRegisterWrapper.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY);
        documentRegisterWrapper.setNowDate(nowDate);
        documentRegisterWrapper.setDocumentNo(documentNo);
        documentRegisterWrapper.setSignature(generatedId);
        documentRegisterWrapper.setCaseId(addSecondaryDocumentDTO.getCaseDocId());
        documentRegisterWrapper.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_ADDITIONAL_ANNOUNCEMENT);


        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentTypeId(documentTypeId);
        documentBase.setIsSecondary(1);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY);
        documentBase.setRegistrationDate(nowDate);
        documentBase.setDocumentNo(documentNo);
        documentBase.setUnitId(caseDoc.getUnitId());
        documentBase.setSignature(generatedId);
        documentBase.setCaseId(addSecondaryDocumentDTO.getCaseDocId());
        documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_ADDITIONAL_ANNOUNCEMENT);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setRegistrarId(actionPerformer.getUserId());
        documentBase.setCaseNo(caseDoc.getCaseNo());

        //save draft secondary document
        documentBase = saveDocumentBase(documentBase);
        //save draft document form
        chancelleryService.addSecondaryDocumentForm(addSecondaryDocumentDTO, documentBase.getId(), actionPerformer);
        //insert document values
        documentValueService.insertDocumentValues(addSecondaryDocumentDTO.getDocumentValues(), documentBase.getId());

        return documentBase;
    }
}
