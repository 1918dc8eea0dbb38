/*
 * Paging repository for AttachmentPDF.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.AttachmentPDF;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface AttachmentPDFRepository extends PagingAndSortingRepository<AttachmentPDF, Long> {

    /**
     * Both ids must match, so a document's PDFs are found only within its own client, ordered by
     * id.
     */
    List<AttachmentPDF> findByDocIdAndClientIdOrderByIdAsc(Long docId, Long clientId);
}
