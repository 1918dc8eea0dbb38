/*
 * Paging repository for CategoryRelation.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.CategoryRelation;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface CategoryRelationRepository extends PagingAndSortingRepository<CategoryRelation, Long> {

    /**
     * Gives every relation of the category, whatever its destination.
     */
    List<CategoryRelation> findByCategoryId(Long categoryId);

    /**
     * Keeps only the relations with the given destination id.
     */
    List<CategoryRelation> findByCategoryIdAndDestinationId(Long categoryId, Integer destinationId);

}
