/*
 * Drives the chancellery HTTP endpoints end to end through the posting helpers inherited from
 * DocflowTestBase, then checks both the JSON answers and the rows left in the repositories. Before
 * each test the chancellery.sql script loads fixed data, and the ids sent in requests (1000, 1001,
 * 1002, 1999) are the ones the assertions expect that data to hold. The first test follows one
 * document from adding through acceptance, search, a secondary document and correction; the others
 * cover status changes, related documents with an organization applicant, and error codes. Each
 * test reads document ids from the answers rather than assuming fixed ones.
 */
package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import ge.msda.api.docflow.entity.ApplicantPerson;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.repository.ESDocumentRepository;
import ge.msda.api.docflow.repository.ApplicantPersonRepository;
import ge.msda.api.docflow.repository.ChancelleryFormRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentStatusLogRepository;
import ge.msda.api.docflow.repository.DocumentValueRepository;
import ge.msda.api.docflow.repository.SecondaryDocumentFormRepository;
import ge.msda.api.docflow.repository.TaskRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.test.context.jdbc.Sql;

@Sql("/data/chancellery.sql")
public class ChancelleryControllerTest extends DocflowTestBase {

    @Autowired
    private DocumentBaseRepository documentBaseRepository;
    @Autowired
    private TaskRepository taskRepository;
    @Autowired
    private DocumentStatusLogRepository documentStatusLogRepository;
    @Autowired
    private DocumentValueRepository documentValueRepository;
    @Autowired
    private ApplicantPersonRepository applicantPersonRepository;
    @Autowired
    private ChancelleryFormRepository chancelleryFormRepository;
    @Autowired
    private SecondaryDocumentFormRepository secondaryDocumentFormRepository;
    /**
     * Used only to check that the copy held by ESDocumentRepository, looked up by the document id
     * as a string, carries the new status.
     */
    @Autowired
    private ESDocumentRepository esDocumentRepository;

    /**
     * Builds a HashMap from alternating keys and values, so map("a", 1, "b", 2) gives {a=1, b=2};
     * every key must be a String, a repeated key keeps its last value, and an odd argument count
     * throws ArrayIndexOutOfBoundsException when the missing value is read.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Builds the documentContent shared by add/document and get/documentType: one category-action
     * pair (1000, 1000), unit 1001 and one value for field 1000. Sending the same group id to both
     * endpoints is what lets the first test expect get/documentType to give the added document's
     * type; a null group id goes out as a JSON null.
     */
    private static Map<String, Object> content(Long relatedCategoryGroupId) {
        return map("categoryActionIds", Collections.singletonList(map("categoryId", 1000, "actionId", 1000)),
                "relatedCategoryGroupId", relatedCategoryGroupId, "unitId", 1001,
                "documentValues", Collections.singletonList(map("documentFieldId", 1000, "stringValue", "request text")));
    }

    /**
     * Adds a document with a single person applicant (applicantType 1, prId 1002) and no
     * relations; the first test expects that prId back from get/documentByDocumentNo.
     */
    private JsonNode addDocument(Long relatedCategoryGroupId) {
        Map<String, Object> person = map("prId", 1002, "firstName", "Giorgi", "lastName", "Kapanadze");
        return addDocument(relatedCategoryGroupId, map("applicantType", 1, "person", person), Collections.emptyList());
    }

    /**
     * Posts add/document with applicant index G, department index D, one applicant and a courier
     * mail on the form, and returns only the data node; on an error answer that node is missing,
     * so reading id from it gives 0.
     */
    private JsonNode addDocument(Long relatedCategoryGroupId, Map<String, Object> applicant, List<Long> relationDocs) {
        return post("/api/chancellery/add/document", map("documentContent", content(relatedCategoryGroupId),
                "applicantIndex", "G", "departmentIndex", "D",
                "chancelleryApplicants", Collections.singletonList(applicant),
                "chancelleryForm", map("courierMail", "courier@example.ge"),
                "relationDocs", relationDocs)).path("data");
    }

    /**
     * Reads the stored status from DocumentBaseRepository, so it reflects what the endpoint
     * committed rather than what the answer said.
     */
    private Integer status(Long docId) {
        return documentBaseRepository.findOne(docId).getDocumentStatusId();
    }

    /**
     * Takes the last row of the log ordered by insert date then id, so two rows written at the
     * same instant still order by id; an empty log throws IndexOutOfBoundsException from get(-1).
     */
    private Integer lastLoggedStatus(Long docId) {
        List<DocumentStatusLog> logs = documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(docId);
        return logs.get(logs.size() - 1).getDocumentStatusId();
    }

    @Test
    public void testDocumentAddedFoundAcceptedWithSecondaryDocument() {
        // add/document: a draft with its values, applicant and form
        JsonNode added = addDocument(1001L);
        long docId = added.path("id").asLong();
        String documentNo = added.path("documentNo").asText();
        // Status 4 right after adding, and form type 1 for a person applicant; the organization
        // test expects form type 2 instead.
        assertEquals(4, added.path("documentStatusId").asInt());
        assertEquals(1, added.path("documentFormTypeId").asInt());
        // the price service's deadline for employees is kept
        assertTrue(added.path("deadLineForEmployees").isNumber());
        // The applicant index G comes before a slash and the department index D after a dash, with
        // the generated part between them.
        assertTrue(documentNo.startsWith("G/") && documentNo.endsWith("-D"));
        assertEquals("request text", documentValueRepository.findByDocumentIdAndIsActiveOrderByIdAsc(docId, 1).get(0).getStringValue());
        List<ApplicantPerson> applicants = applicantPersonRepository.findByDocId(docId);
        assertEquals(1, applicants.size());
        // Adding also writes a status log row, whose newest status matches the document's.
        assertEquals(4, (int) lastLoggedStatus(docId));

        // get/documentType: the same content resolves to the document's type
        long documentTypeId = added.path("documentTypeId").asLong();
        assertEquals(documentTypeId, post("/api/chancellery/get/documentType", content(1001L)).path("data").asLong());
        // documents of a type are listed within one client
        assertTrue(documentBaseRepository.findByDocumentTypeIdAndClientId(new PageRequest(0, 10), documentTypeId, 1L).getTotalElements() > 0);
        // Every request here runs as client 1, so listing the same type for client 2 must find
        // nothing.
        assertEquals(0, documentBaseRepository.findByDocumentTypeIdAndClientId(new PageRequest(0, 10), documentTypeId, 2L).getTotalElements());

        // search/fieldSet/by/documentTypeId: the chancellery fieldset of the type's category only
        JsonNode fieldsets = post("/api/chancellery/search/fieldSet/by/documentTypeId",
                map("isChancellery", 1, "documentType", map("id", documentTypeId))).path("data");
        // Only fieldset 1000 is expected, with field 1000 first, the same field the added value
        // was stored under.
        assertEquals(1, fieldsets.size());
        assertEquals(1000, fieldsets.get(0).path("id").asInt());
        assertEquals(1000, fieldsets.get(0).path("documentFields").get(0).path("id").asInt());

        // get/documentByDocumentNo: the document with its values, categories and applicant
        JsonNode found = post("/api/chancellery/get/documentByDocumentNo", documentNo).path("data");
        // get/documentByDocumentNo takes the bare number string as its data, not a map.
        assertEquals(docId, found.path("documentBase").path("id").asLong());
        assertEquals("request text", found.path("documentValues").get(0).path("stringValue").asText());
        assertEquals(1000, found.path("categories").get(0).path("id").asInt());
        assertEquals(1, found.path("fieldSets").size());
        assertEquals(1002, found.path("chancelleryPersonWrappers").get(0).path("person").path("prId").asInt());
        assertEquals("courier@example.ge", found.path("chancelleryFormWrapper").path("courierMail").asText());

        // accept/document: new status, signer file, initial task from the motion template's first layer
        assertEquals("true", post("/api/chancellery/accept/document",
                map("docId", docId, "signerFileId", 55, "unitId", 1001, "relatedCategoryGroupId", 1001)).path("data").asText());
        // After acceptance the repository holds status 1, and signer file 55 is read from the
        // newest chancellery form row.
        assertEquals(1, (int) status(docId));
        assertEquals(55L, (long) chancelleryFormRepository.findFirstByDocIdOrderByIdDesc(docId).getSignerFileId());
        List<Task> tasks = taskRepository.findAllByDocId(docId);
        // A single task is expected; its receiver person, staff unit, local person and layer 1000
        // must match the motion template loaded for unit 1001, with type 1.
        assertEquals(1, tasks.size());
        assertEquals(1001L, (long) tasks.get(0).getReceiverPersonId());
        assertEquals(1001L, (long) tasks.get(0).getReceiverStaffUnitId());
        assertEquals(1000L, (long) tasks.get(0).getReceiverLocalPersonId());
        assertEquals(1000L, (long) tasks.get(0).getLayerId());
        assertEquals(1, (int) tasks.get(0).getTypeId());

        // get/document: the search finds it by its number, case, status, type and registration time
        long now = System.currentTimeMillis();
        // The window runs one hour (3600000 ms) either side of now, wide enough to hold the
        // registration time; status 1 and incoming type 1 must match the accepted document.
        Map<String, Object> search = map("documentNo", documentNo, "caseId", docId, "documentStatusId", Arrays.asList(1),
                "incomingTypeIdList", Arrays.asList(1), "startDate", now - 3600000, "endDate", now + 3600000);
        JsonNode page = post("/api/chancellery/get/document", search, 0, 10).path("data");
        assertEquals(1, page.path("totalElements").asInt());
        assertEquals(docId, page.path("content").get(0).path("id").asLong());
        // The same search with status 2 finds nothing, showing that the status filter narrows the
        // result.
        search.put("documentStatusId", Arrays.asList(2));
        assertEquals(0, post("/api/chancellery/get/document", search, 0, 10).path("data").path("totalElements").asInt());

        // get/myDocument: the document given to the task's staff unit, with its task's receiver
        JsonNode mine = post("/api/chancellery/get/myDocument", map("documentId", docId, "staffUnitId", 1001), 0, 10).path("data");
        assertEquals(1, mine.path("totalElements").asInt());
        // get/myDocument nests the document under documentBase, names its id docId, and lists the
        // task's receiver with id 1000.
        assertEquals(docId, mine.path("content").get(0).path("documentBase").path("docId").asLong());
        assertEquals(1000, mine.path("content").get(0).path("receivers").get(0).path("id").asInt());

        // add/secondaryDocument: a draft secondary document in the case
        JsonNode secondary = post("/api/chancellery/add/secondaryDocument", map("caseDocId", docId,
                "applicantIndex", "G", "departmentIndex", "D", "courierId", 1000,
                "documentValues", Collections.singletonList(map("documentFieldId", 1000, "stringValue", "more")))).path("data");
        long secondaryId = secondary.path("id").asLong();
        // The secondary document joins the first one's case: caseId is the first document's id and
        // isSecondary is 1.
        assertEquals(docId, secondary.path("caseId").asLong());
        assertEquals(1, secondary.path("isSecondary").asInt());
        // the client's daily counter gives the next document another number
        assertTrue(!documentNo.equals(secondary.path("documentNo").asText()));
        // A new secondary document also starts at status 4, and courier 1000 lands on its
        // secondary form row.
        assertEquals(4, (int) status(secondaryId));
        assertEquals(1000L, (long) secondaryDocumentFormRepository.findByDocId(secondaryId).getCourierId());

        // accept/secondaryDocument: new status, a task for the case task's receiver, case in progress
        assertEquals("true", post("/api/chancellery/accept/secondaryDocument",
                map("docId", secondaryId, "caseDocId", docId, "signerFileId", 66)).path("data").asText());
        // Accepting the secondary document also moves the case document from status 1 to 2.
        assertEquals(1, (int) status(secondaryId));
        assertEquals(2, (int) status(docId));
        List<Task> secondaryTasks = taskRepository.findAllByDocId(secondaryId);
        assertEquals(1, secondaryTasks.size());
        // The secondary task hangs under the case document's task through parentId and goes to the
        // same receiver person 1001.
        assertEquals(tasks.get(0).getId(), secondaryTasks.get(0).getParentId());
        assertEquals(1001L, (long) secondaryTasks.get(0).getReceiverPersonId());

        // get/secondaryDocument: the secondary document with its form, courier and values
        JsonNode secondaryFound = post("/api/chancellery/get/secondaryDocument", secondaryId).path("data");
        assertEquals(secondaryId, secondaryFound.path("documentBase").path("id").asLong());
        // Signer file 66 given at acceptance is read back from the secondary document form.
        assertEquals(66, secondaryFound.path("secondaryDocumentForm").path("signerFileId").asInt());
        assertEquals(1000, secondaryFound.path("courier").path("id").asInt());
        assertEquals("more", secondaryFound.path("documentValues").get(0).path("stringValue").asText());

        // correct/mistaken gives the document to a second staff unit: get/myDocument lists it under each
        DocumentBase documentBase = documentBaseRepository.findOne(docId);
        // Status 8 is written straight into the repository before correct/mistaken is called; no
        // endpoint in this test sets it.
        documentBase.setDocumentStatusId(8);
        documentBaseRepository.save(documentBase);
        assertEquals("true", post("/api/chancellery/correct/mistaken", map("docId", docId, "unitId", 1001,
                "staffUnitId", 1002, "person", map("id", 1000, "prId", 1001))).path("data").asText());
        // Without a staffUnitId filter there is one row per staff unit holding the document; the
        // set compares them regardless of order.
        JsonNode units = post("/api/chancellery/get/myDocument", map("documentId", docId), 0, 10).path("data").path("content");
        Set<Integer> staffUnitIds = new HashSet<>();
        for (JsonNode unit : units) {
            staffUnitIds.add(unit.path("documentBase").path("staffUnitId").asInt());
        }
        assertEquals(new HashSet<>(Arrays.asList(1001, 1002)), staffUnitIds);
        // Filtering by the second staff unit 1002 alone still finds the document.
        assertEquals(docId, post("/api/chancellery/get/myDocument", map("documentId", docId, "staffUnitId", 1002), 0, 10)
                .path("data").path("content").get(0).path("documentBase").path("docId").asLong());
    }

    @Test
    public void testDocumentStatusChanges() {
        // A null relatedCategoryGroupId is sent here, and the document is still added.
        long docId = addDocument(null).path("id").asLong();

        // edit/document and deny/document: the status and its log
        assertEquals("true", post("/api/chancellery/edit/document", map("docId", docId)).path("data").asText());
        // edit and deny each change the stored status and append a log row with that status, 5 and
        // then 6.
        assertEquals(5, (int) status(docId));
        assertEquals(5, (int) lastLoggedStatus(docId));
        assertEquals("true", post("/api/chancellery/deny/document", map("docId", docId)).path("data").asText());
        assertEquals(6, (int) status(docId));
        assertEquals(6, (int) lastLoggedStatus(docId));

        // makeDocumentInProgress
        assertEquals(2, post("/api/chancellery/makeDocumentInProgress", docId).path("data").path("documentStatusId").asInt());
        assertEquals(2, (int) status(docId));
        assertEquals(2, (int) lastLoggedStatus(docId));
        assertEquals(2, (int) esDocumentRepository.findOne(String.valueOf(docId)).getDocumentStatusId());

        // correct/mistaken: a mistaken document back to new under the chosen unit and person
        DocumentBase documentBase = documentBaseRepository.findOne(docId);
        // Status 8 is forced before correct/mistaken, as in the first test.
        documentBase.setDocumentStatusId(8);
        documentBaseRepository.save(documentBase);
        assertEquals("true", post("/api/chancellery/correct/mistaken", map("docId", docId, "unitId", 1002,
                "staffUnitId", 1001, "person", map("id", 1000, "prId", 1001))).path("data").asText());
        documentBase = documentBaseRepository.findOne(docId);
        // Status 1 and unit 1002 come from the request, and the single task goes to person 1001 in
        // staff unit 1001.
        assertEquals(1, (int) documentBase.getDocumentStatusId());
        assertEquals(1002L, (long) documentBase.getUnitId());
        List<Task> tasks = taskRepository.findAllByDocId(docId);
        assertEquals(1, tasks.size());
        assertEquals(1001L, (long) tasks.get(0).getReceiverPersonId());
        assertEquals(1001L, (long) tasks.get(0).getReceiverStaffUnitId());

        // get/myDocument still lists the document once its task is cancelled, with no receiver
        tasks.get(0).setStatusId(12);
        // Status 12 is written straight to the task; get/myDocument must still count the document
        // but list no receivers for it.
        taskRepository.save(tasks.get(0));
        JsonNode mine = post("/api/chancellery/get/myDocument", map("documentId", docId, "staffUnitId", 1001), 0, 10).path("data");
        assertEquals(1, mine.path("totalElements").asInt());
        assertEquals(0, mine.path("content").get(0).path("receivers").size());
    }

    @Test
    public void testOrganizationLetterWithRelatedDocuments() {
        // The first document serves only as a relation target for the letter.
        long firstId = addDocument(null).path("id").asLong();
        // An organization applicant has type 2 and a signer id instead of a person.
        Map<String, Object> organization = map("applicantType", 2, "signerId", 1000,
                "organization", map("organizationName", "Chancellery Test Ltd"));
        // 999999 is expected to match no document, so only firstId remains as a relation.
        JsonNode letter = addDocument(null, organization, Arrays.asList(firstId, 999999L));
        // an organization applicant makes the document a letter
        assertEquals(2, letter.path("documentFormTypeId").asInt());

        // the relation to an unknown document is dropped; both documents show the other one
        JsonNode found = post("/api/chancellery/get/documentByDocumentNo", letter.path("documentNo").asText()).path("data");
        JsonNode organizationWrapper = found.path("chancelleryOrganizationWrappers").get(0);
        assertEquals("Chancellery Test Ltd", organizationWrapper.path("organization").path("organizationName").asText());
        assertEquals(1000, organizationWrapper.path("signer").path("id").asInt());
        assertEquals(1, found.path("relatedDocuments").size());
        assertEquals(firstId, found.path("relatedDocuments").get(0).path("id").asLong());
        // The relation is checked from both sides: the first document, found by its stored number,
        // lists the letter.
        JsonNode first = post("/api/chancellery/get/documentByDocumentNo",
                documentBaseRepository.findOne(firstId).getDocumentNo()).path("data");
        assertEquals(letter.path("id").asLong(), first.path("relatedDocuments").get(0).path("id").asLong());
    }

    @Test
    public void testErrorsComeBackAsErrorCodes() {
        // a request without its data, its caller or its paging
        assertEquals("REQUEST_PARAM_IS_REQUIRED", post("/api/chancellery/add/document", null).path("errorCode").asText());
        // Errors come back in the answer's errorCode field; null data gives
        // REQUEST_PARAM_IS_REQUIRED.
        assertEquals("REQUEST_PARAM_IS_REQUIRED", post("/api/chancellery/get/secondaryDocument", null).path("errorCode").asText());
        // postBody sends data with no actionPerformer, which gives PROPERTY_IS_REQUIRED.
        assertEquals("PROPERTY_IS_REQUIRED", postBody("/api/chancellery/deny/document", map("data", map("docId", 1))).path("errorCode").asText());
        // post without page and size leaves out paging, so a listing endpoint answers
        // PAGING_IS_REQUIRED.
        assertEquals("PAGING_IS_REQUIRED", post("/api/chancellery/get/document", map("documentId", 1)).path("errorCode").asText());
        // a wrong document number
        assertEquals("DOCUMENT_NOT_FOUND", post("/api/chancellery/get/documentByDocumentNo", "NO-SUCH-NUMBER").path("errorCode").asText());

        // no motion template for the unit: nothing of the acceptance stays
        long docId = addDocument(null).path("id").asLong();
        // Unit 1999 has no motion template in the loaded data, and the status check after the
        // failure shows the document left at 4.
        assertEquals("CANT_FIND_MOTION_TEMPLATE", post("/api/chancellery/accept/document",
                map("docId", docId, "unitId", 1999)).path("errorCode").asText());
        assertEquals(4, (int) status(docId));
        // accepted for a chosen receiver, then a second acceptance would give a second initial task
        Map<String, Object> accept = map("docId", docId, "unitId", 1001, "staffUnitId", 1002, "person", map("id", 1000, "prId", 1001));
        assertEquals("true", post("/api/chancellery/accept/document", accept).path("data").asText());
        assertEquals("INITIAL_TASK_ALREADY_EXISTS", post("/api/chancellery/accept/document", accept).path("errorCode").asText());
        List<Task> tasks = taskRepository.findAllByDocId(docId);
        assertEquals(1, tasks.size());
        assertEquals(1002L, (long) tasks.get(0).getReceiverStaffUnitId());
        assertEquals(1001L, (long) tasks.get(0).getReceiverPersonId());
        // a secondary document of a case without its task
        long caseDocId = addDocument(null).path("id").asLong();
        // The case document was never accepted and so has no task, so accepting its secondary
        // document fails with CANT_FIND_CASE_TASK and leaves status 4.
        long secondaryId = post("/api/chancellery/add/secondaryDocument", map("caseDocId", caseDocId,
                "applicantIndex", "G", "departmentIndex", "D")).path("data").path("id").asLong();
        assertEquals("CANT_FIND_CASE_TASK", post("/api/chancellery/accept/secondaryDocument",
                map("docId", secondaryId, "caseDocId", caseDocId)).path("errorCode").asText());
        assertEquals(4, (int) status(secondaryId));
    }
}
