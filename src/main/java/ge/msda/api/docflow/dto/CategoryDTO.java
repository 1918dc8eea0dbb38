/*
 * Wraps a single Long category id, null until setCategoryId is called.
 */
package ge.msda.api.docflow.dto;

public class CategoryDTO {

    private Long categoryId;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
