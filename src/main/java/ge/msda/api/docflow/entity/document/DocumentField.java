/*
 * Maps DOCUMENT_FIELD rows, each pairing a field type id with a translation keyword under a
 * sequence key. There are no relations and no logic; callers resolve the type and the text
 * themselves.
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
@Table(name = "DOCUMENT_FIELD")
@SequenceGenerator(name = "seqDocumentField", sequenceName = "SEQ_DOCUMENT_FIELD", allocationSize = 1)
public class DocumentField {

    /**
     * Filled from SEQ_DOCUMENT_FIELD on first persist, with allocationSize 1 so each new row uses
     * exactly one sequence value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentField")
    @Column(name = "ID")
    private Long id;
    /**
     * A raw field type id, the same kind of value ClassCalculatorField holds. Nothing maps it to a
     * type entity.
     */
    @Column(name = "FIELD_TYPE_ID")
    private Long fieldTypeId;
    /**
     * A translation key, not display text. It is stored with the default column length.
     */
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
