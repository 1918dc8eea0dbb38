/*
 * Builds Elasticsearch search records for documents, tasks and document send records from the
 * relational entities and the services around them, and writes them through Spring Data
 * Elasticsearch. Each public index method loads or receives the entity, creates an empty
 * ESDocument or ESTask, and passes it through a chain of private add and apply steps. Each step
 * queries services and fills one group of fields, mostly names and free text for search. A shared
 * List of IndexQuery travels through the chain to collect extra records, currently nomenclature
 * entries, for a later bulkIndex. The update methods patch single fields of an already indexed
 * ESDocument in place.
 */
package ge.msda.api.docflow.es.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.MyTaggedDocument.GetTaggedDocument;
import ge.msda.api.docflow.dto.NomenclatureDTO;
import ge.msda.api.docflow.dto.UMUserDTO;
import ge.msda.api.docflow.entity.ApplicantPerson;
import ge.msda.api.docflow.entity.ChancelleryApplicantGovernment;
import ge.msda.api.docflow.entity.ChancelleryApplicantOrganization;
import ge.msda.api.docflow.entity.DeaDocument;
import ge.msda.api.docflow.entity.DeaForm;
import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.entity.DepartmentActForm;
import ge.msda.api.docflow.entity.DocumentSendInfo;
import ge.msda.api.docflow.entity.DocumentStaffRelation;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.DocumentValueList;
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
import ge.msda.api.docflow.entity.document.DocumentField;
import ge.msda.api.docflow.es.document.ESDocument;
import ge.msda.api.docflow.es.document.ESDocumentSendInfo;
import ge.msda.api.docflow.es.document.ESNomenclature;
import ge.msda.api.docflow.es.document.ESTask;
import ge.msda.api.docflow.es.nested.ESAnnouncementDocDate;
import ge.msda.api.docflow.es.nested.ESDocValuesFullTextNested;
import ge.msda.api.docflow.es.nested.ESDocumentNested;
import ge.msda.api.docflow.es.nested.ESDocumentOrganization;
import ge.msda.api.docflow.es.nested.ESDocumentRegistrar;
import ge.msda.api.docflow.es.nested.ESDocumentStaffRelationNested;
import ge.msda.api.docflow.es.nested.ESGetTaggedDocument;
import ge.msda.api.docflow.es.nested.ESPerson;
import ge.msda.api.docflow.es.nested.EsTaskNested;
import ge.msda.api.docflow.es.repository.ESDocumentRepository;
import ge.msda.api.docflow.es.repository.ESNomenclatureRepository;
import ge.msda.api.docflow.es.repository.ESTaskRepository;
import ge.msda.api.docflow.providers.UMProvider;
import ge.msda.api.docflow.repository.DeaDocumentRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentFieldRepository;
import ge.msda.api.docflow.repository.DocumentSendInfoRepository;
import ge.msda.api.docflow.repository.ResponseFormRepository;
import ge.msda.api.docflow.repository.ResponsiblePersonRepository;
import ge.msda.api.docflow.service.AnswerService;
import ge.msda.api.docflow.service.ChancelleryService;
import ge.msda.api.docflow.service.DeaFormService;
import ge.msda.api.docflow.service.DepartmentActAddressatService;
import ge.msda.api.docflow.service.DepartmentActService;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.service.DocumentStaffRelationService;
import ge.msda.api.docflow.service.DocumentValueService;
import ge.msda.api.docflow.service.DraftService;
import ge.msda.api.docflow.service.ExternalFormService;
import ge.msda.api.docflow.service.InternalFormService;
import ge.msda.api.docflow.service.MyTaggedDocument.MyTaggedDocumentService;
import ge.msda.api.docflow.service.NomenclatureService;
import ge.msda.api.docflow.service.OrderDocumentAddressatService;
import ge.msda.api.docflow.service.OrderFormService;
import ge.msda.api.docflow.service.OrganizationService;
import ge.msda.api.docflow.service.PersonService;
import ge.msda.api.docflow.service.PersonalFormService;
import ge.msda.api.docflow.service.TaskService;
import ge.msda.api.docflow.util.Util;
import ge.msda.api.docflow.wrappers.AnswerWrapper;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.data.elasticsearch.core.query.IndexQuery;
import org.springframework.data.elasticsearch.core.query.IndexQueryBuilder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static ge.msda.commons.apiutils.service.GeneralTools.mergeObjectsFromTo;

@Service
public class ESService {

    @Autowired
    private ESDocumentRepository esDocumentRepository;

    @Autowired
    private InternalFormService internalFormService;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    /**
     * Used only by indexDocumentSendInfo, which writes the collected IndexQuery list with one
     * bulkIndex call.
     */
    @Autowired
    private ElasticsearchTemplate elasticsearchTemplate;

    @Autowired
    private TaskService taskService;

    @Autowired
    private DocumentValueService documentValueService;

    @Autowired
    private PersonService personService;

    @Autowired
    private NomenclatureService nomenclatureService;

    /**
     * Holds one ESNomenclature per document type id, keyed by the id as a string;
     * addNomenclatureToESDocumentAndIndexQuery reads it before asking the nomenclature service.
     */
    @Autowired
    private ESNomenclatureRepository esNomenclatureRepository;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private UMProvider umProvider;

    @Autowired
    private ChancelleryService chancelleryService;

    @Autowired
    private MyTaggedDocumentService myTaggedDocumentService;

    @Autowired
    private ResponsiblePersonRepository responsiblePersonRepository;

    @Autowired
    private DeaDocumentRepository deaDocumentRepository;

    @Autowired
    private DeaFormService deaFormService;

    @Autowired
    private DocumentStaffRelationService documentStaffRelationService;

    @Autowired
    private DocumentService documentService;

    @Autowired
    private DocumentSendInfoRepository documentSendInfoRepository;

    @Autowired
    private ResponseFormRepository responseFormRepository;

    @Autowired
    private AnswerService answerService;

    @Autowired
    private ExternalFormService externalFormService;

    @Autowired
    private PersonalFormService personalFormService;

    @Autowired
    private OrderFormService orderFormService;

    @Autowired
    private DepartmentActService departmentActService;

    @Autowired
    private ESTaskRepository esTaskRepository;

    @Autowired
    private DraftService draftService;

    @Autowired
    private DocumentFieldRepository documentFieldRepository;

    @Autowired
    private OrderDocumentAddressatService orderDocumentAddressatService;

    @Autowired
    private DepartmentActAddressatService departmentActAddressatService;

    /**
     * Sets the case status on every indexed document with this case and client id and saves each
     * one separately, so there is one write per document. No relational data is read or changed,
     * and an empty match list does nothing.
     */
    @Transactional
    public void updateDocumentCaseStatus(Long caseId, Long clientId, Integer status) {
        List<ESDocument> esDocuments = esDocumentRepository.findByCaseIdAndClientId(caseId, clientId);
        for (ESDocument esDocument : esDocuments) {
            esDocument.setCaseStatus(status);
            esDocumentRepository.save(esDocument);
        }
    }

    /**
     * Appends one staff relation to the indexed document's nested list without reloading the
     * others, so calling it twice with the same relation stores it twice. A full rebuild through
     * addDocumentStaffRelationNestedToEsDocument replaces the list with the stored relations. Does
     * nothing when the document has not been indexed yet.
     */
    @Transactional
    public void updateESDocumentStaffRelation(Long docId, DocumentStaffRelation
            documentStaffRelation) {
        ESDocument esDocument = esDocumentRepository.findOne(docId.toString());
        if (esDocument == null) {
            return;
        }
        List<ESDocumentStaffRelationNested> oldESNestedList = esDocument.getDocumentStaffRelations();
        // A null list is replaced by a new one that is attached to the document first, so the add
        // below lands in the object that gets saved.
        if (oldESNestedList == null) {
            oldESNestedList = new ArrayList<>();
            esDocument.setDocumentStaffRelations(oldESNestedList);
        }
        ESDocumentStaffRelationNested esDocumentStaffRelationNested = new ESDocumentStaffRelationNested();
        mergeObjectsFromTo(documentStaffRelation, esDocumentStaffRelationNested);
        oldESNestedList.add(esDocumentStaffRelationNested);
        esDocumentRepository.save(esDocument);
    }

    /**
     * Replaces the whole tagged-document list of the indexed document with the current rows from
     * MyTaggedDocumentService, using the same conversion as addTaggedDocumentsToEsDocument during
     * a full build. clientId is passed only to the tagged-document query, while the ES lookup uses
     * docId alone.
     */
    @Transactional
    public void updateESGetTaggedDocument(Long docId, Long clientId) {
        List<GetTaggedDocument> taggedDocuments =
                myTaggedDocumentService.getAllUserDocumentsByDocument(docId, clientId);
        List<ESGetTaggedDocument> esGetTaggedDocuments = new ArrayList<>();

        for (GetTaggedDocument taggedDocument : taggedDocuments) {
            ESGetTaggedDocument esGetTaggedDocument = new ESGetTaggedDocument();
            mergeObjectsFromTo(taggedDocument, esGetTaggedDocument);
            esGetTaggedDocuments.add(esGetTaggedDocument);
        }
        ESDocument esDocument = esDocumentRepository.findOne(docId.toString());
        esDocument.setGetTaggedDocuments(esGetTaggedDocuments);
        esDocumentRepository.save(esDocument);
    }

    /**
     * Fills esDocumentForIndex in place from documentBase; the caller owns the object and decides
     * whether to save it. Only the nomenclature step adds to indexQueries, and every other step
     * just sets fields. fromTask is passed to the task step so that a task being indexed is taken
     * as given rather than read again.
     */
    private void addESDocumentToIndexQueries(DocumentBase documentBase, List<IndexQuery> indexQueries,
                                             ESDocument esDocumentForIndex, Task fromTask) {


        addNomenclatureToESDocumentAndIndexQuery(documentBase, indexQueries, esDocumentForIndex);
        addRegistrarToEsDocument(documentBase, esDocumentForIndex);
        addDocumentValuesToFullTextToEsDocument(documentBase, esDocumentForIndex);
        applyDocumentBaseValuesToEsDocument(documentBase, esDocumentForIndex);
        addSendersToESDocument(documentBase, esDocumentForIndex);
        addDocumentReceivesToEsDocument(documentBase, esDocumentForIndex);
        addTaggedDocumentsToEsDocument(documentBase, esDocumentForIndex);
        addDocumentStaffRelationNestedToEsDocument(documentBase, esDocumentForIndex);
        // Runs last. Each task passes through addESTaskToIndexQueries, which issues several more
        // person and organization lookups per task, so the cost of this step grows with the number
        // of tasks.
        addAllTasksToEsDocument(documentBase, esDocumentForIndex, fromTask);

    }

    /**
     * Rebuilds the nested task list from scratch. With fromTask, the stored list is fetched with
     * that task's id excluded and the given instance is appended, so the caller's in-memory
     * version stands in for its stored row. Without fromTask, all tasks of the document are read.
     * Each task is first built as a full ESTask, with receiver and sender text, and then copied
     * into an EsTaskNested.
     */
    private void addAllTasksToEsDocument(DocumentBase documentBase, ESDocument esDocument, Task fromTask) {

        List<Task> documentTasks = new ArrayList<>();
        if (fromTask != null) {
            documentTasks = taskService.findAllByDocIdNotEqualsTaskId(documentBase.getId(), fromTask.getId());
            documentTasks.add(fromTask);
        } else {
            documentTasks = taskService.findAllByDocId(documentBase.getId());
        }

        List<EsTaskNested> esTaskNestedList = new ArrayList<>();
        for (Task task : documentTasks) {
            EsTaskNested esTaskNested = new EsTaskNested();
            ESTask esTask = new ESTask();
            addESTaskToIndexQueries(task, esTask);
            mergeObjectsFromTo(esTask, esTaskNested);
            // The id and the four dates are set again after the copy because the nested type
            // stores the id as a String and the dates as epoch milliseconds, as in
            // applyTaskToEsTask. Null dates stay unset.
            esTaskNested.setId(task.getId().toString());
            if (task.getFinishDate() != null) {
                esTaskNested.setFinishDate(task.getFinishDate().getTime());
            }
            if (task.getCreatedAt() != null) {
                esTaskNested.setCreatedAt(task.getCreatedAt().getTime());
            }
            if (task.getRequestedDeadlineDate() != null) {
                esTaskNested.setRequestedDeadlineDate(task.getRequestedDeadlineDate().getTime());
            }
            if (task.getDeadlineDate() != null) {
                esTaskNested.setDeadlineDate(task.getDeadlineDate().getTime());
            }
            esTaskNestedList.add(esTaskNested);
        }
        esDocument.setTasks(esTaskNestedList);
    }

    /**
     * Same conversion as updateESGetTaggedDocument, but keyed by the document's own id and client
     * id, and it sets the list on the object being built instead of saving.
     */
    private void addTaggedDocumentsToEsDocument(DocumentBase documentBase, ESDocument esDocumentForIndex) {
        List<GetTaggedDocument> taggedDocuments =
                myTaggedDocumentService.getAllUserDocumentsByDocument(documentBase.getId(),
                        documentBase.getClientId());
        List<ESGetTaggedDocument> esGetTaggedDocuments = new ArrayList<>();

        for (GetTaggedDocument taggedDocument : taggedDocuments) {
            ESGetTaggedDocument esGetTaggedDocument = new ESGetTaggedDocument();
            mergeObjectsFromTo(taggedDocument, esGetTaggedDocument);
            esGetTaggedDocuments.add(esGetTaggedDocument);
        }
        esDocumentForIndex.setGetTaggedDocuments(esGetTaggedDocuments);
    }


    /**
     * Looks up the registrar through the UM provider with a fresh ActionPerformer that carries no
     * client id. When no registrar id is set or no user comes back, none of the three registrar
     * fields is set. For a user with first name F, last name L and pid P, the full text is "F L P"
     * and the name field is "F L".
     */
    private void addRegistrarToEsDocument(DocumentBase documentBase, ESDocument esDocumentForIndex) {
        if (documentBase.getRegistrarId() != null) {
            ActionPerformer actionPerformer = new ActionPerformer();
            UMUserDTO umUser = umProvider.getUser(documentBase.getRegistrarId(), actionPerformer);
            ESDocumentRegistrar esDocumentRegistrar = new ESDocumentRegistrar();
            if (umUser != null) {
                mergeObjectsFromTo(umUser, esDocumentRegistrar);
                String registrarFullText = umUser.getFirstName() + " " + umUser.getLastName() + " " +
                        umUser.getPid();

                String registrarFirstNameLastName = umUser.getFirstName() + " " + umUser.getLastName();
                esDocumentForIndex.setRegistrarFullText(registrarFullText);
                esDocumentForIndex.setRegistrarFirstNameLastName(registrarFirstNameLastName);
                esDocumentForIndex.setDocumentRegistrar(esDocumentRegistrar);
            }
        }
    }

    /**
     * Puts the nomenclature list of the document type on the document, using the ESNomenclature
     * index as a cache keyed by the type id. On a miss, the list comes from NomenclatureService
     * and a new cache record is queued in indexQueries rather than saved. It is written only if
     * the caller passes indexQueries to bulkIndex, as indexDocumentSendInfo does. A type id of
     * zero or less leaves the nomenclature unset.
     */
    private void addNomenclatureToESDocumentAndIndexQuery(DocumentBase documentBase, List<IndexQuery> indexQueries,
                                                          ESDocument esDocument) {
        if (documentBase.getDocumentTypeId() > 0) {
            ESNomenclature esNomenclatureOld = esNomenclatureRepository.findOne(documentBase.getDocumentTypeId
                    ().toString());
            List<NomenclatureDTO> nomenclature = null;
            if (esNomenclatureOld == null) {
                nomenclature = nomenclatureService.getNomenclatureByDocumentTypeId(documentBase.getDocumentTypeId());
                ESNomenclature esNomenclatureNew = new ESNomenclature();
                esNomenclatureNew.setId(documentBase.getDocumentTypeId().toString());
                esNomenclatureNew.setNomenclatures(nomenclature);
                indexQueries.add(new IndexQueryBuilder().withId(esNomenclatureNew.getId()).withObject
                        (esNomenclatureNew).build());
            } else {
                nomenclature = esNomenclatureOld.getNomenclatures();
            }
            esDocument.setNomenclature(nomenclature);
        }
    }

    /**
     * Collects all field values of the document into one cleaned text and stores it as up to ten
     * nested text chunks instead of one large field. The same pass also sets the request text
     * field, through addDocumentValueStringValues.
     */
    private void addDocumentValuesToFullTextToEsDocument(DocumentBase documentBase, ESDocument esDocument) {
        StringBuilder documentValuesFullText = new StringBuilder();
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        addDocumentValueStringValues(documentValues, documentValuesFullText, esDocument);
        String input = Util.cleanText(documentValuesFullText.toString());
        // splits the text into at most 10 chunks of roughly chunkSize characters, cut at token boundaries
        String[] chunks = new String[10];
        // With chunkSize 8000, each token is added with one trailing space, and a chunk is closed
        // just before the token that would push it past 8000 characters. About 20,000 characters
        // of ten-character tokens give chunks of roughly 8,000, 8,000 and 4,000 characters, which
        // become three nested entries.
        int chunkSize = 8000, i = 0;
        StringTokenizer st = new StringTokenizer(input);
        StringBuilder sb = new StringBuilder();
        boolean allTokensRead = true;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (sb.length() + token.length() > chunkSize && i < 10) {
                chunks[i++] = sb.toString();
                sb = new StringBuilder();
            } else if (i >= 10) {
                allTokensRead = false;
                break;
            }
            sb.append(token).append(" ");
        }
        // Stores the last partial chunk. An empty input yields no tokens, so a single empty chunk
        // is stored here and becomes one nested entry.
        if (allTokensRead && i < 10) {
            chunks[i++] = sb.toString();
        }

        List<ESDocValuesFullTextNested> esDocValuesFullTextNestedList = new ArrayList<>();
        // Unused array slots stay null and are skipped, so the nested list has one entry per
        // filled chunk, in order.
        for (String chunk : chunks) {
            if (chunk != null) {
                ESDocValuesFullTextNested esDocValuesFullTextNested = new ESDocValuesFullTextNested();
                esDocValuesFullTextNested.setDocumentValueFullText(chunk);
                esDocValuesFullTextNestedList.add(esDocValuesFullTextNested);
            }
        }
        esDocument.setDocValuesFullTextNestedList(esDocValuesFullTextNestedList);

    }

    /**
     * Appends each value's string, text, number, date string and list entries to the shared
     * builder, each with a leading space; only the string and text values are cleaned. Separately,
     * the raw text value of fields whose type is the request-text type goes into its own field,
     * uncleaned and with no separators. Each value that has a field id costs one DocumentField
     * lookup.
     */
    private void addDocumentValueStringValues(List<DocumentValue> documentValues,
                                              StringBuilder fullTextSearchStrBuilder, ESDocument esDocument) {
        StringBuilder requestTextFullTextBuilder = new StringBuilder();
        for (DocumentValue documentValue : documentValues) {
            if (documentValue.getDocumentFieldId() != null) {
                DocumentField documentField = documentFieldRepository.findOne(documentValue.getDocumentFieldId());
                if (documentField.getFieldTypeId().equals(DocFlowConstants.DOCUMENT_FIELD_TYPE_REQUEST_TEXT)) {
                    requestTextFullTextBuilder.append(documentValue.getClobValue());
                }
            }
            // Each kind of value is checked separately, so a value that holds several kinds
            // contributes all of them, in string, text, number, date and list order.
            if (documentValue.getStringValue() != null) {
                fullTextSearchStrBuilder.append(" ").append(Util.cleanText(documentValue.getStringValue()));
            }
            if (documentValue.getClobValue() != null) {
                fullTextSearchStrBuilder.append(" ").append(Util.cleanText(documentValue.getClobValue()));
            }
            if (documentValue.getNumberValue() != null) {
                fullTextSearchStrBuilder.append(" ").append(documentValue.getNumberValue());
            }
            if (documentValue.getDateValueStr() != null) {
                fullTextSearchStrBuilder.append(" ").append(documentValue.getDateValueStr());
            }
            if (documentValue.getDocValueList() != null) {
                for (DocumentValueList documentListValue : documentValue.getDocValueList()) {
                    fullTextSearchStrBuilder.append(" ").append(documentListValue.toString());
                }
            }
        }
        esDocument.setRequestTextFullText(requestTextFullTextBuilder.toString());

    }

    /**
     * Copies the DocumentBase onto the ES document with mergeObjectsFromTo, then sets the id as a
     * string and the dates as epoch milliseconds. The registration date is always converted; the
     * two deadlines are converted only when present and otherwise stay unset.
     */
    private void applyDocumentBaseValuesToEsDocument(DocumentBase documentBase, ESDocument esDocument) {

        mergeObjectsFromTo(documentBase, esDocument);
        esDocument.setId(documentBase.getId().toString());
        esDocument.setRegistrationDate(documentBase.getRegistrationDate().getTime());

        if (documentBase.getDeadLineDate() != null) {
            esDocument.setDeadLineDate(documentBase.getDeadLineDate().getTime());
        }

        if (documentBase.getDeadLineForEmployees() != null) {
            esDocument.setDeadLineForEmployees(documentBase.getDeadLineForEmployees().getTime());
        }

    }

    /**
     * Rebuilds the staff relation list from all stored relations of the document, replacing
     * anything updateESDocumentStaffRelation appended earlier.
     */
    private void addDocumentStaffRelationNestedToEsDocument(DocumentBase documentBase, ESDocument esDocument) {
        List<DocumentStaffRelation> documentStaffRelations = documentStaffRelationService.findAllByDocId(documentBase
                .getId());
        List<ESDocumentStaffRelationNested> esDocumentStaffRelationNestedList =
                new ArrayList<>();
        for (DocumentStaffRelation documentStaffRelation : documentStaffRelations) {
            ESDocumentStaffRelationNested nested = new ESDocumentStaffRelationNested();
            mergeObjectsFromTo(documentStaffRelation, nested);
            esDocumentStaffRelationNestedList.add(nested);
        }
        esDocument.setDocumentStaffRelations(esDocumentStaffRelationNestedList);
    }

    /**
     * Gathers who the document came from: chancellery applicant organizations, governments and
     * persons, the DEA form's organization, and then persons from the document's own form or first
     * task, chosen by incoming type. Search text accumulates in separate builders.
     * organizationFullText takes every organization; applicantFullText takes applicant
     * organizations, governments and chancellery applicant persons; announcementDocIdFullText
     * takes announcement ids and the DEA document number. Most values are written to esDocument at
     * the end, except in the secondary chancellery case, which returns early.
     */
    private void addSendersToESDocument(DocumentBase documentBase, ESDocument esDocument) {
        StringBuilder organizationFullTextStrBuilder = new StringBuilder();

        StringBuilder applicantFullTextStrBuilder = new StringBuilder();
        StringBuilder announcementDocIdFullTextStrBuilder = new StringBuilder();
        List<ESAnnouncementDocDate> esAnnouncementDocDates = new ArrayList<>();
        List<ESPerson> creatorPersons = new ArrayList<>();
        StringBuilder creatorPersonsFullText = new StringBuilder();
        List<ESPerson> senderActionPersons = new ArrayList<>();
        List<ChancelleryApplicantOrganization> chancelleryApplicantOrganizations =
                chancelleryService.getOrganizationApplicant(documentBase.getId());
        // Null and empty results both skip the block, so the organization applicant fields are
        // left unset rather than set to empty values.
        if (chancelleryApplicantOrganizations != null && !chancelleryApplicantOrganizations.isEmpty()) {
            List<ESDocumentOrganization> esChancelleryApplicantOrganizations = new ArrayList<>();
            String chancelleryApplicantOrganizationsFullText = "";
            for (ChancelleryApplicantOrganization applicantOrganization : chancelleryApplicantOrganizations) {
                Organization organization = organizationService.getOrganizationById(applicantOrganization
                        .getOrganizationId());

                ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
                mergeObjectsFromTo(organization, esDocumentOrganization);
                esChancelleryApplicantOrganizations.add(esDocumentOrganization);
                String organizationFullText = "";
                if (organization.getOrganizationCode() != null) {
                    organizationFullText += " " + organization.getOrganizationCode();
                }
                if (organization.getOrganizationName() != null) {
                    organizationFullText += " " + organization.getOrganizationName();
                }
                // Each organization contributes " code name", leaving out a part that is null.
                // With code 204 and name N the piece is " 204 N", and the per-kind field receives
                // it behind one more space, as "  204 N".
                chancelleryApplicantOrganizationsFullText += " " + organizationFullText;
                organizationFullTextStrBuilder.append(" ").append(organizationFullText);
                applicantFullTextStrBuilder.append(" ").append(organizationFullText);
                // Announcement ids and dates from all applicant organizations and governments go
                // into the same shared fields as the DEA document's number and date below.
                if (applicantOrganization.getAnnouncementDocId() != null) {
                    announcementDocIdFullTextStrBuilder.append(" ").append(applicantOrganization.getAnnouncementDocId());
                }
                if (applicantOrganization.getAnnouncementDocDate() != null) {
                    ESAnnouncementDocDate esAnnouncementDocDate = new ESAnnouncementDocDate();
                    esAnnouncementDocDate.setAnnouncementDocDate(applicantOrganization
                            .getAnnouncementDocDate().getTime());
                    esAnnouncementDocDates.add(esAnnouncementDocDate);
                }
            }
            esDocument.setChancelleryApplicantOrganizationsFullText
                    (chancelleryApplicantOrganizationsFullText);
            esDocument.setChancelleryApplicantOrganizations(esChancelleryApplicantOrganizations);
        }

        // Government applicants are handled like the organization applicants above. They feed the
        // same shared builders but have their own list and text fields.
        List<ChancelleryApplicantGovernment> chancelleryApplicantGovernments = chancelleryService
                .getGovernmentApplicant(documentBase
                        .getId());
        if (chancelleryApplicantGovernments != null &&
                !chancelleryApplicantGovernments.isEmpty()) {
            List<ESDocumentOrganization> esChancelleryApplicantGovernments = new ArrayList<>();
            String chancelleryApplicantGovernmentsFullText = "";
            for (ChancelleryApplicantGovernment chancelleryApplicantGovernment : chancelleryApplicantGovernments) {
                Organization organization = organizationService.getOrganizationById
                        (chancelleryApplicantGovernment.getOrganizationId());

                ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
                mergeObjectsFromTo(organization, esDocumentOrganization);
                esChancelleryApplicantGovernments.add(esDocumentOrganization);
                String organizationFullText = "";
                if (organization.getOrganizationCode() != null) {
                    organizationFullText += " " +
                            organization
                                    .getOrganizationCode();
                }
                if (organization.getOrganizationName() != null) {
                    organizationFullText += " " +
                            organization
                                    .getOrganizationName();
                }
                chancelleryApplicantGovernmentsFullText += " " +
                        organizationFullText;
                organizationFullTextStrBuilder.append(" ").append(organizationFullText);
                applicantFullTextStrBuilder.append(" ").append(organizationFullText);
                if (chancelleryApplicantGovernment.getAnnouncementDocId() != null) {
                    announcementDocIdFullTextStrBuilder.append(" ").append(chancelleryApplicantGovernment
                            .getAnnouncementDocId());
                }
                if (chancelleryApplicantGovernment.getAnnouncementDocDate() != null) {
                    ESAnnouncementDocDate esAnnouncementDocDate = new ESAnnouncementDocDate();
                    esAnnouncementDocDate.setAnnouncementDocDate(chancelleryApplicantGovernment
                            .getAnnouncementDocDate().getTime
                                    ());
                    esAnnouncementDocDates.add(esAnnouncementDocDate);
                }
            }
            esDocument.setChancelleryApplicantGovernments(esChancelleryApplicantGovernments);
            esDocument.setChancelleryApplicantGovernmentsFullText
                    (chancelleryApplicantGovernmentsFullText);
        }


        List<ESPerson> esPersons = new ArrayList<>();

        String applicantPersonFullText = "";

        // Chancellery applicant persons are added as "first last pid" pieces. applicantFullText
        // receives their combined text here, once, so persons found later in this method reach
        // applicantPersonFullText but not applicantFullText.
        List<ApplicantPerson> applicantPersons = chancelleryService.getPersonApplicant(documentBase.getId());
        if (applicantPersons != null && !applicantPersons.isEmpty()) {
            for (ApplicantPerson applicantPerson : applicantPersons) {
                Person person = personService.getPersonById(applicantPerson.getPersonId());
                String personFullText = person.getFirstName() + " " + person.getLastName() + " "
                        + person.getPid();

                ESPerson esPerson = new ESPerson();
                mergeObjectsFromTo(person, esPerson);
                esPersons.add(esPerson);

                applicantPersonFullText += " " + personFullText;

            }
            applicantFullTextStrBuilder.append(" ").append(applicantPersonFullText);
        }

        // This ActionPerformer carries the document's client id and is reused for the task lookup
        // in the last branch below.
        ActionPerformer actionPerformer = new ActionPerformer();
        actionPerformer.setClientId(documentBase.getClientId());
        DeaForm deaForm = deaFormService.get(documentBase.getId(), actionPerformer);
        // Only a DEA form that points at a DEA document adds anything. It contributes its
        // organization as " name code", the reverse order of the applicant organizations, and puts
        // the document's date and number into the announcement fields.
        if (deaForm != null && deaForm.getDeaDocId() != null) {
            String deaOrganizationFullText = "";
            Organization deaOrganization = organizationService.getOrganizationById
                    (deaForm.getOrganizationId());

            ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
            mergeObjectsFromTo(deaOrganization, esDocumentOrganization);
            if (deaOrganization.getOrganizationName() != null) {
                deaOrganizationFullText += " " + deaOrganization.getOrganizationName();
            }
            if (deaOrganization.getOrganizationCode() != null) {
                deaOrganizationFullText += " " + deaOrganization.getOrganizationCode();
            }


            DeaDocument deaDocument = deaDocumentRepository.findOne(deaForm.getDeaDocId());
            if (deaDocument.getDocDate() != null) {
                ESAnnouncementDocDate esAnnouncementDocDate = new ESAnnouncementDocDate();
                esAnnouncementDocDate.setAnnouncementDocDate(deaDocument.getDocDate().getTime());
                esAnnouncementDocDates.add(esAnnouncementDocDate);
            }
            if (deaDocument.getDocNumber() != null) {
                announcementDocIdFullTextStrBuilder.append(" ").append(deaDocument.getDocNumber());
            }

            organizationFullTextStrBuilder.append(" ").append(deaOrganizationFullText);
            esDocument.setDeaOrganizationFullText(deaOrganizationFullText);
            esDocument.setDeaOrganization(esDocumentOrganization);
        }


        // Picks the source of the sender persons. The first branch runs when the incoming type is
        // none of the six form-backed types, or when isProject is set to a nonzero value; inside
        // it, the form of the matching type is read. The else branch, one of those six types with
        // isProject null or 0, uses the document's first task instead.
        if (!(documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_INNER)
                || documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_ANSWER)
                || documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_EXTERNAL)
                || documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_ORDER)
                || documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT)
                || documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_PERSONAL))
                || (documentBase.getIsProject() != null &&
                !documentBase.getIsProject().equals(0))) {
            // Each form branch reads three roles. The sender action person is taken only when the
            // action type id is 1 or 2 and goes to senderActionPersons; the author goes to
            // creatorPersons; the sender goes to the applicant persons. Where the service returns
            // a list, only its first form is read.
            if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_INNER)
                    && (documentBase.getIsProject() != null ||
                    !documentBase.getIsProject().equals(0))) {

                List<InternalForm> internalForms = internalFormService.get(documentBase.getId());
                if (internalForms.size() > 0) {
                    InternalForm internalForm = internalForms.get(0);
                    if (internalForm.getActionTypeId() != null &&
                            (internalForm.getActionTypeId().equals(1) || internalForm
                                    .getActionTypeId().equals(2))
                            && internalForm.getSenderActionLocalPersonId() != null) {
                        Person senderActionPerson = personService.getPersonById
                                (internalForm.getSenderActionLocalPersonId());
                        if (senderActionPerson != null) {
                            String personFullText = senderActionPerson.getFirstName() + " " +
                                    senderActionPerson.getLastName() + " " +
                                    senderActionPerson.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(senderActionPerson, esPerson);
                            senderActionPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                    if (internalForm.getAuthorLocalPersonId() != null) {
                        Person person = personService.getPersonById(internalForm.getAuthorLocalPersonId());
                        if (person != null) {
                            String creatorFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            creatorPersons.add(esPerson);

                            // Creator text is appended with no separator. Only one branch runs per
                            // call, so it holds at most one creator's "first last pid".
                            creatorPersonsFullText.append(creatorFullText);
                        }
                    }
                    if (internalForm.getSenderLocalPersonId() != null) {
                        Person person = personService.getPersonById(internalForm.getSenderLocalPersonId());
                        if (person != null) {
                            String personFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            esPersons.add(esPerson);

                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                }


            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_EXTERNAL)
                    && (documentBase.getIsProject() != null ||
                    !documentBase.getIsProject().equals(0))) {

                List<ExternalForm> externalForms = externalFormService.get(documentBase.getId());

                if (externalForms.size() > 0) {
                    ExternalForm externalForm = externalForms.get(0);
                    if (externalForm.getActionTypeId() != null &&
                            (externalForm.getActionTypeId().equals(1) || externalForm
                                    .getActionTypeId().equals(2))
                            && externalForm.getSenderActionLocalPersonId() != null) {
                        Person senderActionPerson = personService.getPersonById
                                (externalForm.getSenderActionLocalPersonId());
                        if (senderActionPerson != null) {
                            String personFullText = senderActionPerson.getFirstName() + " " +
                                    senderActionPerson.getLastName() + " " +
                                    senderActionPerson.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(senderActionPerson, esPerson);
                            senderActionPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                    if (externalForm.getAuthorLocalPersonId() != null) {
                        Person person = personService.getPersonById(externalForm.getAuthorLocalPersonId());
                        if (person != null) {
                            String creatorFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            creatorPersons.add(esPerson);
                            creatorPersonsFullText.append(creatorFullText);
                        }
                    }
                    if (externalForm.getSenderLocalPersonId() != null) {
                        Person person = personService.getPersonById(externalForm.getSenderLocalPersonId());
                        if (person != null) {
                            String personFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            esPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                }


            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_ANSWER)
                    && (documentBase.getIsProject() != null ||
                    !documentBase.getIsProject().equals(0))) {

                // Answer documents keep their people on the response form, which uses author and
                // sender ids instead of the local person id fields of the other forms.
                ResponseForm responseForm = responseFormRepository.findOneByDocId(documentBase.getId());
                if (responseForm != null) {
                    if (responseForm.getActionTypeId() != null &&
                            (responseForm.getActionTypeId().equals(1) || responseForm
                                    .getActionTypeId().equals(2))
                            && responseForm.getSenderActionLocalPersonId() != null) {
                        Person senderActionPerson = personService.getPersonById
                                (responseForm.getSenderActionLocalPersonId());
                        if (senderActionPerson != null) {
                            String personFullText = senderActionPerson.getFirstName() + " " +
                                    senderActionPerson.getLastName() + " " +
                                    senderActionPerson.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(senderActionPerson, esPerson);
                            senderActionPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                    if (responseForm.getAuthorId() != null) {
                        Person person = personService.getPersonById(responseForm.getAuthorId());
                        if (person != null) {
                            String creatorFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            creatorPersons.add(esPerson);

                            creatorPersonsFullText.append(creatorFullText);
                        }
                    }
                    if (responseForm.getSenderId() != null) {
                        Person person = personService.getPersonById(responseForm.getSenderId());
                        if (person != null) {
                            String personFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            esPersons.add(esPerson);

                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                }
            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_ORDER)
                    && (documentBase.getIsProject() != null ||
                    !documentBase.getIsProject().equals(0))) {

                OrderForm orderForm = orderFormService.get(documentBase.getId());

                if (orderForm != null) {
                    if (orderForm.getActionTypeId() != null &&
                            (orderForm.getActionTypeId().equals(1) || orderForm
                                    .getActionTypeId().equals(2))
                            && orderForm.getSenderActionLocalPersonId() != null) {
                        Person senderActionPerson = personService.getPersonById
                                (orderForm.getSenderActionLocalPersonId());
                        if (senderActionPerson != null) {
                            String personFullText = senderActionPerson.getFirstName() + " " +
                                    senderActionPerson.getLastName() + " " +
                                    senderActionPerson.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(senderActionPerson, esPerson);
                            senderActionPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                    if (orderForm.getAuthorLocalPersonId() != null) {
                        Person person = personService.getPersonById(orderForm.getAuthorLocalPersonId());
                        if (person != null) {
                            String creatorFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            creatorPersons.add(esPerson);
                            creatorPersonsFullText.append(creatorFullText);
                        }
                    }
                    if (orderForm.getSenderLocalPersonId() != null) {
                        Person person = personService.getPersonById(orderForm.getSenderLocalPersonId());
                        if (person != null) {
                            String personFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            esPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                }
            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.
                    INCOMING_TYPE_ID_DEPARTMENT_ACT) && (documentBase.getIsProject() != null ||
                    !documentBase.getIsProject().equals(0))) {

                // For department acts the sender action check and the author and sender reads are
                // split, but the roles and target lists are the same as in the other form
                // branches.
                DepartmentActForm departmentActForm = departmentActService.get(documentBase.getId());
                if (departmentActForm != null && departmentActForm.getActionTypeId() != null && (departmentActForm.getActionTypeId().equals(1) ||
                        departmentActForm.getActionTypeId().equals(2))
                        && departmentActForm.getSenderActionLocalPersonId() != null) {
                    Person senderActionPerson = personService.getPersonById
                            (departmentActForm.getSenderActionLocalPersonId());
                    if (senderActionPerson != null) {
                        String personFullText = senderActionPerson.getFirstName() + " " +
                                senderActionPerson.getLastName() + " " +
                                senderActionPerson.getPid();
                        ESPerson esPerson = new ESPerson();
                        mergeObjectsFromTo(senderActionPerson, esPerson);
                        senderActionPersons.add(esPerson);
                        applicantPersonFullText += " " + personFullText;
                    }
                }

                if (departmentActForm != null) {
                    if (departmentActForm.getAuthorLocalPersonId() != null) {
                        Person person = personService.getPersonById(departmentActForm.getAuthorLocalPersonId());
                        if (person != null) {
                            String creatorFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            creatorPersons.add(esPerson);
                            creatorPersonsFullText.append(creatorFullText);
                        }
                    }
                    if (departmentActForm.getSenderLocalPersonId() != null) {
                        Person person = personService.getPersonById(departmentActForm.getSenderLocalPersonId());
                        if (person != null) {
                            String personFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            esPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                }


            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.
                    INCOMING_TYPE_ID_PERSONAL) && (documentBase.getIsProject() != null ||
                    !documentBase.getIsProject().equals(0))) {

                List<PersonalForm> personalForms = personalFormService.get(documentBase.getId());
                if (personalForms.size() > 0) {
                    PersonalForm personalForm = personalForms.get(0);
                    if (personalForm.getActionTypeId() != null &&
                            (personalForm.getActionTypeId().equals(1) || personalForm
                                    .getActionTypeId().equals(2))
                            && personalForm.getSenderActionLocalPersonId() != null) {
                        Person senderActionPerson = personService.getPersonById
                                (personalForm.getSenderActionLocalPersonId());
                        if (senderActionPerson != null) {
                            String personFullText = senderActionPerson.getFirstName() + " " +
                                    senderActionPerson.getLastName() + " " +
                                    senderActionPerson.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(senderActionPerson, esPerson);
                            senderActionPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                    if (personalForm.getAuthorLocalPersonId() != null) {
                        Person person = personService.getPersonById(personalForm.getAuthorLocalPersonId());
                        if (person != null) {
                            String creatorFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            creatorPersons.add(esPerson);

                            creatorPersonsFullText.append(creatorFullText);
                        }
                    }
                    if (personalForm.getSenderLocalPersonId() != null) {
                        Person person = personService.getPersonById(personalForm.getSenderLocalPersonId());
                        if (person != null) {
                            String personFullText = person.getFirstName() + " " + person.getLastName()
                                    + " " + person.getPid();
                            ESPerson esPerson = new ESPerson();
                            mergeObjectsFromTo(person, esPerson);
                            esPersons.add(esPerson);
                            applicantPersonFullText += " " + personFullText;
                        }
                    }
                }

            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.
                    INCOMING_TYPE_ID_CHANCELLERY) && documentBase.getIsSecondary() != null &&
                    documentBase.getIsSecondary().equals(1)
                    && documentBase.getCaseId() != null) {

                // A secondary chancellery document with a case takes its senders from the case
                // document. The method runs again for that document on the same esDocument and
                // then returns, so the setters at the end of this call do not run. Lists and text
                // gathered so far in this call are dropped. Fields already set on esDocument above
                // remain unless the run for the case document sets them again.
                DocumentBase caseDocument = documentService.getById(documentBase.getCaseId());
                addSendersToESDocument(caseDocument, esDocument);
                return;
            }
        } else {
            // Form-backed documents that are not projects read their senders from the first task
            // returned for the document. The task's sender action person is taken under the same
            // action type rule, and its sender person is added as an applicant. No creator is
            // recorded on this path.
            List<Task> tasks = taskService.getDocumentTask(documentBase.getId(), actionPerformer);
            if (!tasks.isEmpty()) {
                Task task = tasks.get(0);

                if (task.getSenderActionTypeId() != null &&
                        (task.getSenderActionTypeId().equals(1) || task
                                .getSenderActionTypeId().equals(2))
                        && task.getSenderActionLocalPersonId() != null) {
                    Person senderActionPerson = personService.getPersonById(task.getSenderActionLocalPersonId());
                    if (senderActionPerson != null) {
                        String personFullText = senderActionPerson.getFirstName() + " " +
                                senderActionPerson.getLastName() + " " + senderActionPerson
                                .getPid();
                        ESPerson esPerson = new ESPerson();
                        mergeObjectsFromTo(senderActionPerson, esPerson);
                        senderActionPersons.add(esPerson);
                        applicantPersonFullText += " " + personFullText;
                    }
                }
                Person person = personService.getPersonById(task.getSenderLocalPersonId());
                if (person != null) {
                    String personFullText = person.getFirstName() + " " + person.getLastName() + " "
                            + person.getPid();
                    ESPerson esPerson = new ESPerson();
                    mergeObjectsFromTo(person, esPerson);
                    esPersons.add(esPerson);
                    applicantPersonFullText += " " + personFullText;
                }
            }
        }


        // Final writes for the normal path. Applicant, announcement and organization text are
        // cleaned with Util.cleanText here, while applicantPersonFullText and
        // creatorPersonsFullText are stored as built.
        esDocument.setApplicantPersons(esPersons);
        esDocument.setApplicantPersonFullText(applicantPersonFullText);
        esDocument.setCreatorPersons(creatorPersons);
        esDocument.setCreatorPersonsFullText(creatorPersonsFullText.toString());
        esDocument.setSenderActionPersons(senderActionPersons);
        esDocument.setAnnouncementDocDates(esAnnouncementDocDates);
        esDocument.setApplicantFullText(Util.cleanText(applicantFullTextStrBuilder.toString()));
        esDocument.setAnnouncementDocIdFullText(Util.cleanText(announcementDocIdFullTextStrBuilder
                .toString()));
        esDocument.setOrganizationFullText(Util.cleanText(organizationFullTextStrBuilder
                .toString()));
    }


    /**
     * Public entry for building a document by id. It loads the DocumentBase and fills
     * esDocumentForIndex in place without saving it; indexDocument and indexTask both use it.
     */
    public void addESDocumentToIndexQueries(Long docId, List<IndexQuery> indexQueries,
                                            ESDocument esDocumentForIndex, Task fromTask) {
        DocumentBase documentBase = documentBaseRepository.findOne(docId);
        addESDocumentToIndexQueries(documentBase, indexQueries, esDocumentForIndex, fromTask);
    }


    /**
     * Builds the search record for one send entry from its own fields and dates, a nested copy of
     * the fully built document, and receiver and sender text. Nomenclature records found missing
     * while building the document are queued in indexQueries. The returned object itself is
     * neither queued nor saved.
     */
    public ESDocumentSendInfo getESDocumentSendInfo(DocumentSendInfo documentSendInfo, List<IndexQuery> indexQueries) {
        ESDocumentSendInfo esDocumentSendInfo = new ESDocumentSendInfo();
        mergeObjectsFromTo(documentSendInfo, esDocumentSendInfo);
        if (documentSendInfo.getDeliveryDate() != null) {
            esDocumentSendInfo.setDeliveryDate(documentSendInfo.getDeliveryDate().getTime());
        }
        if (documentSendInfo.getCreateDate() != null) {
            esDocumentSendInfo.setCreateDate(documentSendInfo.getCreateDate().getTime());
        }
        if (documentSendInfo.getInEnvelope() != null) {
            esDocumentSendInfo.setInEnvelope(documentSendInfo.getInEnvelope().getTime());
        }
        // The document is built with no fromTask, so its nested task list comes straight from the
        // stored tasks.
        ESDocument esDocumentForIndex = new ESDocument();
        DocumentBase document = documentService.getDocumentByDocId(documentSendInfo.getDocId(),
                documentSendInfo.getClientId());
        addESDocumentToIndexQueries(document, indexQueries, esDocumentForIndex, null);
        ESDocumentNested esDocumentNested = new ESDocumentNested();
        mergeObjectsFromTo(esDocumentForIndex, esDocumentNested);
        esDocumentSendInfo.setDocument(esDocumentNested);

        // Receiver text takes the target person as " first last pid" and then the target
        // organization's code and name; sender text takes the registrar person. A person with
        // first F, last L and pid P plus an organization with code 204 and no name gives " F L P
        // 204".
        String receiverFullText = "";
        String senderFullText = "";

        if (documentSendInfo.getTargetPersonId() != null) {
            Person person = personService.getPersonById(documentSendInfo.getTargetPersonId());
            ESPerson esPerson = new ESPerson();
            mergeObjectsFromTo(person, esPerson);
            receiverFullText += " " + person.getFirstName() + " " + person.getLastName() + " " +
                    person.getPid();
            esDocumentSendInfo.setReceiver(esPerson);
        }
        if (documentSendInfo.getTargetOrgId() != null) {
            Organization organization = organizationService.getOrganizationById(documentSendInfo
                    .getTargetOrgId());
            ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
            mergeObjectsFromTo(organization, esDocumentOrganization);
            if (organization.getOrganizationCode() != null) receiverFullText += " " + organization
                    .getOrganizationCode();
            if (organization.getOrganizationName() != null)
                receiverFullText += " " + organization
                        .getOrganizationName();
            esDocumentSendInfo.setReceiverOrg(esDocumentOrganization);
        }

        if (documentSendInfo.getRegistrarLocalPersonId() != null) {
            Person senderPerson = personService.getPersonById(documentSendInfo.getRegistrarLocalPersonId());
            ESPerson senderEsPerson = new ESPerson();
            mergeObjectsFromTo(senderPerson, senderEsPerson);
            senderFullText += " " + senderPerson.getFirstName() + " " +
                    senderPerson.getLastName() + " " + senderPerson.getPid();
            esDocumentSendInfo.setSender(senderEsPerson);
        }

        esDocumentSendInfo.setReceiverFullText(receiverFullText);
        esDocumentSendInfo.setSenderFullText(senderFullText);

        return esDocumentSendInfo;
    }


    /**
     * Indexes one send entry. It builds the record, queues it after any nomenclature queries,
     * marks the row as synced and saves it, and then writes all queued records in one bulkIndex
     * call. If bulkIndex throws an unchecked exception, Spring's default rollback undoes the saved
     * flag along with the rest of this transaction.
     */
    @Transactional
    public void indexDocumentSendInfo(DocumentSendInfo documentSendInfo) {
        List<IndexQuery> indexQueries = new ArrayList<>();
        ESDocumentSendInfo esDocumentSendInfo = getESDocumentSendInfo(documentSendInfo, indexQueries);

        // The send record goes last in the list, after any nomenclature records queued while its
        // document was built.
        indexQueries.add(new IndexQueryBuilder().withId(esDocumentSendInfo.getId().toString()).withObject
                (esDocumentSendInfo).build());
        documentSendInfo.setIsTmpSynced(1);
        documentSendInfoRepository.save(documentSendInfo);
        elasticsearchTemplate.bulkIndex(indexQueries);
    }

    @Transactional
    public void indexDocumentSendInfo(List<DocumentSendInfo> documentSendInfoList) {
        // Each entry goes through this::indexDocumentSendInfo, a direct call that does not pass
        // through the Spring proxy. All entries therefore share the one transaction of this
        // method, and one unchecked failure rolls back the sync flags of every entry.
        documentSendInfoList.forEach(this::indexDocumentSendInfo);
    }

    @Transactional
    public void indexTask(Long taskId) {
        // Loads the task by id and indexes it through indexTask(Task), inside this method's
        // transaction.
        indexTask(taskService.findTaskById(taskId));
    }

    @Transactional
    public void indexDocument(Long docId) {
        indexDocument(documentBaseRepository.findOne(docId));
    }

    /**
     * Rebuilds the ES document from stored data and saves it under the document's id as a string,
     * replacing any stored record with that id. Only the id of documentBase is used; the entity is
     * read again by id inside addESDocumentToIndexQueries.
     */
    @Transactional
    public void indexDocument(DocumentBase documentBase) {
        List<IndexQuery> indexQueries = new ArrayList<>();
        ESDocument esDocumentForIndex = new ESDocument();
        addESDocumentToIndexQueries(documentBase.getId(), indexQueries, esDocumentForIndex, null);
        esDocumentRepository.save(esDocumentForIndex);
    }

    @Transactional
    public void indexDocument(List<DocumentBase> documentBaseList) {
        // As with the send-info list, the method reference bypasses the proxy, so the whole list
        // runs in one transaction.
        documentBaseList.forEach(this::indexDocument);
    }

    /**
     * Indexes a task together with its document. It builds the document with this task as
     * fromTask, builds the task's own record, embeds a copy of the document in it, marks the task
     * synced through taskService.cleanSave, and then saves the task record and the document
     * record. The relational save comes before both ES writes, so an unchecked failure in either
     * write rolls it back with the transaction.
     */
    @Transactional
    public void indexTask(Task task) {
        System.out.println("index start Date: " + new Date());
        Long docId = task.getDocId();
        List<IndexQuery> indexQueries = new ArrayList<>();
        ESDocument esDocumentForIndex = new ESDocument();
        ESTask esTaskForIndex = new ESTask();
        addESDocumentToIndexQueries(docId, indexQueries, esDocumentForIndex, task);
        addESTaskToIndexQueries(task, esTaskForIndex);
        ESDocumentNested esDocumentNested = new ESDocumentNested();
        // The nested copy is taken after the document is fully built, so it already contains the
        // nested task list, including this task.
        mergeObjectsFromTo(esDocumentForIndex, esDocumentNested);
        esTaskForIndex.setDocument(esDocumentNested);
        task.setTmpIsSynced(1);
        taskService.cleanSave(task);
        esTaskRepository.save(esTaskForIndex);
        esDocumentRepository.save(esDocumentForIndex);
    }

    @Transactional
    public void indexTask(List<Task> tasks) {
        tasks.forEach(this::indexTask);
    }

    /**
     * Fills esTaskForIndex in place with the task's fields, receivers, senders and sender action
     * person. It takes no IndexQuery list and saves nothing, which lets addAllTasksToEsDocument
     * call it to build nested copies.
     */
    public void addESTaskToIndexQueries(Task task, ESTask esTaskForIndex) {
        applyTaskToEsTask(task, esTaskForIndex);

        String receiverPersonStr = "";
        String senderPersonStr = "";

        Long receiverLocalPersonId = task.getReceiverLocalPersonId();
        List<ESPerson> esReceiverPersons = new ArrayList<>();
        List<ESDocumentOrganization> esReceiverOrganizations = new ArrayList<>();
        String receiverOrganizationFullText = "";
        // A receiver person set on the task takes priority. Only when there is none are receivers
        // read from the document's forms, chosen by the task's incoming type. Types other than the
        // four handled leave both receiver lists empty.
        if (receiverLocalPersonId != null) {
            Person receiverPerson = personService.getPersonById(receiverLocalPersonId);
            ESPerson esPerson = new ESPerson();
            mergeObjectsFromTo(receiverPerson, esPerson);
            receiverPersonStr += receiverPerson.getFirstName() + " " + receiverPerson.getLastName() +
                    " " +
                    receiverPerson.getPid();
            esReceiverPersons.add(esPerson);
        } else if (task.getIncomingTypeId() != null) {
            if (task.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_INNER)) {
                // Inner documents contribute one receiver per internal form, each as "first last
                // pid".
                List<InternalForm> internalForms = internalFormService.get(task.getDocId());
                for (InternalForm internalForm : internalForms) {
                    Person receiverPerson = personService.getPersonById(internalForm.getReceiverLocalPersonId());
                    receiverPersonStr += receiverPerson.getFirstName() + " " + receiverPerson.getLastName()
                            + " " + receiverPerson.getPid();
                    ESPerson esPerson = new ESPerson();
                    mergeObjectsFromTo(receiverPerson, esPerson);
                    esReceiverPersons.add(esPerson);
                }
            } else if (task.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_ANSWER)) {
                // Answer receivers come from AnswerService as wrappers that may hold a person, an
                // organization or both. Each part that is present is added to its own list and
                // text.
                List<AnswerWrapper> answerWrappers = answerService.getAnswerReceivers(task.getDocId());
                for (AnswerWrapper answerWrapper : answerWrappers) {
                    Person person = answerWrapper.getPerson();
                    if (person != null) {
                        ESPerson esPerson = new ESPerson();
                        receiverPersonStr += person.getFirstName() + " " + person.getLastName()
                                + " " + person.getPid();
                        mergeObjectsFromTo(person, esPerson);
                        esReceiverPersons.add(esPerson);
                    }
                    Organization organization = answerWrapper.getOrganization();
                    if (organization != null) {
                        ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
                        mergeObjectsFromTo(organization, esDocumentOrganization);
                        if (organization.getOrganizationCode() != null)
                            receiverOrganizationFullText += " " + organization
                                    .getOrganizationCode();

                        if (organization.getOrganizationName() != null)
                            receiverOrganizationFullText += " " + organization
                                    .getOrganizationName();

                        esReceiverOrganizations.add(esDocumentOrganization);
                    }
                }
            } else if (task.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_EXTERNAL)) {
                List<ExternalForm> externalForms = externalFormService.get(task.getDocId());

                // External forms may name a receiver person, a receiver organization or neither,
                // and each is looked up only when its id is set.
                for (ExternalForm externalForm : externalForms) {
                    if (externalForm.getReceiverPersonLocalId() != null) {
                        Person receiverPerson = personService.getPersonById(externalForm
                                .getReceiverPersonLocalId());
                        receiverPersonStr += receiverPerson.getFirstName() + " " + receiverPerson
                                .getLastName() + " " + receiverPerson.getPid();
                        ESPerson esPerson = new ESPerson();
                        mergeObjectsFromTo(receiverPerson, esPerson);
                        esReceiverPersons.add(esPerson);

                    }
                    if (externalForm.getReceiverOrganizationLocalId() != null) {
                        Organization organization = organizationService.getOrganizationById
                                (externalForm.getReceiverOrganizationLocalId());
                        ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
                        mergeObjectsFromTo(organization, esDocumentOrganization);
                        if (organization.getOrganizationCode() != null)
                            receiverOrganizationFullText += " " + organization.getOrganizationCode();
                        if (organization.getOrganizationName() != null)
                            receiverOrganizationFullText += " " + organization.getOrganizationName();
                        esReceiverOrganizations.add(esDocumentOrganization);

                    }

                    // Set once per external form, so with several forms the last form's DEA id is
                    // kept.
                    esTaskForIndex.setReceiverOrganizationDeaId(externalForm.getReceiverOrganizationDeaId());

                    // Receiver unidentified type 1 puts the free-text receiver name into both the
                    // organization text and the person text; other type ids add nothing.
                    if (externalForm.getReceiverUnidentifiedTypeId() != null) {
                        if (externalForm.getReceiverUnidentifiedTypeId().equals(1))
                            receiverOrganizationFullText += " " + externalForm.getReceiverUnidentifiedName();
                        if (externalForm.getReceiverUnidentifiedTypeId().equals(1))
                            receiverPersonStr += " " + externalForm.getReceiverUnidentifiedName();
                    }
                }
            } else if (task.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_PERSONAL)) {
                List<PersonalForm> personalForms = personalFormService.get(task.getDocId());

                for (PersonalForm personalForm : personalForms) {

                    Person receiverPerson = personService.getPersonById(personalForm.getReceiverLocalPersonId());
                    receiverPersonStr += receiverPerson.getFirstName() + " " + receiverPerson.getLastName() + " " +
                            receiverPerson.getPid();
                    ESPerson esPerson = new ESPerson();
                    mergeObjectsFromTo(receiverPerson, esPerson);
                    esReceiverPersons.add(esPerson);

                }
            }
        }
        esTaskForIndex.setReceiverPersonFullText(receiverPersonStr);
        esTaskForIndex.setReceiverOrganizations(esReceiverOrganizations);
        esTaskForIndex.setReceiverPersons(esReceiverPersons);

        // A sender set on the task is used alone. Otherwise the senders are the document's
        // chancellery applicants: persons go to senderPersons, and governments and then
        // organizations go to senderOrganizations, each with " code name" text.
        Long senderLocalPersonId = task.getSenderLocalPersonId();
        // A sender person set directly on the task becomes the only sender. In that case the
        // sender organization fields are not set.
        if (senderLocalPersonId != null) {
            Person senderLocalPerson = personService.getPersonById(senderLocalPersonId);
            ESPerson esPerson = new ESPerson();
            mergeObjectsFromTo(senderLocalPerson, esPerson);
            senderPersonStr += senderLocalPerson.getFirstName() + " " + senderLocalPerson.getLastName()
                    + " " + senderLocalPerson.getPid();
            esTaskForIndex.setSenderPersonFullText(senderPersonStr);
            esTaskForIndex.setSenderPersons(Arrays.asList(esPerson));
        } else {
            List<ESPerson> senderPersons = new ArrayList<>();
            List<ApplicantPerson> applicantPersons = chancelleryService.getPersonApplicant
                    (task.getDocId());
            for (ApplicantPerson applicantPerson : applicantPersons) {
                Person senderLocalPerson = personService.getPersonById(applicantPerson.getPersonId());
                ESPerson esPerson = new ESPerson();
                mergeObjectsFromTo(senderLocalPerson, esPerson);
                senderPersons.add(esPerson);
                senderPersonStr += senderLocalPerson.getFirstName() + " " + senderLocalPerson
                        .getLastName()
                        + " " + senderLocalPerson.getPid();
            }
            String senderOrganizationFullText = "";
            List<ChancelleryApplicantGovernment> chancelleryApplicantGovernments = chancelleryService
                    .getGovernmentApplicant(task.getDocId());
            List<ESDocumentOrganization> senderOrganizations = new ArrayList<>();
            for (ChancelleryApplicantGovernment chancelleryApplicantGovernment : chancelleryApplicantGovernments) {

                Organization organization = organizationService.getOrganizationById
                        (chancelleryApplicantGovernment.getOrganizationId());

                ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
                mergeObjectsFromTo(organization, esDocumentOrganization);
                if (organization.getOrganizationCode() != null)
                    senderOrganizationFullText += " " + organization.getOrganizationCode();
                if (organization.getOrganizationName() != null)
                    senderOrganizationFullText += " " + organization.getOrganizationName();
                senderOrganizations.add(esDocumentOrganization);
            }
            List<ChancelleryApplicantOrganization> chancelleryApplicantOrganizations = chancelleryService
                    .getOrganizationApplicant(task.getDocId());
            for (ChancelleryApplicantOrganization applicantOrganization : chancelleryApplicantOrganizations) {
                Organization organization = organizationService.getOrganizationById
                        (applicantOrganization.getOrganizationId());

                ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
                mergeObjectsFromTo(organization, esDocumentOrganization);
                if (organization.getOrganizationCode() != null)
                    senderOrganizationFullText += " " + organization.getOrganizationCode();
                if (organization.getOrganizationName() != null)
                    senderOrganizationFullText += " " + organization.getOrganizationName();
                senderOrganizations.add(esDocumentOrganization);
            }

            esTaskForIndex.setSenderPersonFullText(senderPersonStr);
            esTaskForIndex.setSenderOrganizationFullText(senderOrganizationFullText);
            esTaskForIndex.setSenderOrganizations(senderOrganizations);
            esTaskForIndex.setSenderPersons(senderPersons);
        }
        // The sender action person is set independently of the sender branch above and is left
        // unset when the task has none.
        Long senderActionLocalPersonId = task.getSenderActionLocalPersonId();
        if (senderActionLocalPersonId != null) {
            Person senderActionLocalPerson = personService.getPersonById(senderActionLocalPersonId);
            ESPerson esPerson = new ESPerson();
            mergeObjectsFromTo(senderActionLocalPerson, esPerson);
            String senderActionLocalPersonStr = senderActionLocalPerson.getFirstName() + " "
                    + senderActionLocalPerson.getLastName() + " " + senderActionLocalPerson.getPid();

            esTaskForIndex.setSenderActionLocalPersonFullText(senderActionLocalPersonStr);
            esTaskForIndex.setSenderActionPerson(esPerson);

        }

        // Combined receiver text puts organizations first. Organization text " 204 N" and person
        // text "F L P" give " 204 N F L P".
        esTaskForIndex.setReceiverFullText(receiverOrganizationFullText + " " + receiverPersonStr);
    }

    /**
     * Copies the Task onto the ES task, then stores the id as a string and each present date as
     * epoch milliseconds. addAllTasksToEsDocument repeats the same conversions on the nested copy.
     */
    private void applyTaskToEsTask(Task task, ESTask esTaskForIndex) {
        mergeObjectsFromTo(task, esTaskForIndex);
        esTaskForIndex.setId(task.getId().toString());
        if (task.getFinishDate() != null) {
            esTaskForIndex.setFinishDate(task.getFinishDate().getTime());
        }
        if (task.getCreatedAt() != null) {
            esTaskForIndex.setCreatedAt(task.getCreatedAt().getTime());
        }
        if (task.getRequestedDeadlineDate() != null) {
            esTaskForIndex.setRequestedDeadlineDate(task.getRequestedDeadlineDate().getTime());
        }
        if (task.getDeadlineDate() != null) {
            esTaskForIndex.setDeadlineDate(task.getDeadlineDate().getTime());
        }
    }


    /**
     * Gathers whom the document is addressed to and, for form-backed types, its thematic, choosing
     * the source by incoming type. Chancellery and DEA documents take the receiver of their first
     * task; other types read their forms, their tasks or their addressee lists. All receiver
     * fields are written at the end, so a type that matches no branch gets empty lists and blank
     * text, with the combined field holding a single space.
     */
    private void addDocumentReceivesToEsDocument(DocumentBase documentBase, ESDocument esDocumentforIndex) {
        List<ESPerson> esReceiverPersons = new ArrayList<>();
        String receiverFullText = "";
        String receiverPersonFullText = "";
        String receiverOrganizationFullText = "";
        List<ESDocumentOrganization> esReceiverOrganizations = new ArrayList<>();

        if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY) ||
                documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_DEA)) {

            ActionPerformer actionPerformer = new ActionPerformer();
            actionPerformer.setClientId(documentBase.getClientId());
            // Uses the first task returned for the document. Later tasks are ignored here,
            // although addAllTasksToEsDocument still indexes all of them.
            List<Task> tasks = taskService.getDocumentTask(documentBase.getId(), actionPerformer);

            if (!tasks.isEmpty()) {
                Task task = tasks.get(0);
                if (task != null) {
                    Person person = personService.getPersonById(task.getReceiverLocalPersonId());
                    receiverPersonFullText += " " + person.getFirstName() +
                            " " + person.getLastName() + " " + person.getPid();
                    ESPerson esPerson = new ESPerson();
                    mergeObjectsFromTo(person, esPerson);
                    esReceiverPersons.add(esPerson);
                }
            }

        } else {
            // Thematic is set only on this path. It stays empty when no form is found and is taken
            // from the first form when the service returns a list.
            String thematic = "";
            if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_INNER)) {
                List<InternalForm> internalForms = internalFormService.get(documentBase.getId());
                for (InternalForm internalForm : internalForms) {
                    Person receiverPerson = personService.getPersonById(internalForm.getReceiverLocalPersonId());
                    receiverPersonFullText += receiverPerson.getFirstName() + " " + receiverPerson.getLastName()
                            + " " + receiverPerson.getPid();
                    ESPerson esPerson = new ESPerson();
                    mergeObjectsFromTo(receiverPerson, esPerson);
                    esReceiverPersons.add(esPerson);
                }
                if (!internalForms.isEmpty()) {
                    thematic = internalForms.get(0).getInternalDocTheme();
                }
            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_ANSWER)) {
                List<AnswerWrapper> answerWrappers = answerService.getAnswerReceivers(documentBase.getId());

                for (AnswerWrapper answerWrapper : answerWrappers) {
                    Person person = answerWrapper.getPerson();
                    if (person != null) {
                        ESPerson esPerson = new ESPerson();
                        receiverPersonFullText += " " + person.getFirstName() + " " + person.getLastName()
                                + " " + person.getPid();
                        mergeObjectsFromTo(person, esPerson);
                        esReceiverPersons.add(esPerson);
                    }
                    Organization organization = answerWrapper.getOrganization();
                    if (organization != null) {
                        ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
                        mergeObjectsFromTo(organization, esDocumentOrganization);
                        if (organization.getOrganizationCode() != null)
                            receiverOrganizationFullText += " " + organization
                                    .getOrganizationCode();

                        if (organization.getOrganizationName() != null)
                            receiverOrganizationFullText += " " + organization
                                    .getOrganizationName();

                        esReceiverOrganizations.add(esDocumentOrganization);
                    }
                }

                // Answer thematic comes from DraftService's response form, a separate lookup from
                // the AnswerService receivers above.
                ResponseForm responseForm = draftService.getResponseForm(documentBase.getId());
                if (responseForm != null) {
                    thematic = responseForm.getThematic();
                }

            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_EXTERNAL)) {
                List<ExternalForm> externalForms = externalFormService.get(documentBase.getId());

                for (ExternalForm externalForm : externalForms) {
                    if (externalForm.getReceiverPersonLocalId() != null) {
                        Person receiverPerson = personService.getPersonById(externalForm.getReceiverPersonLocalId());
                        receiverPersonFullText += " " + receiverPerson.getFirstName() + " " +
                                receiverPerson.getLastName() + " " + receiverPerson.getPid();
                        ESPerson esPerson = new ESPerson();
                        mergeObjectsFromTo(receiverPerson, esPerson);
                        esReceiverPersons.add(esPerson);

                    }
                    if (externalForm.getReceiverOrganizationLocalId() != null) {
                        Organization organization = organizationService.getOrganizationById
                                (externalForm.getReceiverOrganizationLocalId());
                        ESDocumentOrganization esDocumentOrganization = new ESDocumentOrganization();
                        mergeObjectsFromTo(organization, esDocumentOrganization);
                        if (organization.getOrganizationCode() != null)
                            receiverOrganizationFullText += " " + organization.getOrganizationCode();
                        if (organization.getOrganizationName() != null)
                            receiverOrganizationFullText += " " + organization.getOrganizationName();
                        esReceiverOrganizations.add(esDocumentOrganization);

                    }

                    // Set for every external form, so the last form's unidentified receiver name
                    // is stored, even when it is null.
                    esDocumentforIndex.setReceiverUnidentifiedName(externalForm.getReceiverUnidentifiedName());

                    if (externalForm.getReceiverUnidentifiedTypeId() != null) {
                        if (externalForm.getReceiverUnidentifiedTypeId().equals(1))
                            receiverOrganizationFullText += " " + externalForm.getReceiverUnidentifiedName();
                        if (externalForm.getReceiverUnidentifiedTypeId().equals(1))
                            receiverPersonFullText += " " + externalForm.getReceiverUnidentifiedName();
                    }

                }

                if (!externalForms.isEmpty()) {
                    thematic = externalForms.get(0).getThematic();
                }

            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.INCOMING_TYPE_ID_PERSONAL)) {
                List<PersonalForm> personalForms = personalFormService.get(documentBase.getId());

                for (PersonalForm personalForm : personalForms) {

                    Person receiverPerson = personService.getPersonById(personalForm.getReceiverLocalPersonId());
                    receiverPersonFullText += " " + receiverPerson.getFirstName() + " " +
                            receiverPerson.getLastName() + " " + receiverPerson.getPid();
                    ESPerson esPerson = new ESPerson();
                    mergeObjectsFromTo(receiverPerson, esPerson);
                    esReceiverPersons.add(esPerson);

                }

                if (!personalForms.isEmpty()) {
                    thematic = personalForms.get(0).getThematic();
                }

            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.
                    INCOMING_TYPE_ID_ORDER) && documentBase.getIsProject() != null && documentBase.getIsProject()
                    .equals(0)) {

                // Order documents split on isProject. Exactly 0 reads receivers from the
                // document's tasks, while null or any other value reads the order's addressee list
                // in the next branch.
                thematic = orderFormService.get(documentBase.getId()).getThematic();
                ActionPerformer actionPerformer = new ActionPerformer();
                actionPerformer.setClientId(documentBase.getClientId());
                List<Task> tasks = taskService.getDocumentTask(documentBase.getId(), actionPerformer);

                for (Task task : tasks) {
                    if (task.getReceiverLocalPersonId() != null) {
                        Person receiverPerson = personService.getPersonById(task.getReceiverLocalPersonId());
                        receiverPersonFullText += " " + receiverPerson.getFirstName() + " " +
                                receiverPerson.getLastName() + " " + receiverPerson.getPid();
                        ESPerson esPerson = new ESPerson();
                        mergeObjectsFromTo(receiverPerson, esPerson);
                        esReceiverPersons.add(esPerson);
                    }
                }


            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.
                    INCOMING_TYPE_ID_ORDER) && (documentBase.getIsProject() == null ||
                    !documentBase.getIsProject().equals(0))) {
                thematic = orderFormService.get(documentBase.getId()).getThematic();
                List<OrderDocumentAddressat> orderDocumentAddressats = orderDocumentAddressatService.getByDocumentId
                        (documentBase.getId());
                for (OrderDocumentAddressat orderDocumentAddressat : orderDocumentAddressats) {
                    // Addressees are resolved with getPersonByPrId, a different lookup from the
                    // getPersonById used for task and form receivers.
                    Person receiverPerson = personService.getPersonByPrId(orderDocumentAddressat.getPersonId());
                    receiverPersonFullText += " " + receiverPerson.getFirstName() + " " +
                            receiverPerson.getLastName() + " " + receiverPerson.getPid();
                    ESPerson esPerson = new ESPerson();
                    mergeObjectsFromTo(receiverPerson, esPerson);
                    esReceiverPersons.add(esPerson);
                }
            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.
                    INCOMING_TYPE_ID_DEPARTMENT_ACT) && (documentBase.getIsProject() == null ||
                    documentBase.getIsProject().equals(0))) {

                // Department acts split the same way as orders, except that isProject null matches
                // this task-based branch, so the addressee branch below is reached only for
                // nonzero values.
                thematic = departmentActService.get(documentBase.getId()).getThematic();
                ActionPerformer actionPerformer = new ActionPerformer();
                actionPerformer.setClientId(documentBase.getClientId());
                List<Task> tasks = taskService.getDocumentTask(documentBase.getId(), actionPerformer);

                for (Task task : tasks) {
                    if (task.getReceiverLocalPersonId() != null) {
                        Person receiverPerson = personService.getPersonById(task.getReceiverLocalPersonId());
                        receiverPersonFullText += " " + receiverPerson.getFirstName() + " " +
                                receiverPerson.getLastName() + " " + receiverPerson.getPid();
                        ESPerson esPerson = new ESPerson();
                        mergeObjectsFromTo(receiverPerson, esPerson);
                        esReceiverPersons.add(esPerson);
                    }
                }

            } else if (documentBase.getIncomingTypeId().equals(DocFlowConstants.
                    INCOMING_TYPE_ID_DEPARTMENT_ACT) && (documentBase.getIsProject() == null ||
                    !documentBase.getIsProject().equals(0))) {

                thematic = departmentActService.get(documentBase.getId()).getThematic();

                List<DepartmentActAddressat> departmentActAddressats = departmentActAddressatService.getByDocumentId
                        (documentBase.getId());
                for (DepartmentActAddressat departmentActAddressat : departmentActAddressats) {
                    Person receiverPerson = personService.getPersonByPrId(departmentActAddressat.getPersonId());
                    receiverPersonFullText += " " + receiverPerson.getFirstName() + " " +
                            receiverPerson.getLastName() + " " + receiverPerson.getPid();
                    ESPerson esPerson = new ESPerson();
                    mergeObjectsFromTo(receiverPerson, esPerson);
                    esReceiverPersons.add(esPerson);
                }
            }
            esDocumentforIndex.setThematic(thematic);
        }

        // Combined receiver text puts persons first here, the reverse of addESTaskToIndexQueries.
        // Person text " F L P" and organization text " 204 N" give " F L P  204 N".
        receiverFullText = receiverPersonFullText + " " + receiverOrganizationFullText;
        esDocumentforIndex.setReceiverPersons(esReceiverPersons);
        esDocumentforIndex.setReceiverFullText(receiverFullText);
        esDocumentforIndex.setReceiverPersonFullText(receiverPersonFullText);
        esDocumentforIndex.setReceiverOrganizationFullText(receiverOrganizationFullText);
        esDocumentforIndex.setReceiverOrganizations(esReceiverOrganizations);
    }
}
