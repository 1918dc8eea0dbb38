/*
 * Carries the filters for a category search: a starting category id, a list of translation
 * keywords, three Integer flags and a client id.
 */
package ge.msda.api.docflow.dto.docRegister;

import java.util.List;

/**
 * Category search criteria; a null or empty criterion does not narrow the search. categoryId is the
 * start of the walk to the root category.
 */
public class SearchCategoryDTO {

    private Long categoryId;

    /**
     * The list reference is stored as given, so keywords the caller adds to that list later become
     * part of the criteria.
     */
    private List<String> translationKeyworList;

    /**
     * The flags are boxed Integer values, so each can be null as well as a number; null is the
     * case the class comment treats as not narrowing the search.
     */
    private Integer isChancellery;

    private Integer isDocflow;

    private Integer isInner;

    private Long clientId;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public List<String> getTranslationKeyworList() {
        return translationKeyworList;
    }

    public void setTranslationKeyworList(List<String> translationKeyworList) {
        this.translationKeyworList = translationKeyworList;
    }

    public Integer getIsChancellery() {
        return isChancellery;
    }

    public void setIsChancellery(Integer isChancellery) {
        this.isChancellery = isChancellery;
    }

    public Integer getIsDocflow() {
        return isDocflow;
    }

    public void setIsDocflow(Integer isDocflow) {
        this.isDocflow = isDocflow;
    }

    public Integer getIsInner() {
        return isInner;
    }

    public void setIsInner(Integer isInner) {
        this.isInner = isInner;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
}
