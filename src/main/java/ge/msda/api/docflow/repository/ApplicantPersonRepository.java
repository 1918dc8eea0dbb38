/*
 * Paging repository for ApplicantPerson.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ApplicantPerson;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ApplicantPersonRepository extends PagingAndSortingRepository<ApplicantPerson, Long> {

    /**
     * Gives every applicant row of the document; the list is empty, not null, when there are none.
     */
    List<ApplicantPerson> findByDocId(Long docId);

}
