package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.document.DocumentType;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * Ordered by id, so when several types match, callers taking the first get the lowest id.
 */
public interface DocumentTypeRepository extends PagingAndSortingRepository<DocumentType, Long> {

    /**
     * A null argument matches a null column (IS NULL), so a type without a case or related group
     * is told apart from one that has them.
     */
    List<DocumentType> findByCategoryGroupIdAndCaseIdAndRelatedCategoryGroupIdOrderByIdAsc(Long categoryGroupId, Integer caseId, Long relatedCategoryGroupId);

}
