/*
 * Paging repository for FieldsetField.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.document.FieldsetField;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface FieldsetFieldRepository extends PagingAndSortingRepository<FieldsetField, Long> {

    /**
     * Fields of all the given fieldsets come back in one list sorted only by orderNumber, so
     * fieldsets 1 and 2 with order numbers 1 and 2 each interleave.
     */
    List<FieldsetField> findByFieldsetIdInOrderByOrderNumberAsc(List<Long> fieldsetIds);

}
