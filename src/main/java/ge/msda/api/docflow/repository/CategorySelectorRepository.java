package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.selectors.CategorySelector;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Categories as a tree: categoryParentId 0 marks a root.
 */
public interface CategorySelectorRepository extends JpaRepository<CategorySelector, Long> {

    /**
     * The chancellery category that is the given parent itself (one step up the tree), or null.
     */
    @Query("SELECT c FROM CategorySelector c WHERE c.id = ?1 AND c.isChancellery = 1")
    CategorySelector getChancelleryCategoryByParentId(Long parentId);

    /**
     * The active chancellery categories directly under the parent.
     */
    @Query("SELECT c FROM CategorySelector c WHERE c.categoryParentId = ?1 AND c.isChancellery = 1 AND c.isActive = 1 ORDER BY c.id")
    List<CategorySelector> getAllChildrenChancelleryCategories(Long parentId);
}
