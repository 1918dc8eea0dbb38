/*
 * Maps CATEGORY rows for reading. The mapped columns give a category's parent, translation
 * keyword, two flags and its client and unit. Because of @Immutable, Hibernate skips dirty
 * checking for these objects, so setter changes to mapped columns are never written back. The two
 * @Transient lists are the only state meant to be set after loading.
 */
package ge.msda.api.docflow.entity.selectors;

import ge.msda.api.docflow.wrappers.FileInfoWrapper;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Immutable;

/**
 * Read-only view of CATEGORY rows for the document register look-ups; the related category ids and
 * files are filled in by CategoryService and are not stored.
 */
@Entity
@Immutable
@Table(name = "CATEGORY")
public class CategorySelector {

    /**
     * No generator is declared: ids are whatever CATEGORY already holds, and any object built by
     * hand needs its id set explicitly.
     */
    @Id
    @Column(name = "ID")
    private Long id;
    /**
     * Refers to another CATEGORY row's id. A category tree is walked by matching this value
     * against other rows' id, and a null leaves the row with no parent link in this mapping.
     */
    @Column(name = "CATEGORY_PARENT_ID")
    private Long categoryParentId;
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;
    /**
     * isActive and isChancellery are Integer flags returned as stored. Null is possible, and
     * callers compare numbers rather than booleans.
     */
    @Column(name = "IS_ACTIVE")
    private Integer isActive;
    @Column(name = "IS_CHANCELLERY")
    private Integer isChancellery;
    /**
     * clientId and unitId tell which client and unit a category row is stored under. Filtering on
     * them is left to the queries that load this entity.
     */
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "UNIT_ID")
    private Long unitId;
    /**
     * Filled by CategoryService for the chosen destination; not stored.
     */
    @Transient
    private List<Long> relatedCategoryIds;
    /**
     * Filled by CategoryService for the chosen destination; not stored.
     */
    @Transient
    private List<FileInfoWrapper> categoryFiles;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryParentId() {
        return categoryParentId;
    }

    public void setCategoryParentId(Long categoryParentId) {
        this.categoryParentId = categoryParentId;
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

    public Integer getIsChancellery() {
        return isChancellery;
    }

    public void setIsChancellery(Integer isChancellery) {
        this.isChancellery = isChancellery;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public List<Long> getRelatedCategoryIds() {
        return relatedCategoryIds;
    }

    public void setRelatedCategoryIds(List<Long> relatedCategoryIds) {
        this.relatedCategoryIds = relatedCategoryIds;
    }

    /**
     * Likewise null until set, since Hibernate neither reads nor writes this list.
     */
    public List<FileInfoWrapper> getCategoryFiles() {
        return categoryFiles;
    }

    public void setCategoryFiles(List<FileInfoWrapper> categoryFiles) {
        this.categoryFiles = categoryFiles;
    }
}
