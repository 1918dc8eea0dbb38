/*
 * A plain bean with no logic, so both fields stay null until set.
 * DocumentRegisterBL.searchChancelleryCategoryByTitle returns a list of these exactly as the
 * service built them, each pairing a category selector with its configuration.
 */
package ge.msda.api.docflow;

import ge.msda.api.docflow.entity.AppConfiguration;
import ge.msda.api.docflow.entity.selectors.CategorySelector;

/**
 * One launched category found by the category search, with the application configuration that
 * launches it.
 */
public class CategorySearchResultDTO {

    private AppConfiguration appConfiguration;

    private CategorySelector categorySelector;

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public void setAppConfiguration(AppConfiguration appConfiguration) {
        this.appConfiguration = appConfiguration;
    }

    public CategorySelector getCategorySelector() {
        return categorySelector;
    }

    public void setCategorySelector(CategorySelector categorySelector) {
        this.categorySelector = categorySelector;
    }
}
