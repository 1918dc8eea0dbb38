/*
 * Gathers what is shown for one internal document: its base record, the people involved, internal
 * forms, tasks with receivers, values, fieldsets, action details, attachments, categories and
 * related documents. Unlike ExternalDraftWrapper, it carries no receiver organization or person
 * lists and no letters. Each field has only a getter and a setter. None of them copies, checks or
 * derives anything, and every field is null until set.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.InternalForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.document.DocumentBase;

import java.util.List;

/**
 * Read view of an internal document.
 */
public class InternalDraftWrapper {

    private DocumentBase documentBase;

    private Person author;

    private Person sender;

    /**
     * InternalForm entities stored as given, with no copy made, so null, empty and duplicate
     * entries all pass through.
     */
    private List<InternalForm> internalFormList;

    /**
     * One TaskReceiverWrapper per entry, kept in the caller's order.
     */
    private List<TaskReceiverWrapper> tasksWithReceivers;

    private List<DocumentValue> documentValues;

    /**
     * Each FieldsetPojo brings its own field lists, so the form layout travels with this list.
     */
    private List<FieldsetPojo> fieldSets;

    /**
     * The action sender, action type and action sender file id are set independently; none of them
     * fills or clears the others.
     */
    private Person actionSender;

    private Integer actionTypeId;

    private String actionSenderFileId;

    private List<AttachmentPDF> attachmentPDFList;

    /**
     * Category entities held by reference; nothing here removes duplicates.
     */
    private List<Category> categories;

    /**
     * Related documents use the same DocumentBase type as documentBase, and no check here keeps
     * the document itself out of the list.
     */
    private List<DocumentBase> documentRelations;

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
     * Returns the stored list itself, so edits made through it change this wrapper.
     */
    public List<InternalForm> getInternalFormList() {
        return internalFormList;
    }

    public void setInternalFormList(List<InternalForm> internalFormList) {
        this.internalFormList = internalFormList;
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

    public Person getActionSender() {
        return actionSender;
    }

    public void setActionSender(Person actionSender) {
        this.actionSender = actionSender;
    }

    public Integer getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Integer actionTypeId) {
        this.actionTypeId = actionTypeId;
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

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<DocumentBase> getDocumentRelations() {
        return documentRelations;
    }

    public void setDocumentRelations(List<DocumentBase> documentRelations) {
        this.documentRelations = documentRelations;
    }
}
