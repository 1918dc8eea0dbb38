/*
 * Maps CLASS_CALCULATOR rows: a sequence key, a name and a translation keyword. Other entities
 * refer to it only by id. CategoryClassCalculator links categories to it, and ClassCalculatorField
 * lists its fields.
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
@Table(name = "CLASS_CALCULATOR")
@SequenceGenerator(name = "seqClassCalculator", sequenceName = "SEQ_CLASS_CALCULATOR", allocationSize = 1)
public class ClassCalculator {

    /**
     * Filled from SEQ_CLASS_CALCULATOR on first persist, one value per new calculator.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqClassCalculator")
    @Column(name = "ID")
    private Long id;
    /**
     * NAME and TRANSLATION_KEYWORD are stored separately and neither is derived from the other.
     * Both use the default column length.
     */
    @Column(name = "NAME")
    private String name;
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslationKeyword() {
        return translationKeyword;
    }

    public void setTranslationKeyword(String translationKeyword) {
        this.translationKeyword = translationKeyword;
    }
}
