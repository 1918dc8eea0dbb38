/*
 * Exercises the document endpoints and the numbering methods of DocumentService against the
 * document.sql data, mixing HTTP calls through the inherited helpers with direct service calls and
 * repository reads. Requests run as client 1 unless postAs names another client; clients 2001 and
 * 2002 hold the counters that the numbering tests advance. Expected numbers are built from the
 * current date with firstPart, so they hold on any day. The OutputCapture rule collects what the
 * application prints so the statistics test can search it.
 */
package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentCaseStatusRepository;
import ge.msda.api.docflow.repository.DocumentFormRepository;
import ge.msda.api.docflow.repository.DocumentIdRepository;
import ge.msda.api.docflow.repository.DocumentSendInfoRepository;
import ge.msda.api.docflow.repository.PersonalDocumentNoRepository;
import ge.msda.api.docflow.repository.DocumentStatusLogRepository;
import ge.msda.api.docflow.repository.TaskRepository;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.stubs.StandInController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.test.context.jdbc.Sql;

@Sql("/data/document.sql")
public class DocumentControllerTest extends DocflowTestBase {

    /**
     * Captures standard output for each test method; getForExcelTest reads it after the call.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    @Autowired
    private DocumentService documentService;
    @Autowired
    private DocumentBaseRepository documentBaseRepository;
    @Autowired
    private DocumentFormRepository documentFormRepository;
    @Autowired
    private DocumentStatusLogRepository documentStatusLogRepository;
    @Autowired
    private DocumentCaseStatusRepository documentCaseStatusRepository;
    @Autowired
    private TaskRepository taskRepository;
    @Autowired
    private DocumentIdRepository documentIdRepository;
    @Autowired
    private DocumentSendInfoRepository documentSendInfoRepository;
    @Autowired
    private PersonalDocumentNoRepository personalDocumentNoRepository;
    /**
     * getContracts() gives the contract JSON nodes that the HR test searches for the new document
     * number.
     */
    @Autowired
    private StandInController standIn;

    /**
     * Alternating key/value builder; every key must be a String, and an odd argument count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A RequestObject body of another client (user 1). */
    private JsonNode postAs(long clientId, String path, Object data, Map<String, Object> paging) {
        // Only clientId differs from post(); userId stays 1.
        Map<String, Object> body = map("data", data, "actionPerformer", map("clientId", clientId, "userId", 1L));
        // Paging is added only when given, so passing null reproduces the missing-paging error.
        if (paging != null) {
            body.put("paging", paging);
        }
        return postBody(path, body);
    }

    /** The first part of the day's numbers: suffix, two-digit year, three-digit day of year. */
    private static String firstPart(String suffix, LocalDate day) {
        // Year % 100 keeps two digits and %03d pads the day of year to three: suffix D, a year
        // ending in 31 and day 7 give D31007.
        return String.format("%s%02d%03d", suffix, day.getYear() % 100, day.getDayOfYear());
    }

    private static long millis(LocalDate day) {
        // Midnight at the start of the day in the system default zone, as epoch milliseconds; the
        // numbering tests send these as startDate and endDate.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void testEndpointAnswersTrue() {
        // asBoolean on a missing data node gives false, so an error answer fails this check.
        assertTrue(post("/api/document/test", null).path("data").asBoolean());
    }

    /** Adds an inner draft of category 2001 with one file value and one form, in the case when given. */
    private JsonNode addInnerDocument(Long caseDocId, String fileName, Long fileId) {
        // One category-action pair 2001 and one value for field 2001 carrying the file name as
        // stringValue plus the file id; getAllCaseFiles later reports these as fileName and
        // fileId.
        Map<String, Object> content = map(
                "categoryActionIds", Collections.singletonList(map("categoryId", 2001L, "actionId", 2001L)),
                "documentValues", Collections.singletonList(map("documentFieldId", 2001L, "stringValue", fileName, "fileId", fileId)));
        // Incoming type 3, unit 10 and one form with thematic roof; the unitAction employee is
        // expected back as the form's author, and a null caseDocId starts a new case.
        Map<String, Object> body = map(
                "data", map("documentContent", content, "incomingTypeId", 3, "unitId", 10L, "caseDocId", caseDocId,
                        "formDTOList", Collections.singletonList(map("thematic", "roof", "sendingType", 1))),
                "actionPerformer", map("clientId", 1L, "userId", 1L),
                "unitAction", map("employee", map("prId", 2001L, "firstName", "Eka", "lastName", "Gelashvili"), "myUnitId", 10L));
        return postBody("/api/document/add/document", body).path("data");
    }

    /** A draft's life: added, found, read with its values and forms, joined in its case, the case files listed, cancelled. */
    @Test
    public void addFindGetCaseFilesAndCancelDocument() {
        JsonNode added = addInnerDocument(null, "scan.pdf", 2001L);
        long id = added.path("id").asLong();
        // The expected number is a fixed one-letter prefix and a slash followed by the new id, and
        // the document is its own case.
        assertEquals("პ/" + id, added.path("documentNo").asText());
        assertEquals(id, added.path("caseId").asLong());
        assertEquals(2001L, added.path("documentTypeId").asLong());
        DocumentBase stored = documentBaseRepository.findOne(id);
        // Stored with status 4 and isProject 1, with the form's thematic saved in its own row.
        assertEquals(Integer.valueOf(4), stored.getDocumentStatusId());
        assertEquals(Integer.valueOf(1), stored.getIsProject());
        assertEquals("roof", documentFormRepository.findByDocId(id).get(0).getThematic());

        assertEquals(id, post("/api/document/find/document", id).path("data").path("id").asLong());
        // find/document answers null data for another client, so client 2001 cannot see this
        // document.
        assertTrue(postAs(2001L, "/api/document/find/document", id, null).path("data").isNull());

        JsonNode wrapper = post("/api/document/get/document", id).path("data");
        assertEquals(id, wrapper.path("documentBase").path("id").asLong());
        assertEquals("scan.pdf", wrapper.path("documentValues").path(0).path("stringValue").asText());
        assertEquals("roof", wrapper.path("formList").path(0).path("documentForm").path("thematic").asText());
        assertEquals("Eka", wrapper.path("formList").path(0).path("author").path("firstName").asText());
        assertEquals(2001L, wrapper.path("categories").path(0).path("id").asLong());
        JsonNode fieldsets = wrapper.path("fieldsetPojoList");
        // Two fieldsets come back with 2002 first; field 2001, which holds the value, sits in the
        // second.
        assertEquals(2, fieldsets.size());
        assertEquals(2002L, fieldsets.path(0).path("id").asLong());
        assertEquals(2001L, fieldsets.path(1).path("documentFields").path(0).path("id").asLong());

        // Passing the first id as caseDocId joins its case: caseId and caseNo are taken from the
        // case document.
        JsonNode joined = addInnerDocument(id, "plan.pdf", 2002L);
        assertEquals(id, joined.path("caseId").asLong());
        assertEquals("პ/" + id, joined.path("caseNo").asText());
        // One entry per document in the case, the case document first, each with file infos built
        // from its file values.
        JsonNode caseFiles = post("/api/document/getAllCaseFiles", id).path("data");
        assertEquals(2, caseFiles.size());
        assertEquals("plan.pdf", caseFiles.path(1).path("fileInfoWrappers").path(0).path("fileName").asText());
        assertEquals(id, caseFiles.path(0).path("documentBase").path("id").asLong());
        assertEquals("scan.pdf", caseFiles.path(0).path("fileInfoWrappers").path(0).path("fileName").asText());
        assertEquals(2001L, caseFiles.path(0).path("fileInfoWrappers").path(0).path("fileId").asLong());

        // Cancelling gives status 7 and endProject 1 and writes exactly one log row holding the
        // comment and user 1.
        JsonNode cancelled = post("/api/document/cancelDocument", map("docId", id, "comment", "wrong", "fileId", 5L)).path("data");
        assertEquals(7, cancelled.path("documentStatusId").asInt());
        stored = documentBaseRepository.findOne(id);
        assertEquals(Integer.valueOf(7), stored.getDocumentStatusId());
        assertEquals(Integer.valueOf(1), stored.getEndProject());
        List<DocumentStatusLog> logs = documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(id);
        assertEquals(1, logs.size());
        assertEquals("wrong", logs.get(0).getNote());
        assertEquals(Integer.valueOf(7), logs.get(0).getDocumentStatusId());
        assertEquals(Long.valueOf(1L), logs.get(0).getUserId());
    }

    /** A document in progress returned from the chancellery to its sender, then sent again. */
    @Test
    public void returnDocumentFromChancelleryAndSendAgain() {
        // Document 2004 and its task 2004 come from the loaded data; the return sets status 9 and
        // sends a new task under task 2004 to staff unit 10, person 1001, with the comment as
        // note.
        JsonNode returned = post("/api/document/returnDocumentFromChancellery",
                map("docId", 2004L, "comment", "no stamp", "operatorPrId", 1002L, "operatorStaffId", 20L)).path("data");
        assertEquals(9, returned.path("documentStatusId").asInt());
        assertEquals(Integer.valueOf(9), documentBaseRepository.findOne(2004L).getDocumentStatusId());
        // The new task is picked as the one whose id is not 2004, whatever order createdAt gives.
        Task returnTask = taskRepository.findAllByDocIdOrderByCreatedAtAsc(2004L).stream()
                .filter(task -> !task.getId().equals(2004L)).findFirst().get();
        assertEquals(Long.valueOf(10L), returnTask.getReceiverStaffUnitId());
        assertEquals(Long.valueOf(1001L), returnTask.getReceiverPersonId());
        assertEquals(Long.valueOf(2004L), returnTask.getParentId());
        assertEquals("no stamp", returnTask.getNote());
        // The send-info row of 2004 drops to status 0 on return and goes back to 1 on sending
        // again.
        assertEquals(Integer.valueOf(0), documentSendInfoRepository.findOne(2004L).getStatusId());

        // Sending again closes the return task with status 3 and puts the document back at status
        // 2.
        JsonNode again = post("/api/document/sendAgainInChancellery",
                map("taskId", returnTask.getId(), "docId", 2004L, "comment", "stamped")).path("data");
        assertEquals(2, again.path("documentStatusId").asInt());
        assertEquals(Integer.valueOf(2), documentBaseRepository.findOne(2004L).getDocumentStatusId());
        assertEquals(Integer.valueOf(3), taskRepository.findOne(returnTask.getId()).getStatusId());
        assertEquals(Integer.valueOf(1), documentSendInfoRepository.findOne(2004L).getStatusId());
        List<DocumentStatusLog> logs = documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(2004L);
        // Three notes in order: the loaded first entry, then the return comment, then the resend
        // comment.
        assertEquals(Arrays.asList("taken", "no stamp", "stamped"),
                Arrays.asList(logs.get(0).getNote(), logs.get(1).getNote(), logs.get(2).getNote()));
    }

    /** A document with a letter already on its way can be neither cancelled nor returned. */
    @Test
    public void cancelAndReturnRefusedOnceSent() {
        // Document 2005 is loaded at status 3 with a letter already sent, so cancel and return
        // both answer DOCUMENT_IS_ALREADY_SENT and the status stays 3.
        assertEquals("DOCUMENT_IS_ALREADY_SENT",
                post("/api/document/cancelDocument", map("docId", 2005L)).path("errorCode").asText());
        assertEquals("DOCUMENT_IS_ALREADY_SENT",
                post("/api/document/returnDocumentFromChancellery", map("docId", 2005L)).path("errorCode").asText());
        assertEquals(Integer.valueOf(3), documentBaseRepository.findOne(2005L).getDocumentStatusId());
    }

    /** Ending a case closes its new and in-progress documents and its open tasks; drafts stay. */
    @Test
    public void endCase() {
        // Ending case 2002 moves document 2002 to status 3 with the comment and result type 2 in
        // its newest log row, while document 2003 stays at 4 with no log row.
        JsonNode answer = post("/api/document/end/case", map("caseId", 2002L, "comment", "closed", "documentResultTypeId", 2));
        assertEquals("true", answer.path("data").asText());
        assertEquals(Integer.valueOf(3), documentBaseRepository.findOne(2002L).getDocumentStatusId());
        assertEquals(Integer.valueOf(4), documentBaseRepository.findOne(2003L).getDocumentStatusId());
        List<DocumentStatusLog> logs = documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(2002L);
        assertEquals("closed", logs.get(logs.size() - 1).getNote());
        assertEquals(Integer.valueOf(2), logs.get(logs.size() - 1).getResultTypeId());
        assertTrue(documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(2003L).isEmpty());
        // The case's first status row for client 1 now holds 0, and task 2002 is closed with
        // status 3.
        assertEquals(Integer.valueOf(0), documentCaseStatusRepository.findByCaseIdAndClientIdOrderByInsertDateAsc(2002L, 1L)
                .get(0).getStatus());
        assertEquals(Integer.valueOf(3), taskRepository.findOne(2002L).getStatusId());
    }

    /** The statistics print one CSV line per numbered document with tasks, leaving out type 4. */
    @Test
    public void getForExcelTest() {
        // Runs as client 2001 with paging; the endpoint answers true and prints CSV lines, which
        // the captured output is searched for.
        JsonNode answer = postAs(2001L, "/api/document/getForExcelTest", null, map("page", 0, "size", 10));
        assertEquals("true", answer.path("data").asText());
        String printed = output.toString();
        // Each fragment must come from a row loaded for client 2001, and no output line may
        // contain skipped.
        assertTrue(printed, printed.contains("D-2010,"));
        assertTrue(printed, printed.contains(",C-2010,მშენებლობის ნებართვა,შიდა,N: 2010 დოკუმენტი "));
        assertTrue(printed, printed.contains(",seen"));
        assertTrue(printed, !printed.contains("skipped"));
        // The same call without paging fails with PAGING_IS_REQUIRED.
        assertEquals("PAGING_IS_REQUIRED",
                postAs(2001L, "/api/document/getForExcelTest", null, null).path("errorCode").asText());
    }

    /**
     * Counters pre-created per day for a client; each number takes the next value of that client's
     * counter of the day (no padding after the first), laid out by incoming type; clients count apart.
     */
    @Test
    public void generateDocumentNoAndDailyCounters() {
        LocalDate today = LocalDate.now();
        String day = firstPart("D", today);
        // A two-day range from today gives two counter rows for client 2001, today's starting at
        // 0, and the next day's row is read back from the repository.
        JsonNode rows = postAs(2001L, "/api/document/generate/documentNo",
                map("startDate", millis(today), "endDate", millis(today.plusDays(2)), "clientId", 2001L), null).path("data");
        assertEquals(2, rows.size());
        assertEquals(day, rows.path(0).path("idFirstPart").asText());
        assertEquals(0, rows.path(0).path("idSecondPart").asLong());
        String nextDay = firstPart("D", today.plusDays(1));
        assertEquals(Long.valueOf(0L), documentIdRepository.findByIdFirstPartAndClientId(nextDay, 2001L).getIdSecondPart());

        // Traced on client 2001's counter: type 3 gives prefix, dash, day part and 1 with no
        // suffix; type 1 gives prefix, slash, day part, 2, dash, suffix; type 7 gives prefix,
        // dash, day part, 3, dash, suffix; type 2 gives the bare day part with 4.
        assertEquals("P-" + day + "1", documentService.generateDocId(3, "P", "S", 2001L));
        assertEquals("P/" + day + "2-S", documentService.generateDocId(1, "P", "S", 2001L));
        assertEquals("P-" + day + "3-S", documentService.generateDocId(7, "P", "S", 2001L));
        String other = firstPart("E", today);
        // Client 2002 counts apart under letter E: its first number is padded to 001, the second
        // is plain 2, and the stored counter then reads 2.
        assertEquals(other + "001", documentService.generateDocId(2, "P", "S", 2002L));
        assertEquals(other + "2", documentService.generateDocId(2, "P", "S", 2002L));
        assertEquals(day + "4", documentService.generateDocId(2, "P", "S", 2001L));
        assertEquals(Long.valueOf(2L), documentIdRepository.findByIdFirstPartAndClientId(other, 2002L).getIdSecondPart());
    }

    /** Order counters are pre-created per client and unit; an order number takes the unit's next value. */
    @Test
    public void generateOrderDocumentNo() {
        LocalDate today = LocalDate.now();
        // One order counter row for client 2001 and unit 2001; the number puts a fixed letter
        // before the prefix, then a dot, the day part and the unit's next value 1, and the null
        // suffix adds nothing.
        JsonNode rows = postAs(2001L, "/api/document/generate/orderDocumentNo", map("startDate", millis(today),
                "endDate", millis(today.plusDays(1)), "clientId", 2001L, "orgUnitId", 2001L), null).path("data");
        assertEquals(1, rows.size());
        assertEquals(2001L, rows.path(0).path("orgUnitId").asLong());
        assertEquals("ბP." + firstPart("D", today) + "1", documentService.generateOrderDocId(6, "P", null, 2001L, 2001L));
    }

    /** Department act counters are pre-created per client and unit, like order counters. */
    @Test
    public void generateDepartmentActNo() {
        LocalDate today = LocalDate.now();
        // Same layout as the order number with another leading letter, from a counter row keyed by
        // client and unit.
        JsonNode rows = postAs(2001L, "/api/document/generate/departmentActNo", map("startDate", millis(today),
                "endDate", millis(today.plusDays(1)), "clientId", 2001L, "orgUnitId", 2001L), null).path("data");
        assertEquals(1, rows.size());
        assertEquals(2001L, rows.path(0).path("clientId").asLong());
        assertEquals("აP." + firstPart("D", today) + "1", documentService.generateDocumentActDocId(8, "P", null, 2001L, 2001L));
    }

    /** Personal counters are pre-created per client; each personal number advances the stored counter. */
    @Test
    public void generatePersonalDocumentNo() {
        LocalDate today = LocalDate.now();
        String day = firstPart("D", today);
        // Today's personal counter is created first, then two calls with incoming type 9 give 1
        // and then 2.
        JsonNode rows = postAs(2001L, "/api/document/generate/personalDocumentNo",
                map("startDate", millis(today), "endDate", millis(today.plusDays(1)), "clientId", 2001L), null).path("data");
        assertEquals(day, rows.path(0).path("idFirstPart").asText());
        assertEquals("P-" + day + "1", documentService.generatePersonalDocId(9, "P", null, 2001L));
        assertEquals("P-" + day + "2", documentService.generatePersonalDocId(9, "P", null, 2001L));
    }

    /**
     * A personal document of a category linked with HR is signed at once: it gets the client's next
     * personal number, a task to the HR addressee with consecutive visas, and an HR contract.
     */
    @Test
    public void addPersonalDocumentSentToHr() {
        // Sent as the date value of field 2002, this must reach the contract unchanged as epoch
        // milliseconds.
        long activeFrom = millis(LocalDate.of(2026, 3, 1));
        Map<String, Object> content = map(
                "categoryActionIds", Collections.singletonList(map("categoryId", 2007L, "actionId", 2001L)),
                "documentValues", Collections.singletonList(map("documentFieldId", 2002L, "dateValue", activeFrom)));
        // Client 2002 with incoming type 9, as in the personal numbering test, no forms and action
        // type 0.
        Map<String, Object> body = map(
                "data", map("documentContent", content, "incomingTypeId", 9, "unitId", 10L, "prefix", "P",
                        "formDTOList", Collections.emptyList()),
                "actionPerformer", map("clientId", 2002L, "userId", 1L),
                "unitAction", map("employee", map("prId", 1001L, "firstName", "Nino", "lastName", "Beridze"),
                        "myUnitId", 10L, "actionTypeId", 0));
        JsonNode added = postBody("/api/document/add/document", body).path("data");
        long id = added.path("id").asLong();
        // Prefix, dash, client 2002's E day part and 001; it is also stored as the case number,
        // and the personal counter then holds 1.
        String documentNo = "P-" + firstPart("E", LocalDate.now()) + "001";
        assertEquals(documentNo, added.path("documentNo").asText());
        assertEquals(documentNo, documentBaseRepository.findOne(id).getCaseNo());
        assertEquals(Integer.valueOf(1), documentBaseRepository.findOne(id).getDocumentStatusId());
        assertEquals(Long.valueOf(1L), personalDocumentNoRepository
                .findByIdFirstPartAndClientId(firstPart("E", LocalDate.now()), 2002L).getIdSecondPart());

        List<Task> tasks = taskRepository.findAllByDocIdOrderByCreatedAtAsc(id);
        // Three tasks: the one with no parent goes to HR person 1001 with status 2, and two visa
        // tasks hang under it.
        assertEquals(3, tasks.size());
        Task hrTask = tasks.stream().filter(task -> task.getParentId() == null).findFirst().get();
        assertEquals(Long.valueOf(1001L), hrTask.getReceiverPersonId());
        assertEquals(Integer.valueOf(2), hrTask.getStatusId());
        assertEquals(2, tasks.stream().filter(task -> hrTask.getId().equals(task.getParentId())).count());

        // The contract is picked by its statement number and must carry sub type 1, unit 10,
        // activeFrom and the two visa issuers in order.
        JsonNode contract = standIn.getContracts().stream()
                .filter(item -> documentNo.equals(item.path("statement").path("number").asText())).findFirst().get();
        assertEquals(1, contract.path("subTypeId").asInt());
        assertEquals(10, contract.path("unitId").asInt());
        assertEquals(activeFrom, contract.path("activeFrom").asLong());
        assertEquals("Giorgi", contract.path("statement").path("visaIssuers").path(0).path("visaIssuerFirstName").asText());
        assertEquals("Tamar", contract.path("statement").path("visaIssuers").path(1).path("visaIssuerFirstName").asText());
    }
}
