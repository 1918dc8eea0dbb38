package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ExternalForm;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ExternalFormRepository extends PagingAndSortingRepository<ExternalForm, Long> {

    /**
     * All forms of the document, DEA or not, in ascending id order; empty list when none.
     */
    List<ExternalForm> findByDocIdOrderByIdAsc(Long docId);

    /**
     * The forms of a document that were sent through DEA: a form gets its correlation id only
     * when the DEA accepted it.
     */
    List<ExternalForm> findByDocIdAndDeaCorrelationIdIsNotNull(Long docId);
}
