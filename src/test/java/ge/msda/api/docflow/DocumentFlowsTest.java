/*
 * Runs DocumentService's public flows for DEA, answer, internal, external and personal documents
 * against the Spring context and the flows1.sql seed rows, then reads the persisted state back
 * through the repositories and the Elasticsearch repository. Each test builds request DTOs with
 * the private builders at the end of the class and calls the service with the same performer
 * (client 1, user 1), usually together with the unitAction of employee 1001 acting for unit 10.
 * The tasks helper orders a draft's tasks by id, and the tests index into that order as author
 * task, then visas, then sign task. Signed numbers are checked by their start: the department or
 * organisation index, a dash, then client 1's suffix from AppConfigurationService.
 */
package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ge.msda.api.docflow.dto.AddDeaDocumentDTO;
import ge.msda.api.docflow.dto.AddExternalDocumentDTO;
import ge.msda.api.docflow.dto.AddInternalDocumentDTO;
import ge.msda.api.docflow.dto.AddPersonalDocumentDTO;
import ge.msda.api.docflow.dto.DocumentContentDTO;
import ge.msda.api.docflow.dto.ExternalFormDTO;
import ge.msda.api.docflow.dto.InternalFormDTO;
import ge.msda.api.docflow.dto.PersonalFormDTO;
import ge.msda.api.docflow.dto.ResponseDraftDTO;
import ge.msda.api.docflow.dto.SendDeaDocumentDTO;
import ge.msda.api.docflow.dto.SignDraftDTO;
import ge.msda.api.docflow.dto.SignExternalDocumentDTO;
import ge.msda.api.docflow.dto.SignInternalDocumentDTO;
import ge.msda.api.docflow.entity.DeaForm;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentSendInfo;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.InternalForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.PersonalForm;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.repository.ESDocumentRepository;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DeaDocumentRepository;
import ge.msda.api.docflow.repository.DeaFormRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.repository.DocumentSendInfoRepository;
import ge.msda.api.docflow.repository.DocumentValueRepository;
import ge.msda.api.docflow.repository.ExternalFormRepository;
import ge.msda.api.docflow.repository.InternalFormRepository;
import ge.msda.api.docflow.repository.PersonalFormRepository;
import ge.msda.api.docflow.repository.ResponseFormRepository;
import ge.msda.api.docflow.repository.TaskRepository;
import ge.msda.api.docflow.service.AnswerService;
import ge.msda.api.docflow.service.AppConfigurationService;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.service.DocumentValueService;
import ge.msda.api.docflow.service.OrganizationService;
import ge.msda.api.docflow.service.PersonService;
import ge.msda.api.docflow.wrappers.DocumentReceiver;
import ge.msda.api.docflow.wrappers.ExternalDraftWrapper;
import ge.msda.api.docflow.wrappers.StaffWrapper;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.jdbc.Sql;

/**
 * The public DocumentService flows (DEA, answer drafts, internal, external and personal
 * documents) run through the bean, with the HR and DEA stand-ins answering; employees 1001-1003
 * of stubs/stand-in-data.json, unit 10 (branch 1).
 */
@Sql("/data/flows1.sql")
public class DocumentFlowsTest extends DocflowTestBase {

    /**
     * VISA, DOC and SIGN are task type ids; NEW, WAITING and DONE are status ids. The tests
     * compare both task and document statuses against them. DOC and NEW share the value 1 but
     * belong to different columns. Draft status 4 and signed status 3 are asserted as plain
     * literals instead.
     */
    private static final Integer VISA = 4, DOC = 1, SIGN = 3, NEW = 1, WAITING = 2, DONE = 3;

    /**
     * documentService is the only bean whose methods the tests drive; the beans after it are used
     * to read back what it persisted or to look up persons, clients and organisations.
     */
    @Autowired private DocumentService documentService;
    @Autowired private DocumentBaseRepository documentBaseRepository;
    @Autowired private TaskRepository taskRepository;
    @Autowired private DeaDocumentRepository deaDocumentRepository;
    @Autowired private DeaFormRepository deaFormRepository;
    @Autowired private DocumentRelationshipRepository relationshipRepository;
    /**
     * Holds DocumentSendInfo rows, called letters throughout the tests; they are always queried by
     * document id together with client 1.
     */
    @Autowired private DocumentSendInfoRepository letterRepository;
    @Autowired private ExternalFormRepository externalFormRepository;
    @Autowired private InternalFormRepository internalFormRepository;
    @Autowired private PersonalFormRepository personalFormRepository;
    @Autowired private DocumentValueService documentValueService;
    @Autowired private DocumentValueRepository documentValueRepository;
    @Autowired private ResponseFormRepository responseFormRepository;
    @Autowired private AnswerService answerService;
    @Autowired private PersonService personService;
    @Autowired private OrganizationService organizationService;
    @Autowired private AppConfigurationService appConfigurationService;
    /**
     * Keyed by String ids, so every lookup passes getId().toString() and compares the indexed copy
     * with the database row.
     */
    @Autowired private ESDocumentRepository esDocumentRepository;

    @Test
    public void addDeaDocumentRegistersItAndClosesTheDeaRecord() {
        AddDeaDocumentDTO dto = new AddDeaDocumentDTO();
        // DEA record 3000 is seeded; the end of the test checks that its DEA status moved to 2
        // once the document was registered.
        dto.setDeaId(3000L);
        dto.setDocumentFormType(1);
        dto.setUnitId(1L);
        dto.setPrefix("D");
        dto.setSuffix("S");
        dto.setDocumentValues(values("dea"));
        Organization sender = new Organization();
        sender.setOrganizationName("Ministry of Finance");
        dto.setSenderOrganization(sender);
        // Two related ids are requested, but only 3000 is expected among the stored relations, as
        // the comment above the relations lookup states.
        dto.setDocumentRelations(Arrays.asList(3000L, 3001L));
        dto.setReceiverPerson(personService.getPersonByPrId(1002L));
        dto.setReceiverStaffId(2L);

        // The returned object is used only for its id; the document is re-read from the repository
        // so the assertions see what was actually persisted.
        DocumentBase doc = documentBaseRepository.findOne(documentService.addDeaDocument(dto, performer()).getId());

        assertEquals(Long.valueOf(-5), doc.getDocumentTypeId());
        assertEquals(Integer.valueOf(7), doc.getIncomingTypeId());
        assertEquals(NEW, doc.getDocumentStatusId());
        // The number has the form prefix, dash, something, dash, suffix, built from "D" and "S" of
        // the DTO; the next line checks that the same string also serves as the case number.
        assertTrue(doc.getDocumentNo().startsWith("D-") && doc.getDocumentNo().endsWith("-S"));
        assertEquals(doc.getDocumentNo(), doc.getCaseNo());
        // Only the date part is formatted, so the time of day stored in the deadline does not
        // affect the check.
        assertEquals("2026-03-31", new SimpleDateFormat("yyyy-MM-dd").format(doc.getDeadLineDate()));
        assertEquals("dea", documentValueService.findByDocumentId(doc.getId()).get(0).getStringValue());
        // The DEA form is found by document id and client 1, newest first, so a single
        // registration should yield exactly this row.
        DeaForm form = deaFormRepository.findFirstByDocIdAndClientIdOrderByIdDesc(doc.getId(), 1L);
        assertEquals(Long.valueOf(3000), form.getDeaDocId());
        assertNotNull(form.getOrganizationId());
        // only the related document of the caller's client is linked
        List<DocumentRelationship> relations = relationshipRepository.findAllByDocId(doc.getId());
        assertEquals(1, relations.size());
        assertEquals(Long.valueOf(3000), relations.get(0).getRelatedDocId());
        // A registered DEA document gets one DOC task, status NEW, addressed to the receiver
        // person 1002 and staff unit 2 taken from the DTO.
        List<Task> tasks = taskRepository.findAllByDocId(doc.getId());
        assertEquals(1, tasks.size());
        assertEquals(DOC, tasks.get(0).getTypeId());
        assertEquals(NEW, tasks.get(0).getStatusId());
        assertEquals(Long.valueOf(1002), tasks.get(0).getReceiverPersonId());
        assertEquals(Long.valueOf(2), tasks.get(0).getReceiverStaffUnitId());
        assertEquals(Integer.valueOf(2), deaDocumentRepository.findOne(3000L).getDeaStatusId());
        // An unknown document id must raise ResponseObject with DOCUMENT_NOT_FOUND; fail() catches
        // the case where the call returns normally.
        try {
            documentService.getDeaDocumentByDocId(999999L, performer());
            fail();
        } catch (ResponseObject e) {
            assertEquals("DOCUMENT_NOT_FOUND", e.getErrorCode());
        }
    }

    @Test
    public void sendDeaDocumentStoresTheCorrelationIdOnLetterAndForm() {
        // With an empty visa list and a single DEA receiver (sending type 1, organisation 500),
        // the draft produces no letter at all; the next assertion checks that before
        // sendDeaDocument runs.
        AddExternalDocumentDTO dto = externalDto(Collections.emptyList());
        ExternalFormDTO dea = new ExternalFormDTO();
        dea.setSendingType(1);
        dea.setReceiverOrganizationDeaId(500L);
        dto.setExternalForms(Collections.singletonList(dea));
        Long docId = documentService.addExternalDraftDocument(dto, performer(), unitAction()).getDocumentBase().getId();
        assertTrue(letterRepository.findByDocIdAndClientId(docId, 1L).isEmpty());

        SendDeaDocumentDTO send = new SendDeaDocumentDTO();
        send.setDocId(docId);
        send.setSenderPositionName("Head");
        // Any non-empty Base64 payload serves here; the test checks only what the service stores,
        // not the PDF content.
        send.setDocumentPDFBase64("JVBERi0=");
        assertTrue(documentService.sendDeaDocument(send, performer()));

        List<DocumentSendInfo> letters = letterRepository.findByDocIdAndClientId(docId, 1L);
        assertEquals(1, letters.size());
        ExternalForm form = externalFormRepository.findByDocIdOrderByIdAsc(docId).get(0);
        // The correlation id is set on the external form and copied onto the letter, so both rows
        // must carry the same non-null value.
        assertNotNull(form.getDeaCorrelationId());
        assertEquals(form.getDeaCorrelationId(), letters.get(0).getDeaCorrelationId());
        assertEquals(Integer.valueOf(6), letters.get(0).getStatusId());
        assertEquals(Integer.valueOf(1), letters.get(0).getSendingTypeId());
    }

    @Test
    public void addResponseDraftGivesAVisaTaskPerIssuerAndAWaitingSignTask() {
        // The default response draft has two visa issuers with visa type 2, so the draft stays
        // unsigned: status 4 with isProject 1.
        DocumentBase draft = documentService.addResponseDraftDocument(responseDraft(), performer(), unitAction());

        DocumentBase stored = documentBaseRepository.findOne(draft.getId());
        assertEquals(Integer.valueOf(4), stored.getDocumentStatusId());
        assertEquals(Integer.valueOf(1), stored.getIsProject());
        assertEquals("F-3000", stored.getCaseNo());
        // An unsigned answer's number is a fixed prefix, a slash and its own database id, so it
        // differs for every draft.
        assertEquals("პ/" + draft.getId(), stored.getDocumentNo());
        assertEquals(1, answerService.getAnswerReceivers(draft.getId()).size());
        List<Task> tasks = tasks(draft.getId());
        // Worked order for the default draft: the DOC task of author 1003 is DONE, the VISA tasks
        // of 1002 and 1003 are both NEW because visa type 2 opens them together, and the SIGN task
        // of sender 1001 is WAITING.
        assertEquals(Arrays.asList(DOC, VISA, VISA, SIGN), tasks.stream().map(Task::getTypeId).collect(Collectors.toList()));
        assertEquals(Arrays.asList(1003L, 1002L, 1003L, 1001L), tasks.stream().map(Task::getReceiverPersonId).collect(Collectors.toList()));
        assertEquals(Arrays.asList(DONE, NEW, NEW, WAITING), tasks.stream().map(Task::getStatusId).collect(Collectors.toList()));
        // The sign task hangs under the author's DOC task, which is what later signing steps use
        // as the parent chain.
        assertEquals(tasks.get(0).getId(), tasks.get(3).getParentId());
        assertEquals(stored.getDocumentNo(), esDocumentRepository.findOne(draft.getId().toString()).getDocumentNo());
    }

    @Test
    public void signDraftClosesTheSignTaskAndNumbersTheAnswer() {
        DocumentBase draft = documentService.addResponseDraftDocument(responseDraft(), performer(), unitAction());
        // Index 3 is the sign task because tasks() sorts by id and this draft holds DOC, VISA,
        // VISA, SIGN.
        Task signTask = tasks(draft.getId()).get(3);
        SignDraftDTO sign = new SignDraftDTO();
        sign.setDraftDocId(draft.getId());
        sign.setTaskId(signTask.getId());
        // Sender staff 10 and person 1001 match the draft's sign task receiver; "A" becomes the
        // leading index of the new number.
        sign.setSenderStaffId(10L);
        sign.setSenderPersonId(1001L);
        sign.setDepartmentIndex("A");

        // Signing is done by sign task id even though both visas are still NEW, so this checks
        // that signing does not require finished visas.
        DocumentBase signed = documentService.signDraftDocument(sign, performer(), unitAction());

        DocumentBase stored = documentBaseRepository.findOne(signed.getId());
        assertTrue(stored.getDocumentNo().startsWith("A-" + suffix()));
        assertEquals(Integer.valueOf(3), stored.getDocumentStatusId());
        // The signed answer belongs to unit 1 and takes case 3000, the case document the draft was
        // built on.
        assertEquals(Long.valueOf(1), stored.getUnitId());
        assertEquals(Long.valueOf(3000), stored.getCaseId());
        Task closed = taskRepository.findOne(signTask.getId());
        assertEquals(DONE, closed.getStatusId());
        // The closed sign task's note holds the signed number, which links the task back to the
        // document it produced.
        assertEquals(stored.getDocumentNo(), closed.getNote());
        // The draft is marked endProject 1 in the database, and the last assertion checks that the
        // Elasticsearch copy carries the same flag.
        assertEquals(Integer.valueOf(1), documentBaseRepository.findOne(draft.getId()).getEndProject());
        assertEquals(1, answerService.getAnswerReceivers(signed.getId()).size());
        List<DocumentSendInfo> letters = letterRepository.findByDocIdAndClientId(signed.getId(), 1L);
        assertEquals(1, letters.size());
        // The letter caches the citizen receiver's full name, first name then last name, from the
        // draft's DocumentReceiver.
        assertEquals("Levan Gelashvili", letters.get(0).getCachedReceiverName());
        assertEquals(personService.getPersonByPrId(1001L).getId(), letters.get(0).getRegistrarLocalPersonId());
        List<Task> answerTasks = taskRepository.findAllByDocId(signed.getId());
        assertEquals(1, answerTasks.size());
        // The answer's single task is a child of the draft's sign task, and its note repeats the
        // receiver's name.
        assertEquals(signTask.getId(), answerTasks.get(0).getParentId());
        assertEquals("Levan Gelashvili", answerTasks.get(0).getNote());
        assertEquals(stored.getDocumentNo(), esDocumentRepository.findOne(signed.getId().toString()).getDocumentNo());
        assertEquals(Integer.valueOf(1), esDocumentRepository.findOne(draft.getId().toString()).getEndProject());
    }

    @Test
    public void internalDocumentAddedAsDraftThenSignedGivesEachReceiverATask() {
        // One visa issuer means the draft's tasks are DOC, VISA, SIGN, so the sign task sits at
        // index 2.
        AddInternalDocumentDTO dto = internalDto(Collections.singletonList(staff(1002L, 2L)));
        dto.setDocumentRelations(Collections.singletonList(3000L));
        DocumentBase draft = documentService.addInternalDraftDocument(dto, performer(), unitAction());
        assertEquals(Integer.valueOf(4), documentBaseRepository.findOne(draft.getId()).getDocumentStatusId());
        assertEquals(1, internalFormRepository.findByDocIdOrderByIdAsc(draft.getId()).size());
        Task signTask = tasks(draft.getId()).get(2);
        assertEquals(SIGN, signTask.getTypeId());

        SignInternalDocumentDTO sign = new SignInternalDocumentDTO();
        sign.setDocId(draft.getId());
        sign.setParentTaskId(signTask.getId());
        sign.setSenderOrganizationIndex("I");
        DocumentBase signed = documentService.signInternalDraftDocument(sign, performer(), unitAction());

        DocumentBase stored = documentBaseRepository.findOne(signed.getId());
        assertTrue(stored.getDocumentNo().startsWith("I-" + suffix()));
        // An internal document opens its own case: its case id equals its own id.
        assertEquals(stored.getId(), stored.getCaseId());
        assertEquals(DONE, taskRepository.findOne(signTask.getId()).getStatusId());
        assertEquals("internal", documentValueService.findByDocumentId(signed.getId()).get(0).getStringValue());
        List<InternalForm> forms = internalFormRepository.findByDocIdOrderByIdAsc(signed.getId());
        assertEquals(1, forms.size());
        assertEquals(personService.getPersonByPrId(1001L).getId(), forms.get(0).getSenderActionLocalPersonId());
        List<Task> receiverTasks = taskRepository.findAllByDocId(signed.getId());
        assertEquals(1, receiverTasks.size());
        assertEquals(Long.valueOf(1002), receiverTasks.get(0).getReceiverPersonId());
        // The receiver's staff unit 20 comes from the InternalFormDTO, not from staff unit 2 given
        // for the visa issuer 1002.
        assertEquals(Long.valueOf(20), receiverTasks.get(0).getReceiverStaffUnitId());
        assertEquals(Long.valueOf(1001), receiverTasks.get(0).getSenderPersonId());
        assertEquals(signTask.getId(), receiverTasks.get(0).getParentId());
        Set<Long> related = relationshipRepository.findAllByDocId(signed.getId()).stream()
                .map(DocumentRelationship::getRelatedDocId).collect(Collectors.toSet());
        // Relations of the signed document hold the requested id 3000 plus the draft it was signed
        // from.
        assertEquals(new HashSet<>(Arrays.asList(3000L, draft.getId())), related);
        assertEquals(stored.getDocumentNo(), esDocumentRepository.findOne(signed.getId().toString()).getDocumentNo());
    }

    @Test
    public void externalDocumentSignedCreatesLettersForItsReceivers() {
        AddExternalDocumentDTO dto = externalDto(Collections.singletonList(staff(1002L, 2L)));
        ExternalFormDTO person = new ExternalFormDTO();
        person.setSendingType(2);
        person.setReceiverPerson(citizen());
        ExternalFormDTO dea = new ExternalFormDTO();
        dea.setSendingType(1);
        dea.setReceiverOrganizationDeaId(500L);
        // Two receivers of different kinds: a citizen sent by sending type 2 and a DEA
        // organisation sent by sending type 1.
        dto.setExternalForms(Arrays.asList(person, dea));
        ExternalDraftWrapper draft = documentService.addExternalDraftDocument(dto, performer(), unitAction());
        Long draftId = draft.getDocumentBase().getId();
        List<ExternalForm> draftForms = externalFormRepository.findByDocIdOrderByIdAsc(draftId);
        assertEquals(2, draftForms.size());
        // the DEA receiver's name comes from the DEA service's organisation 500
        assertEquals("Ministry of Finance", organizationService.getOrganizationById(draftForms.get(1).getReceiverOrganizationLocalId()).getOrganizationName());
        assertTrue(letterRepository.findByDocIdAndClientId(draftId, 1L).isEmpty());
        // One visa issuer again puts the sign task at index 2 of the draft's tasks.
        Task signTask = tasks(draftId).get(2);

        SignExternalDocumentDTO sign = new SignExternalDocumentDTO();
        sign.setDocId(draftId);
        sign.setSenderDepartmentIndex("E");
        sign.setParentTaskId(signTask.getId());
        // Only the first signing step is run; the wrapper carries the newly created signed
        // document.
        Long signedId = documentService.signExternalDraftDocumentFirstStep(sign, performer(), unitAction()).getDocumentBase().getId();

        DocumentBase stored = documentBaseRepository.findOne(signedId);
        assertTrue(stored.getDocumentNo().startsWith("E-" + suffix()));
        assertEquals(Long.valueOf(1), stored.getUnitId());
        // Both external forms are copied from the draft to the signed document, but only one of
        // them yields a letter.
        assertEquals(2, externalFormRepository.findByDocIdOrderByIdAsc(signedId).size());
        // the DEA receiver gets no letter here: sendDeaDocument sends it
        List<DocumentSendInfo> letters = letterRepository.findByDocIdAndClientId(signedId, 1L);
        assertEquals(1, letters.size());
        assertEquals(Integer.valueOf(2), letters.get(0).getSendingTypeId());
        assertEquals("Levan Gelashvili", letters.get(0).getCachedReceiverName());
        // The letter's org unit is 1, the same unit the signed document is stored under.
        assertEquals(Long.valueOf(1), letters.get(0).getOrgUnitId());
        assertEquals(DONE, taskRepository.findOne(signTask.getId()).getStatusId());
        List<Task> signerTasks = taskRepository.findAllByDocId(signedId);
        // The signed external document carries a single task, already DONE, instead of a new task
        // per receiver.
        assertEquals(1, signerTasks.size());
        assertEquals(DONE, signerTasks.get(0).getStatusId());
        assertEquals(stored.getDocumentNo(), esDocumentRepository.findOne(signedId.toString()).getDocumentNo());
    }

    @Test
    public void personalDocumentWithoutVisasIsSignedAtOnce() {
        AddPersonalDocumentDTO dto = personalDto();

        // With an empty visa list, addPersonalDocument returns the signed document directly rather
        // than a draft.
        DocumentBase signed = documentService.addPersonalDocument(dto, performer(), unitAction());

        DocumentBase stored = documentBaseRepository.findOne(signed.getId());
        assertTrue(stored.getDocumentNo().startsWith("P-" + suffix()));
        // Incoming type 9 marks the personal document; like an internal one it opens its own case,
        // with its number as the case number.
        assertEquals(Integer.valueOf(9), stored.getIncomingTypeId());
        assertEquals(stored.getId(), stored.getCaseId());
        assertEquals(stored.getDocumentNo(), stored.getCaseNo());
        assertEquals(NEW, stored.getDocumentStatusId());
        assertNull(stored.getIsProject());
        // The signed document's first relation leads back to the draft, whose tasks are then read
        // by id order.
        Long draftId = relationshipRepository.findAllByDocId(signed.getId()).get(0).getRelatedDocId();
        List<Task> draftTasks = tasks(draftId);
        // Without visas the draft holds only the author's DOC task and a SIGN task, and that sign
        // task is already DONE with the number as its note.
        assertEquals(Arrays.asList(DOC, SIGN), draftTasks.stream().map(Task::getTypeId).collect(Collectors.toList()));
        assertEquals(DONE, draftTasks.get(1).getStatusId());
        assertEquals(stored.getDocumentNo(), draftTasks.get(1).getNote());
        assertEquals("personal", documentValueService.findByDocumentId(signed.getId()).get(0).getStringValue());
        List<PersonalForm> forms = personalFormRepository.findByDocIdOrderByIdAsc(signed.getId());
        assertEquals(1, forms.size());
        // Action type 0 matches the unitAction's action type, i.e. the employee acting for their
        // own unit.
        assertEquals(Integer.valueOf(0), forms.get(0).getActionTypeId());
        List<Task> receiverTasks = taskRepository.findAllByDocId(signed.getId());
        assertEquals(1, receiverTasks.size());
        assertEquals(Long.valueOf(1002), receiverTasks.get(0).getReceiverPersonId());
        assertEquals(NEW, receiverTasks.get(0).getStatusId());
        // The receiver's NEW task is a child of the draft's sign task, the same chain as for
        // answers and internal documents.
        assertEquals(draftTasks.get(1).getId(), receiverTasks.get(0).getParentId());
        assertEquals(stored.getDocumentNo(), esDocumentRepository.findOne(signed.getId().toString()).getDocumentNo());
    }

    @Test
    public void visaRulesDecideWhichTaskIsNewAndWhichWaits() {
        // consecutive visas (type 1): only the first issuer's visa is new; the sign task waits
        AddInternalDocumentDTO internal = internalDto(Arrays.asList(staff(1002L, 2L), staff(1003L, 3L)));
        // Visa type 1 makes visas consecutive; with issuers 1002 then 1003 only the first VISA
        // task is NEW, and the second VISA and the SIGN task wait.
        internal.setVisaTypeId(1);
        Long draftId = documentService.addInternalDraftDocument(internal, performer(), unitAction()).getId();
        List<Task> tasks = tasks(draftId);
        assertEquals(Arrays.asList(DOC, VISA, VISA, SIGN), tasks.stream().map(Task::getTypeId).collect(Collectors.toList()));
        assertEquals(Arrays.asList(DONE, NEW, WAITING, WAITING), tasks.stream().map(Task::getStatusId).collect(Collectors.toList()));
        // Every visa and sign task hangs under the author's DOC task, points at the draft, and is
        // sent by the author 1003 from internalDto.
        for (Task task : tasks.subList(1, 4)) {
            assertEquals(tasks.get(0).getId(), task.getParentId());
            assertEquals(draftId, task.getDraftDocId());
            assertEquals(Long.valueOf(1003), task.getSenderPersonId());
        }
        // The second visa's local person id must be the one PersonService returns for employee
        // 1003.
        assertEquals(personService.getPersonByPrId(1003L).getId(), tasks.get(2).getReceiverLocalPersonId());
        // The sign task goes to the sender's staff unit 10 from internalDto.
        assertEquals(Long.valueOf(10), tasks.get(3).getReceiverStaffUnitId());

        // no visa issuers, but the sender is another unit: no visa, the sender's sign task is new
        ResponseDraftDTO answer = responseDraft();
        answer.setVisaIssuers(new ArrayList<>());
        // Sender 1002 in unit 20 differs from unitAction's employee 1001 in unit 10, so the draft
        // is not signed at once even with no visas: it stays status 4 with a NEW sign task for
        // 1002.
        answer.setSenderPersonId(1002L);
        answer.setSenderStaffUnitId(20L);
        DocumentBase draft = documentService.addResponseDraftDocument(answer, performer(), unitAction());
        assertEquals(Integer.valueOf(4), documentBaseRepository.findOne(draft.getId()).getDocumentStatusId());
        tasks = tasks(draft.getId());
        assertEquals(Arrays.asList(DOC, SIGN), tasks.stream().map(Task::getTypeId).collect(Collectors.toList()));
        assertEquals(NEW, tasks.get(1).getStatusId());
        assertEquals(Long.valueOf(1002), tasks.get(1).getReceiverPersonId());
        assertEquals(Long.valueOf(20), tasks.get(1).getReceiverStaffUnitId());
    }

    @Test
    public void signingClosesOnlyTheSignTask() {
        // Same consecutive-visa draft as above, but authored through a UnitAction for employee
        // 1003 in unit 3 rather than the default one.
        AddInternalDocumentDTO internal = internalDto(Arrays.asList(staff(1002L, 2L), staff(1003L, 3L)));
        internal.setVisaTypeId(1);
        UnitAction author = new UnitAction();
        author.setEmployee(personService.getPersonByPrId(1003L));
        author.setActionTypeId(0);
        author.setMyUnitId(3L);
        Long draftId = documentService.addInternalDraftDocument(internal, performer(), author).getId();
        SignInternalDocumentDTO sign = new SignInternalDocumentDTO();
        sign.setDocId(draftId);
        // Index 3 is the sign task of DOC, VISA, VISA, SIGN; it is still WAITING when signing is
        // called.
        sign.setParentTaskId(tasks(draftId).get(3).getId());
        sign.setSenderOrganizationIndex("I");
        // the signer acts on behalf of unit 20
        UnitAction signer = unitAction();
        // Action type 1 with action unit 20 means 1001 signs on behalf of unit 20 instead of their
        // own unit 10.
        signer.setActionTypeId(1);
        signer.setActionUnitId(20L);
        DocumentBase signed = documentService.signInternalDraftDocument(sign, performer(), signer);

        List<Task> tasks = tasks(draftId);
        // Only the sign task changes to DONE; the NEW first visa and the WAITING second visa keep
        // their statuses, and the visa gets no note.
        assertEquals(Arrays.asList(DONE, NEW, WAITING, DONE), tasks.stream().map(Task::getStatusId).collect(Collectors.toList()));
        assertEquals(signed.getDocumentNo(), tasks.get(3).getNote());
        assertNotNull(tasks.get(3).getFinishDate());
        assertNull(tasks.get(1).getNote());
        // the receiver's task is sent as the signer acted, like the signed document's form
        Task receiverTask = taskRepository.findAllByDocId(signed.getId()).get(0);
        // The signed document's form and the receiver's task both carry action type 1 and signer
        // 1001's local person id.
        assertEquals(Integer.valueOf(1), internalFormRepository.findByDocIdOrderByIdAsc(signed.getId()).get(0).getActionTypeId());
        assertEquals(Integer.valueOf(1), receiverTask.getSenderActionTypeId());
        assertEquals(personService.getPersonByPrId(1001L).getId(), receiverTask.getSenderActionLocalPersonId());
    }

    @Test
    public void documentsWithoutVisasAreSignedAtOnceWithTheirTasks() {
        // an answer: one done sign task of the signer, noting the number, and its letter
        ResponseDraftDTO answer = responseDraft();
        // An empty visa list and sender 1001 of unit 10, the same as unitAction, lead to immediate
        // signing: status 3 and an "A-" number.
        answer.setVisaIssuers(new ArrayList<>());
        DocumentBase signed = documentService.addResponseDraftDocument(answer, performer(), unitAction());
        DocumentBase stored = documentBaseRepository.findOne(signed.getId());
        assertTrue(stored.getDocumentNo().startsWith("A-" + suffix()));
        assertEquals(Integer.valueOf(3), stored.getDocumentStatusId());
        // A document signed at once still gets exactly one SIGN task, already DONE, for the signer
        // 1001, with the number as its note.
        List<Task> tasks = taskRepository.findAllByDocId(signed.getId());
        assertEquals(1, tasks.size());
        assertEquals(SIGN, tasks.get(0).getTypeId());
        assertEquals(DONE, tasks.get(0).getStatusId());
        assertEquals(Long.valueOf(1001), tasks.get(0).getReceiverPersonId());
        assertEquals(stored.getDocumentNo(), tasks.get(0).getNote());
        assertEquals(1, letterRepository.findByDocIdAndClientId(signed.getId(), 1L).size());
        // no visa issuers given at all: signed at once as well
        answer.setVisaIssuers(null);
        signed = documentService.addResponseDraftDocument(answer, performer(), unitAction());
        assertEquals(Integer.valueOf(3), documentBaseRepository.findOne(signed.getId()).getDocumentStatusId());

        // an internal document: a new task for each receiver, sent by the signer
        signed = documentService.addInternalDraftDocument(internalDto(new ArrayList<>()), performer(), unitAction());
        stored = documentBaseRepository.findOne(signed.getId());
        assertEquals(NEW, stored.getDocumentStatusId());
        tasks = taskRepository.findAllByDocId(signed.getId());
        assertEquals(1, tasks.size());
        assertEquals(DOC, tasks.get(0).getTypeId());
        assertEquals(NEW, tasks.get(0).getStatusId());
        assertEquals(Long.valueOf(1002), tasks.get(0).getReceiverPersonId());
        assertEquals(Long.valueOf(1001), tasks.get(0).getSenderPersonId());
        // The receiver's task deadline must equal the document's deadline to the millisecond.
        assertEquals(signed.getDeadLineDate().getTime(), tasks.get(0).getDeadlineDate().getTime());
    }

    @Test
    public void documentsSignedOnOneDayGetDistinctNumbers() {
        // Two signings of the same DTO in a row must not share a number, checked for internal and
        // then for personal documents.
        String first = documentService.addInternalDraftDocument(internalDto(new ArrayList<>()), performer(), unitAction()).getDocumentNo();
        String second = documentService.addInternalDraftDocument(internalDto(new ArrayList<>()), performer(), unitAction()).getDocumentNo();
        assertTrue(!first.equals(second));
        first = documentService.addPersonalDocument(personalDto(), performer(), unitAction()).getDocumentNo();
        second = documentService.addPersonalDocument(personalDto(), performer(), unitAction()).getDocumentNo();
        assertTrue(!first.equals(second));
    }

    @Test
    public void aReceiverWithoutSendingTypeUndoesTheWholeSigning() {
        ResponseDraftDTO answer = responseDraft();
        // Clearing the only receiver's sending type lets the draft be created but makes signing
        // fail.
        answer.getDocumentReceivers().get(0).setSendingTypeId(null);
        DocumentBase draft = documentService.addResponseDraftDocument(answer, performer(), unitAction());
        // Row counts are taken after the draft exists and before signing, so any rows left behind
        // by the failed signing would raise them.
        long forms = responseFormRepository.count(), values = documentValueRepository.count();
        SignDraftDTO sign = new SignDraftDTO();
        sign.setDraftDocId(draft.getId());
        sign.setTaskId(tasks(draft.getId()).get(3).getId());
        sign.setSenderStaffId(10L);
        sign.setSenderPersonId(1001L);
        // The failure must surface as ResponseObject with SENDING_TYPE_IS_NULL; fail() covers a
        // call that returns normally.
        try {
            documentService.signDraftDocument(sign, performer(), unitAction());
            fail();
        } catch (ResponseObject e) {
            assertEquals("SENDING_TYPE_IS_NULL", e.getErrorCode());
        }
        // Unchanged form and value counts and a sign task still WAITING show the whole signing was
        // rolled back, not only the step that failed.
        assertEquals(forms, responseFormRepository.count());
        assertEquals(values, documentValueRepository.count());
        assertEquals(WAITING, tasks(draft.getId()).get(3).getStatusId());
    }

    /**
     * Builds an internal document from 1001 in unit 10, authored by 1003 in unit 3, with one
     * receiver 1002 in staff unit 20; visa type is left unset and the caller sets it.
     */
    private AddInternalDocumentDTO internalDto(List<StaffWrapper> visaIssuers) {
        AddInternalDocumentDTO dto = new AddInternalDocumentDTO();
        dto.setDocumentContent(content("internal"));
        dto.setDocumentFormTypeId(1);
        dto.setSenderOrgId(1L);
        InternalFormDTO receiver = new InternalFormDTO();
        receiver.setReceiverPersonId(1002L);
        receiver.setReceiverStaffId(20L);
        dto.setInternalForm(Collections.singletonList(receiver));
        dto.setSenderPersonId(1001L);
        dto.setSenderStaffUnitId(10L);
        dto.setAuthorPersonId(1003L);
        dto.setAuthorStaffId(3L);
        dto.setVisaIssuers(visaIssuers);
        dto.setDocumentRelations(new ArrayList<>());
        dto.setSenderOrganizationIndex("I");
        return dto;
    }

    /**
     * Builds a personal document whose author and sender are both 1001 in unit 10, with no visas
     * and one receiver, so the service signs it at once.
     */
    private AddPersonalDocumentDTO personalDto() {
        AddPersonalDocumentDTO dto = new AddPersonalDocumentDTO();
        dto.setDocumentContent(content("personal"));
        dto.setDocumentFormTypeId(1);
        dto.setSenderOrgId(1L);
        PersonalFormDTO receiver = new PersonalFormDTO();
        receiver.setReceiverPersonId(1002L);
        receiver.setReceiverStaffId(20L);
        receiver.setThematic("leave");
        dto.setPersonalForm(Collections.singletonList(receiver));
        dto.setSenderPersonId(1001L);
        dto.setSenderStaffUnitId(10L);
        dto.setAuthorPersonId(1001L);
        dto.setAuthorStaffId(10L);
        dto.setVisaIssuers(new ArrayList<>());
        dto.setSenderOrganizationIndex("P");
        return dto;
    }

    /**
     * Builds an answer to case document 3000 with one citizen receiver sent by type 2, two
     * parallel visa issuers (type 2) and sender 1001 in unit 10, which leaves it as an unsigned
     * draft.
     */
    private ResponseDraftDTO responseDraft() {
        ResponseDraftDTO dto = new ResponseDraftDTO();
        DocumentReceiver receiver = new DocumentReceiver();
        receiver.setPerson(citizen());
        receiver.setSendingTypeId(2);
        dto.setDocumentReceivers(Collections.singletonList(receiver));
        dto.setDocumentFormTypeId(1);
        dto.setDocumentTypeId(-1L);
        dto.setCaseDocId(3000L);
        dto.setAuthor(personService.getPersonByPrId(1003L));
        dto.setSenderPersonId(1001L);
        dto.setSenderStaffUnitId(10L);
        dto.setDocumentResultTypeId(1);
        dto.setVisaIssuers(Arrays.asList(staff(1002L, 2L), staff(1003L, 3L)));
        dto.setVisaTypeId(2);
        dto.setDocumentValues(values("answer"));
        dto.setDepartmentIndex("A");
        return dto;
    }

    /**
     * Builds an external document with sender DEA organisation 400 and no external forms; each
     * test sets its own receivers through setExternalForms.
     */
    private AddExternalDocumentDTO externalDto(List<StaffWrapper> visaIssuers) {
        AddExternalDocumentDTO dto = new AddExternalDocumentDTO();
        dto.setDocumentFormTypeId(1);
        dto.setSenderOrgId(1L);
        dto.setSenderPersonId(1001L);
        dto.setSenderStaffUnitId(10L);
        dto.setAuthorPersonId(1003L);
        dto.setAuthorStaffId(3L);
        dto.setSenderOrganizationDeaId(400L);
        dto.setVisaIssuers(visaIssuers);
        dto.setSenderOrganizationIndex("E");
        dto.setDocumentValues(values("external"));
        return dto;
    }

    /**
     * Returns an unsaved Person entity; its first and last name make up the cached receiver name
     * checked on letters and tasks.
     */
    private ge.msda.api.docflow.entity.Person citizen() {
        ge.msda.api.docflow.entity.Person person = new ge.msda.api.docflow.entity.Person();
        person.setFirstName("Levan");
        person.setLastName("Gelashvili");
        person.setLivingPlace("Tbilisi");
        return person;
    }

    private DocumentContentDTO content(String value) {
        DocumentContentDTO content = new DocumentContentDTO();
        content.setCategoryActionIds(new ArrayList<>());
        content.setDocumentValues(values(value));
        return content;
    }

    /**
     * Wraps a single value for field 3000 in a mutable ArrayList so the service can add to or
     * change the list it receives.
     */
    private List<DocumentValue> values(String value) {
        DocumentValue documentValue = new DocumentValue();
        documentValue.setDocumentFieldId(3000L);
        documentValue.setStringValue(value);
        return new ArrayList<>(Collections.singletonList(documentValue));
    }

    /**
     * Pairs a person id with a staff unit id; the tests use it for visa issuers.
     */
    private StaffWrapper staff(Long prId, Long staffUnitId) {
        StaffWrapper staff = new StaffWrapper();
        staff.setPersonId(prId);
        staff.setStaffUnitId(staffUnitId);
        return staff;
    }

    /** The draft's tasks in id order: author task, visas, sign task. */
    private List<Task> tasks(Long draftId) {
        // findAllByDocId promises no order, so tasks are sorted by id, which follows the order
        // they were created in.
        return taskRepository.findAllByDocId(draftId).stream()
                .sorted((a, b) -> a.getId().compareTo(b.getId())).collect(Collectors.toList());
    }

    /** The document number suffix of client 1. */
    private String suffix() {
        // Read from the configuration instead of hard-coded, so the number checks follow whatever
        // suffix the seed data gives client 1.
        return appConfigurationService.findClient(1L).getSuffix();
    }

    private ActionPerformer performer() {
        ActionPerformer actionPerformer = new ActionPerformer();
        // Client 1 is the client every repository lookup in these tests filters by.
        actionPerformer.setClientId(1L);
        actionPerformer.setUserId(1L);
        return actionPerformer;
    }

    /** Employee 1001 acting for their own unit 10. */
    private UnitAction unitAction() {
        UnitAction unitAction = new UnitAction();
        unitAction.setEmployee(personService.getPersonByPrId(1001L));
        // Action type 0 with only myUnitId set means the employee acts for their own unit, unlike
        // the signer built in signingClosesOnlyTheSignTask.
        unitAction.setActionTypeId(0);
        unitAction.setMyUnitId(10L);
        return unitAction;
    }
}
