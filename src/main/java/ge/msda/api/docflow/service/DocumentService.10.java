package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.AddDocumentDTO;
import ge.msda.api.docflow.dto.DepartmentAct.SignDepartmentActDTO;
import ge.msda.api.docflow.dto.DestinationDTO;
import ge.msda.api.docflow.dto.DocumentSearchDTO;
import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.entity.DepartmentActForm;
import ge.msda.api.docflow.entity.DocumentForm;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.wrappers.AllDocumentWrapper;
import ge.msda.api.docflow.wrappers.DepartmentAct.DepartmentActWrapper;
import ge.msda.api.docflow.wrappers.DocumentFormWrapper;
import ge.msda.api.docflow.wrappers.DocumentSearchWrapper;
import ge.msda.api.docflow.wrappers.DocumentWrapper;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.GiveTaskWrapper;
import ge.msda.api.docflow.wrappers.TaskHelperWrapper;
import ge.msda.api.docflow.wrappers.TaskReceiverWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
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
    private DocumentValueService documentValueService;

    @Autowired
    private PriceService priceService;

    @Autowired
    private HrService hrService;

    @Autowired
    private DepartmentActAddressatService departmentActAddressatService;

    @Autowired
    private DepartmentActService departmentActService;

    @Autowired
    private PDFService pdfService;

    @Autowired
    private ESService esService;

    @Autowired
    private FormService formService;

    /**
     * Builds the full view of a department act for the caller's client: authors, visa tasks,
     * values, fieldsets, addressees, attachments, categories and related documents.
     */
    public DepartmentActWrapper getDepartmentAct(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());

        DepartmentActForm departmentActForm = departmentActService.get(documentBase.getId());

        Person author = personService.getPersonById(departmentActForm.getAuthorLocalPersonId());

        Person sender = personService.getPersonById(departmentActForm.getSenderLocalPersonId());

        Person actionSender = personService.getPersonById(departmentActForm.getSenderActionLocalPersonId());

        // The signature file id stays empty when no action sender is recorded, e.g. for an act
        // that has not been signed yet.
        String fileId = "";
        if (actionSender != null)
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();

        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());

        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();

        for (Task task : visaTasks) {

            Person person = personService.getPersonById(task.getReceiverLocalPersonId());

            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setTask(task);
            taskReceiverWrapper.setReceiver(person);

            taskReceiverWrappers.add(taskReceiverWrapper);
        }


        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        DestinationDTO destinationDTO = new DestinationDTO();
        // Fieldsets are always requested for the inner destination.
        destinationDTO.setIsInner(1);

        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentBase.getDocumentTypeId(), destinationDTO);

        List<DepartmentActAddressat> departmentActAddressats = departmentActAddressatService.getByDocumentId(documentBase.getId());

        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);

        DepartmentActWrapper departmentActWrapper = new DepartmentActWrapper();
        departmentActWrapper.setDocumentBase(documentBase);
        departmentActWrapper.setAuthor(author);
        departmentActWrapper.setSender(sender);
        departmentActWrapper.setDepartmentActForm(departmentActForm);
        departmentActWrapper.setTasksWithReceivers(taskReceiverWrappers);
        departmentActWrapper.setDocumentValues(documentValues);
        departmentActWrapper.setFieldSets(fieldsetPojos);
        departmentActWrapper.setActionSender(actionSender);
        departmentActWrapper.setActionTypeId(departmentActForm.getActionTypeId());
        departmentActWrapper.setDepartmentActAddressats(departmentActAddressats);
        departmentActWrapper.setActionSenderFileId(fileId);
        departmentActWrapper.setAttachmentPDFList(resultAttachments);

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());

        // Categories are attached only when the type has a category group. Otherwise the wrapper's
        // categories stay unset.
        if(documentType != null && documentType.getCategoryGroupId() != null) {

            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

            List<Long> categoryIds = new ArrayList<>();

            for (CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }

            List<Category> categories = categoryService.getByCategoryId(categoryIds);

            departmentActWrapper.setCategories(categories);
        }

        // Relations are collected in both directions: documents this one points to, and documents
        // pointing to it. A document linked both ways appears twice in the list.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(docId);
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(docId);
        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            if (documentRelationship.getRelatedDocId() != null) {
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

        departmentActWrapper.setDocumentRelations(relatedDocumentBaseList);

        return departmentActWrapper;
    }


    /**
     * Rollback covers any Exception as well as ResponseObject. A failure at any step undoes the
     * new base, values, form, addressees, tasks and relationship changes together. Only the index
     * call at the end runs outside that guarantee.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase signDepartmentAct(SignDepartmentActDTO signDepartmentActDTO,
                                          ActionPerformer actionPerformer,
                                          UnitAction unitAction) throws ResponseObject {


        // The draft is read through the caller's client id, so signing only proceeds on a draft
        // visible to that client.
        DocumentBase draftDocument = getDocumentByDocId(signDepartmentActDTO.getDocId(), actionPerformer.getClientId());

        // The signed act is a copy of the draft rather than the draft itself, so the draft row
        // stays intact and can be linked back to further down.
        DocumentBase documentBase = (DocumentBase) GeneralTools.getCloneOf(draftDocument);

        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        // The copy gets a fresh id before anything else uses it. setCaseId below reads this id, so
        // this assignment has to come first.
        documentBase.setId(documentBaseRepository.findNextId());
        // Clearing the project markers makes the copy a registered document, not another project
        // draft.
        documentBase.setIsProject(null);
        documentBase.setProjectGroupId(null);
        // Signed acts get a deadline of 30 days from now, e.g. signing on the 1st gives a deadline
        // on the 31st.
        Date deadlineDate = priceService.addDaysToNow(30);
        documentBase.setDeadLineDate(deadlineDate);

        DepartmentActForm departmentActDraftForm = departmentActService.get(draftDocument.getId());

        DepartmentActForm departmentActForm = (DepartmentActForm) GeneralTools.getCloneOf(departmentActDraftForm);
        // A null id makes the save create a new form row for the signed act. The draft's own form
        // is left as it was.
        departmentActForm.setId(null);

        Date nowDate = new Date();

        List<DocumentValue> newDocumentValues = new ArrayList<>();
        for (DocumentValue documentValue : documentValues) {
            DocumentValue newDocumentValue = (DocumentValue) GeneralTools.getCloneOf(documentValue);
            // Each copied value gets a null id so the insert creates new rows. The draft keeps its
            // own values.
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }

        // The document number is generated before the signature because the signature is built
        // from it.
        String documentNo = generateDocumentActDocId(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT, signDepartmentActDTO.getOrganizationIndex(), null, actionPerformer.getClientId(), signDepartmentActDTO.getOrgUnitId());
        // The signature covers the number, the signing user, this exact timestamp and the copied
        // values. The same nowDate is reused as the registration date so the two agree.
        String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, newDocumentValues);

        documentBase.setDocumentNo(documentNo);
        documentBase.setSignature(signature);

        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT);
        documentBase.setRegistrationDate(nowDate);
        // The signed act opens its own case: the case id is its own new id and the case number is
        // its document number.
        documentBase.setCaseId(documentBase.getId());
        documentBase.setCaseNo(documentNo);

        // The base must be saved before values, form, addressees and attachments are written,
        // since they all reference its id.
        documentBase = saveDocumentBase(documentBase);

        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        departmentActForm.setDocId(documentBase.getId());
        departmentActForm.setActionTypeId(unitAction.getActionTypeId());
        // The acting person is resolved from the unit action's employee prId to a local person id.
        // The form therefore records who signed it, not who drafted it.
        departmentActForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
        departmentActService.save(departmentActForm);

        // The parent task is signed with the new document number. The returned task supplies the
        // receiver, staff unit and id used for the initial task below.
        Task task = taskService.signTask(signDepartmentActDTO.getParentTaskId(), documentNo, unitAction);

        // The project group is read from the untouched draft, because it was cleared on the copy.
        endProject(draftDocument.getProjectGroupId());

        List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
        List<DepartmentActAddressat> departmentActAddressats = departmentActAddressatService.getByDocumentId(draftDocument.getId());
        List<DepartmentActAddressat> departmentActAddressatsNew = new ArrayList<>();

        // Each draft addressee does two things here: it becomes a task receiver, and it is copied
        // with a null id onto the signed document. An empty addressee list leads to no receivers
        // and no copies.
        for (DepartmentActAddressat departmentActAddressat : departmentActAddressats) {
            GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
            giveTaskWrapper.setReceiver(personService.getPersonByPrId(departmentActAddressat.getPersonId()));
            giveTaskWrapper.setReceiverUnitId(departmentActAddressat.getStaffUnitId());
            giveTaskWrappers.add(giveTaskWrapper);

            DepartmentActAddressat newDepartmentActAddressat = (DepartmentActAddressat) GeneralTools.getCloneOf(departmentActAddressat);
            newDepartmentActAddressat.setId(null);
            newDepartmentActAddressat.setDocId(documentBase.getId());
            departmentActAddressatsNew.add(newDepartmentActAddressat);
        }

        departmentActAddressatService.save(departmentActAddressatsNew);

        taskService.createDepartmentActInitialTask(task.getReceiverPersonId(), task.getReceiverStaffUnitId(), documentBase.getId(), documentBase.getCaseId(), null, actionPerformer, giveTaskWrappers, unitAction, task.getId());

        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);

        // Attachments are linked to the signed document by id and are not copied. Draft and signed
        // act then share the same attachment records.
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }

        // Relationships that pointed from the draft are moved over to the signed document.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(signDepartmentActDTO.getDocId());

        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            documentRelationship.setDocId(documentBase.getId());
        }

        // This extra link records the signed act as related to its draft. getDepartmentAct finds
        // it from either side.
        DocumentRelationship documentRelationship = new DocumentRelationship();

        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());
        relatedDocumentList.add(documentRelationship);

        documentRelationshipRepository.save(relatedDocumentList);

        esService.indexDocument(documentBase);

        return documentBase;
    }


    /**
     * Rollback covers any Exception, so form and value inserts are undone if a later step fails.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addDocument(AddDocumentDTO addDocumentDTO,
                                    ActionPerformer actionPerformer,
                                    UnitAction unitAction) {


        Long documentTypeId = documentTypeService.getDocumentTypeIdByDocumentContent(addDocumentDTO.getDocumentContent());

        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentFormTypeId(addDocumentDTO.getDocumentFormTypeId());
        documentBase.setUnitId(addDocumentDTO.getUnitId());

        addDocumentBaseHelper(documentBase,
                              addDocumentDTO.getCaseDocId(),
                              actionPerformer,
                              documentTypeId,
                              addDocumentDTO.getIncomingTypeId(),
                              addDocumentDTO.getProjectGroupId());

        // The id is read after addDocumentBaseHelper, so forms and values get whatever id that
        // helper assigned.
        Long docId = documentBase.getId();

        // Every form DTO is stamped with the document id before the forms are added.
        addDocumentDTO.getFormDTOList().forEach(item -> item.setDocId(docId));

        formService.addDocumentForms(addDocumentDTO.getFormDTOList(),
                                     addDocumentDTO.getIncomingTypeId(),
                                     actionPerformer,
                                     unitAction);

        List<DocumentValue> documentValues = addDocumentDTO.getDocumentContent().getDocumentValues();
        documentValueService.insertDocumentValues(documentValues, documentBase.getId());
        documentBase = saveDocumentBase(documentBase);


        TaskHelperWrapper taskHelper = new TaskHelperWrapper();
        taskHelper.setPrefix(addDocumentDTO.getPrefix());
        taskHelper.setSuffix(addDocumentDTO.getSuffix());
        taskHelper.setTempExecutors(addDocumentDTO.getTempExecutors());

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentTypeId);
        // Unlike the read paths, there is no null check on the type here. A content that resolves
        // to no type fails at this line.
        List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

        List<Long> categoryIds = new ArrayList<>();
        for (CategoryGroup categoryGroup : categoryGroups) {
            categoryIds.add(categoryGroup.getCategoryId());
        }

        List<Category> categories = categoryService.getByCategoryId(categoryIds);

        taskHelper(taskHelper, documentBase, documentValues, categories, unitAction, actionPerformer);


        return documentBase;
    }

    public DocumentWrapper getDocument(Long docId, ActionPerformer actionPerformer) {

        // The lookup is scoped to the caller's client. A document of another client comes back
        // null, and the later documentBase.getId() then throws.
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(docId, actionPerformer.getClientId());
        List<DocumentForm> documentFormList = formService.getDocumentForm(docId);

        List<DocumentFormWrapper> documentFormWrapperList = new ArrayList<>();
        DocumentWrapper documentWrapper = new DocumentWrapper();

        documentFormList.forEach(form -> {

            DocumentFormWrapper documentFormWrapper = new DocumentFormWrapper();
            documentFormWrapper.setDocumentForm(form);

            if (form.getAuthorLocalPersonId() != null) {
                Person author = personService.getPersonById(form.getAuthorLocalPersonId());
                documentFormWrapper.setAuthor(author);
            }
            if (form.getSignerLocalPersonId() != null) {
                Person signer = personService.getPersonById(form.getSignerLocalPersonId());
                documentFormWrapper.setSigner(signer);
            }
            if (form.getReceiverLocalPersonId() != null) {
                Person receiver = personService.getPersonById(form.getReceiverLocalPersonId());
                documentFormWrapper.setReceiver(receiver);
            }
            if (form.getReceiverOrganizationLocalId() != null) {
                Organization receiverOrganization = organizationService.getOrganizationById(form.getReceiverOrganizationLocalId());
                documentFormWrapper.setReceiverOrganization(receiverOrganization);
            }

            documentFormWrapperList.add(documentFormWrapper);

        });

        // This method uses findVisaTaskNew, while getDepartmentAct uses findVisaTask.
        List<Task> visaTasks = taskService.findVisaTaskNew(documentBase.getId());

        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();

        for (Task task : visaTasks) {

            Person person = personService.getPersonById(task.getReceiverLocalPersonId());

            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);

            taskReceiverWrappers.add(taskReceiverWrapper);
        }

        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        DestinationDTO destinationDTO = new DestinationDTO();
        destinationDTO.setIsInner(1);

        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentBase.getDocumentTypeId(), destinationDTO);

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());

        if(documentType != null && documentType.getCategoryGroupId() != null) {

            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

            List<Long> categoryIds = new ArrayList<>();

            for (CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }

            List<Category> categories = categoryService.getByCategoryId(categoryIds);

            documentWrapper.setCategories(categories);
        }


        documentWrapper.setDocumentBase(documentBase);
        documentWrapper.setDocumentValues(documentValues);
        documentWrapper.setFieldsetPojoList(fieldsetPojos);
        documentWrapper.setFormList(documentFormWrapperList);
        documentWrapper.setTaskReceivers(taskReceiverWrappers);

        return documentWrapper;
    }

    /**
     * Builds one wrapper per document with its categories, resolving the type for each document.
     * An empty input gives an empty list.
     */
    public List<AllDocumentWrapper> getDocumentsAndCategory(List<DocumentBase> documentBaseList) {

        List<AllDocumentWrapper> documentWrappers = new ArrayList<>();

        for (DocumentBase documentBase : documentBaseList) {
            Long documentTypeId = documentBase.getDocumentTypeId();

            DocumentType documentType = documentTypeService.getByDocumentTypeId(documentTypeId);

            // There is no null check on the type or its category group here, unlike getDocument.
            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

            List<Long> categoryIds = new ArrayList<>();
            for (CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }

            List<Category> categories = categoryService.getByCategoryId(categoryIds);

            AllDocumentWrapper documentWrapper = new AllDocumentWrapper();
            documentWrapper.setCategories(categories);
            documentWrapper.setDocumentBase(documentBase);
            documentWrappers.add(documentWrapper);
        }

        return documentWrappers;
    }

    public Page<DocumentBase> searchDocument(DocumentSearchDTO documentSearchDTO, ActionPerformer actionPerformer, Pageable pageable) {

        DocumentSearchWrapper documentSearchWrapper = new DocumentSearchWrapper();

        // The client id is set after the merge, so a client id copied from the DTO is always
        // replaced by the caller's.
        GeneralTools.mergeObjectsFromTo(documentSearchDTO, documentSearchWrapper);
        documentSearchWrapper.setClientId(actionPerformer.getClientId());
        documentSearchWrapper.setCaseId(documentSearchDTO.getCaseId());
        documentSearchWrapper.setIncomingTypeIdList(documentSearchDTO.getIncomingTypeIdList());
        // The DTO's status field is passed as the status id list.
        documentSearchWrapper.setDocumentStatusIdList(documentSearchDTO.getDocumentStatusId());

        Page<DocumentBase> documentBases = getDocumentWithSpec(documentSearchWrapper, pageable);

        return documentBases;
    }

}
