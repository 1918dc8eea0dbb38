package ge.msda.api.docflow.dto;

/**
 * A category of a document type's category group, as the nomenclature of that type;
 * NomenclatureService copies the category's properties into it by name.
 */
public class NomenclatureDTO {

    /**
     * Filled by copying the category's properties by name, so a property renamed here stays null
     * unless the category has a property of the same name.
     */
    private Long id;

    private Long categoryParentId;

    private String translationKeyword;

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
}
