/*
 * Paging repository for CategoryFile with two derived finders.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.CategoryFile;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface CategoryFileRepository extends PagingAndSortingRepository<CategoryFile, Long> {

    /**
     * Gives every file row of the category, whatever its destination.
     */
    List<CategoryFile> findByCategoryId(Long categoryId);

    /**
     * Narrows that to a single destination id.
     */
    List<CategoryFile> findByCategoryIdAndDestinationId(Long categoryId, Integer destinationId);

}
