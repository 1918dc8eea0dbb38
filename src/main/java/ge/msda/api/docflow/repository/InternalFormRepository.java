/*
 * Paging repository for InternalForm.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.InternalForm;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface InternalFormRepository extends PagingAndSortingRepository<InternalForm, Long> {

    /**
     * Gives every internal form of the document in id order.
     */
    List<InternalForm> findByDocIdOrderByIdAsc(Long docId);
}
