/*
 * Maps one row of FIELDSET_FIELDS to a JPA entity. The row places a field id inside a fieldset id
 * with an order number, parent and child combo ids, hint data and Integer type and print columns.
 * All links are stored as raw ids with no relationship mapping, so the database columns alone
 * connect the rows. The key comes from SEQ_FIELDSET_FIELDS one value per insert, and the methods
 * only read and write fields.
 */
package ge.msda.api.docflow.entity.document;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "FIELDSET_FIELDS")
@SequenceGenerator(name = "seqFieldsetField", sequenceName = "SEQ_FIELDSET_FIELDS", allocationSize = 1)
public class FieldsetField {

    /**
     * Generated from the sequence on persist, so it stays null on a new instance until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqFieldsetField")
    @Column(name = "ID")
    private Long id;
    @Column(name = "FIELDSET_ID")
    private Long fieldsetId;
    @Column(name = "FIELD_ID")
    private Long fieldId;
    /**
     * A nullable Integer; this class neither sorts by it nor checks that two fields in the same
     * fieldset have different numbers.
     */
    @Column(name = "ORDER_NUMBER")
    private Integer orderNumber;
    /**
     * Both combo ids are plain Longs; nothing here checks that they differ or that they point at
     * fields of the same fieldset.
     */
    @Column(name = "PARENT_COMBO_ID")
    private Long parentComboId;
    @Column(name = "CHILD_COMBO_ID")
    private Long childComboId;
    @Column(name = "HINT_TRANSLATION_KEYWORD")
    private String hintTranslationKeyword;
    @Lob
    @Column(name = "HINT_SAMPLE_IMAGE")
    private byte[] hintSampleImage;
    @Column(name = "HINT_SAMPLE_IMAGE_NAME")
    private String hintSampleImageName;
    /**
     * BigInteger is not held to the Long range, so it can carry any whole value the numeric column
     * stores.
     */
    @Column(name = "HINT_FILE_ID_ON_STORAGE")
    private BigInteger hintFileIdOnStorage;
    @Column(name = "FIELDSET_FIELD_TYPE")
    private Integer fieldsetFieldType;
    @Column(name = "IS_PRINTABLE")
    private Integer isPrintable;

    /**
     * JPA needs a no-argument constructor to create instances when it loads rows. If another
     * constructor is added, this one must stay or loading fails.
     */
    public FieldsetField() {
    }

    public Integer getIsPrintable() {
        return isPrintable;
    }

    public void setIsPrintable(Integer isPrintable) {
        this.isPrintable = isPrintable;
    }

    public String getHintTranslationKeyword() {
        return hintTranslationKeyword;
    }

    public void setHintTranslationKeyword(String hintTranslationKeyword) {
        this.hintTranslationKeyword = hintTranslationKeyword;
    }

    /**
     * Returns the stored array itself, so writing into it changes the entity's image.
     */
    public byte[] getHintSampleImage() {
        return hintSampleImage;
    }

    /**
     * Keeps the caller's array without copying it, so later writes to that array reach the entity.
     */
    public void setHintSampleImage(byte[] hintSampleImage) {
        this.hintSampleImage = hintSampleImage;
    }

    public Long getFieldsetId() {
        return fieldsetId;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setFieldsetId(Long fieldsetId) {
        this.fieldsetId = fieldsetId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public Long getParentComboId() {
        return parentComboId;
    }

    public Long getChildComboId() {
        return childComboId;
    }

    public void setParentComboId(Long parentComboId) {
        this.parentComboId = parentComboId;
    }

    public void setChildComboId(Long childComboId) {
        this.childComboId = childComboId;
    }

    public void setHintSampleImageName(String hintSampleImageName) {
        this.hintSampleImageName = hintSampleImageName;
    }

    public String getHintSampleImageName() {
        return hintSampleImageName;
    }

    public BigInteger getHintFileIdOnStorage() {
        return hintFileIdOnStorage;
    }

    public void setHintFileIdOnStorage(BigInteger hintFileIdOnStorage) {
        this.hintFileIdOnStorage = hintFileIdOnStorage;
    }

    public Integer getFieldsetFieldType() {
        return fieldsetFieldType;
    }

    public void setFieldsetFieldType(Integer fieldsetFieldType) {
        this.fieldsetFieldType = fieldsetFieldType;
    }
}
