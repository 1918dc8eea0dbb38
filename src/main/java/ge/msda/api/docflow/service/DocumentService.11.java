package ge.msda.api.docflow.service;

import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasCaseId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasClientId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasDocumentId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasDocumentNo;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasDocumentStatusId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasDocumentTypeId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasIncomingTypeIdList;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasRegistrationDate;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.isNotProject;
import static org.springframework.data.jpa.domain.Specifications.where;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.CaseEndDTO;
import ge.msda.api.docflow.dto.DocumentSearchDTO;
import ge.msda.api.docflow.dto.MyTaggedDocument.GetTaggedDocument;
import ge.msda.api.docflow.entity.ApplicantPerson;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.ChancelleryApplicantGovernment;
import ge.msda.api.docflow.entity.ChancelleryApplicantOrganization;
import ge.msda.api.docflow.entity.DeaDocument;
import ge.msda.api.docflow.entity.DeaForm;
import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.entity.DepartmentActForm;
import ge.msda.api.docflow.entity.DocumentCaseStatus;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.InternalForm;
import ge.msda.api.docflow.entity.OrderDocumentAddressat;
import ge.msda.api.docflow.entity.OrderForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.PersonalForm;
import ge.msda.api.docflow.entity.ResponseForm;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.entity.views.DocumentBaseStaffRelationView;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.service.MyTaggedDocument.MyTaggedDocumentService;
import ge.msda.api.docflow.wrappers.AnswerWrapper;
import ge.msda.api.docflow.wrappers.DocumentCategoryWrapper;
import ge.msda.api.docflow.wrappers.DocumentSearchWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentService {
	@Autowired
	private DocumentBaseRepository documentBaseRepository;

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
	private DraftService draftService;

	@Autowired
	private AnswerService answerService;

	@Autowired
	private DocumentStatusLogService documentStatusLogService;

	@Autowired
	private InternalFormService internalFormService;

	@Autowired
	private ExternalFormService externalFormService;

	@Autowired
	private DocumentCaseStatusService documentCaseStatusService;

	@Autowired
	private OrderFormService orderFormService;

	@Autowired
	private DeaService deaService;

	@Autowired
	private DeaFormService deaFormService;

	@Autowired
	private OrderDocumentAddressatService orderDocumentAddressatService;

	@Autowired
	private DepartmentActAddressatService departmentActAddressatService;

	@Autowired
	private DepartmentActService departmentActService;

	@Autowired
	private PersonalFormService personalFormService;

	@Autowired
	private MyTaggedDocumentService myTaggedDocumentService;

	@Autowired
	private ESService esService;

	public Page<DocumentCategoryWrapper> searchMyDocuments(DocumentSearchDTO documentSearchDTO,
			ActionPerformer actionPerformer, Pageable pageable) {
		DocumentSearchWrapper documentSearchWrapper = new DocumentSearchWrapper();
		GeneralTools.mergeObjectsFromTo(documentSearchDTO, documentSearchWrapper);
		documentSearchWrapper.setClientId(actionPerformer.getClientId());
		documentSearchWrapper.setCaseId(documentSearchDTO.getCaseId());
		documentSearchWrapper.setIncomingTypeIdList(documentSearchDTO.getIncomingTypeIdList());
		documentSearchWrapper.setDocumentStatusIdList(documentSearchDTO.getDocumentStatusId());
		documentSearchWrapper.setIsNotProject(documentSearchDTO.getIsNotProject());
		Page<DocumentBaseStaffRelationView> documentBases = getMyDocumentWithSpec(documentSearchWrapper, pageable);
		List<DocumentCategoryWrapper> results = new ArrayList<DocumentCategoryWrapper>();
		List<GetTaggedDocument> getTaggedDocumentList = myTaggedDocumentService.getAllUserDocuments(actionPerformer);
		if (documentBases != null) {
			for (DocumentBaseStaffRelationView documentBase : documentBases.getContent()) {
				String thematic = "";
				DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());
				List<Category> categories = new ArrayList<Category>();
				DocumentBase caseDocument = null;
				// Primary documents (isSecondary 0) of incoming type 1 or 2 take categories from
				// their own document type's category group; getIncomingTypeId() is unboxed by
				// equals, so a null incoming type here throws.
				if (documentBase.getIsSecondary() != null && documentBase.getIsSecondary() == 0 && documentType != null
						&& documentType.getCategoryGroupId() != null
						&& (documentBase.getIncomingTypeId().equals(1) || documentBase.getIncomingTypeId().equals(2))) {
					List<CategoryGroup> categoryGroups = categoryGroupService
							.getByCategoryGroupId(documentType.getCategoryGroupId());
					List<Long> categoryIds = new ArrayList<Long>();
					for (CategoryGroup categoryGroup : categoryGroups) {
						categoryIds.add(categoryGroup.getCategoryId());
					}
					categories = categoryService.getByCategoryId(categoryIds);
				} else if (documentBase.getIsSecondary() != null && documentBase.getIsSecondary() == 1) {
					// A secondary document borrows categories from its case document, looked up by
					// caseId within the same client; if that lookup returns null the next line
					// throws.
					caseDocument = getDocumentByDocId(documentBase.getCaseId(), documentBase.getClientId());
					documentType = documentTypeService.getByDocumentTypeId(caseDocument.getDocumentTypeId());
					if (documentType != null && documentType.getCategoryGroupId() != null) {
						List<CategoryGroup> categoryGroups = categoryGroupService
								.getByCategoryGroupId(documentType.getCategoryGroupId());
						List<Long> categoryIds = new ArrayList<Long>();
						for (CategoryGroup categoryGroup : categoryGroups) {
							categoryIds.add(categoryGroup.getCategoryId());
						}
						categories = categoryService.getByCategoryId(categoryIds);
					}
				}
				DocumentCategoryWrapper result = new DocumentCategoryWrapper();
				List<Person> zeroTaskPersons = new ArrayList<>();
				List<Organization> zeroTaskOrganizations = new ArrayList<Organization>();
				Person sender = new Person();
				List<Person> receiverList = new ArrayList<>();
				List<Organization> receiverOrgList = new ArrayList<Organization>();
				List<Long> receiverDeaIdList = new ArrayList<>();
				List<String> receiverUnidentifiedName = new ArrayList<>();
				// the incoming type decides where sender, receivers and thematic are taken from
				switch (documentBase.getIncomingTypeId()) {
				case 1:
					List<Task> taskList = taskService.getDocumentTask(documentBase.getDocId(), actionPerformer);
					// Type 1 assumes at least one task exists; an empty task list throws here,
					// unlike type 7 below, which checks for emptiness.
					receiverList.add(personService.getPersonById(taskList.get(0).getReceiverLocalPersonId()));
					break;
				case 3:
					List<InternalForm> internalFormList = internalFormService.get(documentBase.getDocId());
					// Sender and thematic come from the first form row only, while every row
					// contributes a receiver; an empty form list throws.
					sender = personService.getPersonById(internalFormList.get(0).getSenderLocalPersonId());
					for (InternalForm internalForm : internalFormList) {
						Person receiver = personService.getPersonById(internalForm.getReceiverLocalPersonId());
						receiverList.add(receiver);
					}
					thematic = internalFormList.get(0).getInternalDocTheme();
					break;
				case 4:
					List<AnswerWrapper> answerWrapperList = answerService.getAnswerReceivers(documentBase.getDocId());
					ResponseForm responseForm = draftService.getResponseForm(documentBase.getDocId());
					sender = personService.getPersonById(responseForm.getSenderActionLocalPersonId());
					for (AnswerWrapper answerWrapper : answerWrapperList) {
						if (answerWrapper.getPerson() != null) {
							receiverList.add(answerWrapper.getPerson());
						}
						if (answerWrapper.getOrganization() != null) {
							receiverOrgList.add(answerWrapper.getOrganization());
						}
					}
					thematic = responseForm.getThematic();
					break;
				case 5:
					List<ExternalForm> externalFormList = externalFormService.get(documentBase.getDocId());
					// Each external form row may add to up to four receiver lists, so one row can
					// count as both a person and an organization receiver.
					sender = personService.getPersonById(externalFormList.get(0).getSenderActionLocalPersonId());
					for (ExternalForm externalForm : externalFormList) {
						if (externalForm.getReceiverPersonLocalId() != null) {
							receiverList.add(personService.getPersonById(externalForm.getReceiverPersonLocalId()));
						}
						if (externalForm.getReceiverOrganizationLocalId() != null) {
							receiverOrgList.add(organizationService
									.getOrganizationById(externalForm.getReceiverOrganizationLocalId()));
						}
						if (externalForm.getReceiverOrganizationDeaId() != null) {
							receiverDeaIdList.add(externalForm.getReceiverOrganizationDeaId());
						}
						if (externalForm.getReceiverUnidentifiedName() != null) {
							receiverUnidentifiedName.add(externalForm.getReceiverUnidentifiedName());
						}
					}
					thematic = externalFormList.get(0).getThematic();
					break;
				case 6:
					List<OrderDocumentAddressat> orderDocumentAddressatList = orderDocumentAddressatService
							.getByDocumentId(documentBase.getDocId());
					OrderForm orderForm = orderFormService.get(documentBase.getDocId());
					sender = personService.getPersonById(orderForm.getSenderActionLocalPersonId());
					for (OrderDocumentAddressat orderDocumentAddressat : orderDocumentAddressatList) {
						// Order and department act addressees are looked up by getPersonByPrId, a
						// different key from the local person id used elsewhere in this switch.
						receiverList.add(personService.getPersonByPrId(orderDocumentAddressat.getPersonId()));
					}
					thematic = orderForm.getThematic();
					break;
				case 7:
					DeaForm deaForm = deaFormService.get(documentBase.getDocId(), actionPerformer);
					// Every part of a type 7 record is optional: thematic, sender and receiver are
					// each filled only when their source is present, leaving the defaults
					// otherwise.
					if (deaForm.getDeaDocId() != null) {
						DeaDocument deaDocument = deaService.get(deaForm.getDeaDocId());
						thematic = deaDocument.getSubject();
					}
					if (deaForm.getPersonId() != null) {
						sender = personService.getPersonById(deaForm.getPersonId());
					}
					List<Task> taskList1 = taskService.getDocumentTask(documentBase.getDocId(), actionPerformer);
					if (taskList1 != null && !taskList1.isEmpty()) {
						receiverList.add(personService.getPersonById(taskList1.get(0).getReceiverLocalPersonId()));
					}
					break;
				case 8:
					DepartmentActForm departmentActForm = departmentActService.get(documentBase.getDocId());
					sender = personService.getPersonById(departmentActForm.getSenderActionLocalPersonId());
					List<DepartmentActAddressat> departmentActAddressatList = departmentActAddressatService
							.getByDocumentId(documentBase.getDocId());
					for (DepartmentActAddressat departmentActAddressat : departmentActAddressatList) {
						receiverList.add(personService.getPersonByPrId(departmentActAddressat.getPersonId()));
					}
					thematic = departmentActForm.getThematic();
					break;
				case 9:
					List<PersonalForm> personalFormList = personalFormService.get(documentBase.getDocId());
					sender = personService.getPersonById(personalFormList.get(0).getSenderLocalPersonId());
					for (PersonalForm personalForm : personalFormList) {
						receiverList.add(personService.getPersonById(personalForm.getReceiverLocalPersonId()));
					}
					thematic = personalFormList.get(0).getThematic();
					break;
				// Incoming type 2 and any other unlisted type fall through here, leaving an empty
				// sender Person, no receivers and an empty thematic.
				default:
					break;
				}
				// Applicants are read per case rather than per document, so documents of the same
				// case on one page repeat the same applicant lookups.
				List<ApplicantPerson> applicantPersons = chancelleryService.getPersonApplicant(documentBase.getCaseId());
				for (ApplicantPerson applicantPerson : applicantPersons) {
					Person person = personService.getPersonById(applicantPerson.getPersonId());
					zeroTaskPersons.add(person);
				}
				List<ChancelleryApplicantOrganization> applicantOrganizations = chancelleryService
						.getOrganizationApplicant(documentBase.getCaseId());
				for (ChancelleryApplicantOrganization applicantOrganization : applicantOrganizations) {
					Organization organization = organizationService
							.getOrganizationById(applicantOrganization.getOrganizationId());
					zeroTaskOrganizations.add(organization);
				}
				List<ChancelleryApplicantGovernment> applicantGovernments = chancelleryService
						.getGovernmentApplicant(documentBase.getCaseId());
				for (ChancelleryApplicantGovernment applicantGovernment : applicantGovernments) {
					Organization organization = organizationService
							.getOrganizationById(applicantGovernment.getOrganizationId());
					zeroTaskOrganizations.add(organization);
				}
				List<DocumentCaseStatus> caseStatusList = new ArrayList<>();
				caseStatusList = documentCaseStatusService.getCaseStatusByCaseId(documentBase.getCaseId(),
						actionPerformer);
				if (!caseStatusList.isEmpty()) {
					// Sorting newest first by insert date makes element 0 the latest case status;
					// a null insert date would make the comparator throw.
					Collections.sort(caseStatusList,
							Collections.reverseOrder(Comparator.comparing(DocumentCaseStatus::getInsertDate)));
					result.setDocumentCaseStatus(caseStatusList.get(0));
				}

				// Tags for the whole user were fetched once before the loop and are filtered here
				// per document, avoiding a tag query per row.
				List<GetTaggedDocument> getTaggedDocumentListResult = getTaggedDocumentList.stream()
						.filter(taggedDocument -> documentBase.getDocId().equals(taggedDocument.getDocumentId()))
						.collect(Collectors.toList());
				result.setZeroTaskAuthorOrganization(zeroTaskOrganizations);
				result.setZeroTaskAuthorPerson(zeroTaskPersons);
				result.setCategories(categories);
				result.setDocumentBase(documentBase);
				result.setReceivers(receiverList);
				result.setReceiverUnidentifiedName(receiverUnidentifiedName);
				result.setReceiverDeaIdList(receiverDeaIdList);
				result.setSender(sender);
				result.setReceiversOrg(receiverOrgList);
				result.setThematic(thematic);
				if (getTaggedDocumentListResult != null && !getTaggedDocumentListResult.isEmpty()) {
					String folders = "";
					for (GetTaggedDocument getTaggedDocument : getTaggedDocumentListResult) {
						// Every folder name is followed by ';', so two folders "A" and "B" yield
						// "A;B;" with a trailing separator.
						folders += getTaggedDocument.getFolderName() + ";";
					}
					result.setIsTagged(1);
					result.setInFolder(folders);
				} else {
					result.setIsTagged(0);
				}
				results.add(result);
			}
			// The total comes from the view page, not from results.size(), so paging metadata
			// matches the underlying query even though each row was enriched one by one.
			Page<DocumentCategoryWrapper> resultPage = new PageImpl<DocumentCategoryWrapper>(results, pageable,
					documentBases.getTotalElements());
			return resultPage;
		} else {
			// With no page from the view query, an empty page with total 0 is returned rather than
			// null, so callers can always read the page.
			Page<DocumentCategoryWrapper> resultPage = new PageImpl<DocumentCategoryWrapper>(results, pageable, 0);
			return resultPage;
		}
	}

	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public String endCase(CaseEndDTO caseEndDTO, ActionPerformer actionPerformer) throws ResponseObject {
		Date nowDate = new Date();
		List<DocumentBase> documentBases = documentBaseRepository.findByCaseIdAndClientId(caseEndDTO.getCaseId(),
				actionPerformer.getClientId());
		List<DocumentBase> endDocumentBaseList = new ArrayList<>();
		List<DocumentStatusLog> documentStatusLogList = new ArrayList<DocumentStatusLog>();
		for (DocumentBase documentBase : documentBases) {
			// Only documents in NEW or IN_PROGRESS move to DONE; others in the case are left
			// unchanged and get no log entry. The comparison uses ==, which treats
			// getDocumentStatusId as an unboxed or identical value.
			if (documentBase.getDocumentStatusId() == (DocFlowConstants.DOCUMENT_STATUS_ID_NEW)
					|| documentBase.getDocumentStatusId() == (DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS)) {
				documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
				endDocumentBaseList.add(documentBase);
				DocumentStatusLog documentStatusLog = new DocumentStatusLog();
				documentStatusLog.setDocId(documentBase.getId());
				documentStatusLog.setCaseDocId(caseEndDTO.getCaseId());
				documentStatusLog.setNote(caseEndDTO.getComment());
				documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
				// The log records the status after it was set to DONE, because the setter runs
				// before this line.
				documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId());
				documentStatusLog.setInsertDate(nowDate);
				documentStatusLog.setFileId(caseEndDTO.getFileId());
				documentStatusLog.setResultTypeId(caseEndDTO.getDocumentResultTypeId());
				documentStatusLogList.add(documentStatusLog);
				// Indexing happens inside the loop before the database save, so the search index
				// can already show DONE if the later save or log insert fails and the transaction
				// rolls back.
				esService.indexDocument(documentBase);
			}
		}
		// The status change and logs are saved in bulk after the loop, then the case status is
		// added with 0 and unfinished tasks are ended; all of it shares one transaction, which
		// rolls back on any Exception.
		save(endDocumentBaseList);
		documentStatusLogService.addLogs(documentStatusLogList);
		documentCaseStatusService.addCaseStatus(caseEndDTO.getCaseId(), 0, actionPerformer);
		taskService.endAllUnfinishedTasks(caseEndDTO.getCaseId(), actionPerformer.getClientId());
		// The string "true" is the only return value; failures surface as a thrown ResponseObject
		// or exception.
		return "true";
	}

	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public DocumentBase setStatus(Long docId, Long clientId, Integer status) throws ResponseObject {
		// A document not found for this client returns null, so the setter throws rather than
		// creating anything.
		DocumentBase documentToEdit = getDocumentByDocId(docId, clientId);
		documentToEdit.setDocumentStatusId(status);
		// Indexing runs before save, so the index holds the new status even if the save is rolled
		// back.
		esService.indexDocument(documentToEdit);
		return save(documentToEdit);
	}

	public DocumentBase getDocumentByDocumentNo(String documentNo, Long clientId) {
		DocumentBase documentBase = documentBaseRepository.findOneByDocumentNoAndClientId(documentNo, clientId);
		return documentBase;
	}

	public DocumentBase getDocumentByDocId(Long docId, Long clientId) {
		DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(docId, clientId);
		return documentBase;
	}

	public DocumentBase getById(Long docId) {
		DocumentBase documentBase = documentBaseRepository.findOne(docId);
		return documentBase;
	}

	public Page<DocumentBase> getDocumentWithSpec(DocumentSearchWrapper documentSearchWrapper, Pageable pageable) {
		// Client id is always applied, so results never cross clients; each other filter is added
		// only when its value is present.
		Specifications spec = where(hasClientId(documentSearchWrapper.getClientId()));
		if (documentSearchWrapper.getDocumentTypeId() != null) {
			spec = spec.and(hasDocumentTypeId(documentSearchWrapper.getDocumentTypeId()));
		}
		if (documentSearchWrapper.getDocumentId() != null) {
			spec = spec.and(hasDocumentId(documentSearchWrapper.getDocumentId()));
		}
		// A date range filter applies only when both start and end are given; a single bound is
		// ignored.
		if (documentSearchWrapper.getStartDate() != null && documentSearchWrapper.getEndDate() != null) {
			spec = spec.and(hasRegistrationDate(documentSearchWrapper.getStartDate(), documentSearchWrapper.getEndDate()));
		}
		if (documentSearchWrapper.getDocumentNo() != null) {
			spec = spec.and(hasDocumentNo(documentSearchWrapper.getDocumentNo()));
		}
		// A null or empty incoming type list adds no filter, so it means all types rather than
		// none.
		if (documentSearchWrapper.getIncomingTypeIdList() != null && !documentSearchWrapper.getIncomingTypeIdList().isEmpty()) {
			spec = spec.and(hasIncomingTypeIdList(documentSearchWrapper.getIncomingTypeIdList()));
		}
		if (documentSearchWrapper.getCaseId() != null) {
			spec = spec.and(hasCaseId(documentSearchWrapper.getCaseId()));
		}
		if (documentSearchWrapper.getDocumentStatusIdList() != null
				&& documentSearchWrapper.getDocumentStatusIdList().size() > 0) {
			spec = spec.and(hasDocumentStatusId(documentSearchWrapper.getDocumentStatusIdList()));
		}
		// Any non-null isNotProject value, whatever it holds, adds the same isNotProject filter.
		if (documentSearchWrapper.getIsNotProject() != null) {
			spec = spec.and(isNotProject());
		}
		if (documentSearchWrapper.getStaffUnitId() != null) {
		}
		Page<DocumentBase> documentBases = documentBaseRepository.findAll(spec, pageable);
		return documentBases;
	}

}
