/*
 * Paging repository for ChancelleryApplicantGovernment.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ChancelleryApplicantGovernment;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ChancelleryApplicantGovernmentRepository extends PagingAndSortingRepository<ChancelleryApplicantGovernment, Long> {

    /**
     * Gives every row of the document, or an empty list if there are none.
     */
    List<ChancelleryApplicantGovernment> findByDocId(Long docId);

}
