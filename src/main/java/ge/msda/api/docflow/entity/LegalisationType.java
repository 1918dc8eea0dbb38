/*
 * Describes a legalisation type as one LEGALISATION_TYPE row, keyed from SEQ_LEGALISATION_TYPE.
 * Each row links an action, a building status and a category by plain ids and adds a translation
 * keyword and an active flag.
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
@Table(name = "LEGALISATION_TYPE")
@SequenceGenerator(name = "seqLegalisationType", sequenceName = "SEQ_LEGALISATION_TYPE", allocationSize = 1)
public class LegalisationType {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqLegalisationType")
    @Column(name = "ID")
    private Long id;
    /**
     * actionId is a Long while buildingStatusId is an Integer, so callers must pass the matching
     * wrapper type; Long.equals on an Integer is false even for the same number.
     */
    @Column(name = "ACTION_ID")
    private Long actionId;
    @Column(name = "BUILDING_STATUS_ID")
    private Integer buildingStatusId;
    @Column(name = "CATEGORY_ID")
    private Long categoryId;
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;
    /**
     * An Integer flag, not a boolean; nothing here filters out inactive rows, so queries must test
     * this column themselves.
     */
    @Column(name = "IS_ACTIVE")
    private Integer isActive;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public Integer getBuildingStatusId() {
        return buildingStatusId;
    }

    public void setBuildingStatusId(Integer buildingStatusId) {
        this.buildingStatusId = buildingStatusId;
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

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }
}
