/*
 * Bundles what is read back for one external document into a single object: the base record, the
 * people involved, form and task data, field values with their fieldsets, receivers, action
 * details, attachments, related documents and letters. It has no logic, only a plain getter and
 * setter for each field. Lists and entities are stored and returned as the same references. A list
 * changed after it is set, or after it is read, therefore changes what this object holds. Every
 * field starts as null until set, so a reader has to allow for null lists as well as empty ones.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.document.DocumentBase;

import java.util.List;

/**
 * Read view of an external document with its forms, receivers and letters.
 */
public class ExternalDraftWrapper {

    private DocumentBase documentBase;

    private Person author;

    private Person sender;

    /**
     * Stored exactly as passed; the setter neither copies nor checks the list, so null, empty and
     * duplicate entries are all possible.
     */
    private List<ExternalForm> externalFormList;

    /**
     * One TaskReceiverWrapper per entry, held in the order the caller supplied.
     */
    private List<TaskReceiverWrapper> tasksWithReceivers;

    private List<DocumentValue> documentValues;

    /**
     * Each FieldsetPojo carries its own fieldset and document field lists, so the whole form
     * layout travels inside this one list.
     */
    private List<FieldsetPojo> fieldSets;

    /**
     * Receiver organizations and receiver persons sit in two separate lists; nothing here pairs
     * their entries by index or keeps their sizes equal.
     */
    private List<Organization> receiverOrganizations;

    private List<Person> receiverPersons;

    private Integer actionTypeId;

    /**
     * The action type, action sender and action sender file id are three independent fields;
     * setting one never fills or clears the others.
     */
    private Person actionSender;

    private String actionSenderFileId;

    private List<AttachmentPDF> attachmentPDFList;

    private List<DocumentBase> documentRelations;

    /**
     * Each LetterDocumentWrapper pairs one send-info view with its sender and its receiver person
     * or organization.
     */
    private List<LetterDocumentWrapper> letterDocumentWrapper;

    /**
     * Boxed Long, so null stands for no parent task id having been set.
     */
    private Long parentTaskId;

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

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * wrapper.
     */
    public List<ExternalForm> getExternalFormList() {
        return externalFormList;
    }

    public void setExternalFormList(List<ExternalForm> externalFormList) {
        this.externalFormList = externalFormList;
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

    public List<Organization> getReceiverOrganizations() {
        return receiverOrganizations;
    }

    public void setReceiverOrganizations(List<Organization> receiverOrganizations) {
        this.receiverOrganizations = receiverOrganizations;
    }

    public List<Person> getReceiverPersons() {
        return receiverPersons;
    }

    public void setReceiverPersons(List<Person> receiverPersons) {
        this.receiverPersons = receiverPersons;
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

    public List<DocumentBase> getDocumentRelations() {
        return documentRelations;
    }

    public void setDocumentRelations(List<DocumentBase> documentRelations) {
        this.documentRelations = documentRelations;
    }

    public List<LetterDocumentWrapper> getLetterDocumentWrapper() {
        return letterDocumentWrapper;
    }

    public void setLetterDocumentWrapper(List<LetterDocumentWrapper> letterDocumentWrapper) {
        this.letterDocumentWrapper = letterDocumentWrapper;
    }

    public Long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(Long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }
}
