/*
 * Persists a fieldset as a row of FIELDSET, keyed from SEQ_FIELDSET, and refers to its document
 * type and category only through plain numeric ids, so neither is loaded with it.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A titled group of fields of a form, shown in the chancellery, in inner documents or both.
 */
@Entity
@Table(name = "FIELDSET")
@SequenceGenerator(name = "seqFieldset", sequenceName = "SEQ_FIELDSET", allocationSize = 1)
public class Fieldset {

    /**
     * Null until persist, when the provider draws the value from SEQ_FIELDSET, one sequence call
     * per insert because allocationSize is 1.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqFieldset")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOCUMENT_TYPE_ID")
    private Long documentTypeId;
    @Column(name = "CATEGORY_ID")
    private Long categoryId;
    /**
     * Stored as a plain string; the class performs no lookup on it.
     */
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;
    /**
     * The entity only stores the number; nothing here sorts by it, so any ordering has to be asked
     * for in the query that loads the rows.
     */
    @Column(name = "ORDER_NUMBER")
    private Integer orderNumber;
    /**
     * Both flags are Integer columns rather than boolean, so they can hold null or any number, and
     * the class does not restrict them; compare with equals or null-check before unboxing.
     */
    @Column(name = "IS_CHANCELLERY")
    private Integer isChancellery;
    @Column(name = "IS_INNER")
    private Integer isInner;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(Long documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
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

    public Integer getIsChancellery() {
        return isChancellery;
    }

    public void setIsChancellery(Integer isChancellery) {
        this.isChancellery = isChancellery;
    }

    public Integer getIsInner() {
        return isInner;
    }

    public void setIsInner(Integer isInner) {
        this.isInner = isInner;
    }
}
