/*
 * Combines the read view of one document: its base record, categories, entered values, fieldset
 * layout, a list of form wrappers and task receivers. Each form entry is a DocumentFormWrapper, so
 * forms arrive with their author, signer and receiver records already attached. Every field is
 * null until set, and the setters and getters pass the same list objects through.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.document.DocumentBase;

import java.util.List;

/**
 * Read view of a document with its forms, values and visa task receivers.
 */
public class DocumentWrapper {

    private DocumentBase documentBase;

    private List<Category> categories;

    private List<DocumentValue> documentValues;

    /**
     * Called fieldsetPojoList here but fieldSets in the other wrappers, so code that reads these
     * views by property name must use fieldsetPojoList for this class.
     */
    private List<FieldsetPojo> fieldsetPojoList;

    private List<DocumentFormWrapper> formList;

    private List<TaskReceiverWrapper> taskReceivers;

    public DocumentBase getDocumentBase() {
        return documentBase;
    }

    public void setDocumentBase(DocumentBase documentBase) {
        this.documentBase = documentBase;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<DocumentValue> getDocumentValues() {
        return documentValues;
    }

    public void setDocumentValues(List<DocumentValue> documentValues) {
        this.documentValues = documentValues;
    }

    public List<FieldsetPojo> getFieldsetPojoList() {
        return fieldsetPojoList;
    }

    public void setFieldsetPojoList(List<FieldsetPojo> fieldsetPojoList) {
        this.fieldsetPojoList = fieldsetPojoList;
    }

    public List<DocumentFormWrapper> getFormList() {
        return formList;
    }

    public void setFormList(List<DocumentFormWrapper> formList) {
        this.formList = formList;
    }

    public List<TaskReceiverWrapper> getTaskReceivers() {
        return taskReceivers;
    }

    public void setTaskReceivers(List<TaskReceiverWrapper> taskReceivers) {
        this.taskReceivers = taskReceivers;
    }
}
