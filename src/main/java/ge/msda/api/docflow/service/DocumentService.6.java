package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.BranchDTO;
import ge.msda.api.docflow.dto.SendDeaDocumentDTO;
import ge.msda.api.docflow.dto.SignExternalDocumentDTO;
import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.views.DocumentSendInfoView;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.wrappers.AddLetterWrapper;
import ge.msda.api.docflow.wrappers.DeaAttachedFileWrapper;
import ge.msda.api.docflow.wrappers.ExternalDraftWrapper;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.LetterDocumentWrapper;
import ge.msda.api.docflow.wrappers.TaskReceiverWrapper;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestHelper;
import ge.msda.commons.rest.response.ResponseObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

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
    private PersonService personService;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private DocumentFormService documentFormService;

    @Autowired
    private DocumentValueService documentValueService;

    @Autowired
    private ExternalFormService externalFormService;

    @Autowired
    private RequestHelper deaRequestHelper;


    @Autowired
    private PostService postService;

    @Autowired
    private HrService hrService;

    @Autowired
    private PDFService pdfService;

    @Autowired
    private ESService esService;

    /**
     * Builds the full read view of an external draft. The external form list must not be empty:
     * its first entry supplies the author, sender, action sender, action type and relation lookup
     * id, and get(0) throws if there are none.
     */
    public ExternalDraftWrapper getExternalDraftDocumentByDoc(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());

        List<ExternalForm> externalFormList = externalFormService.get(documentBase.getId());
        Person author = personService.getPersonById(externalFormList.get(0).getAuthorLocalPersonId());
        Person sender = personService.getPersonById(externalFormList.get(0).getSenderLocalPersonId());


        Person actionSender = personService.getPersonById(externalFormList.get(0).getSenderActionLocalPersonId());
        // This stays an empty string when the forms name no action sender, so callers get ""
        // rather than null for the signature file id.
        String fileId = "";
        if(actionSender != null){
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
        }
        List<Person> receiverPersons = new ArrayList<>();
        List<Organization> receiverOrganizations = new ArrayList<>();

        for (ExternalForm externalForm : externalFormList) {
            if (externalForm.getReceiverPersonLocalId() != null) {
                Person person = personService.getPersonById(externalForm.getReceiverPersonLocalId());
                receiverPersons.add(person);
            }
            if (externalForm.getReceiverOrganizationLocalId() != null) {
                Organization organization = organizationService.getOrganizationById(externalForm.getReceiverOrganizationLocalId());
                receiverOrganizations.add(organization);
            }
        }

        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());
        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
        for (Task task : visaTasks) {
            Person person = personService.getPersonById(task.getReceiverLocalPersonId());
            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);
            taskReceiverWrappers.add(taskReceiverWrapper);
        }
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        List<FieldsetPojo> fieldsetPojos = documentFormService.getDocumentFormDataByDocTypeId(documentBase.getDocumentTypeId()).getFieldsetList();

        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);


        ExternalDraftWrapper externalDraftWrapper = new ExternalDraftWrapper();
        externalDraftWrapper.setDocumentBase(documentBase);
        externalDraftWrapper.setAuthor(author);
        externalDraftWrapper.setSender(sender);
        externalDraftWrapper.setExternalFormList(externalFormList);
        externalDraftWrapper.setTasksWithReceivers(taskReceiverWrappers);
        externalDraftWrapper.setDocumentValues(documentValues);
        externalDraftWrapper.setFieldSets(fieldsetPojos);
        externalDraftWrapper.setReceiverOrganizations(receiverOrganizations);
        externalDraftWrapper.setReceiverPersons(receiverPersons);
        externalDraftWrapper.setActionTypeId(externalFormList.get(0).getActionTypeId());
        externalDraftWrapper.setActionSender(actionSender);
        externalDraftWrapper.setActionSenderFileId(fileId);
        externalDraftWrapper.setAttachmentPDFList(resultAttachments);

        // Relations are read in both directions: the documents this one points to and the
        // documents that point to it. Both lists are merged into one. A document linked both ways
        // appears twice, and a missing related row is added as null.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(externalFormList.get(0).getDocId());
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(externalFormList.get(0).getDocId());


        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();
        if (relatedDocumentList != null && !relatedDocumentList.isEmpty()) {
            for (DocumentRelationship documentRelationship : relatedDocumentList) {
                if (documentRelationship.getRelatedDocId() != null) {
                    DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
                    relatedDocumentBaseList.add(relatedDocContent);
                }

            }

        }
        if (baseRelateDocumentList != null && !baseRelateDocumentList.isEmpty()) {
            for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
                if (documentRelationship.getDocId() != null) {
                    DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
                    relatedDocumentBaseList.add(relatedDocContent);
                }

            }

        }


        externalDraftWrapper.setDocumentRelations(relatedDocumentBaseList);

        List<DocumentSendInfoView> documentSendInfoList = postService.findByDocIdView(documentBase.getId(), actionPerformer);
        List<LetterDocumentWrapper> resultWrapper = new ArrayList<>();
        for (DocumentSendInfoView letter : documentSendInfoList) {
            LetterDocumentWrapper singleResult = new LetterDocumentWrapper();
            if (letter.getTargetPersonId() != null) {
                singleResult.setReceiver(personService.getPersonById(letter.getTargetPersonId()));
            }
            if (letter.getTargetOrgId() != null) {
                singleResult.setReceiverOrg(organizationService.getOrganizationById(letter.getTargetOrgId()));
            }
            singleResult.setDocumentSendInfo(letter);
            singleResult.setSender(personService.getPersonById(letter.getRegistrarLocalPersonId()));
            resultWrapper.add(singleResult);
        }

        externalDraftWrapper.setLetterDocumentWrapper(resultWrapper);
        return externalDraftWrapper;
    }

    /**
     * Signing turns a draft into a new document with a fresh id. The draft row is left in place.
     * Every step runs in one transaction, so any exception, including a ResponseObject, rolls back
     * the copies, attachments, forms, relations and tasks together.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public ExternalDraftWrapper signExternalDraftDocumentFirstStep(SignExternalDocumentDTO signExternalDocumentDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {

        DocumentBase draftDocument = getDocumentByDocId(signExternalDocumentDTO.getDocId(), actionPerformer.getClientId());

        //create new Document
        DocumentBase documentBase = GeneralTools.getCloneOf(draftDocument);
        // Values are read before the id is replaced, because the lookup must use the draft's id.
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        documentBase.setId(documentBaseRepository.findNextId());
        List<DocumentValue> newDocumentValues = new ArrayList<>();
        for (DocumentValue documentValue : documentValues) {
            DocumentValue newDocumentValue = GeneralTools.getCloneOf(documentValue);
            // The id is cleared so the insert creates new rows for the new document instead of
            // overwriting the draft's values.
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }
        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        Long senderStaffUnitId;

        // Action type 0 means the signer acts for their own unit. Any other type uses the unit
        // being acted for. The branch of that unit becomes the document's unit.
        if(unitAction.getActionTypeId().equals(0)){
            senderStaffUnitId = unitAction.getMyUnitId();
        } else {
            senderStaffUnitId = unitAction.getActionUnitId();
        }
        BranchDTO branchDTO = hrService.getMyBranch(senderStaffUnitId, null, actionPerformer);
        documentBase.setUnitId(branchDTO.getBranchId());

        List<ExternalForm> externalDraftFormList = externalFormService.get(draftDocument.getId());
        List<ExternalForm> externalFormList = new ArrayList<>();

        // The helper runs before the save so that whatever it sets on the document is persisted.
        // The save must come before attachments and forms are tied to the new id.
        signDocumentBaseHelper(documentBase, signExternalDocumentDTO.getSenderDepartmentIndex(), "", actionPerformer, newDocumentValues, null);
        saveDocumentBase(documentBase);

        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        // The draft's attachments are linked to the new document by their existing ids.
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }

        for (ExternalForm externalDraftForm : externalDraftFormList) {
            ExternalForm externalForm = GeneralTools.getCloneOf(externalDraftForm);
            // A form without a sending type aborts the whole signing, and the transaction undoes
            // the inserts made above.
            if(externalForm.getSendingType()==null){
                throw ErrorService.initializeErrorResponse("SENDING_TYPE_IS_NULL");
            }
            externalForm.setId(null);
            externalFormList.add(externalForm);
            externalForm.setDocId(documentBase.getId());
            externalForm.setActionTypeId(unitAction.getActionTypeId());
            // The action sender is resolved from the acting employee's personal id, not taken from
            // the draft form.
            externalForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
        }
        externalFormService.save(externalFormList);
        // The wrapper is built after the forms are saved, so it shows the copied forms. It is
        // built before the relationships are moved and saved below, so its relation list does not
        // include the new link back to the draft.
        ExternalDraftWrapper externalDraftWrapper = getExternalDraftDocumentByDoc(documentBase.getId(), actionPerformer);
        if(signExternalDocumentDTO.getParentTaskId()!=null) {
            externalDraftWrapper.setParentTaskId(signExternalDocumentDTO.getParentTaskId());
        }
        // Relationships owned by the draft are repointed to the new document. One more row then
        // links the new document to the draft, so the draft stays reachable as a related document.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(signExternalDocumentDTO.getDocId());
        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            documentRelationship.setDocId(documentBase.getId());
        }
        DocumentRelationship documentRelationship = new DocumentRelationship();

        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());
        relatedDocumentList.add(documentRelationship);
        documentRelationshipRepository.save(relatedDocumentList);

        // The previously active document is cancelled only when its status is returned from
        // chancellery. In any other status it is left untouched.
        if(signExternalDocumentDTO.getActiveDocId()!= null){
            DocumentBase oldDocumentBase = getById(signExternalDocumentDTO.getActiveDocId());
            if(oldDocumentBase.getDocumentStatusId().equals(DocFlowConstants.DOCUMENT_RETURNED_FROM_CHANCELLERY)){
                cancelOldDocumentWhenSignNew(signExternalDocumentDTO.getActiveDocId(), actionPerformer);
            }
        }

//        CREATE TASK
        Task task = taskService.signTask(signExternalDocumentDTO.getParentTaskId(), documentBase.getDocumentNo(), unitAction);
        taskService.createExternalInitialTask(task.getReceiverPersonId(), task.getReceiverStaffUnitId(), documentBase.getId(), documentBase.getCaseId(), task.getId(), actionPerformer, signExternalDocumentDTO.getDeaName());
//          CLOSE PROJECT FOR DRAFT IF EXIST
        endProject(draftDocument.getProjectGroupId());

        // When no sender org unit is given, the branch id set above is used.
        Long unitId = signExternalDocumentDTO.getSenderOrgUnitId();
        if (unitId == null){
            unitId = documentBase.getUnitId();
        }
        sendExternalHelper(externalFormList, documentBase, unitId, senderStaffUnitId, actionPerformer);

        // Indexing comes last, so the index receives the document in its final signed state.
        esService.indexDocument(documentBase);
        return externalDraftWrapper;
    }


    /**
     * Sends the document to every DEA receiver, meaning forms with sending type 1. Returns false
     * only when there are no such forms. Returns true otherwise, even if no form carries a
     * receiver DEA id and nothing is sent. A form with a null sending type throws inside the
     * filter.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Boolean sendDeaDocument(SendDeaDocumentDTO sendDeaDocumentDTO, ActionPerformer actionPerformer) {

        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(sendDeaDocumentDTO.getDocId(), actionPerformer.getClientId());

        List<ExternalForm> externalFormList = externalFormService.get(sendDeaDocumentDTO.getDocId());

        List<ExternalForm> externalFormDea = externalFormList.stream().filter(form -> form.getSendingType().equals(1)).collect(Collectors.toList());

        if (externalFormDea != null && !externalFormDea.isEmpty()) {
            for(ExternalForm externalForm: externalFormDea) {
                // The sender is always taken from the first DEA form, whichever receiver is being
                // processed.
                Person sender = personService.getPersonById(externalFormDea.get(0).getSenderLocalPersonId());
                if (externalForm.getReceiverOrganizationDeaId() != null) {
                    HashMap senderPersonMap = new HashMap();
                    senderPersonMap.put("firstName", sender.getFirstName());
                    senderPersonMap.put("lastName", sender.getLastName());
                    senderPersonMap.put("originId", externalForm.getSenderOrganizationDeaId());
                    // In the persons list, personType 1 marks the sender entry and 2 marks the
                    // receiver entry.
                    senderPersonMap.put("personType", 1);
                    senderPersonMap.put("position", sendDeaDocumentDTO.getSenderPositionName());

                    HashMap receiverPersonMap = new HashMap();
                    receiverPersonMap.put("originId",externalForm.getReceiverOrganizationDeaId());
                    receiverPersonMap.put("personType",2);

                    List<HashMap> persons = new ArrayList<>();
                    persons.add(senderPersonMap);
                    persons.add(receiverPersonMap);

                    HashMap mainDoc = new HashMap();
                    mainDoc.put("data", sendDeaDocumentDTO.getDocumentPDFBase64());
                    mainDoc.put("docType", documentBase.getDocumentFormTypeId());
                    mainDoc.put("contentType", "application/pdf");
                    mainDoc.put("fileName", "დოკუმენტი " + documentBase.getDocumentNo());

                    List<HashMap> attachedDocs = new ArrayList<>();
                    if (sendDeaDocumentDTO.getAttachedFiles() != null) {
                        for (DeaAttachedFileWrapper deaAttachedFile : sendDeaDocumentDTO.getAttachedFiles()) {
                            HashMap attachedFile = new HashMap();
                            attachedFile.put("data", deaAttachedFile.getBase64String());
                            attachedFile.put("contentType", deaAttachedFile.getContentType());
                            attachedFile.put("fileName", deaAttachedFile.getFileName());
                            attachedDocs.add(attachedFile);
                        }
                    }

                    // Each receiver gets its own random reference, so two sends of the same
                    // document never share one.
                    UUID uid = UUID.randomUUID();
                    HashMap dataMap = new HashMap();
                    dataMap.put("persons", persons);
                    dataMap.put("mainDoc", mainDoc);
                    dataMap.put("docDate", documentBase.getRegistrationDate());
                    dataMap.put("docNumber", documentBase.getDocumentNo());
                    // The attachedDocs key is left out entirely when there are no attachments,
                    // rather than sent as an empty list.
                    if (!attachedDocs.isEmpty()) {
                        dataMap.put("attachedDocs", attachedDocs);
                    }
                    dataMap.put("reference", uid.toString());
                    // An empty or null thematic falls back to the fixed default subject.
                    if (externalForm.getThematic() != null && !externalForm.getThematic().equals("")) {
                        dataMap.put("subject", externalForm.getThematic());
                    } else {
                        dataMap.put("subject", "წერილი");
                    }

                    HashMap params = new HashMap();
                    params.put("data", dataMap);

                    // A null response aborts with IS_NOT_SEND_IN_DEA. Because of the transaction,
                    // letters already added for earlier receivers in this loop are rolled back
                    // too. The remote sends that already went out are not undone.
                    HashMap res = deaRequestHelper.postForSingleResult("doc/send", params, HashMap.class);
                    if (res == null) {
                        throw ErrorService.initializeErrorResponse("IS_NOT_SEND_IN_DEA");
                    } else {
                        AddLetterWrapper letter = new AddLetterWrapper();
                        letter.setCaseId(documentBase.getCaseId());
                        letter.setDocId(documentBase.getId());
                        letter.setRegistrarLocalId(sender.getId());
                        letter.setRegistrarStaffId(externalForm.getSenderStaffId());
                        letter.setSendingTypeId(externalForm.getSendingType());
                        Long unitId = documentBase.getUnitId();
                        if (unitId == null) {
                            unitId = documentBase.getUnitId();
                        }
                        letter.setOrgUnitId(unitId);
                        letter.setReceiverDeaId(externalForm.getReceiverOrganizationDeaId());
                        // The correlation id from the response is stored on both the letter and
                        // the external form. A response without that key throws here.
                        letter.setDeaCorrelationId(res.get("correlationId").toString());
                        letter.setStatus(6);
                        postService.addLetter(letter, actionPerformer);
                        externalForm.setDeaCorrelationId(res.get("correlationId").toString());
                        externalFormService.save(externalForm);
                    }
                }
            }
            return true;
        }
        return false;
    }

}
