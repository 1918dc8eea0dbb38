/*
 * Gathers what is shown when an order is read into one mutable bean: the DocumentBase, the author
 * and sender persons, the OrderForm, the document's values and fieldsets, its tasks each paired
 * with a receiver through TaskReceiverWrapper, its addressees, PDF attachments and related
 * documents. It also records an action as the person who sent it, an integer action type and a
 * file id held as a string. Getters return the stored objects and lists themselves, so a caller
 * that changes a returned list changes this view; nothing here fills, checks or copies the fields.
 */
package ge.msda.api.docflow.wrappers.order;

import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.OrderDocumentAddressat;
import ge.msda.api.docflow.entity.OrderForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.TaskReceiverWrapper;

import java.util.List;

/**
 * Read view of an order.
 */
public class OrderDocumentWrapper {

    private DocumentBase documentBase;

    private Person author;

    private Person sender;

    private OrderForm orderForm;

    /**
     * Each element keeps one Task together with the Person who receives it, as TaskReceiverWrapper
     * holds them.
     */
    private List<TaskReceiverWrapper> tasksWithReceivers;

    private List<DocumentValue> documentValues;

    private List<FieldsetPojo> fieldSets;

    /**
     * actionSender, actionTypeId and actionSenderFileId describe an action apart from the author
     * and sender above; the three are set independently and each may stay null.
     */
    private Person actionSender;

    private Integer actionTypeId;

    private List<OrderDocumentAddressat> orderDocumentAddressats;

    private String actionSenderFileId;

    /**
     * PDF attachments as AttachmentPDF entities; a null list and an empty list are both possible
     * and are not told apart here.
     */
    private List<AttachmentPDF> attachmentPDFList;

    /**
     * Related documents as whole DocumentBase entities, the same type as documentBase itself.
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

    public OrderForm getOrderForm() {
        return orderForm;
    }

    public void setOrderForm(OrderForm orderForm) {
        this.orderForm = orderForm;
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

    public List<OrderDocumentAddressat> getOrderDocumentAddressats() {
        return orderDocumentAddressats;
    }

    public void setOrderDocumentAddressats(List<OrderDocumentAddressat> orderDocumentAddressats) {
        this.orderDocumentAddressats = orderDocumentAddressats;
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
}
