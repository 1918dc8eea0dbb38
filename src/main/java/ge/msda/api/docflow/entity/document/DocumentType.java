/*
 * Maps DOCUMENT_TYPE rows. Each row ties a type to a category group, an optional related category
 * group, and a case id. All links are plain numbers with no mapped relations, so the bean only
 * carries values that callers look up elsewhere.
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
@Table(name = "DOCUMENT_TYPE")
@SequenceGenerator(name = "seqDocumentType", sequenceName = "SEQ_DOCUMENT_TYPE", allocationSize = 1)
public class DocumentType {

    /**
     * Generated from SEQ_DOCUMENT_TYPE when the row is first persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentType")
    @Column(name = "ID")
    private Long id;
    /**
     * The primary category group. Both category group columns are Long ids and may be null.
     */
    @Column(name = "CATEGORY_GROUP_ID")
    private Long categoryGroupId;
    /**
     * CASE_ID is an Integer, unlike the Long ids beside it, so it cannot hold values beyond the
     * Integer range.
     */
    @Column(name = "CASE_ID")
    private Integer caseId;
    /**
     * A second, separate category group reference. Nothing requires it to differ from, or relate
     * to, CATEGORY_GROUP_ID.
     */
    @Column(name = "RELATED_CATEGORY_GROUP_ID")
    private Long relatedCategoryGroupId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryGroupId() {
        return categoryGroupId;
    }

    public void setCategoryGroupId(Long categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    public Integer getCaseId() {
        return caseId;
    }

    public void setCaseId(Integer caseId) {
        this.caseId = caseId;
    }

    public Long getRelatedCategoryGroupId() {
        return relatedCategoryGroupId;
    }

    public void setRelatedCategoryGroupId(Long relatedCategoryGroupId) {
        this.relatedCategoryGroupId = relatedCategoryGroupId;
    }
}
