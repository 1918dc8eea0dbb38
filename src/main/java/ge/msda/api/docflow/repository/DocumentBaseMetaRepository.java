/*
 * Paging repository for DocumentBaseMeta.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.document.DocumentBaseMeta;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface DocumentBaseMetaRepository extends PagingAndSortingRepository<DocumentBaseMeta, Long> {

    /**
     * Gives only the newest (highest id) meta row of the document, or null.
     */
    DocumentBaseMeta findFirstByDocumentIdOrderByIdDesc(Long documentId);

}
