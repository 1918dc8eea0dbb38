package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.ContractAddDTO;
import ge.msda.api.docflow.dto.ContractDocumentDTO;
import ge.msda.api.docflow.dto.GetHrVisaIssuersDTO;
import ge.msda.api.docflow.dto.task.TaskCreateConsecutiveDTO;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.ResponseForm;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.wrappers.AddLetterWrapper;
import ge.msda.api.docflow.wrappers.AnswerWrapper;
import ge.msda.api.docflow.wrappers.EmployeeUnitGraphWrapper;
import ge.msda.api.docflow.wrappers.GiveTaskWrapper;
import ge.msda.api.docflow.wrappers.StaffWrapper;
import ge.msda.api.docflow.wrappers.TaskHelperWrapper;
import ge.msda.api.docflow.wrappers.TaskVisaWrapper;
import ge.msda.api.docflow.wrappers.TaskWrapper;
import ge.msda.clients.errorservice.ErrorService;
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
	private TaskService taskService;

	@Autowired
	private PersonService personService;

	@Autowired
	private FieldService fieldService;

	@Autowired
	private OrganizationService organizationService;

	@Autowired
	private PostService postService;

	@Autowired
	private HrService hrService;

	@Autowired
	private DraftService draftService;

	/**
	 * Creates one letter per external form, skipping forms whose sending type is 1; an empty list
	 * adds nothing.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public void sendExternalHelper(List<ExternalForm> externalFormList, DocumentBase documentBase, Long senderOrgUnitId,
			Long senderStaffId, ActionPerformer actionPerformer) {
		for (ExternalForm externalForm : externalFormList) {
			// Sending type 1 gets no letter here; a null sending type throws a
			// NullPointerException instead of being skipped.
			if (!externalForm.getSendingType().equals(1)) {
				AddLetterWrapper letter = new AddLetterWrapper();
				letter.setCaseId(documentBase.getCaseId());
				letter.setDocId(documentBase.getId());
				letter.setRegistrarLocalId(externalForm.getSenderLocalPersonId());
				letter.setRegistrarStaffId(senderStaffId);
				letter.setSendingTypeId(externalForm.getSendingType());
				// An explicit sender unit wins over the document's own unit.
				Long unitId = senderOrgUnitId != null ? senderOrgUnitId : documentBase.getUnitId();
				letter.setOrgUnitId(unitId);
				if (externalForm.getReceiverOrganizationLocalId() != null) {
					Organization organization = organizationService
							.getOrganizationById(externalForm.getReceiverOrganizationLocalId());
					letter.setTargetOrgId(organization.getId());
					letter.setCachedReceiverName(organization.getOrganizationName());
					letter.setTargetAddress(organization.getAddress());
					letter.setContactId(organization.getContactId());
				}
				// Receiver blocks run in order and each overwrites the cached name, address and
				// contact, so when a form has both an organization and a person, the person's
				// values are kept.
				if (externalForm.getReceiverPersonLocalId() != null) {
					Person receiver = personService.getPersonById(externalForm.getReceiverPersonLocalId());
					letter.setCachedReceiverName(receiver.getFirstName() + " " + receiver.getLastName());
					letter.setTargetPersonId(receiver.getId());
					letter.setContactId(receiver.getContactId());
					letter.setTargetAddress(receiver.getLivingPlace());
				}
				if (externalForm.getReceiverUnidentifiedName() != null) {
					// An unidentified receiver must carry a type id; the error aborts the whole
					// batch, including letters already added in this transaction.
					if (externalForm.getReceiverUnidentifiedTypeId() == null) {
						throw ErrorService.initializeErrorResponse("UNIDENTIFIED_TYPE_ID_REQUIRED");
					}
					letter.setUnidentifiedReceiverName(externalForm.getReceiverUnidentifiedName());
					letter.setCachedReceiverName(externalForm.getReceiverUnidentifiedName());
					letter.setTargetAddress(externalForm.getReceiverUnidentifiedAddress());
					letter.setUnidentifiedReceiverTypeId(externalForm.getReceiverUnidentifiedTypeId());
				}
				postService.addLetter(letter, actionPerformer);
			}
		}
	}

	/**
	 * Creates one letter per answer using the registrar taken from the document's response form;
	 * each answer must have an organization or, failing that, a person, otherwise getPerson()
	 * fails.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public void sendAnswerHelper(List<AnswerWrapper> answers, DocumentBase documentBase,
			ActionPerformer actionPerformer) {
		ResponseForm responseForm = draftService.getResponseForm(documentBase.getId());
		for (AnswerWrapper answerWrapper : answers) {
			AddLetterWrapper letter = new AddLetterWrapper();
			letter.setCaseId(documentBase.getCaseId());
			letter.setDocId(documentBase.getId());
			letter.setRegistrarLocalId(responseForm.getSenderId());
			letter.setRegistrarStaffId(responseForm.getSenderStaffId());
			letter.setSendingTypeId(answerWrapper.getSendingTypeId());
			letter.setTargetAddress(answerWrapper.getTargetAddress());
			Long unitId = documentBase.getUnitId();
			// This fallback reads the same value again, so the unit stays the document's unit and
			// may remain null.
			unitId = unitId != null ? unitId : documentBase.getUnitId();
			letter.setOrgUnitId(unitId);
			if (answerWrapper.getOrganization() != null) {
				letter.setCachedReceiverName(answerWrapper.getOrganization().getOrganizationName());
				letter.setTargetOrgId(answerWrapper.getOrganization().getId());
				// An address supplied on the answer takes precedence over the stored organization
				// or person address.
				if (answerWrapper.getTargetAddress() == null) {
					letter.setTargetAddress(answerWrapper.getOrganization().getAddress());
				}
				letter.setContactId(answerWrapper.getOrganization().getContactId());
			} else {
				letter.setCachedReceiverName(
						answerWrapper.getPerson().getFirstName() + " " + answerWrapper.getPerson().getLastName());
				letter.setTargetPersonId(answerWrapper.getPerson().getId());
				letter.setContactId(answerWrapper.getPerson().getContactId());
				if (answerWrapper.getTargetAddress() == null) {
					letter.setTargetAddress(answerWrapper.getPerson().getLivingPlace());
				}
			}
			postService.addLetter(letter, actionPerformer);
		}
	}

	/**
	 * Only incoming type 9 with a non-negative document type and an HR-linked category does any
	 * work; every other combination returns without side effects.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public void taskHelper(TaskHelperWrapper taskWrapper, DocumentBase documentBase, List<DocumentValue> documentValues,
			List<Category> categories, UnitAction unitAction, ActionPerformer actionPerformer) {
		// A non-zero action type means the user acts on behalf of another unit, and that unit is
		// then used for HR issuers, the contract and the signatory.
		Long unitId = unitAction.getMyUnitId();
		if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
			unitId = unitAction.getActionUnitId();
		}

		switch (documentBase.getIncomingTypeId()) {
		case 9:
			if (documentBase.getDocumentTypeId().compareTo(0L) >= 0) {
				// Only the first category with an HR action id is considered; if it has no HR
				// sub-action, nothing is signed or sent.
				Category category = categories.stream().filter(item -> item.getActionIdInHr() != null).findFirst()
						.orElse(null);
				if (category != null && category.getSubActionIdInHr() != null) {
					// Signing and saving come before the HR calls so the document number and
					// registration date copied into the contract below are already set.
					signDocumentBaseHelper(documentBase, taskWrapper.getPrefix(), taskWrapper.getSuffix(),
							actionPerformer, documentValues, null);
					saveDocumentBase(documentBase);
					GetHrVisaIssuersDTO getHrVisaIssuersDTO = hrService.getHrVisaIssuers(category.getSubActionIdInHr(),
							unitId, actionPerformer);
					List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
					GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
					// The HR addressee becomes the single receiver of the initial task, which
					// waits for visas and is flagged as an HR task.
					giveTaskWrapper
							.setReceiver(personService.getPersonByPrId(getHrVisaIssuersDTO.getAddressee().getPrId()));
					giveTaskWrapper.setReceiverUnitId(getHrVisaIssuersDTO.getAddressee().getId());
					giveTaskWrapper.setDeadlineDate(documentBase.getDeadLineDate());
					giveTaskWrapper.setTaskStatusId(DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA);
					giveTaskWrapper.setIsHrTask(1);
					giveTaskWrappers.add(giveTaskWrapper);
					List<Task> tasks = taskService.createInitialAutoSignTasks(unitAction, giveTaskWrappers,
							documentBase.getId(), documentBase.getCaseId(), 0, actionPerformer, null,
							documentBase.getIncomingTypeId());
					TaskCreateConsecutiveDTO taskDTO = new TaskCreateConsecutiveDTO();
					// Visa tasks are chained under the first created task;
					// createInitialAutoSignTasks must return at least one task or get(0) fails.
					taskDTO.setParentTaskId(tasks.get(0).getId());
					List<StaffWrapper> visaIssuers = new ArrayList<>();
					getHrVisaIssuersDTO.getVisators().forEach(item -> {
						StaffWrapper visaIssuer = new StaffWrapper();
						visaIssuer.setPersonId(item.getPrId());
						visaIssuer.setStaffUnitId(item.getId());
						visaIssuers.add(visaIssuer);
					});
					taskDTO.setIsHrTask(1);
					taskDTO.setVisaIssuers(visaIssuers);
					List<Task> taskList = taskService.createConsecutiveVisa(taskDTO, actionPerformer, unitAction);
					ContractAddDTO contractAddDTO = new ContractAddDTO();
					TaskWrapper hrTask = new TaskWrapper();
					hrTask.setId(tasks.get(0).getId());
					hrTask.setReceiverPersonId(tasks.get(0).getReceiverPersonId());
					hrTask.setReceiverUnitId(tasks.get(0).getReceiverStaffUnitId());
					hrTask.setSenderPersonId(tasks.get(0).getSenderPersonId());
					hrTask.setSenderUnitId(tasks.get(0).getSenderStaffUnitId());
					contractAddDTO.setTask(hrTask);
					contractAddDTO.setStatus(DocFlowConstants.DOCUMENT_HR_STATUS_VISA_PENDING);
					// field types: 203 active from, 204 active to, 205 temporary executors
					for (DocumentValue documentValue : documentValues) {
						if (fieldService.getDocumentFieldById(documentValue.getDocumentFieldId()).getFieldTypeId()
								.equals(203L)) {
							contractAddDTO.setActiveFrom(documentValue.getDateValue());
						}
						if (fieldService.getDocumentFieldById(documentValue.getDocumentFieldId()).getFieldTypeId()
								.equals(204L)) {
							contractAddDTO.setActiveTo(documentValue.getDateValue());
						}
						// The executor list is rebuilt per matching value and left unset when the
						// wrapper has no temporary executors, so an empty selection sends no list
						// at all.
						if (fieldService.getDocumentFieldById(documentValue.getDocumentFieldId()).getFieldTypeId()
								.equals(205L)) {
							List<EmployeeUnitGraphWrapper> employeeExecutorList = new ArrayList<>();
							if (taskWrapper.getTempExecutors() != null && !taskWrapper.getTempExecutors().isEmpty()) {
								for (StaffWrapper staffWrapper : taskWrapper.getTempExecutors()) {
									EmployeeUnitGraphWrapper emp = new EmployeeUnitGraphWrapper();
									emp.setPrId(staffWrapper.getPersonId());
									emp.setId(staffWrapper.getStaffUnitId());
									// Temporary executors are stamped with the performer's client
									// id.
									emp.setClientId(actionPerformer.getClientId());
									employeeExecutorList.add(emp);
								}
								contractAddDTO.setTempExecutors(employeeExecutorList);
							}
						}
					}
					contractAddDTO.setEmployeePersonId(unitAction.getEmployee().getPrId());
					// The sub-action id is widened to long for the contract sub type.
					contractAddDTO.setSubTypeId(category.getSubActionIdInHr().longValue());
					contractAddDTO.setUnitId(unitId);
					ContractDocumentDTO documentDTO = new ContractDocumentDTO();
					documentDTO.setId(documentBase.getId());
					documentDTO.setNumber(documentBase.getDocumentNo());
					documentDTO.setRegistrationDate(documentBase.getRegistrationDate());
					List<TaskVisaWrapper> taskVisaWrapperList = new ArrayList<>();
					// Visa issuer names come from each visa task's receiver and follow the order
					// returned by createConsecutiveVisa.
					taskList.forEach(task -> {
						TaskVisaWrapper taskVisaWrapper = new TaskVisaWrapper();
						taskVisaWrapper.setTaskId(task.getId());
						taskVisaWrapper.setTaskStatus(task.getStatusId());
						Person person = personService.getPersonById(task.getReceiverLocalPersonId());
						taskVisaWrapper.setVisaIssuerFirstName(person.getFirstName());
						taskVisaWrapper.setVisaIssuerLastName(person.getLastName());
						taskVisaWrapper.setStaffUnitId(task.getReceiverStaffUnitId());
						taskVisaWrapperList.add(taskVisaWrapper);
					});
					documentDTO.setVisaIssuers(taskVisaWrapperList);
					// The signatory is the acting employee placed in the resolved unit, not
					// necessarily the employee's own unit.
					EmployeeUnitGraphWrapper signatory = new EmployeeUnitGraphWrapper();
					signatory.setPrId(unitAction.getEmployee().getPrId());
					signatory.setId(unitId);
					documentDTO.setSignatory(signatory);
					contractAddDTO.setStatement(documentDTO);
					// The contract is submitted with visa-pending status; an exception here rolls
					// back the signing, saved document and created tasks.
					hrService.addContract(contractAddDTO, actionPerformer);
				}
			}
			break;
		default:
			break;
		}
	}

}
