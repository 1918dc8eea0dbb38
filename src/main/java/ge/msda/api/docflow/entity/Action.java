/*
 * JPA entity mapped to the ACTION table, with a sequence-generated id, a type id, a parent id, a
 * translation keyword and an Integer active flag. The parent link is a plain Long column, not an
 * entity relation, so loading an Action does not load its parent.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "ACTION")
@SequenceGenerator(name = "seqAction", sequenceName = "SEQ_ACTION", allocationSize = 1)
public class Action {

    /**
     * Null for a new Action; on persist the provider fills it from SEQ_ACTION, one sequence value
     * per row because allocationSize is 1.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqAction")
    @Column(name = "ID")
    private Long id;
    @Column(name = "TYPE_ID")
    private Long typeId;
    /**
     * Nullable Long with no foreign-key mapping declared, so only the database schema can require
     * it to point at an existing action.
     */
    @Column(name = "PARENT_ID")
    private Long parentId;
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;
    @Column(name = "IS_ACTIVE")
    private Integer isActive;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getTranslationKeyword() {
        return translationKeyword;
    }

    public void setTranslationKeyword(String translationKeyword) {
        this.translationKeyword = translationKeyword;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }
}
