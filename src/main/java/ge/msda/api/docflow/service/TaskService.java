package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.MotionAssignDTO;
import ge.msda.api.docflow.dto.MotionAssignPersonDTO;
import ge.msda.api.docflow.dto.MotionReceiverSearchDTO;
import ge.msda.api.docflow.dto.task.TaskCreateConsecutiveDTO;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.TaskRepository;
import ge.msda.api.docflow.wrappers.GiveTaskWrapper;
import ge.msda.api.docflow.wrappers.StaffWrapper;
import ge.msda.clients.errorservice.ErrorService;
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
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Creates, finds and closes the tasks that move documents between employees. New tasks take
 * their id from TASKS_SEQ and start unsynced (tmpIsSynced 0), so that
 * SearchIndexingScheduledTasks.syncTaskAndDocument indexes them.
 */
@Service
public class TaskService {

    /** Visa type: consecutive visas, one issuer after another. Any other value: all at once. */
    private static final Integer VISA_TYPE_ID_CONSECUTIVE = 1;

    @Autowired
    private TaskRepository taskRepository;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private MotionService motionService;

    @Autowired
    private PersonService personService;

    @Autowired
    private DocumentStaffRelationService documentStaffRelationService;

    public Task findTaskById(Long taskId) {
        // Null for an unknown id, whereas the private getTask throws TASK_NOT_FOUND.
        return taskRepository.findOne(taskId);
    }

    public List<Task> findAllByDocId(Long docId) {
        return taskRepository.findAllByDocId(docId);
    }

    public List<Task> findAllByDocIdNotEqualsTaskId(Long docId, Long taskId) {
        return taskRepository.findAllByDocIdNotEqualsTaskId(docId, taskId);
    }

    /**
     * All tasks of the document, oldest first.
     */
    public List<Task> getAllDocumentTasks(Long docId) {
        // Sorted again in memory so the order is complete. Tasks created at the same time are
        // ordered by id, and tasks without createdAt come last.
        return sortByCreation(taskRepository.findAllByDocIdOrderByCreatedAtAsc(docId));
    }

    /**
     * The document's tasks of the caller's client, oldest first, cancelled ones left out; the
     * first is the document's initial task.
     */
    public List<Task> getDocumentTask(Long docId, ActionPerformer actionPerformer) {
        // With no performer or no client id, no client filter applies. Tasks without a client id
        // are kept for every client.
        Long clientId = actionPerformer == null ? null : actionPerformer.getClientId();
        return getAllDocumentTasks(docId).stream()
                .filter(task -> clientId == null || task.getClientId() == null || clientId.equals(task.getClientId()))
                .filter(task -> !DocFlowConstants.TASK_STATUS_ID_CANCELED.equals(task.getStatusId()))
                .collect(Collectors.toList());
    }

    /**
     * Visa tasks of a draft (tasks whose draftDocId is the given document).
     */
    public List<Task> findVisaTask(Long docId) {
        return sortById(taskRepository.findByDraftDocIdAndTypeId(docId, DocFlowConstants.TASK_TYPE_ID_VISA));
    }

    /**
     * Visa tasks held either by the draft or by the registered document itself (the HR flow puts
     * consecutive visas on the signed document).
     */
    public List<Task> findVisaTaskNew(Long docId) {
        List<Integer> visaTypes = Collections.singletonList(DocFlowConstants.TASK_TYPE_ID_VISA);
        // The same list is passed twice, once for each IN clause. docId matches either as
        // draftDocId or as docId.
        return sortById(taskRepository.findByDraftDocIdAndTypeIdInOrDocIdAndTypeIdIn(docId, visaTypes, docId, visaTypes));
    }

    public Page<Task> getTmpNotSyncedTasks(Pageable pageable) {
        return taskRepository.getTmpNotSyncedTasks(pageable);
    }

    /**
     * Saves the task as it is, leaving its sync flags alone (used by the indexer itself).
     */
    public Task cleanSave(Task task) {
        // Skips markNotSynced and addReceiverRelation, unlike save.
        return taskRepository.save(task);
    }

    /**
     * Saves the task and queues it for indexing again.
     */
    public Task save(Task task) {
        // Goes through the list version so one task is flagged and related like a batch. The
        // repository result must hold exactly this task.
        return save(Collections.singletonList(task)).get(0);
    }

    public List<Task> save(List<Task> tasks) {
        // Every save re-flags tasks as unsynced, so any change made through save is indexed again.
        // Use cleanSave to avoid that.
        tasks.forEach(this::markNotSynced);
        // Runs on every save, not only on creation, so updating a task calls addRelation again for
        // its receiver unit. This happens before the tasks themselves are stored.
        tasks.forEach(this::addReceiverRelation);
        List<Task> result = new ArrayList<>();
        taskRepository.save(tasks).forEach(result::add);
        return result;
    }

    /**
     * Refuses to give a document a second initial task: throws when the document already holds a
     * document task in its case that is not cancelled.
     */
    public void checkInitialTask(Long docId, Long caseId, ActionPerformer actionPerformer) throws ResponseObject {
        // actionPerformer must not be null. Only document-type tasks of this client in this case
        // count.
        List<Task> tasks = taskRepository.findTaskByDocIdAndCaseDocIdAndTypeIdAndClientId(docId, caseId, DocFlowConstants.TASK_TYPE_ID_DOCUMENT, actionPerformer.getClientId());
        for (Task task : tasks) {
            // Cancelled tasks do not block, so a document whose initial tasks were all cancelled
            // can get a new one.
            if (!DocFlowConstants.TASK_STATUS_ID_CANCELED.equals(task.getStatusId())) {
                throw ErrorService.initializeErrorResponse("INITIAL_TASK_ALREADY_EXISTS");
            }
        }
    }

    /**
     * Gives the document one new task per receiver of the first layer of its motion template.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<Task> createInitialTasks(MotionReceiverSearchDTO motionReceiverSearchDTO, Long docId, ActionPerformer actionPerformer) throws ResponseObject {
        DocumentBase documentBase = getDocument(docId);
        // With no receivers in the first layer, no task is made and an empty list is returned.
        MotionAssignDTO motionAssignDTO = motionService.getFirstMotionReceivers(motionReceiverSearchDTO);

        List<Task> tasks = new ArrayList<>();
        for (MotionAssignPersonDTO receiver : motionAssignDTO.getMotionAssignPersons()) {
            // The task type comes from the motion receiver, not from a fixed constant.
            Task task = newTask(documentBase, documentBase.getCaseId(), receiver.getTypeId(), DocFlowConstants.TASK_STATUS_ID_NEW, null, actionPerformer);
            setReceiver(task, receiver.getPersonId(), receiver.getPositionId());
            task.setLayerId(receiver.getLayerId());
            task.setLayerGroupId(receiver.getLayerGroupId());
            // The employees' deadline is preferred over the document deadline.
            task.setDeadlineDate(documentDeadline(documentBase));
            tasks.add(task);
        }
        return save(tasks);
    }

    /**
     * Gives the document one new document task for the chosen person and staff unit.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Task createInitialFreeTasks(Person person, Long staffUnitId, Long unitId, Long docId, ActionPerformer actionPerformer) throws ResponseObject {
        DocumentBase documentBase = getDocument(docId);
        Task task = newTask(documentBase, documentBase.getCaseId(), DocFlowConstants.TASK_TYPE_ID_DOCUMENT, DocFlowConstants.TASK_STATUS_ID_NEW, null, actionPerformer);
        // A null person leaves the receiver person fields empty, while the staff unit below is
        // still set.
        setReceiver(task, person);
        task.setReceiverStaffUnitId(staffUnitId);
        task.setDeadlineDate(documentDeadline(documentBase));
        return save(task);
    }

    /**
     * Gives a secondary document a task for whoever holds the active document task of its case.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Task createSecondaryDocumentTask(Long caseDocId, Long docId, ActionPerformer actionPerformer) throws ResponseObject {
        // Throws CANT_FIND_CASE_TASK when the case has no such task. A missing document is checked
        // only afterwards.
        Task caseTask = taskRepository.getCaseActiveZeroTask(caseDocId);
        if (caseTask == null) {
            throw ErrorService.initializeErrorResponse("CANT_FIND_CASE_TASK");
        }
        DocumentBase documentBase = getDocument(docId);
        Task task = newTask(documentBase, caseDocId, DocFlowConstants.TASK_TYPE_ID_DOCUMENT, DocFlowConstants.TASK_STATUS_ID_NEW, caseTask.getId(), actionPerformer);
        // The receiver is copied with its local id as stored on the case task, without a new
        // lookup.
        task.setReceiverPersonId(caseTask.getReceiverPersonId());
        task.setReceiverLocalPersonId(caseTask.getReceiverLocalPersonId());
        task.setReceiverStaffUnitId(caseTask.getReceiverStaffUnitId());
        task.setDeadlineDate(documentDeadline(documentBase));
        return save(task);
    }

    /**
     * Tasks of a draft: one visa task per visa issuer, the sign task for the sender and, last, the
     * author's own (done) task that is the parent of the others. Visas run all at once, or one
     * after another when visaTypeId is 1; the sign task waits while any visa is pending. Returned
     * in the order visas, sign task, author task.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<Task> createInternalExternalInitialTasks(Long docId, Long authorStaffId, Long authorPersonId, List<StaffWrapper> visaIssuers,
                                                         List<StaffWrapper> externalVisaIssuers, Long senderStaffUnitId, Long senderPersonId,
                                                         Integer incomingTypeId, ActionPerformer actionPerformer, UnitAction unitAction,
                                                         Integer visaTypeId, Long senderOrgId, Long parentTaskId) throws ResponseObject {
        DocumentBase documentBase = getDocument(docId);
        // Null when there is no parent id or no task has it.
        Integer isHrTask = parentIsHrTask(parentTaskId);

        // Built first because newTask gives it its id now. The visa and sign tasks need that id as
        // their parent, although this task is added to the list last.
        Task authorTask = newTask(documentBase, documentBase.getCaseId(), DocFlowConstants.TASK_TYPE_ID_DOCUMENT, DocFlowConstants.TASK_STATUS_ID_DONE, parentTaskId, actionPerformer);
        // Overrides the document's incoming type set by newTask; a null incomingTypeId clears it.
        // The same holds for the other tasks here.
        authorTask.setIncomingTypeId(incomingTypeId);
        authorTask.setDraftDocId(docId);
        authorTask.setIsHrTask(isHrTask);
        // The author's task is done from the moment it is created, so the finish date equals the
        // creation date.
        authorTask.setFinishDate(authorTask.getCreatedAt());
        setSender(authorTask, authorPersonId, authorStaffId);
        // The author is both sender and receiver of their own task.
        setReceiver(authorTask, authorPersonId, authorStaffId);
        setSenderAction(authorTask, unitAction);

        List<StaffWrapper> allVisaIssuers = new ArrayList<>();
        // Null lists count as empty. Internal issuers come before external ones, which decides who
        // is first in a consecutive chain.
        if (visaIssuers != null) allVisaIssuers.addAll(visaIssuers);
        if (externalVisaIssuers != null) allVisaIssuers.addAll(externalVisaIssuers);

        List<Task> tasks = new ArrayList<>();
        for (StaffWrapper visaIssuer : allVisaIssuers) {
            // Three issuers with visaTypeId 1 give NEW, WAITING, WAITING. Any other visaTypeId,
            // null included, gives NEW for all three.
            Integer statusId = VISA_TYPE_ID_CONSECUTIVE.equals(visaTypeId) && !tasks.isEmpty()
                    ? DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA : DocFlowConstants.TASK_STATUS_ID_NEW;
            Task visaTask = newTask(documentBase, documentBase.getCaseId(), DocFlowConstants.TASK_TYPE_ID_VISA, statusId, authorTask.getId(), actionPerformer);
            visaTask.setIncomingTypeId(incomingTypeId);
            visaTask.setDraftDocId(docId);
            visaTask.setIsHrTask(isHrTask);
            setSender(visaTask, authorPersonId, authorStaffId);
            setReceiver(visaTask, visaIssuer.getPersonId(), visaIssuer.getStaffUnitId());
            setSenderAction(visaTask, unitAction);
            tasks.add(visaTask);
        }

        // At this point the list holds only visa tasks. Without any visa, the sign task is NEW at
        // once.
        Integer signStatusId = tasks.isEmpty() ? DocFlowConstants.TASK_STATUS_ID_NEW : DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA;
        Task signTask = newTask(documentBase, documentBase.getCaseId(), DocFlowConstants.TASK_TYPE_ID_SIGN, signStatusId, authorTask.getId(), actionPerformer);
        signTask.setIncomingTypeId(incomingTypeId);
        signTask.setDraftDocId(docId);
        signTask.setIsHrTask(isHrTask);
        setSender(signTask, authorPersonId, authorStaffId);
        setReceiver(signTask, senderPersonId, senderStaffUnitId);
        setSenderAction(signTask, unitAction);
        tasks.add(signTask);

        tasks.add(authorTask);
        return save(tasks);
    }

    /**
     * Visa tasks chained under the given parent task on its document: the first issuer's task is
     * new, the others wait for the visa before them.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<Task> createConsecutiveVisa(TaskCreateConsecutiveDTO taskCreateConsecutiveDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        // Throws TASK_NOT_FOUND, and DOCUMENT_NOT_FOUND when the parent's document is missing.
        // Both are checked before the null-issuer early return.
        Task parentTask = getTask(taskCreateConsecutiveDTO.getParentTaskId());
        DocumentBase documentBase = getDocument(parentTask.getDocId());

        List<Task> tasks = new ArrayList<>();
        if (taskCreateConsecutiveDTO.getVisaIssuers() == null) return tasks;
        for (StaffWrapper visaIssuer : taskCreateConsecutiveDTO.getVisaIssuers()) {
            Integer statusId = tasks.isEmpty() ? DocFlowConstants.TASK_STATUS_ID_NEW : DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA;
            // The case comes from the parent task; if it is null, newTask falls back to the
            // document's case.
            Task visaTask = newTask(documentBase, parentTask.getCaseDocId(), DocFlowConstants.TASK_TYPE_ID_VISA, statusId, parentTask.getId(), actionPerformer);
            visaTask.setIsHrTask(taskCreateConsecutiveDTO.getIsHrTask());
            // Unlike setSenderAction, this dereferences unitAction and its employee, so neither
            // may be null here.
            setSender(visaTask, unitAction.getEmployee().getPrId(), actingUnitId(unitAction));
            setReceiver(visaTask, visaIssuer.getPersonId(), visaIssuer.getStaffUnitId());
            setSenderAction(visaTask, unitAction);
            tasks.add(visaTask);
        }
        return save(tasks);
    }

    /**
     * Tasks of a document registered at once, without visas: one auto-signed task from the acting
     * employee per wrapper, in wrapper order. A wrapper without a receiver stands for the signer's
     * own record and gives a done sign task.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<Task> createInitialAutoSignTasks(UnitAction unitAction, List<GiveTaskWrapper> giveTaskWrappers, Long docId, Long caseId, Integer isRead,
                                                 ActionPerformer actionPerformer, Long parentTaskId, Integer incomingTypeId) throws ResponseObject {
        DocumentBase documentBase = getDocument(docId);
        // unitAction and its employee must not be null.
        Long senderPersonId = unitAction.getEmployee().getPrId();
        Long senderStaffUnitId = actingUnitId(unitAction);

        List<Task> tasks = new ArrayList<>();
        for (GiveTaskWrapper giveTaskWrapper : giveTaskWrappers) {
            Task task;
            // No receiver and no receiver unit: a done sign task received by the signer, with the
            // document number as its note.
            if (giveTaskWrapper.getReceiver() == null && giveTaskWrapper.getReceiverUnitId() == null) {
                task = newTask(documentBase, caseId, DocFlowConstants.TASK_TYPE_ID_SIGN, DocFlowConstants.TASK_STATUS_ID_DONE, parentTaskId, actionPerformer);
                setReceiver(task, senderPersonId, senderStaffUnitId);
                task.setFinishDate(task.getCreatedAt());
                task.setNote(documentBase.getDocumentNo());
            } else {
                // The wrapper's status wins, otherwise NEW.
                Integer statusId = giveTaskWrapper.getTaskStatusId() != null ? giveTaskWrapper.getTaskStatusId() : DocFlowConstants.TASK_STATUS_ID_NEW;
                task = newTask(documentBase, caseId, DocFlowConstants.TASK_TYPE_ID_DOCUMENT, statusId, parentTaskId, actionPerformer);
                setReceiver(task, giveTaskWrapper.getReceiver());
                task.setReceiverStaffUnitId(giveTaskWrapper.getReceiverUnitId());
                // The wrapper's deadline wins over the document's.
                task.setDeadlineDate(giveTaskWrapper.getDeadlineDate() != null ? giveTaskWrapper.getDeadlineDate() : documentDeadline(documentBase));
                task.setIsHrTask(giveTaskWrapper.getIsHrTask());
            }
            // Set for every task, even when incomingTypeId is null, which overrides the document's
            // value.
            task.setIncomingTypeId(incomingTypeId);
            task.setIsRead(isRead == null ? 0 : isRead);
            // Set after both branches, so every task has the acting employee as sender.
            setSender(task, senderPersonId, senderStaffUnitId);
            setSenderAction(task, unitAction);
            tasks.add(task);
        }
        return save(tasks);
    }

    /**
     * Closes the named task (normally the sign task) as done, writes the document number into
     * its note and records the signer's acting data, which the tasks sent under it copy.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Task signTask(Long taskId, String documentNo, UnitAction unitAction) throws ResponseObject {
        Task task = getTask(taskId);
        task.setStatusId(DocFlowConstants.TASK_STATUS_ID_DONE);
        task.setNote(documentNo);
        task.setFinishDate(new Date());
        // A null unitAction keeps whatever acting data the task already has. copySenderAction
        // later reads these fields.
        setSenderAction(task, unitAction);
        // Goes through save, so the task is flagged unsynced again and its receiver relation is
        // added again.
        return save(task);
    }

    /**
     * Task of a signed internal or personal document for one receiver, sent by the signer.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Task createInternalInitialTask(Long senderPersonId, Long senderStaffUnitId, Long docId, Long caseId, Long parentTaskId,
                                          Long receiverPersonId, Long receiverStaffUnitId, ActionPerformer actionPerformer) throws ResponseObject {
        DocumentBase documentBase = getDocument(docId);
        Task task = newTask(documentBase, caseId, DocFlowConstants.TASK_TYPE_ID_DOCUMENT, DocFlowConstants.TASK_STATUS_ID_NEW, parentTaskId, actionPerformer);
        setSender(task, senderPersonId, senderStaffUnitId);
        setReceiver(task, receiverPersonId, receiverStaffUnitId);
        task.setDeadlineDate(documentDeadline(documentBase));
        // With no parent id or an unknown parent, the acting data stays null.
        copySenderAction(task, parentTaskId);
        return save(task);
    }

    /**
     * The signer's done task of a signed external document; its note names the outside receiver.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Task createExternalInitialTask(Long senderPersonId, Long senderStaffUnitId, Long docId, Long caseId, Long parentTaskId,
                                          ActionPerformer actionPerformer, String deaName) throws ResponseObject {
        return createOutgoingTask(senderPersonId, senderStaffUnitId, docId, caseId, parentTaskId, actionPerformer, deaName);
    }

    /**
     * The sender's done task of a sent answer; its note names the answer's first receiver.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Task createAnswerInitialTask(Long senderPersonId, Long senderStaffUnitId, Long docId, Long caseId, Long parentTaskId,
                                        ActionPerformer actionPerformer, String receiverName) throws ResponseObject {
        return createOutgoingTask(senderPersonId, senderStaffUnitId, docId, caseId, parentTaskId, actionPerformer, receiverName);
    }

    /**
     * Tasks of an order for its addressats, one per wrapper, sent by the given sender; they carry
     * the HR flag of the parent task.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<Task> createOrderDocumentInitialTask(Long senderPersonId, Long senderStaffUnitId, Long docId, Long caseId, Integer isRead,
                                                     ActionPerformer actionPerformer, List<GiveTaskWrapper> giveTaskWrappers,
                                                     UnitAction unitAction, Long parentTaskId) throws ResponseObject {
        return createAddressatTasks(senderPersonId, senderStaffUnitId, docId, caseId, isRead, actionPerformer, giveTaskWrappers, unitAction, parentTaskId);
    }

    /**
     * Tasks of a department act for its addressats, one per wrapper, sent by the given sender.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<Task> createDepartmentActInitialTask(Long senderPersonId, Long senderStaffUnitId, Long docId, Long caseId, Integer isRead,
                                                     ActionPerformer actionPerformer, List<GiveTaskWrapper> giveTaskWrappers,
                                                     UnitAction unitAction, Long parentTaskId) throws ResponseObject {
        return createAddressatTasks(senderPersonId, senderStaffUnitId, docId, caseId, isRead, actionPerformer, giveTaskWrappers, unitAction, parentTaskId);
    }

    /**
     * The executor's task on a decision (answer) draft, under the task that asked for it.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Task createExecutorDecisionTask(Long docId, Long parentTaskId, Long fileId, String parentNote,
                                           ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        DocumentBase documentBase = getDocument(docId);
        // An unknown parent is tolerated here, unlike getTask. The task is then created without
        // sender or deadline.
        Task parentTask = parentTaskId == null ? null : taskRepository.findOne(parentTaskId);
        Task task = newTask(documentBase, documentBase.getCaseId(), DocFlowConstants.TASK_TYPE_ID_DOCUMENT, DocFlowConstants.TASK_STATUS_ID_NEW, parentTaskId, actionPerformer);
        task.setDraftDocId(docId);
        task.setFileId(fileId);
        task.setNote(parentNote);
        if (parentTask != null) {
            setSender(task, parentTask.getReceiverPersonId(), parentTask.getReceiverStaffUnitId());
            // Must come after setSender, which would otherwise replace this with its own lookup by
            // prId.
            task.setSenderLocalPersonId(parentTask.getReceiverLocalPersonId());
            task.setDeadlineDate(parentTask.getDeadlineDate());
        }
        // The receiver is the acting employee, in the unit they act for.
        setReceiver(task, unitAction.getEmployee().getPrId(), actingUnitId(unitAction));
        setSenderAction(task, unitAction);
        return save(task);
    }

    /**
     * A document sent back by the chancellery: a new task from the operator to whoever sent the
     * document, with the operator's comment and file.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Task createTaskWhenReturnFromChancellery(Long docId, String comment, Long fileId, Long operatorPrId, Long operatorUnitId,
                                                    Long operatorStaffId, ActionPerformer actionPerformer) throws ResponseObject {
        DocumentBase documentBase = getDocument(docId);
        // The oldest task with a sender staff unit, across all clients, counts as the document's
        // sender. Throws CANT_FIND_DOCUMENT_SENDER when none has one.
        Task senderTask = getAllDocumentTasks(docId).stream()
                .filter(task -> task.getSenderStaffUnitId() != null)
                .findFirst()
                .orElseThrow(() -> ErrorService.initializeErrorResponse("CANT_FIND_DOCUMENT_SENDER"));

        Task task = newTask(documentBase, documentBase.getCaseId(), DocFlowConstants.TASK_TYPE_ID_SIMPLE_TASK, DocFlowConstants.TASK_STATUS_ID_NEW, senderTask.getId(), actionPerformer);
        setSender(task, operatorPrId, operatorStaffId);
        // The receiver is copied from the sender's fields, local id included, without a new
        // lookup.
        task.setReceiverPersonId(senderTask.getSenderPersonId());
        task.setReceiverLocalPersonId(senderTask.getSenderLocalPersonId());
        task.setReceiverStaffUnitId(senderTask.getSenderStaffUnitId());
        task.setNote(comment);
        task.setFileId(fileId);
        return save(task);
    }

    /**
     * Closes every task of the case that is neither done nor cancelled.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<Task> endAllUnfinishedTasks(Long caseId, Long clientId) {
        // One timestamp is shared by all closed tasks.
        Date nowDate = new Date();
        List<Task> unfinished = taskRepository.findByCaseDocIdAndClientId(caseId, clientId).stream()
                .filter(task -> !DocFlowConstants.TASK_STATUS_ID_DONE.equals(task.getStatusId())
                        && !DocFlowConstants.TASK_STATUS_ID_CANCELED.equals(task.getStatusId()))
                .collect(Collectors.toList());
        for (Task task : unfinished) {
            task.setStatusId(DocFlowConstants.TASK_STATUS_ID_DONE);
            task.setFinishDate(nowDate);
        }
        // Saving also re-flags the tasks as unsynced and adds receiver relations. An empty list is
        // passed through as it is.
        return save(unfinished);
    }

    private Task createOutgoingTask(Long senderPersonId, Long senderStaffUnitId, Long docId, Long caseId, Long parentTaskId,
                                    ActionPerformer actionPerformer, String receiverName) {
        DocumentBase documentBase = getDocument(docId);
        // No receiver is set; the receiver is only named in the note, so save adds no staff unit
        // relation.
        Task task = newTask(documentBase, caseId, DocFlowConstants.TASK_TYPE_ID_DOCUMENT, DocFlowConstants.TASK_STATUS_ID_DONE, parentTaskId, actionPerformer);
        setSender(task, senderPersonId, senderStaffUnitId);
        task.setNote(receiverName);
        // Done at creation, so the finish date equals the creation date.
        task.setFinishDate(task.getCreatedAt());
        copySenderAction(task, parentTaskId);
        return save(task);
    }

    private List<Task> createAddressatTasks(Long senderPersonId, Long senderStaffUnitId, Long docId, Long caseId, Integer isRead,
                                            ActionPerformer actionPerformer, List<GiveTaskWrapper> giveTaskWrappers,
                                            UnitAction unitAction, Long parentTaskId) {
        DocumentBase documentBase = getDocument(docId);
        Integer isHrTask = parentIsHrTask(parentTaskId);
        List<Task> tasks = new ArrayList<>();
        // The list must not be null.
        for (GiveTaskWrapper giveTaskWrapper : giveTaskWrappers) {
            Task task = newTask(documentBase, caseId, DocFlowConstants.TASK_TYPE_ID_DOCUMENT, DocFlowConstants.TASK_STATUS_ID_NEW, parentTaskId, actionPerformer);
            setSender(task, senderPersonId, senderStaffUnitId);
            // A null receiver leaves the receiver person fields empty, while the unit below is
            // still set.
            setReceiver(task, giveTaskWrapper.getReceiver());
            task.setReceiverStaffUnitId(giveTaskWrapper.getReceiverUnitId());
            task.setDeadlineDate(giveTaskWrapper.getDeadlineDate() != null ? giveTaskWrapper.getDeadlineDate() : documentDeadline(documentBase));
            // The wrapper's HR flag wins, otherwise the parent's, which is null without a parent.
            task.setIsHrTask(giveTaskWrapper.getIsHrTask() != null ? giveTaskWrapper.getIsHrTask() : isHrTask);
            task.setIsRead(isRead == null ? 0 : isRead);
            setSenderAction(task, unitAction);
            tasks.add(task);
        }
        return save(tasks);
    }

    /**
     * A task with a fresh TASKS_SEQ id on the given document, not yet read and not yet indexed.
     */
    private Task newTask(DocumentBase documentBase, Long caseDocId, Integer typeId, Integer statusId, Long parentId, ActionPerformer actionPerformer) {
        Task task = new Task();
        // The id is taken from the sequence before saving, so tasks not yet saved can name each
        // other as parent. Each call uses up one value even if the task is never saved.
        task.setId(taskRepository.findNextId());
        task.setDocId(documentBase.getId());
        // A null caseDocId falls back to the document's case.
        task.setCaseDocId(caseDocId != null ? caseDocId : documentBase.getCaseId());
        // Default only; several callers replace it afterwards.
        task.setIncomingTypeId(documentBase.getIncomingTypeId());
        task.setTypeId(typeId);
        task.setStatusId(statusId);
        task.setParentId(parentId);
        // The performer's client wins, otherwise the document's.
        task.setClientId(actionPerformer != null && actionPerformer.getClientId() != null ? actionPerformer.getClientId() : documentBase.getClientId());
        // Callers that create a task as done copy this value into finishDate.
        task.setCreatedAt(new Date());
        task.setIsRead(0);
        return task;
    }

    private void markNotSynced(Task task) {
        task.setIsSynced(0);
        task.setTmpIsSynced(0);
    }

    /**
     * The receiver's staff unit is given the task's document (get/myDocument and the document
     * search's staff unit filter read these relations).
     */
    private void addReceiverRelation(Task task) {
        // Tasks without a receiver staff unit get no relation.
        if (task.getReceiverStaffUnitId() == null) return;
        // addRelation takes a performer; this one carries only the task's client id.
        ActionPerformer actionPerformer = new ActionPerformer();
        actionPerformer.setClientId(task.getClientId());
        documentStaffRelationService.addRelation(task.getDocId(), task.getReceiverStaffUnitId(), task.getReceiverPersonId(), actionPerformer);
    }

    private void setReceiver(Task task, Long personPrId, Long staffUnitId) {
        task.setReceiverPersonId(personPrId);
        task.setReceiverStaffUnitId(staffUnitId);
        task.setReceiverLocalPersonId(localPersonId(personPrId));
    }

    private void setReceiver(Task task, Person person) {
        // A null person leaves the receiver fields unchanged rather than clearing them.
        if (person == null) return;
        task.setReceiverPersonId(person.getPrId());
        // The person's own local id wins; a person without one is looked up by prId.
        task.setReceiverLocalPersonId(person.getId() != null ? person.getId() : localPersonId(person.getPrId()));
    }

    private void setSender(Task task, Long personPrId, Long staffUnitId) {
        task.setSenderPersonId(personPrId);
        task.setSenderStaffUnitId(staffUnitId);
        task.setSenderLocalPersonId(localPersonId(personPrId));
    }

    /**
     * Records who actually acted: the employee and the action type (0 or null: for their own unit).
     */
    private void setSenderAction(Task task, UnitAction unitAction) {
        if (unitAction == null) return;
        task.setSenderActionTypeId(unitAction.getActionTypeId());
        // Without an employee, the action type is still set and the acting local person id stays
        // unchanged.
        if (unitAction.getEmployee() != null) {
            task.setSenderActionLocalPersonId(localPersonId(unitAction.getEmployee().getPrId()));
        }
    }

    /**
     * Tasks sent on behalf of a signed task keep the signer's acting data.
     */
    private void copySenderAction(Task task, Long parentTaskId) {
        Task parentTask = parentTaskId == null ? null : taskRepository.findOne(parentTaskId);
        if (parentTask == null) return;
        task.setSenderActionTypeId(parentTask.getSenderActionTypeId());
        task.setSenderActionLocalPersonId(parentTask.getSenderActionLocalPersonId());
    }

    /**
     * Null when the prId is null or the person is not stored locally.
     */
    private Long localPersonId(Long personPrId) {
        if (personPrId == null) return null;
        Person person = personService.getPersonByPrId(personPrId);
        return person == null ? null : person.getId();
    }

    /**
     * The staff unit the employee acts for: the action unit when the action type is set and not
     * 0, otherwise the employee's own.
     */
    private Long actingUnitId(UnitAction unitAction) {
        // A null or 0 action type gives the employee's own unit; any other value gives the action
        // unit.
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            return unitAction.getActionUnitId();
        }
        return unitAction.getMyUnitId();
    }

    private Integer parentIsHrTask(Long parentTaskId) {
        if (parentTaskId == null) return null;
        Task parentTask = taskRepository.findOne(parentTaskId);
        return parentTask == null ? null : parentTask.getIsHrTask();
    }

    private Date documentDeadline(DocumentBase documentBase) {
        // Both may be null, and then the task has no deadline.
        return documentBase.getDeadLineForEmployees() != null ? documentBase.getDeadLineForEmployees() : documentBase.getDeadLineDate();
    }

    private DocumentBase getDocument(Long docId) {
        // A null id counts as not found.
        DocumentBase documentBase = docId == null ? null : documentBaseRepository.findOne(docId);
        if (documentBase == null) {
            throw ErrorService.initializeErrorResponse("DOCUMENT_NOT_FOUND");
        }
        return documentBase;
    }

    private Task getTask(Long taskId) {
        Task task = taskId == null ? null : taskRepository.findOne(taskId);
        if (task == null) {
            throw ErrorService.initializeErrorResponse("TASK_NOT_FOUND");
        }
        return task;
    }

    private List<Task> sortById(List<Task> tasks) {
        List<Task> result = new ArrayList<>(tasks);
        // Every task needs an id; a null id fails the comparison.
        result.sort(Comparator.comparing(Task::getId));
        return result;
    }

    private List<Task> sortByCreation(List<Task> tasks) {
        List<Task> result = new ArrayList<>(tasks);
        // Example: tasks with createdAt 10:00 (id 7), 10:00 (id 5) and null (id 1) come out as 5,
        // 7, 1.
        result.sort(Comparator.comparing(Task::getCreatedAt, Comparator.nullsLast(Comparator.<Date>naturalOrder()))
                .thenComparing(Task::getId));
        return result;
    }
}
