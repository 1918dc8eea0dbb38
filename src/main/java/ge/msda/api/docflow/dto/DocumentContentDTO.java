/*
 * DocumentTypeContentDTO extends this class without adding properties, so these four getters and
 * setters serve both types.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.entity.DocumentValue;

import java.util.List;

/**
 * Content of a new document: the chosen category actions, the case, the related category group and
 * the field values.
 */
public class DocumentContentDTO {

    /**
     * Despite its name, the list holds ActionCategoryDTO objects rather than plain ids. It is
     * stored by reference.
     */
    private List<ActionCategoryDTO> categoryActionIds;

    /**
     * An Integer, while AddDepartmentActDTO, which embeds this class, keeps a separate Long
     * caseId.
     */
    private Integer caseId;

    private Long relatedCategoryGroupId;

    /**
     * Entity objects given by the caller, stored without copying.
     */
    private List<DocumentValue> documentValues;

    public List<ActionCategoryDTO> getCategoryActionIds() {
        return categoryActionIds;
    }

    public void setCategoryActionIds(List<ActionCategoryDTO> categoryActionIds) {
        this.categoryActionIds = categoryActionIds;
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

    public List<DocumentValue> getDocumentValues() {
        return documentValues;
    }

    public void setDocumentValues(List<DocumentValue> documentValues) {
        this.documentValues = documentValues;
    }
}
