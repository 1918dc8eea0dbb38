/*
 * Maps a CATEGORY_RELATION row holding two category ids and an Integer destination code.
 * categoryId and relatedCategoryId are separate columns, so a pair stored as A to B is a different
 * row from one stored as B to A.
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
 * A link from a category to a related category, valid for one destination (chancellery,
 * docflow or inner).
 */
@Entity
@Table(name = "CATEGORY_RELATION")
@SequenceGenerator(name = "seqCategoryRelation", sequenceName = "SEQ_CATEGORY_RELATION", allocationSize = 1)
public class CategoryRelation {

    /**
     * Generated from SEQ_CATEGORY_RELATION at persist, one sequence value per insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqCategoryRelation")
    @Column(name = "ID")
    private Long id;
    @Column(name = "CATEGORY_ID")
    private Long categoryId;
    @Column(name = "RELATED_CATEGORY_ID")
    private Long relatedCategoryId;
    /**
     * Integer code of the destination the link applies to; the class itself accepts any value,
     * including null.
     */
    @Column(name = "DESTINATION_ID")
    private Integer destinationId;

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

    public Long getRelatedCategoryId() {
        return relatedCategoryId;
    }

    public void setRelatedCategoryId(Long relatedCategoryId) {
        this.relatedCategoryId = relatedCategoryId;
    }

    public Integer getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(Integer destinationId) {
        this.destinationId = destinationId;
    }
}
