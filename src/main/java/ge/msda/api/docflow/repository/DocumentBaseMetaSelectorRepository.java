/*
 * Paging repository for DocumentBaseMetaSelector.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.selectors.DocumentBaseMetaSelector;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface DocumentBaseMetaSelectorRepository extends PagingAndSortingRepository<DocumentBaseMetaSelector, Long> {

    /**
     * Like the DocumentBaseMeta lookup, gives only the highest-id row for the document, or null.
     */
    DocumentBaseMetaSelector findFirstByDocumentIdOrderByIdDesc(Long documentId);

}
