/*
 * Paging repository for CategoryGroup with two finders and one JPQL aggregate.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.CategoryGroup;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface CategoryGroupRepository extends PagingAndSortingRepository<CategoryGroup, Long> {

    /**
     * Several rows can share a categoryGroupId, so this gives a list.
     */
    List<CategoryGroup> findByCategoryGroupId(Long categoryGroupId);

    List<CategoryGroup> findByCategoryIdAndActionId(Long categoryId, Long actionId);

    /**
     * Gives the largest group id over all rows of every category, and null when the table is
     * empty.
     */
    @Query("SELECT max(t.categoryGroupId) FROM CategoryGroup t")
    Long findMaxCategoryGroupId();

}
