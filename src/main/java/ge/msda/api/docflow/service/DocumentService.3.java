package ge.msda.api.docflow.service;

import static ge.msda.api.docflow.constants.DocFlowConstants.*;

import ge.msda.api.docflow.dto.ChancelleryCommentDTO;
import ge.msda.api.docflow.dto.CorrectMistakenDTO;
import ge.msda.api.docflow.dto.DestinationDTO;
import ge.msda.api.docflow.dto.NomenclatureDTO;
import ge.msda.api.docflow.dto.ResponseDraftDTO;
import ge.msda.api.docflow.entity.ApplicantPerson;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.ChancelleryApplicantGovernment;
import ge.msda.api.docflow.entity.ChancelleryApplicantOrganization;
import ge.msda.api.docflow.entity.ChancelleryForm;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.util.Util;
import ge.msda.api.docflow.wrappers.AnswerWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryFormWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryGovernmentWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryOrganizationWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryPersonWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryWrapper;
import ge.msda.api.docflow.wrappers.DraftFormWrapper;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.GiveTaskWrapper;
import ge.msda.clients.errorservice.ErrorService;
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
    private NomenclatureService nomenclatureService;
    
    @Autowired
    private DraftService draftService;

    @Autowired
    private DocumentValueService documentValueService;

    @Autowired
    private AnswerService answerService;

    @Autowired
    private DocumentStatusLogService documentStatusLogService;

    @Autowired
    private ChancelleryCommentService chancelleryCommentService;

    @Autowired
    private PDFService pdfService;

    @Autowired
    private ESService esService;

    /**
     * Builds the chancellery view of one document: the document itself, its chancellery fieldsets
     * and values, categories, applicants, chancellery form, nomenclature and related documents.
     * Both lookups are scoped to the caller's client id.
     */
    public ChancelleryWrapper getChancelleryDocumentByDoc(String documentNo, Long docId, ActionPerformer actionPerformer) {
        ChancelleryWrapper chancelleryWrapper = new ChancelleryWrapper();
        DocumentBase documentBase = new DocumentBase();

        if (documentNo != null) {
            documentBase = getDocumentByDocumentNo(documentNo, actionPerformer.getClientId());
        }

        // When both a document number and an id are given, this lookup runs second and overwrites
        // the first, so the id takes precedence.
        if (docId != null) {
            documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());
        }

        Util.throwOnNUll(documentBase, "DOCUMENT_NOT_FOUND");
        Long documentTypeId = documentBase.getDocumentTypeId();

        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        DestinationDTO destinationDTO = new DestinationDTO();
        // Requests only the fieldsets meant for the chancellery destination.
        destinationDTO.setIsChancellery(1);

        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentTypeId, destinationDTO);

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentTypeId);

        List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

        // Collects the category ids from every group of the document type so the categories are
        // fetched in one call.
        List<Long> categoryIds = new ArrayList<>();

        for (CategoryGroup categoryGroup : categoryGroups) {
            categoryIds.add(categoryGroup.getCategoryId());
        }

        List<Category> categories = categoryService.getByCategoryId(categoryIds);

        chancelleryWrapper.setDocumentBase(documentBase);
        chancelleryWrapper.setFieldSets(fieldsetPojos);
        chancelleryWrapper.setDocumentValues(documentValues);
        chancelleryWrapper.setCategories(categories);

        List<ChancelleryPersonWrapper> chancelleryPersonWrappers = new ArrayList<>();


        List<ApplicantPerson> applicantPersons = chancelleryService.getPersonApplicant(documentBase.getId());
        // The person wrappers are set only when applicants exist; with none, the wrapper field is
        // left untouched rather than set to an empty list.
        if (applicantPersons.size() > 0) {
            for (ApplicantPerson applicantPerson : applicantPersons) {

                Person person = personService.getPersonById(applicantPerson.getPersonId());

                ChancelleryPersonWrapper chancelleryPersonWrapper = new ChancelleryPersonWrapper();
                chancelleryPersonWrapper.setApplicantPerson(applicantPerson);
                chancelleryPersonWrapper.setPerson(person);
                chancelleryPersonWrappers.add(chancelleryPersonWrapper);
            }
            chancelleryWrapper.setChancelleryPersonWrappers(chancelleryPersonWrappers);
        }


        List<ChancelleryOrganizationWrapper> chancelleryOrganizationWrappers = new ArrayList<>();

        List<ChancelleryApplicantOrganization> applicantOrganizations = chancelleryService.getOrganizationApplicant(documentBase.getId());
        // The organization wrappers follow the same rule: set only when at least one organization
        // applicant exists.
        if (applicantOrganizations.size() > 0) {
            for (ChancelleryApplicantOrganization applicantOrganization : applicantOrganizations) {

                Organization organization = organizationService.getOrganizationById(applicantOrganization.getOrganizationId());

                ChancelleryOrganizationWrapper chancelleryOrganizationWrapper = new ChancelleryOrganizationWrapper();

                // The responsible person and signer are optional, and each is looked up only when
                // its id is present.
                if (applicantOrganization.getResponsiblePerson() != null) {
                    chancelleryOrganizationWrapper.setResponsiblePerson(personService.getPersonById (applicantOrganization.getResponsiblePerson()));
                }

                if (applicantOrganization.getSignerId() != null) {
                    chancelleryOrganizationWrapper.setSigner(personService.getPersonById (applicantOrganization.getSignerId()));
                }

                chancelleryOrganizationWrapper.setOrganization(organization);

                chancelleryOrganizationWrapper.setChancelleryApplicantOrganization(applicantOrganization);
                chancelleryOrganizationWrappers.add(chancelleryOrganizationWrapper);
            }
            chancelleryWrapper.setChancelleryOrganizationWrappers(chancelleryOrganizationWrappers);
        }

        List<ChancelleryGovernmentWrapper> chancelleryGovernmentWrappers = new ArrayList<>();
        List<ChancelleryApplicantGovernment> applicantGovernments = chancelleryService.getGovernmentApplicant(documentBase.getId());
        // The government wrappers are also set only when non-empty; only a signer is resolved
        // here, since these applicants carry no responsible person.
        if (applicantGovernments.size() > 0) {
            for (ChancelleryApplicantGovernment applicantGovernment : applicantGovernments) {
                Organization organization = organizationService.getOrganizationById(applicantGovernment.getOrganizationId());
                ChancelleryGovernmentWrapper chancelleryGovernmentWrapper = new ChancelleryGovernmentWrapper();

                if (applicantGovernment.getSignerId() != null) {
                    chancelleryGovernmentWrapper.setSigner(personService.getPersonById (applicantGovernment.getSignerId()));
                }

                chancelleryGovernmentWrapper.setOrganization(organization);

                chancelleryGovernmentWrapper.setChancelleryApplicantGovernment(applicantGovernment);
                chancelleryGovernmentWrappers.add(chancelleryGovernmentWrapper);
            }
            chancelleryWrapper.setChancelleryGovernmentWrappers(chancelleryGovernmentWrappers);
        }



        ChancelleryForm chancelleryForm = chancelleryService.getChancelleryForm(documentBase.getId());

        // A document may have no chancellery form. In that case the form wrapper is not set, and
        // each linked organization or person is resolved only when its id is present.
        if (chancelleryForm != null) {
            ChancelleryFormWrapper chancelleryFormWrapper = new ChancelleryFormWrapper();
            chancelleryFormWrapper.setChancelleryForm(chancelleryForm);

            if (chancelleryForm.getSenderOrgId() != null) {
                chancelleryFormWrapper.setSenderOrg(organizationService.getOrganizationById(chancelleryForm.getSenderOrgId()));
            }
            if (chancelleryForm.getGovernmentCourierId() != null) {
                chancelleryFormWrapper.setGovernmentCourier(personService.getPersonById(chancelleryForm.getGovernmentCourierId()));
            }
            if (chancelleryForm.getRepresentativeId() != null) {
                chancelleryFormWrapper.setRepresentative(personService.getPersonById(chancelleryForm.getRepresentativeId()));
            }
            if (chancelleryForm.getCourierId() != null) {
                chancelleryFormWrapper.setCourier(personService.getPersonById(chancelleryForm.getCourierId()));
            }

            if (chancelleryForm.getOtherRecipientId() != null) {
                chancelleryFormWrapper.setOtherRecipient(personService.getPersonById(chancelleryForm.getOtherRecipientId()));
            }
            chancelleryFormWrapper.setCourierMail(chancelleryForm.getCourierMail());
            chancelleryWrapper.setChancelleryFormWrapper(chancelleryFormWrapper);
        }

        List<NomenclatureDTO> nomenclatureDTOList = nomenclatureService.getNomenclatureByDocumentTypeId(documentTypeId);

        chancelleryWrapper.setNomenclature(nomenclatureDTOList);

        // Relationships are read in both directions, covering links where this document is the
        // source and links where it is the target, so the result holds the documents on the other
        // side of either kind.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(documentBase.getId());
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(documentBase.getId());

        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

        // Relationships whose other side has no id are skipped, so only resolved documents reach
        // the list.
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

        chancelleryWrapper.setRelatedDocuments(relatedDocumentBaseList);

        return chancelleryWrapper;
    }

    /**
     * Marks a document as mistaken, records the reason as a chancellery comment, logs the status
     * change and reindexes. ResponseObject is listed for rollback because Spring does not roll
     * back on checked exceptions by default.
     */
    @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
    public void mistaken(Long docId, String comment, ActionPerformer actionPerformer, UnitAction unitAction) {
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(docId, actionPerformer.getClientId());
        // The lookup is restricted to the caller's client, so a document of another client is not
        // found here.
        documentBase.setDocumentStatusId(DOCUMENT_STATUS_ID_MISTAKEN);

        save(documentBase);

        ChancelleryCommentDTO chancelleryCommentDTO = new ChancelleryCommentDTO();
        chancelleryCommentDTO.setDocId(documentBase.getId());
        chancelleryCommentDTO.setComment(comment);
        chancelleryCommentDTO.setPrId(unitAction.getEmployee().getPrId());

        chancelleryCommentService.addComment(chancelleryCommentDTO, actionPerformer);

        Date nowDate = new Date();
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DOCUMENT_STATUS_ID_MISTAKEN.intValue());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLogService.addLog(documentStatusLog);

        // Indexing runs last, inside the transaction. An exception from any earlier step, or from
        // indexing itself, rolls the status change, comment and log back together.
        esService.indexDocument(documentBase);

    }

    /**
     * Returns a mistaken document to the new state under the given unit, optionally replaces its
     * values, recreates its initial tasks, logs the change and reindexes. It returns the string
     * "true" on success.
     */
    @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
    public String correctMistaken(CorrectMistakenDTO correctMistakenDTO, ActionPerformer actionPerformer) throws ResponseObject {
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(correctMistakenDTO.getDocId(), actionPerformer.getClientId());

        // Only a document currently in the mistaken state may be corrected; any other status is
        // rejected before anything is changed.
        if (!documentBase.getDocumentStatusId().equals(DOCUMENT_STATUS_ID_MISTAKEN)) {
            throw ErrorService.initializeErrorResponse("");
        }

        documentBase.setDocumentStatusId(DOCUMENT_STATUS_ID_NEW);
        documentBase.setUnitId(correctMistakenDTO.getUnitId());

        Date nowDate = new Date();

        // Values are replaced only when a non-empty list is supplied; a null or empty list keeps
        // the existing values. Old values are deactivated first so only the new set stays active.
        if (correctMistakenDTO.getDocumentValues() != null && !correctMistakenDTO.getDocumentValues().isEmpty()) {
            documentValueService.deactivateOldValues(documentBase.getId());
            documentValueService.insertDocumentValues(correctMistakenDTO.getDocumentValues(), documentBase.getId());
        }

        // Secondary documents get a task tied to their case. All other types get free initial
        // tasks for the given person, staff unit and unit.
        if (documentBase.getDocumentTypeId().equals(DOCUMENT_TYPE_ID_SECONDARY)) {
            taskService.createSecondaryDocumentTask(documentBase.getCaseId(), documentBase.getId(), actionPerformer);
        } else {
            taskService.createInitialFreeTasks(correctMistakenDTO.getPerson(), correctMistakenDTO.getStaffUnitId(), correctMistakenDTO.getUnitId(), correctMistakenDTO.getDocId(), actionPerformer);
        }

        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DOCUMENT_STATUS_ID_NEW.intValue());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLogService.addLog(documentStatusLog);

        esService.indexDocument(documentBase);

        return "true";
    }

    /**
     * Creates an answer draft for a case. When there are no visa issuers and the sender's staff
     * unit is the acting unit, it is signed and sent at once; otherwise visa and sign tasks are
     * created.
     */
    @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
    public DocumentBase addResponseDraftDocument(ResponseDraftDTO responseDraftDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {

        // All validation runs before any write, so a rejected request leaves nothing behind.
        if (responseDraftDTO.getDocumentReceivers() == null || responseDraftDTO.getDocumentReceivers().isEmpty()) {
            throw ErrorService.initializeErrorResponse("RECEIVERS_NOT_FOUND");
        }

        if (responseDraftDTO.getDocumentFormTypeId() == null) {
            throw ErrorService.initializeErrorResponse("");
        }

        // The caller's own unit is used unless a non-zero action type is set, in which case the
        // action unit is used. For example, action type 0 keeps the own unit.
        Long unitId = unitAction.getMyUnitId();

        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }

        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentFormTypeId(responseDraftDTO.getDocumentFormTypeId());

        Long documentTypeId = responseDraftDTO.getDocumentTypeId();
        // Only the two answer document types are accepted here.
        if (documentTypeId == null || !(documentTypeId.equals(DOCUMENT_TYPE_ID_ANSWER) || documentTypeId.equals(DOCUMENT_TYPE_ID_ANSWER_GUARANTEE))) {
            throw ErrorService.initializeErrorResponse("WRONG_DOCUMENT_TYPE_ID");
        }

        // Later steps read documentBase.getId(), so they rely on this helper to give the document
        // its id.
        addDocumentBaseHelper(documentBase, responseDraftDTO.getCaseDocId(), actionPerformer, documentTypeId, INCOMING_TYPE_ID_ANSWER, responseDraftDTO.getProjectGroupId());

        DraftFormWrapper draftFormWrapper = new DraftFormWrapper();
        draftFormWrapper.setAuthor(responseDraftDTO.getAuthor());
        draftFormWrapper.setSender(personService.getPersonByPrId(responseDraftDTO.getSenderPersonId()));
        draftFormWrapper.setSenderStaffId(responseDraftDTO.getSenderStaffUnitId());
        draftFormWrapper.setDocId(documentBase.getId());
        draftFormWrapper.setAnswerDocumentTypeId(responseDraftDTO.getDocumentFormTypeId());
        draftFormWrapper.setResultTypeId(responseDraftDTO.getDocumentResultTypeId());
        draftFormWrapper.setIncomingTypeId(INCOMING_TYPE_ID_ANSWER);
        draftFormWrapper.setLetterInformationType(responseDraftDTO.getLetterInformationType());
        draftFormWrapper.setThematic(responseDraftDTO.getThematic());

        // This condition repeats the auto-sign test further down. The action type goes onto the
        // draft only in the case that gets signed immediately.
        if (responseDraftDTO.getVisaIssuers().size() == 0 && responseDraftDTO.getSenderStaffUnitId().equals(unitId)) {
            draftFormWrapper.setActionTypeId(unitAction.getActionTypeId());
        }

        draftService.addDraftForm(draftFormWrapper);

        answerService.addAnswerReceivers(responseDraftDTO.getDocumentReceivers(), documentBase.getId(), responseDraftDTO.getCaseDocId());

        // The receivers are read back only after they are added, so the list used for sending
        // includes them.
        List<AnswerWrapper> answers = answerService.getAnswerReceivers(documentBase.getId());

        if (responseDraftDTO.getAttachmentId() != null) {
            pdfService.addAttachmentToDocument(documentBase.getId(), responseDraftDTO.getAttachmentId());
        }

        documentValueService.insertDocumentValues(responseDraftDTO.getDocumentValues(), documentBase.getId());

        if (responseDraftDTO.getVisaIssuers().size() == 0 && responseDraftDTO.getSenderStaffUnitId().equals(unitId)) {
            // Signing precedes the save, so the signed state is what gets stored.
            signDocumentBaseHelper(documentBase, responseDraftDTO.getDepartmentIndex(), "", actionPerformer, responseDraftDTO.getDocumentValues(), responseDraftDTO.getDocumentResultTypeId());
            saveDocumentBase(documentBase);
            List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
            // The auto-sign task creation receives a single empty task wrapper in place of
            // explicit assignees.
            GiveTaskWrapper empty = new GiveTaskWrapper();
            giveTaskWrappers.add(empty);
            taskService.createInitialAutoSignTasks(unitAction, giveTaskWrappers, documentBase.getId(), documentBase.getCaseId(), 0, actionPerformer, responseDraftDTO.getParentTaskId(), documentBase.getIncomingTypeId());

            sendAnswerHelper(answers, documentBase, actionPerformer);

        } else {

            saveDocumentBase(documentBase);
            if (responseDraftDTO.getVisaIssuers() == null || responseDraftDTO.getVisaIssuers().isEmpty()) {
                // With no visa issuers, this branch is reached only because the sender's staff
                // unit differs from the acting unit. Visa type 2 is set for that case before the
                // tasks are created.
                responseDraftDTO.setVisaTypeId(2);
            }

            taskService.createInternalExternalInitialTasks(documentBase.getId(), unitAction.getMyUnitId(), responseDraftDTO.getAuthor().getPrId(), responseDraftDTO.getVisaIssuers(), null, responseDraftDTO.getSenderStaffUnitId(), responseDraftDTO.getSenderPersonId(), INCOMING_TYPE_ID_ANSWER, actionPerformer, unitAction, responseDraftDTO.getVisaTypeId(), documentBase.getUnitId(), responseDraftDTO.getParentTaskId());
        }

        esService.indexDocument(documentBase);

        return documentBase;

    }
}
