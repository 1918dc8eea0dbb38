/*
 * Gathers what is shown for one answer draft: its base record, the people involved, a single
 * response form, tasks with receivers, values, fieldsets, action details, attachments, receivers,
 * a document-meta selector and letters. Unlike the other draft views, the form is held as one
 * ResponseForm rather than a list. Each field has only a getter and a setter, with no checks or
 * copies. Every field is null until set.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.ResponseForm;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.selectors.DocumentBaseMetaSelector;

import java.util.List;

/**
 * Read view of an answer draft with its receivers and letters.
 */
public class ResponseDraftWrapper {

    private DocumentBase documentBase;

    private Person author;

    private Person sender;

    /**
     * A single ResponseForm entity, so null here means no form is attached.
     */
    private ResponseForm responseForm;

    /**
     * One TaskReceiverWrapper per entry, kept in the caller's order.
     */
    private List<TaskReceiverWrapper> tasksWithReceivers;

    private List<DocumentValue> documentValues;

    private List<FieldsetPojo> fieldSets;

    /**
     * The action type, action sender and action sender file id are set independently; none of them
     * fills or clears the others.
     */
    private Integer actionTypeId;

    private Person actionSender;

    private String actionSenderFileId;

    private List<AttachmentPDF> attachmentPDFList;

    /**
     * AnswerWrapper entries stored exactly as passed; null, empty and duplicate entries all pass
     * through.
     */
    private List<AnswerWrapper> receivers;

    /**
     * Held next to documentBase but set separately; nothing here keeps the two in step.
     */
    private DocumentBaseMetaSelector documentBaseMeta;

    /**
     * Each LetterDocumentWrapper pairs one send-info view with its sender and its receiver person
     * or organization.
     */
    private List<LetterDocumentWrapper> letterDocumentWrapper;

    public DocumentBase getDocumentBase() {
        return documentBase;
    }

    public void setDocumentBase(DocumentBase documentBase) {
        this.documentBase = documentBase;
    }

    public Person getAuthor() {
        return author;
    }

    public void setAuthor(Person author) {
        this.author = author;
    }

    public Person getSender() {
        return sender;
    }

    public void setSender(Person sender) {
        this.sender = sender;
    }

    public ResponseForm getResponseForm() {
        return responseForm;
    }

    public void setResponseForm(ResponseForm responseForm) {
        this.responseForm = responseForm;
    }

    public List<TaskReceiverWrapper> getTasksWithReceivers() {
        return tasksWithReceivers;
    }

    public void setTasksWithReceivers(List<TaskReceiverWrapper> tasksWithReceivers) {
        this.tasksWithReceivers = tasksWithReceivers;
    }

    public List<DocumentValue> getDocumentValues() {
        return documentValues;
    }

    public void setDocumentValues(List<DocumentValue> documentValues) {
        this.documentValues = documentValues;
    }

    public List<FieldsetPojo> getFieldSets() {
        return fieldSets;
    }

    public void setFieldSets(List<FieldsetPojo> fieldSets) {
        this.fieldSets = fieldSets;
    }

    public Integer getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Integer actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public Person getActionSender() {
        return actionSender;
    }

    public void setActionSender(Person actionSender) {
        this.actionSender = actionSender;
    }

    public String getActionSenderFileId() {
        return actionSenderFileId;
    }

    public void setActionSenderFileId(String actionSenderFileId) {
        this.actionSenderFileId = actionSenderFileId;
    }

    public List<AttachmentPDF> getAttachmentPDFList() {
        return attachmentPDFList;
    }

    public void setAttachmentPDFList(List<AttachmentPDF> attachmentPDFList) {
        this.attachmentPDFList = attachmentPDFList;
    }

    public List<AnswerWrapper> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<AnswerWrapper> receivers) {
        this.receivers = receivers;
    }

    public DocumentBaseMetaSelector getDocumentBaseMeta() {
        return documentBaseMeta;
    }

    public void setDocumentBaseMeta(DocumentBaseMetaSelector documentBaseMeta) {
        this.documentBaseMeta = documentBaseMeta;
    }

    /**
     * Returns the stored list itself, so edits made through it change this wrapper.
     */
    public List<LetterDocumentWrapper> getLetterDocumentWrapper() {
        return letterDocumentWrapper;
    }

    public void setLetterDocumentWrapper(List<LetterDocumentWrapper> letterDocumentWrapper) {
        this.letterDocumentWrapper = letterDocumentWrapper;
    }
}
