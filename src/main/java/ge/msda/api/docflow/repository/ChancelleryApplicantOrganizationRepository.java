/*
 * Paging repository for ChancelleryApplicantOrganization.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ChancelleryApplicantOrganization;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ChancelleryApplicantOrganizationRepository extends PagingAndSortingRepository<ChancelleryApplicantOrganization, Long> {

    /**
     * Gives every organization applicant row of the document, or an empty list if there are none.
     */
    List<ChancelleryApplicantOrganization> findByDocId(Long docId);

}
