/*
 * Gives Spring Data paging and sorting access to ESDocument records keyed by String, plus a
 * name-derived lookup matching both caseId and clientId.
 */
package ge.msda.api.docflow.es.repository;

import ge.msda.api.docflow.es.document.ESDocument;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ESDocumentRepository extends PagingAndSortingRepository<ESDocument, String> {
    List<ESDocument> findByCaseIdAndClientId(Long caseId, Long clientId);
}
