/*
 * Paging repository for DocumentValue.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DocumentValue;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface DocumentValueRepository extends PagingAndSortingRepository<DocumentValue, Long> {

    /**
     * Keeps only the rows whose isActive equals the given value, in id order.
     */
    List<DocumentValue> findByDocumentIdAndIsActiveOrderByIdAsc(Long documentId, Integer isActive);

}
