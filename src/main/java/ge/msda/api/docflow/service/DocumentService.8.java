package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.AcceptSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.ContractAddDTO;
import ge.msda.api.docflow.dto.ContractDocumentDTO;
import ge.msda.api.docflow.dto.DocumentTypeDTO;
import ge.msda.api.docflow.dto.FormFieldSearchDTO;
import ge.msda.api.docflow.dto.order.AddOrderDTO;
import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.OrderDocumentAddressat;
import ge.msda.api.docflow.entity.OrderForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.ProjectGroup;
import ge.msda.api.docflow.entity.SecondaryDocumentForm;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.repository.ProjectGroupRepository;
import ge.msda.api.docflow.repository.SecondaryDocumentFormRepository;
import ge.msda.api.docflow.wrappers.ChancellerySecondaryDocumentWrapper;
import ge.msda.api.docflow.wrappers.EmployeeUnitGraphWrapper;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.GiveTaskWrapper;
import ge.msda.api.docflow.wrappers.StaffWrapper;
import ge.msda.api.docflow.wrappers.TaskReceiverWrapper;
import ge.msda.api.docflow.wrappers.TaskVisaWrapper;
import ge.msda.api.docflow.wrappers.order.OrderDocumentWrapper;
import ge.msda.api.docflow.wrappers.order.OrderFormWrapper;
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
	private SecondaryDocumentFormRepository secondaryDocumentFormRepository;
	@Autowired
	private DocumentRelationshipRepository documentRelationshipRepository;
	@Autowired
	private ProjectGroupRepository projectGroupRepository;
	@Autowired
	private ChancelleryService chancelleryService;
	@Autowired
	private PersonService personService;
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
	private OrderFormService orderFormService;
	@Autowired
	private OrderDocumentAddressatService orderDocumentAddressatService;
	@Autowired
	private HrService hrService;
	@Autowired
	private PDFService pdfService;
	@Autowired
	private ESService esService;

	@Transactional(rollbackFor = {Exception.class, ResponseObject.class})
	public String acceptSecondaryChancelleryDocument(AcceptSecondaryDocumentDTO acceptSecondaryDocumentDTO, ActionPerformer actionPerformer) throws ResponseObject {
		//set status of secondary document to new
		DocumentBase documentBase = setStatus(acceptSecondaryDocumentDTO.getDocId(), actionPerformer.getClientId(), DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
		//create and assign to employee tasks of secondary document
		taskService.createSecondaryDocumentTask(acceptSecondaryDocumentDTO.getCaseDocId(), acceptSecondaryDocumentDTO.getDocId(), actionPerformer);

		Date nowDate = new Date();
		//add new document status log
		DocumentStatusLog documentStatusLog = new DocumentStatusLog();
		documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
		documentStatusLog.setInsertDate(nowDate);
		documentStatusLog.setDocId(documentBase.getId());
		documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
		documentStatusLog.setCaseDocId(documentBase.getCaseId());
		documentStatusLogService.addLog(documentStatusLog);

		//update signer file id of secondary document form
		SecondaryDocumentForm secondaryDocumentForm = secondaryDocumentFormRepository.findByDocId(documentBase.getId());
		secondaryDocumentForm.setSignerFileId(acceptSecondaryDocumentDTO.getSignerFileId());
		secondaryDocumentFormRepository.save(secondaryDocumentForm);

		//get case document and set it's status to "in progress"
		DocumentBase caseDoc = getDocumentByDocId(documentBase.getCaseId(), actionPerformer.getClientId());
		caseDoc.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS);
		save(caseDoc);

		//add document status log
		DocumentStatusLog documentStatusLog1 = new DocumentStatusLog();
		documentStatusLog1.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS);
		documentStatusLog1.setInsertDate(nowDate);
		documentStatusLog1.setDocId(caseDoc.getId());
		documentStatusLog1.setDocumentNo(caseDoc.getDocumentNo());
		documentStatusLog1.setCaseDocId(caseDoc.getCaseId());
		documentStatusLogService.addLog(documentStatusLog1);

		return "true";
	}

	public ChancellerySecondaryDocumentWrapper getChancellerySecondaryDocument(Long docId, ActionPerformer actionPerformer) {
		//get documentBase by docId
		DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());

		//get document values
		List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

		//get secondary document form
		SecondaryDocumentForm secondaryDocumentForm = chancelleryService.getChancellerySecondaryForm(docId);

		//create extended secondary document wrapper
		ChancellerySecondaryDocumentWrapper secondaryDocumentWrapper = new ChancellerySecondaryDocumentWrapper();

		if(secondaryDocumentForm.getCourierId() != null) {
			Person courier = personService.getPersonById(secondaryDocumentForm.getCourierId());
			secondaryDocumentWrapper.setCourier(courier);
		}

		if(secondaryDocumentForm.getGovernmentCourierId() != null) {
			Person governmentCourier = personService.getPersonById(secondaryDocumentForm.getGovernmentCourierId());
			secondaryDocumentWrapper.setGovernmentCourier(governmentCourier);
		}

		DocumentTypeDTO documentTypeDTO = new DocumentTypeDTO();
		documentTypeDTO.setId(documentBase.getDocumentTypeId());

		FormFieldSearchDTO formFieldSearchDTO = new FormFieldSearchDTO();
		formFieldSearchDTO.setIsChancellery(1);
		formFieldSearchDTO.setDocumentType(documentTypeDTO);

		List<FieldsetPojo> fieldsetPojos = documentFormService.searchFieldsets(formFieldSearchDTO);

		secondaryDocumentWrapper.setDocumentBase(documentBase);
		secondaryDocumentWrapper.setDocumentValues(documentValues);
		secondaryDocumentWrapper.setFieldSets(fieldsetPojos);
		secondaryDocumentWrapper.setSecondaryDocumentForm(secondaryDocumentForm);

		return secondaryDocumentWrapper;
	}

	@Transactional(rollbackFor = {Exception.class, ResponseObject.class})
	public DocumentBase addOrderDocument(AddOrderDTO addOrderDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
		//create new base document and set it to order
		DocumentBase documentBase = new DocumentBase();
		Date nowDate = new Date();
		documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_ORDER);
		documentBase.setClientId(actionPerformer.getClientId());
		documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_ORDER);
		documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ORDER);
		documentBase.setRegistrationDate(nowDate);
		documentBase.setUnitId(addOrderDTO.getSenderOrgId());

		Long unitId = unitAction.getMyUnitId();
		if(unitAction.getActionTypeId()!=null && !unitAction.getActionTypeId().equals(0)) {
			unitId = unitAction.getActionUnitId();
		}

		//set document id to the next free document id
		Long id = documentBaseRepository.findNextId();
		documentBase.setId(id);

		//create and save order form
		OrderFormWrapper orderFormWrapper = new OrderFormWrapper();
		orderFormWrapper.setSenderPersonId(addOrderDTO.getSenderPersonId());
		orderFormWrapper.setAuthorPersonId(addOrderDTO.getAuthorPersonId());
		orderFormWrapper.setDocId(documentBase.getId());

		orderFormWrapper.setSenderStaffId(addOrderDTO.getSenderStaffUnitId());
		orderFormWrapper.setAuthorStaffId(addOrderDTO.getAuthorStaffId());

		orderFormWrapper.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
		if((addOrderDTO.getVisaIssuers() == null || addOrderDTO.getVisaIssuers().size()==0) && addOrderDTO.getSenderStaffUnitId().equals(unitId)) {
			orderFormWrapper.setActionTypeId(unitAction.getActionTypeId());
		}

		orderFormWrapper.setThematic(addOrderDTO.getThematic());

		orderFormService.add(orderFormWrapper);

		if (addOrderDTO.getVisaIssuers() == null) {
			List<StaffWrapper> visaIssuers = new ArrayList<>();
			addOrderDTO.setVisaIssuers(visaIssuers);
		}
		//without visa issuers and when the sender is the current unit, the order is registered directly
		if(addOrderDTO.getVisaIssuers().size()==0 && addOrderDTO.getSenderStaffUnitId().equals(unitId)) {
			//set document status new
			documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
			//generate order doc no
			String documentNo = generateOrderDocId(DocFlowConstants.INCOMING_TYPE_ID_ORDER, addOrderDTO.getOrganizationIndex(), "", actionPerformer.getClientId(), addOrderDTO.getOrgUnitId());
			//set doc no to doc base
			documentBase.setDocumentNo(documentNo);
			//set case_id to document's id and case no to document's doc_no
			documentBase.setCaseId(id);
			documentBase.setCaseNo(documentNo);

			//set order deadline date to 30 days from now
			Date deadlineDate = priceService.addDaysToNow(30);
			documentBase.setDeadLineDate(deadlineDate);

			//get document signature
			String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, addOrderDTO.getDocumentValues());
			//set document signature to doc base
			documentBase.setSignature(signature);
			//add document base to db
			documentBase = saveDocumentBase(documentBase);

			List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
			//looping throw all addressats in dto
			for(OrderDocumentAddressat orderDocumentAddressat : addOrderDTO.getAddressats()) {
				GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
				giveTaskWrapper.setReceiver(personService.getPersonByPrId(orderDocumentAddressat.getPersonId()));
				giveTaskWrapper.setReceiverUnitId(orderDocumentAddressat.getStaffUnitId());
				giveTaskWrappers.add(giveTaskWrapper);
				//add document id to addressat
				orderDocumentAddressat.setDocId(documentBase.getId());
			}
			orderDocumentAddressatService.save(addOrderDTO.getAddressats());

			taskService.createOrderDocumentInitialTask(addOrderDTO.getSenderPersonId(), addOrderDTO.getSenderStaffUnitId(), documentBase.getId(), documentBase.getCaseId(),
					0, actionPerformer, giveTaskWrappers, unitAction,null);
		} else {
			String caseNo = "პ/" + id.toString();

			DocumentBase caseDocument = null;
			//if case id is null, this document creates new project
			if(addOrderDTO.getCaseId() == null) {
				//add case id = document id and case no
				documentBase.setCaseId(id);
				documentBase.setCaseNo(caseNo);

				//create and save new project group, project group id would be the id of the new project group
				ProjectGroup projectGroup = new ProjectGroup();
				Long groupId = projectGroupRepository.save(projectGroup).getId();
				documentBase.setProjectGroupId(groupId);

			} else {
				//case id id = dto case id. add new document to existing case
				documentBase.setCaseId(addOrderDTO.getCaseId());
				//get document by case id in orded to get it's casa no
				caseDocument = documentBaseRepository.findOne(addOrderDTO.getCaseId());
				documentBase.setCaseNo(caseDocument.getCaseNo());

				//if dto has project group id, set it to new document
				if(addOrderDTO.getProjectGroupId()!=null) {
					documentBase.setProjectGroupId(addOrderDTO.getProjectGroupId());
				} else {
					//if dto has no project group id, create it and set created project group id to new document
					ProjectGroup projectGroup = new ProjectGroup();
					Long groupId = projectGroupRepository.save(projectGroup).getId();
					documentBase.setProjectGroupId(groupId);
				}
			}
			//set document no to document base
			documentBase.setDocumentNo(caseNo);
			//set document is project
			documentBase.setIsProject(1);

			//set document status to draft
			documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);

			//save document base
			documentBase = saveDocumentBase(documentBase);

			List<OrderDocumentAddressat> orderDocumentAddressats = addOrderDTO.getAddressats();
			//looping through all addressats
			for(OrderDocumentAddressat orderDocumentAddressat : orderDocumentAddressats) {
				//set addressat document id to document id of sent document
				orderDocumentAddressat.setDocId(documentBase.getId());
			}
			//save addressats
			orderDocumentAddressatService.save(orderDocumentAddressats);

			//create document tasks and return them
			List<Task> taskList = taskService.createInternalExternalInitialTasks(documentBase.getId(), addOrderDTO.getAuthorStaffId(), addOrderDTO.getAuthorPersonId(),
					addOrderDTO.getVisaIssuers(), null, addOrderDTO.getSenderStaffUnitId(), addOrderDTO.getSenderPersonId(), DocFlowConstants.INCOMING_TYPE_ID_ORDER, actionPerformer, unitAction, addOrderDTO.getVisaTypeId(), addOrderDTO.getSenderOrgId(),
					addOrderDTO.getParentTaskId());
			if(taskList.get(0).getIsHrTask()!=null && taskList.get(0).getIsHrTask().equals(1)) {
				ContractAddDTO contractAddDTO = new ContractAddDTO();
				contractAddDTO.setStatus(DocFlowConstants.DOCUMENT_HR_STATUS_ORDER_VISA_PENDING);
				contractAddDTO.setEmployeePersonId(unitAction.getEmployee().getPrId());
				contractAddDTO.setUnitId(unitId);
				ContractDocumentDTO documentOrderDTO = new ContractDocumentDTO();
				documentOrderDTO.setId(documentBase.getId());
				documentOrderDTO.setNumber(documentBase.getDocumentNo());
				documentOrderDTO.setRegistrationDate(documentBase.getRegistrationDate());
				List<TaskVisaWrapper> taskVisaWrapperList = new ArrayList<>();
				taskList.forEach(task -> {
					if (task.getTypeId() != DocFlowConstants.TASK_TYPE_ID_DOCUMENT && task.getTypeId() != DocFlowConstants.TASK_TYPE_ID_SIGN) {
						TaskVisaWrapper taskVisaWrapper = new TaskVisaWrapper();
						taskVisaWrapper.setTaskId(task.getId());
						taskVisaWrapper.setTaskStatus(task.getStatusId());
						Person person = personService.getPersonById(task.getReceiverLocalPersonId());
						taskVisaWrapper.setVisaIssuerFirstName(person.getFirstName());
						taskVisaWrapper.setVisaIssuerLastName(person.getLastName());
						taskVisaWrapper.setStaffUnitId(task.getReceiverStaffUnitId());
						taskVisaWrapperList.add(taskVisaWrapper);
					}
				});
				EmployeeUnitGraphWrapper signatory = new EmployeeUnitGraphWrapper();
				signatory.setPrId(addOrderDTO.getSenderPersonId());
				signatory.setId(addOrderDTO.getSenderStaffUnitId());
				documentOrderDTO.setSignatory(signatory);
				documentOrderDTO.setVisaIssuers(taskVisaWrapperList);
				contractAddDTO.setOrder(documentOrderDTO);

				ContractDocumentDTO documentStatementDTO = new ContractDocumentDTO();
				documentStatementDTO.setId(addOrderDTO.getCaseId());
				contractAddDTO.setStatement(documentStatementDTO);
				hrService.editContract(contractAddDTO, actionPerformer);
			}
		}

		if(addOrderDTO.getAttachmentId() != null) {
			pdfService.addAttachmentToDocument(documentBase.getId(), addOrderDTO.getAttachmentId());
		}

		//save order document values
		List<DocumentValue> documentValues = new ArrayList<>();
		for (DocumentValue documentValue : addOrderDTO.getDocumentValues()) {
			documentValue.setId(null);
			documentValues.add(documentValue);
		}
		documentValueService.insertDocumentValues(documentValues, documentBase.getId());

		//save document relations
		List<DocumentRelationship> documentRelationships = new ArrayList<>();
		for(Long relatedDocId : addOrderDTO.getDocumentRelations()) {
			DocumentRelationship documentRelationship = new DocumentRelationship();
			documentRelationship.setRelatedDocId(relatedDocId);
			documentRelationship.setDocId(documentBase.getId());
			documentRelationships.add(documentRelationship);
		}

		documentRelationshipRepository.save(documentRelationships);
		//update indexes in elastic search
  		esService.indexDocument(documentBase);

		return documentBase;
	}

	public OrderDocumentWrapper getOrderDocument(Long docId, ActionPerformer actionPerformer) {
		//getting document by docId
		DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());

		//get order form
		OrderForm orderForm = orderFormService.get(documentBase.getId());

		//get order document author
		Person author = personService.getPersonById(orderForm.getAuthorLocalPersonId());

		//get order document sender
		Person sender = personService.getPersonById(orderForm.getSenderLocalPersonId());
		Person actionSender = personService.getPersonById(orderForm.getSenderActionLocalPersonId());

		//get signature file of the action sender
		String fileId = "";
		if(actionSender != null) {
			fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
		}
		//get all visa tasks
		List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());

		List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
		//Looping throw all tasks
		for(Task task : visaTasks) {
			//for each task get task's person
			Person person = personService.getPersonById(task.getReceiverLocalPersonId());
			//wrap person and task and add to list
			TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
			taskReceiverWrapper.setTask(task);
			taskReceiverWrapper.setReceiver(person);
			taskReceiverWrappers.add(taskReceiverWrapper);
		}

		//get document values
		List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

		//get document fields
		List<FieldsetPojo> fieldsetPojos = documentFormService.getDocumentFormDataByDocTypeId(documentBase.getDocumentTypeId()).getFieldsetList();

		//get order document addressats
		List<OrderDocumentAddressat> orderDocumentAddressats = orderDocumentAddressatService.getByDocumentId(documentBase.getId());

		//get order document attachments
		List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);

		OrderDocumentWrapper orderDocumentWrapper = new OrderDocumentWrapper();
		orderDocumentWrapper.setDocumentBase(documentBase);
		orderDocumentWrapper.setAuthor(author);
		orderDocumentWrapper.setSender(sender);
		orderDocumentWrapper.setOrderForm(orderForm);
		orderDocumentWrapper.setTasksWithReceivers(taskReceiverWrappers);
		orderDocumentWrapper.setDocumentValues(documentValues);
		orderDocumentWrapper.setFieldSets(fieldsetPojos);
		orderDocumentWrapper.setActionSender(actionSender);
		orderDocumentWrapper.setActionTypeId(orderForm.getActionTypeId());
		orderDocumentWrapper.setOrderDocumentAddressats(orderDocumentAddressats);
		orderDocumentWrapper.setActionSenderFileId(fileId);
		orderDocumentWrapper.setAttachmentPDFList(resultAttachments);

		//Array for entities, that has relationship with orderForm
		List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(orderForm.getDocId());
		List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(orderForm.getDocId());
		List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

		for (DocumentRelationship documentRelationship : relatedDocumentList) {
			if(documentRelationship.getRelatedDocId() != null) {
				DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
				relatedDocumentBaseList.add(relatedDocContent);
			}
		}
		for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
			if(documentRelationship.getDocId() != null) {
				DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
				relatedDocumentBaseList.add(relatedDocContent);
			}
		}

		orderDocumentWrapper.setDocumentRelations(relatedDocumentBaseList);

		return orderDocumentWrapper;
	}

}
