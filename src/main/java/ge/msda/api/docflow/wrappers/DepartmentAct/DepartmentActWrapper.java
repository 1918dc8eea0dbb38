/*
 * Assembles the read view of one department act: its base record, author and sender, the act form,
 * tasks with receivers, entered values and fieldset layout, action details, addressats, PDF
 * attachments, categories and related documents. The class only stores and returns what a builder
 * gives it, and each field is null until its setter is called. Setters keep the passed reference
 * and getters return it, so list contents are shared between the builder, this wrapper and any
 * reader.
 */
package ge.msda.api.docflow.wrappers.DepartmentAct;

import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.entity.DepartmentActForm;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.TaskReceiverWrapper;

import java.util.List;

/**
 * Read view of a department act.
 */
public class DepartmentActWrapper {

    private DocumentBase documentBase;

    /**
     * Author, sender and actionSender are three separate Person slots; nothing here requires them
     * to differ or ties them to the ids held in the act form.
     */
    private Person author;

    private Person sender;

    private DepartmentActForm departmentActForm;

    /**
     * Each entry is a TaskReceiverWrapper, the same type DocumentWrapper uses for its task
     * receivers.
     */
    private List<TaskReceiverWrapper> tasksWithReceivers;

    private List<DocumentValue> documentValues;

    private List<FieldsetPojo> fieldSets;

    private Person actionSender;

    /**
     * A boxed Integer, so it may be null; code that reads it into an int must check first, or
     * unboxing throws NullPointerException.
     */
    private Integer actionTypeId;

    private List<DepartmentActAddressat> departmentActAddressats;

    /**
     * A String id rather than a number, stored as given without any format check.
     */
    private String actionSenderFileId;

    /**
     * The PDF attachments are held as AttachmentPDF entities in a list separate from
     * documentRelations, which holds whole DocumentBase records.
     */
    private List<AttachmentPDF> attachmentPDFList;

    private List<Category> categories;

    /**
     * Related documents as plain DocumentBase records, without their own values or fieldsets.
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

    public DepartmentActForm getDepartmentActForm() {
        return departmentActForm;
    }

    public void setDepartmentActForm(DepartmentActForm departmentActForm) {
        this.departmentActForm = departmentActForm;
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

    public List<DepartmentActAddressat> getDepartmentActAddressats() {
        return departmentActAddressats;
    }

    public void setDepartmentActAddressats(List<DepartmentActAddressat> departmentActAddressats) {
        this.departmentActAddressats = departmentActAddressats;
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
