/*
 * Pair of a category id and a case id, both boxed Long values that read back as null until set.
 */
package ge.msda.api.docflow.dto.docRegister;

public class CategoryProperBuildingStatus {

    private Long categoryId;

    private Long caseId;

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
}
