package ge.msda.api.docflow.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ids and codes shared across the services. The incoming type ids follow the numbering the
 * document-number layouts and the per-type switches use (1 chancellery, 3 inner, 4 answer,
 * 5 external, 6 order, 7 DEA, 8 department act, 9 personal); the fixed document types are
 * negative, so they never collide with the catalogue's own (positive) document types.
 */
public final class DocFlowConstants {

    /**
     * Not instantiable; everything here is static.
     */
    private DocFlowConstants() {
    }

    // incoming types (DocumentBase.incomingTypeId)
    public static final Integer INCOMING_TYPE_ID_CHANCELLERY = 1;
    /**
     * No incoming type uses the id 2. These are boxed Integer and Long values: compare them with
     * equals, since == agrees only because small values are cached.
     */
    public static final Integer INCOMING_TYPE_ID_INNER = 3;
    public static final Integer INCOMING_TYPE_ID_ANSWER = 4;
    public static final Integer INCOMING_TYPE_ID_EXTERNAL = 5;
    public static final Integer INCOMING_TYPE_ID_ORDER = 6;
    public static final Integer INCOMING_TYPE_ID_DEA = 7;
    public static final Integer INCOMING_TYPE_ID_DEPARTMENT_ACT = 8;
    public static final Integer INCOMING_TYPE_ID_PERSONAL = 9;

    // fixed document types (DocumentBase.documentTypeId); zero or below: no nomenclature
    public static final Long DOCUMENT_TYPE_ID_ANSWER = -1L;
    public static final Long DOCUMENT_TYPE_ID_INTERNAL = -2L;
    public static final Long DOCUMENT_TYPE_ID_EXTERNAL = -3L;
    public static final Long DOCUMENT_TYPE_ID_ORDER = -4L;
    public static final Long DOCUMENT_TYPE_ID_DEA = -5L;
    public static final Long DOCUMENT_TYPE_ID_SECONDARY = -6L;
    public static final Long DOCUMENT_TYPE_ID_ANSWER_GUARANTEE = -7L;

    // document statuses (DocumentBase.documentStatusId)
    public static final Integer DOCUMENT_STATUS_ID_NEW = 1;
    /**
     * Statuses 1 and 2 also make up DOC_STATUSES_ACTIVE_IDS, which holds only these two.
     */
    public static final Integer DOCUMENT_STATUS_ID_IN_PROGRESS = 2;
    public static final Integer DOCUMENT_STATUS_ID_DONE = 3;
    public static final Integer DOCUMENT_STATUS_ID_DRAFT = 4;
    public static final Integer DOCUMENT_STATUS_ID_EDITED = 5;
    public static final Integer DOCUMENT_STATUS_ID_DENIED_BY_CITIZEN = 6;
    public static final Integer DOCUMENT_STATUS_ID_CANCELLED = 7;
    public static final Integer DOCUMENT_STATUS_ID_MISTAKEN = 8;
    /**
     * A document status like those above (9), though its name lacks the STATUS_ID part.
     */
    public static final Integer DOCUMENT_RETURNED_FROM_CHANCELLERY = 9;

    /** Statuses of documents still being worked on: new and in progress. */
    public static final List<Integer> DOC_STATUSES_ACTIVE_IDS = Collections.unmodifiableList(
            Arrays.asList(DOCUMENT_STATUS_ID_NEW, DOCUMENT_STATUS_ID_IN_PROGRESS));

    // document form types (DocumentBase.documentFormTypeId)
    public static final Integer DOCUMENT_FORM_TYPE_ANNOUNCEMENT = 1;
    /**
     * A separate numbering from the incoming types: an order is form type 4 but incoming type 6,
     * and a department act is 5 against 8.
     */
    public static final Integer DOCUMENT_FORM_TYPE_LETTER = 2;
    public static final Integer DOCUMENT_FORM_TYPE_ADDITIONAL_ANNOUNCEMENT = 3;
    public static final Integer DOCUMENT_FORM_TYPE_ORDER = 4;
    public static final Integer DOCUMENT_FORM_TYPE_DEPARTMENT_ACT = 5;

    // task types (Task.typeId); type 1 is the case's zero task (TaskRepository.getCaseActiveZeroTask)
    public static final Integer TASK_TYPE_ID_DOCUMENT = 1;
    /**
     * The visa type 4 has no entry in taskTypeWords, so looking it up gives null.
     */
    public static final Integer TASK_TYPE_ID_SIMPLE_TASK = 2;
    public static final Integer TASK_TYPE_ID_SIGN = 3;
    public static final Integer TASK_TYPE_ID_VISA = 4;

    // task statuses (Task.statusId); 12 is the status TaskRepository.getCaseActiveZeroTask leaves out
    public static final Integer TASK_STATUS_ID_NEW = 1;
    /**
     * Statuses 1 and 2 form TASK_STATUS_ACTIVE_IDS; 4 to 11 are not named here.
     */
    public static final Integer TASK_STATUS_ID_WAITING_FOR_VISA = 2;
    public static final Integer TASK_STATUS_ID_DONE = 3;
    public static final Integer TASK_STATUS_ID_CANCELED = 12;

    /** Task statuses that count towards an employee's open work load. */
    public static final List<Integer> TASK_STATUS_ACTIVE_IDS = Collections.unmodifiableList(
            Arrays.asList(TASK_STATUS_ID_NEW, TASK_STATUS_ID_WAITING_FOR_VISA));

    /** Georgian names of the task types, for the export. */
    public static final Map<Integer, String> taskTypeWords;

    static {
        Map<Integer, String> words = new HashMap<>();
        words.put(TASK_TYPE_ID_DOCUMENT, "დოკუმენტი");
        words.put(TASK_TYPE_ID_SIMPLE_TASK, "დავალება");
        words.put(TASK_TYPE_ID_SIGN, "ხელმოწერა");
        // The modifiable map is filled first and then wrapped, so after class loading a put throws
        // UnsupportedOperationException.
        taskTypeWords = Collections.unmodifiableMap(words);
    }

    // motion layer groups
    public static final Integer RESPONSIBLE_STATUS_IS = 1;
    /**
     * Both are 1 but belong to different fields; equal values do not make them interchangeable.
     */
    public static final Integer GROUP_TYPE_SENT_TO_ALL = 1;

    // destinations (chancellery, docflow, inner) and record states
    public static final Integer DESTINATION_ID_CHANCELLERY = 1;
    public static final Integer DESTINATION_ID_DOCFLOW = 2;
    public static final Integer DESTINATION_ID_INNER = 3;
    public static final Integer RECORD_STATE_ACTIVE = 1;

    /**
     * Same value as RECORD_STATE_ACTIVE but a separate constant; changing one leaves the other as
     * it is.
     */
    public static final Integer IS_ACTIVE_ACTIVE = 1;
    /** The status a new case starts with (DocumentService.saveDocumentBase adds case status 1). */
    public static final Integer CASE_STATUS_ACTIVE = 1;

    /** DocumentField.fieldTypeId of the request text field (203-205 are the HR date/executor fields). */
    public static final Long DOCUMENT_FIELD_TYPE_REQUEST_TEXT = 6L;

    /** The DEA record's status once it has been registered in the chancellery. */
    public static final Integer DEA_CHANCELLERY_STATUS_CLOSED = 2;

    // HR contract statuses
    public static final Integer DOCUMENT_HR_STATUS_VALID = 1;
    /**
     * HR contract statuses 1 to 3 reuse the small numbers of the document statuses, in a numbering
     * of their own.
     */
    public static final Integer DOCUMENT_HR_STATUS_VISA_PENDING = 2;
    public static final Integer DOCUMENT_HR_STATUS_ORDER_VISA_PENDING = 3;

    // letters (DocumentSendInfo.statusId): 0 cancelled, 1 new; any other status means on its way
    public static final Integer LETTER_STATUS_ID_NEW = 1;
    public static final Integer LETTER_STATUS_ID_SENT = 2;

    // sending types (DocumentSendInfo.sendingTypeId, the forms' sendingType): 1 is DEA
    public static final Integer SENDING_TYPE_ID_POST = 2;
}
