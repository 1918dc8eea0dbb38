/*
 * Paging repository for Category.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.Category;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface CategoryRepository extends PagingAndSortingRepository<Category, Long> {

    /**
     * Gives the rows whose ids exist; unknown ids are skipped, and the order does not follow the
     * input list.
     */
    List<Category> findByIdIn(List<Long> ids);

}
