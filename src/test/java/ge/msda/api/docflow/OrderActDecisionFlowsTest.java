/*
 * Runs the main DocumentService flows from their start on the rows of /data/flows2.sql, then reads
 * the stored results back through the repositories, the search index repository and the contracts
 * recorded by standIn. Flows with two steps are run in both. An add call creates a draft with its
 * sign and visa tasks. A sign or send call then takes the draft's ids and task ids to produce the
 * final numbered document, close the draft's task and hand new tasks to the addressats or
 * receivers. The helpers at the end build the performer, the acting employee and unit, staff
 * entries, document content and a reusable HR order, so each test sets only what its flow reads.
 */
package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.JsonNode;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.AcceptSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.dto.AddDocumentDTO;
import ge.msda.api.docflow.dto.AddSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.CaseEndDTO;
import ge.msda.api.docflow.dto.MakeDecisionDTO;
import ge.msda.api.docflow.dto.SendDecisionDTO;
import ge.msda.api.docflow.dto.DocumentContentDTO;
import ge.msda.api.docflow.dto.DepartmentAct.AddDepartmentActDTO;
import ge.msda.api.docflow.dto.DepartmentAct.SignDepartmentActDTO;
import ge.msda.api.docflow.dto.order.AddOrderDTO;
import ge.msda.api.docflow.dto.order.SignOrderDocumentDTO;
import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.entity.DocumentCaseStatus;
import ge.msda.api.docflow.entity.OrderDocumentAddressat;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.repository.ESDocumentRepository;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.AnswerRepository;
import ge.msda.api.docflow.repository.DepartmentActAddressatRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.repository.DocumentStatusLogRepository;
import ge.msda.api.docflow.repository.OrderDocumentAddressatRepository;
import ge.msda.api.docflow.repository.SecondaryDocumentFormRepository;
import ge.msda.api.docflow.repository.TaskRepository;
import ge.msda.api.docflow.service.DocumentCaseStatusService;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.service.TaskService;
import ge.msda.api.docflow.stubs.StandInController;
import ge.msda.api.docflow.wrappers.DocumentReceiver;
import ge.msda.api.docflow.wrappers.StaffWrapper;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.jdbc.Sql;

/**
 * The public DocumentService flows of orders, department acts, decisions, contracts, secondary
 * documents and case statuses, run from their start through the beans, and TaskService's rules.
 */
@Sql("/data/flows2.sql")
public class OrderActDecisionFlowsTest extends DocflowTestBase {

    @Autowired
    private DocumentService documentService;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private TaskRepository taskRepository;

    @Autowired
    private OrderDocumentAddressatRepository orderDocumentAddressatRepository;

    @Autowired
    private DepartmentActAddressatRepository departmentActAddressatRepository;

    @Autowired
    private DocumentRelationshipRepository documentRelationshipRepository;

    @Autowired
    private ESDocumentRepository esDocumentRepository;

    @Autowired
    private AnswerRepository answerRepository;

    @Autowired
    private DocumentStatusLogRepository documentStatusLogRepository;

    @Autowired
    private SecondaryDocumentFormRepository secondaryDocumentFormRepository;

    @Autowired
    private DocumentCaseStatusService documentCaseStatusService;

    /**
     * Holds the contracts posted to HR as JSON nodes in posting order. The contract test reads the
     * new ones by index after the count it takes at its start.
     */
    @Autowired
    private StandInController standIn;

    @Autowired
    private TaskService taskService;

    @Test
    public void testOrderAddedAsDraftIsSignedWithTasksToItsAddressats() {
        AddOrderDTO add = new AddOrderDTO();
        add.setSenderOrgId(10L);
        add.setSenderPersonId(1001L);
        add.setSenderStaffUnitId(10L);
        add.setAuthorPersonId(1002L);
        add.setAuthorStaffId(20L);
        add.setOrganizationIndex("4");
        add.setOrgUnitId(10L);
        // One visa issuer, person 1003 in unit 10, so the draft gets one visa task besides its
        // sign task.
        add.setVisaIssuers(Collections.singletonList(staff(1003L, 10L)));
        OrderDocumentAddressat addressat = new OrderDocumentAddressat();
        addressat.setPersonId(1002L);
        addressat.setStaffUnitId(20L);
        add.setAddressats(new ArrayList<>(Collections.singletonList(addressat)));
        add.setDocumentValues(new ArrayList<>());
        add.setDocumentRelations(new ArrayList<>());
        // The acting employee 1001 in unit 10 is also the sender.
        DocumentBase draft = documentService.addOrderDocument(add, performer(), unitAction(1001L, 10L));

        // Reloaded so the assertions see what was stored, not the object the service returned.
        draft = documentBaseRepository.findOne(draft.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT, draft.getDocumentStatusId());
        // A draft's number is a fixed prefix followed by its own id. The signed order gets a new
        // number of its own later.
        assertEquals("პ/" + draft.getId(), draft.getDocumentNo());
        assertEquals(Integer.valueOf(1), draft.getIsProject());
        List<Task> draftTasks = taskRepository.findByDraftDocIdAndTypeId(draft.getId(), DocFlowConstants.TASK_TYPE_ID_SIGN);
        assertEquals(1, draftTasks.size());
        Task signTask = draftTasks.get(0);
        assertEquals(Long.valueOf(1001L), signTask.getReceiverPersonId());
        // The sign task goes to sender 1001 and waits while the visa of 1003 is still open.
        assertEquals(DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA, signTask.getStatusId());
        assertEquals(1, taskRepository.findByDraftDocIdAndTypeId(draft.getId(), DocFlowConstants.TASK_TYPE_ID_VISA).size());

        SignOrderDocumentDTO sign = new SignOrderDocumentDTO();
        sign.setDocId(draft.getId());
        sign.setOrganizationIndex("4");
        sign.setOrgUnitId(10L);
        sign.setParentTaskId(signTask.getId());
        // parentTaskId ties the signing to the draft's sign task, which is then closed with the
        // order's new number as its note.
        DocumentBase order = documentService.signOrderDocument(sign, performer(), unitAction(1001L, 10L));

        order = documentBaseRepository.findOne(order.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DONE, order.getDocumentStatusId());
        // The organization index 4 from the sign request appears in the number right after its
        // prefix. The order opens a case of its own, so its case id and case number equal its own
        // id and number.
        assertTrue(order.getDocumentNo().startsWith("ბ4."));
        assertEquals(order.getDocumentNo(), order.getCaseNo());
        assertEquals(order.getId(), order.getCaseId());
        // The draft is kept, not deleted: its endProject becomes 1, and the order is linked back
        // to it as a related document.
        assertEquals(Integer.valueOf(1), documentBaseRepository.findOne(draft.getId()).getEndProject());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_DONE, taskRepository.findOne(signTask.getId()).getStatusId());
        assertEquals(order.getDocumentNo(), taskRepository.findOne(signTask.getId()).getNote());
        // The single addressat, person 1002 in unit 20, gets the order's only task, a child of the
        // sign task.
        List<Task> orderTasks = taskRepository.findAllByDocId(order.getId());
        assertEquals(1, orderTasks.size());
        assertEquals(Long.valueOf(1002L), orderTasks.get(0).getReceiverPersonId());
        assertEquals(Long.valueOf(20L), orderTasks.get(0).getReceiverStaffUnitId());
        assertEquals(signTask.getId(), orderTasks.get(0).getParentId());
        assertEquals(1, orderDocumentAddressatRepository.findByDocIdOrderByIdAsc(order.getId()).size());
        assertEquals(draft.getId(), documentRelationshipRepository.findAllByDocId(order.getId()).get(0).getRelatedDocId());
        // The search index entry is keyed by the id as a string and carries the final number.
        assertEquals(order.getDocumentNo(), esDocumentRepository.findOne(order.getId().toString()).getDocumentNo());
    }

    @Test
    public void testDepartmentActAddedAsDraftIsSignedWithTasksToItsAddressats() {
        AddDepartmentActDTO add = new AddDepartmentActDTO();
        // Category 4000 with action 4000 gives the draft a document type, which the signed act
        // keeps.
        add.setDocumentContent(content(4000L, 4000L));
        add.setSenderOrgId(10L);
        add.setSenderPersonId(1001L);
        add.setSenderStaffUnitId(10L);
        add.setAuthorPersonId(1002L);
        add.setAuthorStaffId(20L);
        // No visa issuers, so nothing holds the sign task back and it starts as new.
        add.setVisaIssuers(new ArrayList<>());
        DepartmentActAddressat addressat = new DepartmentActAddressat();
        addressat.setPersonId(1003L);
        addressat.setStaffUnitId(10L);
        add.setAddressats(new ArrayList<>(Collections.singletonList(addressat)));
        // Relates the act to document 4000. After signing, the act holds two relationships, which
        // the draft link and this one can account for.
        add.setDocumentRelations(Collections.singletonList(4000L));
        // the author's unit is not the sender's: the act waits for the sender's signature
        DocumentBase draft = documentService.addDepartmentAct(add, performer(), unitAction(1002L, 20L));

        draft = documentBaseRepository.findOne(draft.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT, draft.getDocumentStatusId());
        // For an act, it is the case number that takes the prefix-plus-id form while it is a
        // draft.
        assertEquals("პ/" + draft.getId(), draft.getCaseNo());
        assertNotNull(draft.getDocumentTypeId());
        Task signTask = taskRepository.findByDraftDocIdAndTypeId(draft.getId(), DocFlowConstants.TASK_TYPE_ID_SIGN).get(0);
        assertEquals(DocFlowConstants.TASK_STATUS_ID_NEW, signTask.getStatusId());
        assertEquals(Long.valueOf(1001L), signTask.getReceiverPersonId());

        SignDepartmentActDTO sign = new SignDepartmentActDTO();
        sign.setDocId(draft.getId());
        sign.setOrganizationIndex("7");
        sign.setOrgUnitId(10L);
        sign.setParentTaskId(signTask.getId());
        // Signed by 1001 in unit 10 with organization index 7, which shows up in the act's number
        // after its prefix.
        DocumentBase act = documentService.signDepartmentAct(sign, performer(), unitAction(1001L, 10L));

        act = documentBaseRepository.findOne(act.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DONE, act.getDocumentStatusId());
        assertTrue(act.getDocumentNo().startsWith("ა7."));
        assertEquals(act.getId(), act.getCaseId());
        assertEquals(act.getDocumentNo(), act.getCaseNo());
        assertEquals(draft.getDocumentTypeId(), act.getDocumentTypeId());
        assertEquals(Integer.valueOf(1), documentBaseRepository.findOne(draft.getId()).getEndProject());
        assertEquals(act.getDocumentNo(), taskRepository.findOne(signTask.getId()).getNote());
        List<Task> tasks = taskRepository.findAllByDocId(act.getId());
        assertEquals(1, tasks.size());
        assertEquals(Long.valueOf(1003L), tasks.get(0).getReceiverPersonId());
        // The addressat's task names the signer 1001 as sender, not the author 1002.
        assertEquals(Long.valueOf(1001L), tasks.get(0).getSenderPersonId());
        assertEquals(signTask.getId(), tasks.get(0).getParentId());
        assertEquals(1, departmentActAddressatRepository.findByDocId(act.getId()).size());
        assertEquals(2, documentRelationshipRepository.findAllByDocId(act.getId()).size());
        assertEquals(act.getDocumentNo(), esDocumentRepository.findOne(act.getId().toString()).getDocumentNo());
    }

    @Test
    public void testDecisionIsMadeAsDraftAndSentAsAnswerOfTheCase() {
        // Decides on case document 4000 through its task 4000, with result type 2 and file 77.
        // parentNote becomes the executor task's note.
        MakeDecisionDTO make = new MakeDecisionDTO();
        make.setCaseDocId(4000L);
        make.setSenderPersonId(1001L);
        make.setSenderStaffUnitId(10L);
        make.setDocumentResultTypeId(2);
        make.setParentTaskId(4000L);
        make.setFileId(77L);
        make.setParentNote("decide");
        // The acting employee 1002 in unit 20 becomes the executor task's receiver, while the
        // sender stays 1001.
        DocumentBase draft = documentService.createDecisionDocument(make, performer(), unitAction(1002L, 20L));

        draft = documentBaseRepository.findOne(draft.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT, draft.getDocumentStatusId());
        assertEquals(Long.valueOf(4000L), draft.getCaseId());
        // The draft joins case 4000 and takes that case's number G-4000 as its case number.
        assertEquals("G-4000", draft.getCaseNo());
        Task executorTask = taskRepository.findAllByDocId(draft.getId()).get(0);
        assertEquals(Long.valueOf(4000L), executorTask.getParentId());
        assertEquals(draft.getId(), executorTask.getDraftDocId());
        assertEquals(Long.valueOf(1001L), executorTask.getSenderPersonId());
        assertEquals(Long.valueOf(1002L), executorTask.getReceiverPersonId());
        assertEquals(Long.valueOf(20L), executorTask.getReceiverStaffUnitId());
        assertEquals("decide", executorTask.getNote());
        // The draft is indexed for search already, before anything is sent.
        assertNotNull(esDocumentRepository.findOne(draft.getId().toString()));

        SendDecisionDTO send = new SendDecisionDTO();
        send.setDraftDocId(draft.getId());
        // Sent as a letter to one receiver, person 1003. The receiver's first and last name,
        // joined by a space, become the answer task's note.
        send.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_LETTER);
        send.setDocumentValues(new ArrayList<>());
        DocumentReceiver receiver = new DocumentReceiver();
        Person person = new Person();
        person.setPrId(1003L);
        person.setFirstName("Tamar");
        person.setLastName("Lomidze");
        receiver.setPerson(person);
        send.setDocumentReceivers(Collections.singletonList(receiver));
        send.setTaskId(executorTask.getId());
        // taskId must be the executor task. Sending closes it with the answer's number as note and
        // makes it the parent of the answer task.
        DocumentBase answer = documentService.sendDecision(send, performer());

        answer = documentBaseRepository.findOne(answer.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DONE, answer.getDocumentStatusId());
        assertEquals(Long.valueOf(4000L), answer.getCaseId());
        assertEquals(Integer.valueOf(2), answer.getResultTypeId());
        DocumentBase caseDoc = documentBaseRepository.findOne(4000L);
        // Sending also marks case document 4000 done and copies result type 2 onto it.
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DONE, caseDoc.getDocumentStatusId());
        assertEquals(Integer.valueOf(2), caseDoc.getResultTypeId());
        Task closed = taskRepository.findOne(executorTask.getId());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_DONE, closed.getStatusId());
        assertEquals(answer.getDocumentNo(), closed.getNote());
        Task answerTask = taskRepository.findAllByDocId(answer.getId()).get(0);
        assertEquals(executorTask.getId(), answerTask.getParentId());
        assertEquals(Long.valueOf(1001L), answerTask.getSenderPersonId());
        assertEquals("Tamar Lomidze", answerTask.getNote());
        // One answer row is stored, and the answer's status log starts directly at done.
        assertEquals(1, answerRepository.findByDocIdOrderByIdAsc(answer.getId()).size());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DONE, documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(answer.getId()).get(0).getDocumentStatusId());
        assertEquals(answer.getDocumentNo(), esDocumentRepository.findOne(answer.getId().toString()).getDocumentNo());
    }

    @Test
    public void testContractsArePostedToHrAndAnUnknownEmployeeIsRefused() {
        // Contracts recorded before this test. The three this test causes are read at this count
        // plus 0, 1 and 2.
        int contracts = standIn.getContracts().size();
        AddDocumentDTO personal = new AddDocumentDTO();
        personal.setDocumentContent(content(4001L, 4001L));
        // A personal incoming statement is posted to HR as soon as it is added.
        personal.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_PERSONAL);
        personal.setUnitId(10L);
        personal.setFormDTOList(new ArrayList<>());
        personal.setPrefix("P");
        DocumentBase statement = documentService.addDocument(personal, performer(), unitAction(1001L, 10L));

        JsonNode added = standIn.getContracts().get(contracts);
        assertTrue(added.path("linkedWithDocFlow").asBoolean());
        // The first contract is linked with docflow, waits for visas, names the statement by its
        // id and lists two visa issuers. The statement itself gets three tasks and stays new.
        assertEquals(DocFlowConstants.DOCUMENT_HR_STATUS_VISA_PENDING.intValue(), added.path("status").asInt());
        assertEquals(statement.getId().longValue(), added.path("statement").path("id").asLong());
        assertEquals(2, added.path("statement").path("visaIssuers").size());
        List<Task> hrTasks = taskRepository.findAllByDocId(statement.getId());
        assertEquals(3, hrTasks.size());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_NEW, documentBaseRepository.findOne(statement.getId()).getDocumentStatusId());

        // hrOrder carries parent task 4004, through which the draft gets the case id that the
        // final contract names as its statement.
        AddOrderDTO order = hrOrder();
        DocumentBase draft = documentService.addOrderDocument(order, performer(), unitAction(1001L, 10L));
        JsonNode edited = standIn.getContracts().get(contracts + 1);
        assertEquals(DocFlowConstants.DOCUMENT_HR_STATUS_ORDER_VISA_PENDING.intValue(), edited.path("status").asInt());
        assertEquals(draft.getId().longValue(), edited.path("order").path("id").asLong());
        // The second contract moves to order visa pending, points at the draft order and names the
        // acting employee 1001.
        assertEquals(1001L, edited.path("employeePersonId").asLong());
        Task signTask = taskRepository.findByDraftDocIdAndTypeId(draft.getId(), DocFlowConstants.TASK_TYPE_ID_SIGN).get(0);
        SignOrderDocumentDTO sign = new SignOrderDocumentDTO();
        sign.setDocId(draft.getId());
        sign.setOrganizationIndex("4");
        sign.setOrgUnitId(10L);
        sign.setParentTaskId(signTask.getId());
        DocumentBase signed = documentService.signOrderDocument(sign, performer(), unitAction(1001L, 10L));
        JsonNode valid = standIn.getContracts().get(contracts + 2);
        // Signing posts a third contract that is valid and carries the order's final number. The
        // addressat's task is flagged as an HR task.
        assertEquals(DocFlowConstants.DOCUMENT_HR_STATUS_VALID.intValue(), valid.path("status").asInt());
        assertEquals(signed.getDocumentNo(), valid.path("order").path("number").asText());
        assertEquals(draft.getCaseId().longValue(), valid.path("statement").path("id").asLong());
        assertEquals(Integer.valueOf(1), taskRepository.findAllByDocId(signed.getId()).get(0).getIsHrTask());

        // Taken before the refused call, so the counts afterwards show that it left no document
        // behind.
        long documents = documentBaseRepository.count();
        try {
            // Acting employee 4004 finds no employee for the HR order, so the call throws
            // EMPLOYEE_NOT_FOUND. Neither the document count nor the number of contracts changes.
            documentService.addOrderDocument(hrOrder(), performer(), unitAction(4004L, 10L));
            fail();
        } catch (ResponseObject e) {
            assertEquals("EMPLOYEE_NOT_FOUND", e.getErrorCode());
        }
        assertEquals(documents, documentBaseRepository.count());
        assertEquals(contracts + 3, standIn.getContracts().size());
    }

    @Test
    public void testSecondaryDocumentIsAddedAndAcceptedIntoItsCase() {
        // A secondary document for case 4001, with applicant index A and department index D.
        AddSecondaryDocumentDTO add = new AddSecondaryDocumentDTO();
        add.setCaseDocId(4001L);
        add.setApplicantIndex("A");
        add.setDepartmentIndex("D");
        add.setDocumentValues(new ArrayList<>());
        DocumentBase secondary = documentService.addSecondaryDocument(add, performer());

        // It starts as a secondary draft inside case 4001, takes that case's number G-4001 and
        // unit 10, and its own number begins with the applicant index and a slash.
        secondary = documentBaseRepository.findOne(secondary.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT, secondary.getDocumentStatusId());
        assertEquals(Integer.valueOf(1), secondary.getIsSecondary());
        assertEquals(Long.valueOf(4001L), secondary.getCaseId());
        assertEquals("G-4001", secondary.getCaseNo());
        assertEquals(Long.valueOf(10L), secondary.getUnitId());
        assertTrue(secondary.getDocumentNo().startsWith("A/"));

        AcceptSecondaryDocumentDTO accept = new AcceptSecondaryDocumentDTO();
        accept.setDocId(secondary.getId());
        accept.setCaseDocId(4001L);
        // Signer file 55 ends up on the document's secondary form, and the call answers with the
        // text "true".
        accept.setSignerFileId(55L);
        assertEquals("true", documentService.acceptSecondaryChancelleryDocument(accept, performer()));

        // Accepting turns the document new and moves case 4001 to in progress.
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_NEW, documentBaseRepository.findOne(secondary.getId()).getDocumentStatusId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS, documentBaseRepository.findOne(4001L).getDocumentStatusId());
        // The one task hangs under 4001 and goes to person 1002 in unit 20. The status log holds a
        // single entry, written by the accept.
        Task task = taskRepository.findAllByDocId(secondary.getId()).get(0);
        assertEquals(Long.valueOf(4001L), task.getParentId());
        assertEquals(Long.valueOf(1002L), task.getReceiverPersonId());
        assertEquals(Long.valueOf(20L), task.getReceiverStaffUnitId());
        assertEquals(Long.valueOf(55L), secondaryDocumentFormRepository.findByDocId(secondary.getId()).getSignerFileId());
        assertEquals(1, documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(secondary.getId()).size());
    }

    @Test
    public void testEndedCaseIsDoneWithItsTasksAndCaseStatus() {
        // Ends case 4002 with result type 1. The comment becomes the note of the case's first
        // status log entry.
        CaseEndDTO caseEnd = new CaseEndDTO();
        caseEnd.setCaseId(4002L);
        caseEnd.setComment("closed");
        caseEnd.setDocumentResultTypeId(1);
        assertEquals("true", documentService.endCase(caseEnd, performer()));

        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DONE, documentBaseRepository.findOne(4002L).getDocumentStatusId());
        // Document 4003 is left a draft with no log entry, though its case status becomes 0.
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT, documentBaseRepository.findOne(4003L).getDocumentStatusId());
        assertEquals(Integer.valueOf(0), documentBaseRepository.findOne(4003L).getCaseStatus());
        assertEquals("closed", documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(4002L).get(0).getNote());
        assertTrue(documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(4003L).isEmpty());
        // Task 4002 is closed, the last case status of 4002 is 0, and the index entry keyed "4002"
        // carries case status 0 as well.
        assertEquals(DocFlowConstants.TASK_STATUS_ID_DONE, taskRepository.findOne(4002L).getStatusId());
        List<DocumentCaseStatus> statuses = documentCaseStatusService.getCaseStatusByCaseId(4002L, performer());
        assertEquals(Integer.valueOf(0), statuses.get(statuses.size() - 1).getStatus());
        assertEquals(Integer.valueOf(0), esDocumentRepository.findOne("4002").getCaseStatus());
    }

    @Test
    public void testTaskRulesOfInitialVisaSecondaryAndEndedTasks() {
        // a second initial task is refused while the document holds one that is not cancelled
        taskService.checkInitialTask(4006L, 4006L, performer());
        assertErrorCode("INITIAL_TASK_ALREADY_EXISTS", () -> taskService.checkInitialTask(4002L, 4002L, performer()));
        // a secondary document needs its case's active document task
        assertErrorCode("CANT_FIND_CASE_TASK", () -> taskService.createSecondaryDocumentTask(4006L, 4006L, performer()));

        // consecutive visas (type 1): the first issuer starts, the others and the signer wait
        List<StaffWrapper> issuers = new ArrayList<>();
        issuers.add(staff(1002L, 20L));
        issuers.add(staff(1003L, 10L));
        List<Task> consecutive = taskService.createInternalExternalInitialTasks(4006L, 20L, 1002L, issuers, null, 10L, 1001L,
                DocFlowConstants.INCOMING_TYPE_ID_INNER, performer(), unitAction(1002L, 20L), 1, 10L, null);
        // Four tasks come back in order: the two visas, the sign task and finally an author task
        // that is already done and is the first visa's parent.
        assertEquals(4, consecutive.size());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_NEW, consecutive.get(0).getStatusId());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA, consecutive.get(1).getStatusId());
        assertEquals(DocFlowConstants.TASK_TYPE_ID_SIGN, consecutive.get(2).getTypeId());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA, consecutive.get(2).getStatusId());
        Task author = consecutive.get(3);
        assertEquals(DocFlowConstants.TASK_STATUS_ID_DONE, author.getStatusId());
        assertEquals(author.getId(), consecutive.get(0).getParentId());
        // visas all at once: every issuer starts
        List<Task> parallel = taskService.createInternalExternalInitialTasks(4006L, 20L, 1002L, issuers, null, 10L, 1001L,
                DocFlowConstants.INCOMING_TYPE_ID_INNER, performer(), unitAction(1002L, 20L), 2, 10L, null);
        // With mode 2 the second visa starts as new as well. The second call adds its tasks to
        // 4006, so four visa tasks exist after both calls.
        assertEquals(DocFlowConstants.TASK_STATUS_ID_NEW, parallel.get(1).getStatusId());
        assertEquals(4, taskService.findVisaTask(4006L).size());

        // ending the case's tasks leaves done and cancelled ones as they are
        Task cancelled = consecutive.get(1);
        cancelled.setStatusId(DocFlowConstants.TASK_STATUS_ID_CANCELED);
        taskService.save(cancelled);
        // Five tasks come back. The first call's sign task, which was still waiting, is among
        // those set to done.
        List<Task> ended = taskService.endAllUnfinishedTasks(4006L, 1L);
        assertEquals(5, ended.size());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_CANCELED, taskRepository.findOne(cancelled.getId()).getStatusId());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_DONE, taskRepository.findOne(consecutive.get(2).getId()).getStatusId());
    }

    /**
     * Runs the call and expects a ResponseObject with the given code. A call that returns normally
     * fails with the code as its message.
     */
    private static void assertErrorCode(String errorCode, Runnable call) {
        try {
            call.run();
            fail(errorCode);
        } catch (ResponseObject e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }

    /**
     * Client 1 and user 1 for every call. The acting person and unit come separately through
     * unitAction.
     */
    private static ActionPerformer performer() {
        ActionPerformer actionPerformer = new ActionPerformer();
        actionPerformer.setClientId(1L);
        actionPerformer.setUserId(1L);
        return actionPerformer;
    }

    /**
     * The employee carries only a person id. Action type 0 and the unit id complete what the
     * service methods receive.
     */
    private static UnitAction unitAction(Long prId, Long unitId) {
        Person employee = new Person();
        employee.setPrId(prId);
        UnitAction unitAction = new UnitAction();
        unitAction.setEmployee(employee);
        unitAction.setActionTypeId(0);
        unitAction.setMyUnitId(unitId);
        return unitAction;
    }

    /**
     * Returns a new order on each call, so the refused second call gets its own DTO. Author and
     * sender are 1001 in unit 10, with one visa by 1002 in unit 20, one addressat 1003 in unit 10
     * and parent task 4004.
     */
    private static AddOrderDTO hrOrder() {
        AddOrderDTO add = new AddOrderDTO();
        add.setSenderOrgId(10L);
        add.setSenderPersonId(1001L);
        add.setSenderStaffUnitId(10L);
        add.setAuthorPersonId(1001L);
        add.setAuthorStaffId(10L);
        add.setParentTaskId(4004L);
        add.setVisaIssuers(Collections.singletonList(staff(1002L, 20L)));
        OrderDocumentAddressat addressat = new OrderDocumentAddressat();
        addressat.setPersonId(1003L);
        addressat.setStaffUnitId(10L);
        add.setAddressats(new ArrayList<>(Collections.singletonList(addressat)));
        add.setDocumentValues(new ArrayList<>());
        add.setDocumentRelations(new ArrayList<>());
        return add;
    }

    private static StaffWrapper staff(Long personId, Long staffUnitId) {
        StaffWrapper staffWrapper = new StaffWrapper();
        staffWrapper.setPersonId(personId);
        staffWrapper.setStaffUnitId(staffUnitId);
        return staffWrapper;
    }

    /**
     * Wraps one category and action pair into document content with no values. It serves both the
     * department act and the personal statement.
     */
    private static DocumentContentDTO content(Long categoryId, Long actionId) {
        ActionCategoryDTO actionCategory = new ActionCategoryDTO();
        actionCategory.setCategoryId(categoryId);
        actionCategory.setActionId(actionId);
        DocumentContentDTO documentContent = new DocumentContentDTO();
        documentContent.setCategoryActionIds(Collections.singletonList(actionCategory));
        documentContent.setDocumentValues(new ArrayList<>());
        return documentContent;
    }
}
