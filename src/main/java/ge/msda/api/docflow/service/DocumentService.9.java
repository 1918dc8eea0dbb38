package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.dto.ContractAddDTO;
import ge.msda.api.docflow.dto.ContractDocumentDTO;
import ge.msda.api.docflow.dto.DepartmentAct.AddDepartmentActDTO;
import ge.msda.api.docflow.dto.DocumentContentDTO;
import ge.msda.api.docflow.dto.order.SignOrderDocumentDTO;
import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.OrderDocumentAddressat;
import ge.msda.api.docflow.entity.OrderForm;
import ge.msda.api.docflow.entity.ProjectGroup;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.repository.ProjectGroupRepository;
import ge.msda.api.docflow.wrappers.DepartmentAct.DepartmentActFormWrapper;
import ge.msda.api.docflow.wrappers.EmployeeUnitGraphWrapper;
import ge.msda.api.docflow.wrappers.GiveTaskWrapper;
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
    private ProjectGroupRepository projectGroupRepository;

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
    private PriceService priceService;

    @Autowired
    private OrderFormService orderFormService;

    @Autowired
    private OrderDocumentAddressatService orderDocumentAddressatService;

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

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase signOrderDocument(SignOrderDocumentDTO signOrderDocumentDTO,
                                          ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {

        DocumentBase draftDocument = getDocumentByDocId(signOrderDocumentDTO.getDocId(), actionPerformer.getClientId());
        // The signed order is a clone of the draft, which stays in place; everything below copies
        // onto the clone and points it at a fresh id.
        DocumentBase documentBase = (DocumentBase) GeneralTools.getCloneOf(draftDocument);
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        // A new id is taken here, so the clone is inserted as a separate row instead of
        // overwriting the draft.
        documentBase.setId(documentBaseRepository.findNextId());
        // Clearing the project flag and group marks the copy as a finished document rather than a
        // draft in a project group.
        documentBase.setIsProject(null);
        documentBase.setProjectGroupId(null);

        // The deadline is fixed at 30 days from the moment of signing, not from the draft's
        // creation.
        Date deadlineDate = priceService.addDaysToNow(30);
        documentBase.setDeadLineDate(deadlineDate);

        OrderForm orderDraftForm = orderFormService.get(draftDocument.getId());
        OrderForm orderForm = (OrderForm) GeneralTools.getCloneOf(orderDraftForm);
        // A null id makes the cloned form save as a new row tied to the signed document; otherwise
        // it would overwrite the draft's form.
        orderForm.setId(null);

        Date nowDate = new Date();
        List<DocumentValue> newDocumentValues = new ArrayList<>();
        // Each value is cloned with a null id so the draft keeps its own values and the signed
        // document gets new rows.
        for (DocumentValue documentValue : documentValues) {
            DocumentValue newDocumentValue = (DocumentValue) GeneralTools.getCloneOf(documentValue);
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }

        String documentNo = generateOrderDocId(DocFlowConstants.INCOMING_TYPE_ID_ORDER,
                                               signOrderDocumentDTO.getOrganizationIndex(),
                                               null, actionPerformer.getClientId(), signOrderDocumentDTO.getOrgUnitId());
        // The signature is computed from the new number, the signing user, the registration time
        // and the copied values, so it depends on exactly the data stored below.
        String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, newDocumentValues);
        documentBase.setDocumentNo(documentNo);
        documentBase.setSignature(signature);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ORDER);
        documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_ORDER);
        documentBase.setRegistrationDate(nowDate);

        // When the document was its own case, or the case number still starts with 'პ' (the draft
        // prefix set in addDepartmentAct), the case takes the new number and id. Because the id
        // was just replaced, the first test holds only if the old case id happens to equal the new
        // id.
        if (documentBase.getCaseId().equals(documentBase.getId()) || documentBase.getCaseNo().charAt(0) == 'პ') {
            documentBase.setCaseNo(documentNo);
            documentBase.setCaseId(documentBase.getId());
        }
        // The document must be saved before its values are inserted, because they are keyed by the
        // id of the saved document.
        documentBase = saveDocumentBase(documentBase);
        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        orderForm.setDocId(documentBase.getId());
        orderForm.setActionTypeId(unitAction.getActionTypeId());
        // The sender recorded on the form is the local person of the acting employee, looked up by
        // their pr id.
        orderForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
        orderFormService.save(orderForm);

        Task signTask = taskService.signTask(signOrderDocumentDTO.getParentTaskId(), documentNo, unitAction);
        // The project group of the draft is ended, not that of the copy, whose group was cleared
        // above.
        endProject(draftDocument.getProjectGroupId());
        List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
        List<OrderDocumentAddressat> orderDocumentAddressats = orderDocumentAddressatService.getByDocumentId(draftDocument.getId());

        List<OrderDocumentAddressat> newOrderDocumentAddressats = new ArrayList<>();
        // Each addressat of the draft becomes both a task receiver and a cloned addressat row
        // attached to the signed document.
        for (OrderDocumentAddressat orderDocumentAddressat : orderDocumentAddressats) {
            GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
            giveTaskWrapper.setReceiver(personService.getPersonByPrId(orderDocumentAddressat.getPersonId()));
            giveTaskWrapper.setReceiverUnitId(orderDocumentAddressat.getStaffUnitId());
            giveTaskWrappers.add(giveTaskWrapper);

            OrderDocumentAddressat orderDocumentAddressatNew = (OrderDocumentAddressat) GeneralTools.getCloneOf(orderDocumentAddressat);
            orderDocumentAddressatNew.setId(null);
            orderDocumentAddressatNew.setDocId(documentBase.getId());
            newOrderDocumentAddressats.add(orderDocumentAddressatNew);
        }
        orderDocumentAddressatService.save(newOrderDocumentAddressats);

        // Tasks are created on behalf of whoever received the sign task, and are linked to it
        // through its id.
        List<Task> taskList = taskService.createOrderDocumentInitialTask(signTask.getReceiverPersonId(), signTask.getReceiverStaffUnitId(),
                documentBase.getId(), documentBase.getCaseId(), null, actionPerformer, giveTaskWrappers, unitAction, signTask.getId());

        // Only the first task returned decides whether a contract edit follows. An empty list
        // fails here with an exception, which rolls back the whole signing.
        if (taskList.get(0).getIsHrTask() != null && taskList.get(0).getIsHrTask().equals(1)) {
            Long unitId = unitAction.getMyUnitId();
            // An action type other than null or 0 means the employee acts for another unit, so
            // that unit is used instead of their own.
            if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
                unitId = unitAction.getActionUnitId();
            }

            ContractAddDTO contractAddDTO = new ContractAddDTO();

            contractAddDTO.setStatus(DocFlowConstants.DOCUMENT_HR_STATUS_VALID);
            contractAddDTO.setEmployeePersonId(unitAction.getEmployee().getPrId());

            contractAddDTO.setUnitId(unitId);

            ContractDocumentDTO documentOrderDTO = new ContractDocumentDTO();
            documentOrderDTO.setId(documentBase.getId());
            documentOrderDTO.setNumber(documentBase.getDocumentNo());
            documentOrderDTO.setRegistrationDate(documentBase.getRegistrationDate());

            EmployeeUnitGraphWrapper signatory = new EmployeeUnitGraphWrapper();
            signatory.setPrId(signTask.getReceiverPersonId());
            signatory.setId(signTask.getReceiverStaffUnitId());
            documentOrderDTO.setSignatory(signatory);

            contractAddDTO.setOrder(documentOrderDTO);

            ContractDocumentDTO documentStatementDTO = new ContractDocumentDTO();
            // The statement refers to the draft's case id, taken before the case fields above may
            // have been changed.
            documentStatementDTO.setId(draftDocument.getCaseId());

            contractAddDTO.setStatement(documentStatementDTO);

            hrService.editContract(contractAddDTO, actionPerformer);
        }

        // Relationships found by the draft's id are moved onto the signed document. A new link is
        // then added from the signed document back to the draft.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(signOrderDocumentDTO.getDocId());
        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            documentRelationship.setDocId(documentBase.getId());
        }
        DocumentRelationship documentRelationship = new DocumentRelationship();
        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());
        relatedDocumentList.add(documentRelationship);
        documentRelationshipRepository.save(relatedDocumentList);
        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        // The draft's attachments are linked to the new document, not copied.
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }

        // Indexing happens last, so the search index only sees a fully saved document. It runs
        // inside the transaction, so a later rollback would not remove the index entry.
        esService.indexDocument(documentBase);

        return documentBase;
    }

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addDepartmentAct(AddDepartmentActDTO addDepartmentActDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        DocumentContentDTO documentContent = addDepartmentActDTO.getDocumentContent();
        List<ActionCategoryDTO> categoryActionIds = documentContent.getCategoryActionIds();
        Integer caseId = documentContent.getCaseId();

        Long categoryGroupId = categoryGroupService.getCategoryGroupId(categoryActionIds);

        DocumentType documentType = new DocumentType();
        documentType.setCategoryGroupId(categoryGroupId);
        documentType.setCaseId(caseId);

        // This null check comes too late to matter: documentContent was already dereferenced
        // above.
        if (addDepartmentActDTO.getDocumentContent() != null) {
            documentType.setRelatedCategoryGroupId(addDepartmentActDTO.getDocumentContent().getRelatedCategoryGroupId());
        }

        Long documentTypId = documentTypeService.getDocumentTypeId(documentType);

        DocumentBase documentBase = new DocumentBase();

        Date nowDate = new Date();

        documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_DEPARTMENT_ACT);
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setDocumentTypeId(documentTypId);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT);
        documentBase.setRegistrationDate(nowDate);

        documentBase.setUnitId(addDepartmentActDTO.getSenderOrgId());

        // The same rule as in signOrderDocument applies: a non-zero action type switches to the
        // action unit.
        Long unitId = unitAction.getMyUnitId();
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }

        // The id is taken before saving because the form wrapper, the case id and the draft case
        // number all need it.
        Long id = documentBaseRepository.findNextId();
        documentBase.setId(id);

        DepartmentActFormWrapper departmentActFormWrapper = new DepartmentActFormWrapper();
        departmentActFormWrapper.setSenderPersonId(addDepartmentActDTO.getSenderPersonId());
        departmentActFormWrapper.setAuthorPersonId(addDepartmentActDTO.getAuthorPersonId());
        departmentActFormWrapper.setDocId(documentBase.getId());
        departmentActFormWrapper.setSenderStaffId(addDepartmentActDTO.getSenderStaffUnitId());
        departmentActFormWrapper.setAuthorStaffId(addDepartmentActDTO.getAuthorStaffId());
        departmentActFormWrapper.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());

        // With no visa issuers, and the sender being the acting unit, the act is registered at
        // once. Otherwise it becomes a draft project that goes through visas. This condition must
        // stay identical to the one below.
        if (addDepartmentActDTO.getVisaIssuers().size() == 0 && addDepartmentActDTO.getSenderStaffUnitId().equals(unitId)) {
            departmentActFormWrapper.setActionTypeId(unitAction.getActionTypeId());
        }
        departmentActFormWrapper.setThematic(addDepartmentActDTO.getThematic());

        departmentActService.add(departmentActFormWrapper);

        if (addDepartmentActDTO.getVisaIssuers().size() == 0 && addDepartmentActDTO.getSenderStaffUnitId().equals(unitId)) {
            documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);

            String documentNo = generateDocumentActDocId(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT,
                                                         addDepartmentActDTO.getOrganizationIndex(), "", actionPerformer.getClientId(), addDepartmentActDTO.getOrgUnitId());
            documentBase.setDocumentNo(documentNo);
            // A directly registered act starts its own case, numbered by its own document number.
            documentBase.setCaseId(id);
            documentBase.setCaseNo(documentNo);

            String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, addDepartmentActDTO.getDocumentContent().getDocumentValues());
            documentBase.setSignature(signature);

            Date deadlineDate = priceService.addDaysToNow(30);
            documentBase.setDeadLineDate(deadlineDate);

            documentBase = saveDocumentBase(documentBase);

            List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
            for (DepartmentActAddressat departmentActAddressat : addDepartmentActDTO.getAddressats()) {
                GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
                giveTaskWrapper.setReceiver(personService.getPersonByPrId(departmentActAddressat.getPersonId()));
                giveTaskWrapper.setReceiverUnitId(departmentActAddressat.getStaffUnitId());
                giveTaskWrappers.add(giveTaskWrapper);

                // This changes the caller's addressat objects in place, and they are saved below
                // with this document id.
                departmentActAddressat.setDocId(documentBase.getId());
            }

            // Here the sender is the task giver, 0 is passed where signOrderDocument passes null,
            // and there is no parent task.
            taskService.createDepartmentActInitialTask(addDepartmentActDTO.getSenderPersonId(), addDepartmentActDTO.getSenderStaffUnitId(), documentBase.getId(),
                                                       documentBase.getCaseId(), 0, actionPerformer, giveTaskWrappers, unitAction, null);

            departmentActAddressatService.save(addDepartmentActDTO.getAddressats());
        } else {
            // Drafts get a number made of the 'პ/' prefix and the id, for example "პ/1234" for id
            // 1234. signOrderDocument uses this prefix to spot a draft case.
            String caseNo = "პ/" + id.toString();
            DocumentBase caseDocument = null;

            // A draft without a case becomes its own case and gets a new project group.
            if (addDepartmentActDTO.getCaseId() == null) {
                documentBase.setCaseId(id);
                documentBase.setCaseNo(caseNo);

                ProjectGroup projectGroup = new ProjectGroup();
                Long groupId = projectGroupRepository.save(projectGroup).getId();
                documentBase.setProjectGroupId(groupId);
            } else {
                documentBase.setCaseId(addDepartmentActDTO.getCaseId());

                // This assumes the given case id exists, because findOne's result is used without
                // a check.
                caseDocument = (DocumentBase) documentBaseRepository.findOne(addDepartmentActDTO.getCaseId());
                documentBase.setCaseNo(caseDocument.getCaseNo());

                // When joining an existing case, the caller's project group is reused if one is
                // given; otherwise a new one is created.
                if (addDepartmentActDTO.getProjectGroupId() != null) {
                    documentBase.setProjectGroupId(addDepartmentActDTO.getProjectGroupId());
                } else {
                    ProjectGroup projectGroup = new ProjectGroup();
                    Long groupId = projectGroupRepository.save(projectGroup).getId();
                    documentBase.setProjectGroupId(groupId);
                }
            }

            documentBase.setDocumentNo(caseNo);
            documentBase.setIsProject(1);
            documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);

            documentBase = saveDocumentBase(documentBase);

            List<DepartmentActAddressat> departmentActAddressats = addDepartmentActDTO.getAddressats();
            for (DepartmentActAddressat departmentActAddressat : departmentActAddressats) {
                departmentActAddressat.setDocId(documentBase.getId());
            }

            departmentActAddressatService.save(departmentActAddressats);

            taskService.createInternalExternalInitialTasks(documentBase.getId(),
                                                           addDepartmentActDTO.getAuthorStaffId(), addDepartmentActDTO.getAuthorPersonId(),
                                                           addDepartmentActDTO.getVisaIssuers(), null,
                                                           addDepartmentActDTO.getSenderStaffUnitId(), addDepartmentActDTO.getSenderPersonId(),
                                                           DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT, actionPerformer, unitAction,
                                                           addDepartmentActDTO.getVisaTypeId(), addDepartmentActDTO.getSenderOrgId(), addDepartmentActDTO.getParentTaskId());
        }

        List<DocumentValue> documentValues = new ArrayList<>();
        // The incoming values are changed in place, and their ids are cleared so each is inserted
        // as a new row.
        for (DocumentValue documentValue : addDepartmentActDTO.getDocumentContent().getDocumentValues()) {
            documentValue.setId(null);
            documentValues.add(documentValue);
        }
        documentValueService.insertDocumentValues(documentValues, documentBase.getId());

        List<DocumentRelationship> documentRelationships = new ArrayList<>();
        for (Long relatedDocId : addDepartmentActDTO.getDocumentRelations()) {

            DocumentRelationship documentRelationship = new DocumentRelationship();
            documentRelationship.setDocId(documentBase.getId());
            documentRelationship.setRelatedDocId(relatedDocId);

            documentRelationships.add(documentRelationship);
        }

        // A single attachment, if given, is linked to the document.
        if (addDepartmentActDTO.getAttachmentId() != null) {
            pdfService.addAttachmentToDocument(documentBase.getId(), addDepartmentActDTO.getAttachmentId());
        }

        documentRelationshipRepository.save(documentRelationships);

        esService.indexDocument(documentBase);
        return documentBase;
    }
}
