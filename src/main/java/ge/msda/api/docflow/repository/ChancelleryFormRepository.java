/*
 * Paging repository for ChancelleryForm.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ChancelleryForm;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ChancelleryFormRepository extends PagingAndSortingRepository<ChancelleryForm, Long> {

    /**
     * Gives only the newest (highest id) form of the document, or null.
     */
    ChancelleryForm findFirstByDocIdOrderByIdDesc(Long docId);

}
