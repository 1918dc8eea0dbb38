/*
 * Paging repository for DeaForm.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DeaForm;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface DeaFormRepository extends PagingAndSortingRepository<DeaForm, Long> {

    /**
     * Gives the newest form of the document within the client, or null when none matches.
     */
    DeaForm findFirstByDocIdAndClientIdOrderByIdDesc(Long docId, Long clientId);

}
