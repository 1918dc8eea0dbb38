/*
 * Runs the program's Elasticsearch searches and indexing jobs against rows loaded by search.sql,
 * and for one test also chancellery.sql. Most tests first index their entries through ESService
 * and refresh the index. They then post filter maps to /api/es/<kind>/search through the inherited
 * post helpers and check data.totalElements and the content of the result. Tests that depend on
 * the scheduled jobs poll with waitFor until a database flag or a search result changes, then
 * assert again. The sync test calls SyncScheduledTasks methods directly and resets its static page
 * counters, so results do not depend on where earlier calls stopped.
 */
package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import ge.msda.api.docflow.entity.DocumentStaffRelation;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.document.ESDocument;
import ge.msda.api.docflow.es.repository.ESDocumentRepository;
import ge.msda.api.docflow.es.repository.ESDocumentSendInfoRepository;
import ge.msda.api.docflow.es.repository.ESTaskRepository;
import ge.msda.api.docflow.es.schedulers.SyncScheduledTasks;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentSendInfoRepository;
import ge.msda.api.docflow.repository.TaskRepository;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.test.context.jdbc.Sql;

/**
 * The three searches of api/es/ over a document, a task and a letter that the program indexed,
 * and the indexing jobs. Every search is narrowed to this test's own entries (document numbers
 * SRCH-...).
 */
@Sql("/data/search.sql")
public class SearchAndIndexingTest extends DocflowTestBase {

    /**
     * These two bounds serve as the from and to values of every date filter below. They are epoch
     * milliseconds from Timestamp.getTime, so they are read in the JVM's default time zone.
     */
    private static final long MARCH_1 = Timestamp.valueOf("2026-03-01 00:00:00").getTime();
    private static final long MARCH_10 = Timestamp.valueOf("2026-03-10 00:00:00").getTime();

    @Autowired
    private ESService esService;
    @Autowired
    private SyncScheduledTasks syncScheduledTasks;
    @Autowired
    private ElasticsearchTemplate elasticsearchTemplate;
    @Autowired
    private DocumentBaseRepository documentBaseRepository;
    @Autowired
    private DocumentSendInfoRepository documentSendInfoRepository;
    @Autowired
    private TaskRepository taskRepository;
    /**
     * The document and task index repositories are keyed by string ids such as "5003", while the
     * letter repository takes a Long, as findOne(5002L) shows.
     */
    @Autowired
    private ESDocumentRepository esDocumentRepository;
    @Autowired
    private ESTaskRepository esTaskRepository;
    @Autowired
    private ESDocumentSendInfoRepository esDocumentSendInfoRepository;

    /** Task 5001 with its document 5001, and letter 5001, indexed by ESService. */
    private void indexOwnEntries() {
        // The task and the letter are indexed directly, without waiting for any schedule.
        esService.indexTask(5001L);
        esService.indexDocumentSendInfo(documentSendInfoRepository.findOne(5001L));
        // Elasticsearch makes new entries searchable only after a refresh, so without this call a
        // search made right away could miss what was just indexed.
        elasticsearchTemplate.refresh("docflow");
    }

    /** Gives the indexing schedule up to two minutes to make the condition true. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each half-second sleep, and the loop ends when the
        // condition holds or the deadline passes. It never fails on its own, so callers repeat
        // their checks as asserts afterwards.
        for (long end = System.currentTimeMillis() + 120000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(500);
        }
    }

    /**
     * Builds a mutable map from alternating key and value arguments; each key must be a String. A
     * repeated key keeps its last value, and an odd count of arguments throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Sends page 0 with size 10 and returns the data node. Jackson's path gives a missing node
     * rather than null, so asInt on an absent totalElements yields 0.
     */
    private JsonNode search(String what, Map<String, Object> filters) {
        return post("/api/es/" + what + "/search", filters, 0, 10).path("data");
    }

    /** The filters of a task search (also the task part of a document search) that task 5001 matches. */
    private static Map<String, Object> taskFilters() {
        // Each call returns a new map, so callers can add keys without touching other tests.
        // taskId is passed as a String, while the unit ids are numbers.
        return map("taskId", "5001", "isRead", 0, "receiverStaffUnitId", 11, "senderStaffUnitId", 10,
                "statusIdList", Arrays.asList(1), "typeIdList", Arrays.asList(1),
                "taskRegistrationDateFrom", MARCH_1, "taskRegistrationDateTo", MARCH_10);
    }

    private static Map<String, Object> documentFilters() {
        // Each value is one that document 5001 matches. For example, the lower-case "giorgi" is
        // expected to hit the registrar text "Giorgi Kapanadze 01001001002", so the full-text
        // filters do not depend on letter case.
        return map("documentNo", "SRCH-5001", "fullTextSearch", "5001", "registrarId", 2,
                "registrarPersonalNo", "01001001002", "registrarFullText", "giorgi", "registrarFirstNameLastName", "kapanadze",
                "registrationDateFrom", MARCH_1, "registrationDateTo", MARCH_10,
                "documentStatusIds", Arrays.asList(2), "resultTypeIds", Arrays.asList(1),
                "documentFormTypeIds", Arrays.asList(1), "incomingTypeIds", Arrays.asList(1), "unitId", 10,
                "caseStatus", 1, "receiverFullText", "levan", "receiverPersonFullText", "zedginidze",
                "staffUnitId", 5001, "isNotProject", 1, "requestTextFullText", "roof",
                "docAuthorPersonFullText", "Abashidze", "docAuthorOrganizationFullText", "Rustavi",
                "announcementDocIdFullText", "AN-5001", "announcementDocDateFrom", MARCH_1,
                "announcementDocDateTo", MARCH_10);
    }

    @Test
    public void documentSearchFindsTheIndexedDocument() {
        indexOwnEntries();
        Map<String, Object> filters = documentFilters();
        Map<String, Object> taskFilters = taskFilters();
        // The receiver-with-statuses pair repeats staff unit 11 and status 1, so it narrows
        // nothing that task 5001 would fail.
        taskFilters.put("receiverStaffWithStatuses", map("receiverStaffUnitId", 11, "statusIdList", Arrays.asList(1)));
        filters.put("taskSearchParams", taskFilters);
        JsonNode data = search("document", filters);
        // Exactly one hit shows that all filters combined still match the document, and only that
        // document.
        assertEquals(1, data.path("totalElements").asInt());
        JsonNode document = data.path("content").get(0);
        assertEquals("5001", document.path("id").asText());
        assertEquals("Giorgi Kapanadze 01001001002", document.path("registrarFullText").asText());
        // A document result carries its letters, and letter 5001 is expected first.
        assertEquals(5001, document.path("documentSendInfos").get(0).path("id").asLong());
    }

    @Test
    public void taskSearchFindsTheIndexedTask() {
        indexOwnEntries();
        Map<String, Object> filters = taskFilters();
        // The lower-case surname must appear in the indexed task's searchable text for the task to
        // be found.
        filters.put("fullTextSearch", "zedginidze");
        // The nested document filter uses the reduced set, so the task search also checks the
        // fields of its document.
        filters.put("documentSearchParams", documentFiltersForNested());
        JsonNode data = search("task", filters);
        assertEquals(1, data.path("totalElements").asInt());
        assertEquals("5001", data.path("content").get(0).path("id").asText());
        assertEquals("SRCH-5001", data.path("content").get(0).path("document").path("documentNo").asText());

        // a task's own sender makes its sender full text
        esService.indexTask(5003L);
        // The sender text is built from first name, last name and personal number, in the same
        // pattern as the registrar text checked for documents.
        assertEquals("Levan Zedginidze 55500155501", esTaskRepository.findOne("5003").getSenderPersonFullText());
    }

    /**
     * The tasks that accept/document gives a document are indexed with it by the schedule
     * (syncTaskAndDocument): the task search finds the task with its document, and the document
     * search finds the document under the receiver's staff unit.
     */
    @Test
    @Sql({"/data/search.sql", "/data/chancellery.sql"})
    public void taskSearchFindsTheTaskOfAnAcceptedDocument() throws InterruptedException {
        // The document content names one unit and a single category/action pair, both numbered
        // 1000 in the chancellery rows.
        Map<String, Object> content = map("unitId", 1001,
                "categoryActionIds", Collections.singletonList(map("categoryId", 1000, "actionId", 1000)));
        Map<String, Object> applicant = map("applicantType", 1, "person", map("prId", 1002, "firstName", "Giorgi"));
        JsonNode added = post("/api/chancellery/add/document", map("documentContent", content, "applicantIndex", "G",
                "departmentIndex", "D", "chancelleryApplicants", Collections.singletonList(applicant),
                "relationDocs", Collections.emptyList())).path("data");
        // The document number is assigned by the server, and every later search is narrowed to it.
        String documentNo = added.path("documentNo").asText();
        // Acceptance by staff unit 5003 should create the task that the searches below look for
        // under that receiver.
        assertEquals("true", post("/api/chancellery/accept/document", map("docId", added.path("id").asLong(),
                "unitId", 1001, "staffUnitId", 5003, "person", map("id", 1000, "prId", 1001))).path("data").asText());

        Map<String, Object> filters = map("receiverStaffUnitId", 5003, "documentSearchParams", map("documentNo", documentNo));
        // The task reaches the index only through the schedule, so the search is repeated until it
        // finds something or two minutes pass.
        waitFor(() -> search("task", filters).path("totalElements").asInt() > 0);
        JsonNode found = search("task", filters);
        assertEquals(1, found.path("totalElements").asInt());
        assertEquals(documentNo, found.path("content").get(0).path("document").path("documentNo").asText());
        // The same document must also be found by a document search under the receiver's staff
        // unit.
        assertEquals(1, search("document", map("documentNo", documentNo, "staffUnitId", 5003)).path("totalElements").asInt());
    }

    /** The document filters that task and letter searches apply to their nested document. */
    private static Map<String, Object> documentFiltersForNested() {
        // Starts from the full document filters and drops the five keys listed below. It then adds
        // clientId 1, which the nested document of task 5001 and letter 5001 must match.
        Map<String, Object> filters = documentFilters();
        filters.remove("fullTextSearch");
        filters.remove("resultTypeIds");
        filters.remove("receiverFullText");
        filters.remove("receiverPersonFullText");
        filters.remove("requestTextFullText");
        filters.put("clientId", 1);
        return filters;
    }

    private static Map<String, Object> letterFilters() {
        // Each value matches letter 5001. registerId 55001 is the key that
        // nonMatchingFiltersExcludeTheEntry uses alone as the baseline.
        return map("fullTextSearch", "khutsishvili", "receiverFullText", "Mariam", "senderFullText", "Levan",
                "deliveryDateFrom", MARCH_1, "deliveryDateTo", MARCH_10, "createDateFrom", MARCH_1,
                "createDateTo", MARCH_10, "inEnvelopeDateFrom", MARCH_1, "inEnvelopeDateTo", MARCH_10,
                "courierId", 5001, "orgUnitId", 5001, "postId", 5001, "registerId", 55001, "sendingTypeId", 1,
                "statusId", 1, "documentSearchParams", documentFiltersForNested());
    }

    @Test
    public void letterSearchFindsTheIndexedLetter() {
        indexOwnEntries();
        JsonNode data = search("documentSendInfo", letterFilters());
        assertEquals(1, data.path("totalElements").asInt());
        assertEquals(5001, data.path("content").get(0).path("id").asLong());
        assertEquals("SRCH-5001", data.path("content").get(0).path("document").path("documentNo").asText());
    }

    /** A filter value that the entry does not match leaves it out of each search. */
    @Test
    public void nonMatchingFiltersExcludeTheEntry() {
        indexOwnEntries();
        // Each pair is tried on its own next to documentNo SRCH-5001. A from date later than its
        // to date makes an empty range. taskSearchParams appears four times because the pairs sit
        // in an array, not a map, so each nested miss is checked separately.
        Object[] documentMisses = {"fullTextSearch", "zzqx", "registrarId", 1, "registrarPersonalNo", "01001001001",
                "registrarFullText", "nino",
                "registrationDateFrom", MARCH_10, "registrationDateTo", MARCH_1, "documentStatusIds",
                Arrays.asList(9), "resultTypeIds", Arrays.asList(9), "documentFormTypeIds", Arrays.asList(9),
                "incomingTypeIds", Arrays.asList(9), "unitId", 9, "caseStatus", 9, "receiverFullText", "zzqx",
                "staffUnitId", 9, "requestTextFullText", "wall", "docAuthorPersonFullText", "Beridze",
                "docAuthorOrganizationFullText", "Batumi", "announcementDocIdFullText", "AN-5009",
                "announcementDocDateFrom", MARCH_10, "taskSearchParams", map("statusIdList", Arrays.asList(9)),
                "taskSearchParams", map("isRead", 1),
                "taskSearchParams", map("receiverStaffWithStatuses", map("statusIdList", Arrays.asList(9))),
                "taskSearchParams", map("senderStaffWithStatuses", map("statusIdList", Arrays.asList(9)))};
        for (int i = 0; i < documentMisses.length; i += 2) {
            Map<String, Object> filters = map("documentNo", "SRCH-5001", documentMisses[i], documentMisses[i + 1]);
            // The message names the key and value, so a failure shows which filter let the entry
            // through.
            assertEquals(documentMisses[i] + " " + documentMisses[i + 1], 0,
                    search("document", filters).path("totalElements").asInt());
        }
        // Each miss is added to taskId 5001 alone. taskRegistrationDateFrom set to MARCH_10 leaves
        // out a task registered before that bound.
        Object[] taskMisses = {"taskId", "5009", "isRead", 1, "receiverStaffUnitId", 9, "statusIdList",
                Arrays.asList(9), "typeIdList", Arrays.asList(9), "taskRegistrationDateFrom", MARCH_10,
                "fullTextSearch", "zzqx", "documentSearchParams", map("documentNo", "SRCH-5009")};
        for (int i = 0; i < taskMisses.length; i += 2) {
            Map<String, Object> filters = map("taskId", "5001", taskMisses[i], taskMisses[i + 1]);
            assertEquals(taskMisses[i] + " " + taskMisses[i + 1], 0,
                    search("task", filters).path("totalElements").asInt());
        }
        Object[] letterMisses = {"receiverFullText", "Nino", "senderFullText", "Nino", "deliveryDateFrom", MARCH_10,
                "createDateTo", MARCH_1, "inEnvelopeDateFrom", MARCH_10, "courierId", 9, "orgUnitId", 9, "postId", 9,
                "statusId", 9, "sendingTypeId", 9, "documentSearchParams", map("documentNo", "SRCH-5009")};
        for (int i = 0; i < letterMisses.length; i += 2) {
            // registerId 55001 alone picks letter 5001, so each added miss must be what removes
            // it.
            Map<String, Object> filters = map("registerId", 55001, letterMisses[i], letterMisses[i + 1]);
            assertEquals(letterMisses[i] + " " + letterMisses[i + 1], 0,
                    search("documentSendInfo", filters).path("totalElements").asInt());
        }
    }

    /** EsFL: a clientId, the data and the paging are required; the caller's client bounds the search. */
    @Test
    public void searchesRequireClientIdDataAndPagingAndStayInTheCallersClient() {
        indexOwnEntries();
        for (String what : Arrays.asList("document", "task", "documentSendInfo")) {
            String path = "/api/es/" + what + "/search";
            Map<String, Object> paging = map("page", 0, "size", 10);
            // The actionPerformer here has a userId but no clientId, which the search rejects
            // before it runs.
            assertEquals("clientId_IS_REQUIRED", postBody(path, map("data", map(), "paging", paging,
                    "actionPerformer", map("userId", 1))).path("errorCode").asText());
            // Null data is reported before the missing paging is checked.
            assertEquals("REQUEST_PARAM_IS_REQUIRED", post(path, null, 0, 10).path("errorCode").asText());
            // The two-argument post sends data without paging.
            assertEquals("PAGING_IS_REQUIRED", post(path, map()).path("errorCode").asText());
            // One filter map carries the narrowing keys of all three kinds, so the same map serves
            // every search in the loop.
            Map<String, Object> filters = map("registerId", 55001, "taskId", "5001", "documentNo", "SRCH-5001");
            JsonNode otherClient = postBody(path, map("data", filters, "paging", paging,
                    "actionPerformer", map("clientId", 2, "userId", 1)));
            // A caller from client 2 gets no hits even though every filter matches, because the
            // caller's client limits the results.
            assertEquals(what, "0", otherClient.path("data").path("totalElements").asText());
        }
        // the client id sent in the search data gives way to the caller's
        assertEquals(1, search("document", map("documentNo", "SRCH-5001", "clientId", 2)).path("totalElements").asInt());
    }

    /**
     * On their schedule, syncDocuments, syncDocumentSendInfo and syncTaskAndDocument index the rows
     * not yet indexed and mark them; the registrar's name comes from user management.
     */
    @Test
    public void indexingJobsIndexWhatIsNotYetIndexedAndMarkIt() throws InterruptedException {
        // Document, letter and task flags must all reach 1. The task entity names its getter
        // getTmpIsSynced, while the other two use getIsTmpSynced.
        waitFor(() -> Integer.valueOf(1).equals(documentBaseRepository.findOne(185001L).getIsTmpSynced())
                && Integer.valueOf(1).equals(documentSendInfoRepository.findOne(5002L).getIsTmpSynced())
                && Integer.valueOf(1).equals(taskRepository.findOne(5002L).getTmpIsSynced()));
        // These checks are repeated because waitFor returns quietly on timeout.
        assertEquals(Integer.valueOf(1), documentBaseRepository.findOne(185001L).getIsTmpSynced());
        assertEquals(Integer.valueOf(1), documentSendInfoRepository.findOne(5002L).getIsTmpSynced());
        assertEquals(Integer.valueOf(1), taskRepository.findOne(5002L).getTmpIsSynced());
        ESDocument document = esDocumentRepository.findOne("185001");
        assertEquals("Giorgi Kapanadze 01001001002", document.getRegistrarFullText());
        // The index stores the registration date as epoch milliseconds in a Long.
        assertEquals(Long.valueOf(Timestamp.valueOf("2026-03-05 09:30:00").getTime()), document.getRegistrationDate());
        assertEquals("SRCH-185001", esTaskRepository.findOne("5002").getDocument().getDocumentNo());
        assertEquals("SRCH-185001", esDocumentSendInfoRepository.findOne(5002L).getDocument().getDocumentNo());

        DocumentStaffRelation relation = new DocumentStaffRelation();
        relation.setStaffUnitId(5002L);
        // The relation carries only a staff unit id, and the test expects the indexed document to
        // hold exactly one relation afterwards.
        esService.updateESDocumentStaffRelation(185001L, relation);
        assertEquals(1, esDocumentRepository.findOne("185001").getDocumentStaffRelations().size());
    }

    /**
     * SyncScheduledTasks: an indexed document without a result type takes the database's, and a
     * task whose status changed since it was indexed is queued for indexing again; each job starts
     * over after its last page.
     */
    @Test
    public void syncJobsBringTheIndexInLineWithTheDatabase() throws InterruptedException {
        esService.indexTask(5003L);
        elasticsearchTemplate.refresh("docflow");
        DocumentBase document = documentBaseRepository.findOne(5003L);
        // The database changes after indexing, so the index is stale until the sync jobs run.
        document.setResultTypeId(2);
        documentBaseRepository.save(document);
        Task task = taskRepository.findOne(5003L);
        task.setStatusId(2);
        taskRepository.save(task);

        syncScheduledTasks.syncDocumentResultTypesAndStatuses();
        // The page counter is static, so it lasts across calls and tests. Setting it to -1 keeps
        // this call from depending on where an earlier call stopped.
        SyncScheduledTasks.page = -1;
        syncScheduledTasks.updateTaskStatuses();

        assertEquals(Integer.valueOf(2), esDocumentRepository.findOne("5003").getResultTypeId());
        // A flag of 0 marks the task as queued for indexing again.
        assertEquals(Integer.valueOf(0), taskRepository.findOne(5003L).getTmpIsSynced());

        // the schedule indexes the task again; a later change is found by the next call
        waitFor(() -> Integer.valueOf(1).equals(taskRepository.findOne(5003L).getTmpIsSynced()));
        task = taskRepository.findOne(5003L);
        task.setStatusId(3);
        taskRepository.save(task);
        // No reset happens here, so this call finds the new status only if the job starts over
        // after its last page.
        syncScheduledTasks.updateTaskStatuses();
        assertEquals(Integer.valueOf(0), taskRepository.findOne(5003L).getTmpIsSynced());

        // more than a page of indexed documents whose result type the database leaves empty: a
        // document behind them still takes its result type
        List<ESDocument> entries = new ArrayList<>();
        // Six hundred database rows without a result type, each paired with an index entry that
        // holds only its id.
        for (long id = 700000; id < 700600; id++) {
            DocumentBase row = new DocumentBase();
            row.setId(id);
            documentBaseRepository.save(row);
            ESDocument entry = new ESDocument();
            entry.setId(String.valueOf(id));
            entries.add(entry);
        }
        esDocumentRepository.save(entries);
        elasticsearchTemplate.refresh("docflow");
        String last = null;
        // A page of 10000 reads every entry in the order the job sees them. The last id of six
        // digits starting with 700 is the document that sits behind all the others.
        for (ESDocument entry : syncScheduledTasks.getDocumentResultTypesAndStatuses(new PageRequest(0, 10000))) {
            last = entry.getId().matches("700\\d{3}") ? entry.getId() : last;
        }
        document = documentBaseRepository.findOne(Long.valueOf(last));
        document.setResultTypeId(2);
        documentBaseRepository.save(document);
        // The static counter is reset so the job starts from the first page.
        SyncScheduledTasks.resultTypePage = -1;
        // Each call works through one page, and the loop stops as soon as the entry has a result
        // type. Forty calls are the limit for reaching the last page.
        for (int call = 0; call < 40 && esDocumentRepository.findOne(last).getResultTypeId() == null; call++) {
            syncScheduledTasks.syncDocumentResultTypesAndStatuses();
        }
        assertEquals(Integer.valueOf(2), esDocumentRepository.findOne(last).getResultTypeId());
    }
}
