/*
 * Reads CLASS_CALCULATOR_FIELD_CLASS rows, each linking a calculator field id to a class id with a
 * translation keyword. To list the classes one field offers, callers select the rows whose
 * classCalculatorFieldId matches that field.
 */
package ge.msda.api.docflow.entity.selectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * Read-only view of the classes offered by one class calculator field.
 */
@Entity
@Immutable
@Table(name = "CLASS_CALCULATOR_FIELD_CLASS")
public class ClassCalculatorFieldClassSelector {

    /**
     * The key is the row's own id, not the field–class pair, so the same classId may appear under
     * several fields.
     */
    @Id
    @Column(name = "ID")
    private Long id;
    /**
     * Many rows share one value here, one row per class offered by that field.
     */
    @Column(name = "CLASS_CALCULATOR_FIELD_ID")
    private Long classCalculatorFieldId;
    @Column(name = "CLASS_ID")
    private Long classId;
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClassCalculatorFieldId() {
        return classCalculatorFieldId;
    }

    public void setClassCalculatorFieldId(Long classCalculatorFieldId) {
        this.classCalculatorFieldId = classCalculatorFieldId;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getTranslationKeyword() {
        return translationKeyword;
    }

    public void setTranslationKeyword(String translationKeyword) {
        this.translationKeyword = translationKeyword;
    }
}
