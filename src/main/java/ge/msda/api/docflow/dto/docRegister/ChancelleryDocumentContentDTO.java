/*
 * Groups a list of action-category holders, a case id, a related category group id, a unit id and
 * the document's values, each exposed through a getter and setter with no checks.
 */
package ge.msda.api.docflow.dto.docRegister;

import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.entity.DocumentValue;

import java.util.List;

/**
 * Content of a document registered at the chancellery, with the unit it is registered for.
 */
public class ChancelleryDocumentContentDTO {

    /**
     * This list holds ActionCategoryDTO objects, not bare ids.
     */
    private List<ActionCategoryDTO> categoryActionIds;

    /**
     * caseId is an Integer here while the other ids in this class are Long, so it needs converting
     * before being compared with Long case ids such as the one in CategoryProperBuildingStatus.
     */
    private Integer caseId;

    private Long relatedCategoryGroupId;

    private Long unitId;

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

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public List<DocumentValue> getDocumentValues() {
        return documentValues;
    }

    public void setDocumentValues(List<DocumentValue> documentValues) {
        this.documentValues = documentValues;
    }
}
