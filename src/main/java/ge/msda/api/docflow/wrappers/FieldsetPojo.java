/*
 * Describes one fieldset of a form: its id, translation keyword, order number and two lists of
 * field entries. The class only holds data. It does not sort either list by orderNumber or by
 * anything else, so any order comes from whoever fills it.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.document.DocumentField;
import ge.msda.api.docflow.entity.document.FieldsetField;

import java.util.List;

/**
 * A fieldset of a document form with its fields in order.
 */
public class FieldsetPojo {

    private Long id;

    private String translationKeyword;

    /**
     * Boxed Integer, null until set; nothing in this class compares or validates it.
     */
    private Integer orderNumber;

    /**
     * This list and documentFields are independent; nothing here ties an entry in one to an entry
     * in the other.
     */
    private List<FieldsetField> fieldsetFields;

    private List<DocumentField> documentFields;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTranslationKeyword() {
        return translationKeyword;
    }

    public void setTranslationKeyword(String translationKeyword) {
        this.translationKeyword = translationKeyword;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public List<FieldsetField> getFieldsetFields() {
        return fieldsetFields;
    }

    public void setFieldsetFields(List<FieldsetField> fieldsetFields) {
        this.fieldsetFields = fieldsetFields;
    }

    public List<DocumentField> getDocumentFields() {
        return documentFields;
    }

    public void setDocumentFields(List<DocumentField> documentFields) {
        this.documentFields = documentFields;
    }
}
