/*
 * Paging repository for DepartmentActForm.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DepartmentActForm;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface DepartmentActFormRepository extends PagingAndSortingRepository<DepartmentActForm, Long> {

    /**
     * Gives the newest (highest id) form of the document, or null.
     */
    DepartmentActForm findFirstByDocIdOrderByIdDesc(Long docId);

}
