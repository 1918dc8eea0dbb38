package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.CaseEndDTO;
import ge.msda.api.docflow.dto.MakeDecisionDTO;
import ge.msda.api.docflow.dto.SendDecisionDTO;
import ge.msda.api.docflow.entity.ApplicantPerson;
import ge.msda.api.docflow.entity.ChancelleryForm;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.DocumentValueList;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.ResponseForm;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentBaseMeta;
import ge.msda.api.docflow.entity.views.DocumentBaseStaffRelationView;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentBaseStaffRelationRepository;
import ge.msda.api.docflow.wrappers.AnswerTemplateWrapper;
import ge.msda.api.docflow.wrappers.CaseFileWrapper;
import ge.msda.api.docflow.wrappers.DocumentReceiver;
import ge.msda.api.docflow.wrappers.DocumentSearchWrapper;
import ge.msda.api.docflow.wrappers.DraftFormWrapper;
import ge.msda.api.docflow.wrappers.FileInfoWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static ge.msda.api.docflow.specifications.DocumentBaseRelationSpecifications.*;

/**
 * Application service for document records. It keeps the database rows, status log, tasks, drafts
 * and the search index in step for each document action.
 */
@Service
public class DocumentService {

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private DocumentBaseStaffRelationRepository documentBaseStaffRelationRepository;


    @Autowired
    private ChancelleryService chancelleryService;

    @Autowired
    private PersonService personService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private DraftService draftService;

    @Autowired
    private DocumentValueService documentValueService;

    @Autowired
    private AnswerService answerService;

    @Autowired
    private DocumentStatusLogService documentStatusLogService;

    @Autowired
    private DocumentCaseStatusService documentCaseStatusService;

    @Autowired
    private DocumentBaseMetaService documentBaseMetaService;

    @Autowired
    private ESService esService;

    /**
     * Builds the filter from whichever search fields are set. The client id filter is always
     * applied, so results never cross clients.
     */
    public Page<DocumentBaseStaffRelationView> getMyDocumentWithSpec(DocumentSearchWrapper documentSearchWrapper,
                                                                     Pageable pageable) {
        Specifications spec = Specifications.where(hasClientId(documentSearchWrapper.getClientId()));
        if (documentSearchWrapper.getDocumentTypeId() != null) {
            spec = spec.and(hasDocumentTypeId(documentSearchWrapper.getDocumentTypeId()));
        }
        if (documentSearchWrapper.getDocumentId() != null) {
            spec = spec.and(hasDocumentId(documentSearchWrapper.getDocumentId()));
        }
        // The registration date range applies only when both ends are given. A single bound is
        // ignored.
        if (documentSearchWrapper.getStartDate() != null && documentSearchWrapper.getEndDate() != null) {
            spec = spec.and(hasRegistrationDate(documentSearchWrapper.getStartDate(), documentSearchWrapper.getEndDate()));
        }
        if (documentSearchWrapper.getDocumentNo() != null) {
            spec = spec.and(hasDocumentNo(documentSearchWrapper.getDocumentNo()));
        }
        // A null or empty id list adds no filter, so it matches every value rather than none.
        if (documentSearchWrapper.getIncomingTypeIdList() != null && !documentSearchWrapper.getIncomingTypeIdList().isEmpty()) {
            spec = spec.and(hasIncomingTypeIdList(documentSearchWrapper.getIncomingTypeIdList()));
        }
        if (documentSearchWrapper.getCaseId() != null) {
            spec = spec.and(hasCaseId(documentSearchWrapper.getCaseId()));
        }
        if (documentSearchWrapper.getDocumentStatusIdList() != null && documentSearchWrapper.getDocumentStatusIdList().size() > 0) {
            spec = spec.and(hasDocumentStatusId(documentSearchWrapper.getDocumentStatusIdList()));
        }
        // Only null-ness is checked here. Any non-null value turns the filter on, including false.
        if (documentSearchWrapper.getIsNotProject() != null) {
            spec = spec.and(isNotProject());
        }
        if (documentSearchWrapper.getStaffUnitId() != null) {
            spec = spec.and(hasStaffUnitId(documentSearchWrapper.getStaffUnitId()));
        }
        Page<DocumentBaseStaffRelationView> documents = documentBaseStaffRelationRepository.findAll((Specification) spec, pageable);
        return documents;
    }

    /**
     * Gives new documents an id and, if needed, a case of their own. Every saved document is then
     * forced active.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase saveDocumentBase(DocumentBase documentBase) {
        // Only documents without an id are new. Updates keep their id and case.
        if (documentBase.getId() == null) {
            Long id = documentBaseRepository.findNextId();
            documentBase.setId(id);
            // A document with no case starts one. The case id equals the document's own id, and
            // the case gets initial status 1 under the document's client. Callers that set a case
            // id first (answers, clones) join that case instead.
            if (documentBase.getCaseId() == null) {
                documentBase.setCaseId(id);
                ActionPerformer actionPerformer = new ActionPerformer();
                actionPerformer.setClientId(documentBase.getClientId());
                documentCaseStatusService.addCaseStatus(id, 1, actionPerformer);
            }
        }
        // Any isActive or case status the caller set is overwritten here, including the null set
        // in createDecisionDocument.
        documentBase.setIsActive(DocFlowConstants.IS_ACTIVE_ACTIVE);
        documentBase.setCaseStatus(DocFlowConstants.CASE_STATUS_ACTIVE);
        return save(documentBase);
    }

    /**
     * Idempotent. If the document is already in progress, nothing is saved, logged or reindexed.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase makeDocumentInProgress(Long documentId, ActionPerformer actionPerformer) throws ResponseObject {
        DocumentBase documentBase = getDocumentByDocId(documentId, actionPerformer.getClientId());
        if (!documentBase.getDocumentStatusId().equals(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS)) {
            documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS);
            save(documentBase);
            // The log entry and index update happen only on an actual status change, so repeated
            // calls add no duplicate log rows.
            DocumentStatusLog documentStatusLog = new DocumentStatusLog();
            documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS.intValue());
            documentStatusLog.setInsertDate(new Date());
            documentStatusLog.setDocId(documentBase.getId());
            documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
            documentStatusLog.setCaseDocId(documentBase.getCaseId());
            documentStatusLogService.addLog(documentStatusLog);
            esService.indexDocument(documentBase);
            return documentBase;
        }
        return documentBase;
    }

    /**
     * Creates a draft answer document inside an existing case, with a draft form and an executor
     * task. The case number is copied from the case document, which must exist for this client.
     */
    public DocumentBase createDecisionDocument(MakeDecisionDTO makeDecisionDTO,
                                               ActionPerformer actionPerformer,
                                               UnitAction unitAction) {

        Date nowDate = new Date();

        DocumentBase caseDoc = getDocumentByDocId(makeDecisionDTO.getCaseDocId(), actionPerformer.getClientId());

        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_ANSWER);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
        documentBase.setDeadLineDate(null);
        documentBase.setAmountToPay(null);
        documentBase.setDeadLineForEmployees(null);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ANSWER);
        documentBase.setIsActive(null);
        documentBase.setIsSecondary(0);
        documentBase.setPriceId(null);
        documentBase.setRegistrationDate(nowDate);
        documentBase.setUnitId(null);

        documentBase.setRegistrarId(actionPerformer.getUserId());
        // The case id is set before saving, so saveDocumentBase adds this draft to the existing
        // case instead of starting a new one.
        documentBase.setCaseId(makeDecisionDTO.getCaseDocId());
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setCaseNo(caseDoc.getCaseNo());

        // The draft must be saved first, because the form, the task and the index entry all need
        // its generated id.
        documentBase = saveDocumentBase(documentBase);

        DraftFormWrapper draftFormWrapper = new DraftFormWrapper();
        draftFormWrapper.setSender(personService.getPersonByPrId((makeDecisionDTO.getSenderPersonId())));
        draftFormWrapper.setSenderStaffId(makeDecisionDTO.getSenderStaffUnitId());
        draftFormWrapper.setDocId(documentBase.getId());
        draftFormWrapper.setResultTypeId(makeDecisionDTO.getDocumentResultTypeId());
        draftFormWrapper.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ANSWER);

        draftService.addDraftForm(draftFormWrapper);

        taskService.createExecutorDecisionTask(documentBase.getId(),
                makeDecisionDTO.getParentTaskId(),
                makeDecisionDTO.getFileId(),
                makeDecisionDTO.getParentNote(),
                actionPerformer, unitAction);

        esService.indexDocument(documentBase);
        return documentBase;

    }

    /**
     * Turns a draft into a sent answer. A new document is created from a copy of the draft, the
     * case document is marked done, and the task that asked for the answer is closed. Everything
     * runs in one transaction.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase sendDecision(SendDecisionDTO sendDecisionDTO, ActionPerformer actionPerformer) throws ResponseObject {

        DocumentBase draftDocument = getDocumentByDocId(sendDecisionDTO.getDraftDocId(), actionPerformer.getClientId());
        // The copy keeps the draft's case id and other fields. Clearing the id makes
        // saveDocumentBase insert a new row and leaves the draft untouched.
        DocumentBase documentBase = (DocumentBase) GeneralTools.getCloneOf(draftDocument);
        documentBase.setId(null);
        ResponseForm oldResponseForm = draftService.getResponseForm(draftDocument.getId());
        Date nowDate = new Date();
        String documentNo = generateDocId();
        // The signature is built from the same timestamp that becomes the registration date, so
        // both record the same moment.
        String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, null);

        // The case document is looked up without a client check. It takes the draft's result type,
        // so the case result matches the answer.
        DocumentBase caseDocument = (DocumentBase) documentBaseRepository.findOne(documentBase.getCaseId());
        caseDocument.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        caseDocument.setResultTypeId(oldResponseForm.getResultTypeId());
        save(caseDocument);

        documentBase.setDocumentNo(documentNo);
        documentBase.setSignature(signature);
        documentBase.setRegistrationDate(nowDate);
        documentBase.setResultTypeId(oldResponseForm.getResultTypeId());
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        documentBase.setDocumentFormTypeId(sendDecisionDTO.getDocumentFormTypeId());

        // The document number and signature are set before saving, so the saved row and its status
        // log carry them.
        documentBase = saveDocumentBase(documentBase);

        documentValueService.insertDocumentValues(sendDecisionDTO.getDocumentValues(), documentBase.getId());

        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId().intValue());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setResultTypeId(oldResponseForm.getResultTypeId());
        documentStatusLogService.addLog(documentStatusLog);

        answerService.addAnswerReceivers(sendDecisionDTO.getDocumentReceivers(), documentBase.getId(),
                documentBase.getCaseId());

        // The new form reuses the draft's sender and result type but points at the new document
        // id.
        DraftFormWrapper draftFormWrapper = new DraftFormWrapper();
        draftFormWrapper.setAuthor(sendDecisionDTO.getAuthor());
        draftFormWrapper.setSender(personService.getPersonById(oldResponseForm.getSenderId()));
        draftFormWrapper.setSenderStaffId(oldResponseForm.getSenderStaffId());
        draftFormWrapper.setDocId(documentBase.getId());
        draftFormWrapper.setAnswerDocumentTypeId(sendDecisionDTO.getDocumentFormTypeId());
        draftFormWrapper.setResultTypeId(oldResponseForm.getResultTypeId());
        draftFormWrapper.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ANSWER);

        ResponseForm responseForm = draftService.addDraftForm(draftFormWrapper);
        draftService.save(responseForm);

        // The display name comes from the first receiver only. The receiver list must not be
        // empty. A receiver without a person is expected to have an organization.
        DocumentReceiver documentReceiver = sendDecisionDTO.getDocumentReceivers().get(0);
        String name = "";
        if (documentReceiver.getPerson() != null) {
            name = documentReceiver.getPerson().getFirstName() + " " + documentReceiver.getPerson().getLastName();
        }else{
            name = documentReceiver.getOrganization().getOrganizationName();
        }

        // The answering task is closed. Its note is set to the new document number.
        Task task = taskService.findTaskById(sendDecisionDTO.getTaskId());
        task.setStatusId(DocFlowConstants.TASK_STATUS_ID_DONE);
        task.setNote(documentBase.getDocumentNo());
        task.setFinishDate(nowDate);
        taskService.save(task);

        // The sender is read back from the saved form rather than the draft, so the follow-up task
        // and the case closing use the stored sender.
        Person sender = personService.getPersonById(responseForm.getSenderId());

        taskService.createAnswerInitialTask(sender.getPrId(), responseForm.getSenderStaffId(), documentBase.getId(),
                documentBase.getCaseId(), task.getId(), actionPerformer, name);

        // The case is ended only when the flag is exactly 1. A null or any other value leaves it
        // open.
        if (sendDecisionDTO.getEndCase() != null && sendDecisionDTO.getEndCase() == 1) {
            CaseEndDTO caseEndDTO = new CaseEndDTO();
            caseEndDTO.setCaseId(documentBase.getCaseId());
            caseEndDTO.setDocumentResultTypeId(responseForm.getResultTypeId());
            caseEndDTO.setResponsiblePersonPrId(sender.getPrId());
            caseEndDTO.setResponsiblePersonStaffId(responseForm.getSenderStaffId());
            endCase(caseEndDTO, actionPerformer);
        }

        // Only template fields that were sent overwrite the meta record. Null fields keep their
        // existing values.
        if (sendDecisionDTO.getAnswerTemplateWrapper() != null) {
            AnswerTemplateWrapper answerTemplateWrapper = sendDecisionDTO.getAnswerTemplateWrapper();
            DocumentBaseMeta documentBaseMeta = documentBaseMetaService.getByDocId(documentBase.getId());
            if(answerTemplateWrapper.getAnswerTemplateId() != null) {
                documentBaseMeta.setAnswerTemplateId(answerTemplateWrapper.getAnswerTemplateId());
            }
            if(answerTemplateWrapper.getAnswerTemplateLowId() != null) {
                documentBaseMeta.setAnswerTemplateLowId(answerTemplateWrapper.getAnswerTemplateLowId());
            }
            if(answerTemplateWrapper.getAnswerTemplateNoteId() != null) {
                documentBaseMeta.setAnswerTemplateNoteId(answerTemplateWrapper.getAnswerTemplateNoteId());
            }
            if(answerTemplateWrapper.getAnswerMotivationText() != null) {
                documentBaseMeta.setAnswerMotivationText(answerTemplateWrapper.getAnswerMotivationText());
            }
            documentBaseMetaService.save(documentBaseMeta);
        }
        // Indexing runs last, so the search entry reflects the final state of the document.
        esService.indexDocument(documentBase);
        return documentBase;
    }

    /**
     * Collects the attached files of every numbered document in a case for the caller's client.
     * Sources are document values, their list items, applicant passports, chancellery form files
     * and task files.
     */
    public List<CaseFileWrapper> getAllCaseFiles(Long caseId, ActionPerformer actionPerformer) {
        List<CaseFileWrapper> caseFileWrappers = new ArrayList<>();
        List<DocumentBase> allCaseDocs = documentBaseRepository.findByCaseIdAndClientId(caseId, actionPerformer.getClientId());
        for (DocumentBase documentBase: allCaseDocs) {
            // Documents without a number are skipped.
            if(documentBase.getDocumentNo() != null) {
                List<FileInfoWrapper> fileInfoWrappers = new ArrayList<>();
                List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
                for (DocumentValue documentValue: documentValues) {
                    if(documentValue.getFileId() != null){
                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(documentValue.getStringValue(), documentValue.getFileId());
                        fileInfoWrappers.add(fileInfoWrapper);
                    }
                    // Files can also sit on list entries inside a value, so both levels are
                    // scanned.
                    if(documentValue.getDocValueList()!= null && !documentValue.getDocValueList().isEmpty()){
                        for(DocumentValueList documentValueList: documentValue.getDocValueList()){
                            if(documentValueList.getFileId() != null){
                                FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(documentValueList.getStringValue(), documentValueList.getFileId());
                                fileInfoWrappers.add(fileInfoWrapper);
                            }
                        }
                    }
                }
                List<ApplicantPerson> applicantPersons = chancelleryService.getPersonApplicant(documentBase.getId());
                if(applicantPersons.size() > 0){
                    for(ApplicantPerson applicantPerson: applicantPersons){
                        Person person = personService.getPersonById(applicantPerson.getPersonId());
                        // Only applicants with a passport file contribute one. The file is
                        // labelled with the person's name.
                        if(person.getPassportFileId() != null){
                            String fileName = person.getFirstName() + " " + person.getLastName();
                            FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(fileName, person.getPassportFileId());
                            fileInfoWrappers.add(fileInfoWrapper);
                        }
                    }
                }
                ChancelleryForm chancelleryForm = chancelleryService.getChancelleryForm(documentBase.getId());
                if(chancelleryForm != null){
                    if(chancelleryForm.getRepresentativeFileId() != null){
                        String fileName = "წარმომადგენლის დამადასტურებელი დოკუმენტი";
                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(fileName, chancelleryForm.getRepresentativeFileId());
                        fileInfoWrappers.add(fileInfoWrapper);
                    }
                    if(chancelleryForm.getSignerFileId() != null) {
                        String fileName = "სამახსოვრო ბარათი";
                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(fileName, chancelleryForm.getSignerFileId());
                        fileInfoWrappers.add(fileInfoWrapper);
                    }
                }
                List<Task> docTasks = taskService.getAllDocumentTasks(documentBase.getId());
                for (Task task: docTasks) {
                    if(task.getFileId() != null){
                        // Task files have no name of their own, so the task id is used as the
                        // label.
                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(task.getId().toString(), task.getFileId());
                        fileInfoWrappers.add(fileInfoWrapper);
                    }
                }

                // Documents with no files are left out, so an empty result means no case document
                // had any files.
                if(fileInfoWrappers.size() > 0){
                    CaseFileWrapper caseFileWrapper = new CaseFileWrapper(documentBase, fileInfoWrappers);
                    caseFileWrappers.add(caseFileWrapper);
                }
            }
        }
        return caseFileWrappers;
    }

}
