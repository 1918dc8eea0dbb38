/*
 * Maps CLASS_CALCULATOR_FIELD rows. Each row describes one field of a calculator: which calculator
 * it belongs to, its field type, a translation keyword for its label, and where it sits in order.
 * Gathering a calculator's fields means selecting by CLASS_CALCULATOR_ID and sorting by ORDER_NO,
 * which this bean leaves to its callers.
 */
package ge.msda.api.docflow.entity.document;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "CLASS_CALCULATOR_FIELD")
@SequenceGenerator(name = "seqClassCalculatorField", sequenceName = "SEQ_CLASS_CALCULATOR_FIELD", allocationSize = 1)
public class ClassCalculatorField {

    /**
     * Drawn from SEQ_CLASS_CALCULATOR_FIELD when the field is first persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqClassCalculatorField")
    @Column(name = "ID")
    private Long id;
    /**
     * The owning calculator's id, kept as a plain number. Deleting a calculator does not cascade
     * here, because no relation is mapped.
     */
    @Column(name = "CLASS_CALCULATOR_ID")
    private Long classCalculatorId;
    /**
     * The field type is an id, the same kind of column DocumentField uses, and is not resolved by
     * this entity.
     */
    @Column(name = "FIELD_TYPE_ID")
    private Long fieldTypeId;
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;
    /**
     * Only stored. Duplicate or missing order numbers within one calculator are not prevented
     * here.
     */
    @Column(name = "ORDER_NO")
    private Integer orderNo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClassCalculatorId() {
        return classCalculatorId;
    }

    public void setClassCalculatorId(Long classCalculatorId) {
        this.classCalculatorId = classCalculatorId;
    }

    public Long getFieldTypeId() {
        return fieldTypeId;
    }

    public void setFieldTypeId(Long fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
    }

    public String getTranslationKeyword() {
        return translationKeyword;
    }

    public void setTranslationKeyword(String translationKeyword) {
        this.translationKeyword = translationKeyword;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }
}
