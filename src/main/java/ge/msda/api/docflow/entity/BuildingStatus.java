/*
 * Maps a BUILDING_STATUS row that ties a status to a category and a case, carries a translation
 * keyword, and has an active flag. The category and case are held as raw ids without associations.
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
@Table(name = "BUILDING_STATUS")
@SequenceGenerator(name = "seqBuildingStatus", sequenceName = "SEQ_BUILDING_STATUS", allocationSize = 1)
public class BuildingStatus {

    /**
     * Generated from SEQ_BUILDING_STATUS at persist time, one sequence value per insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqBuildingStatus")
    @Column(name = "ID")
    private Long id;
    @Column(name = "CATEGORY_ID")
    private Long categoryId;
    @Column(name = "CASE_ID")
    private Long caseId;
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;
    /**
     * Stored as a nullable Integer rather than a boolean, so callers compare numbers and must
     * guard against null before unboxing to int.
     */
    @Column(name = "IS_ACTIVE")
    private Integer isActive;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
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
