/*
 * Gives Spring Data paging and sorting access to ESDocumentSendInfo records keyed by Long, plus a
 * name-derived lookup of all records with a docId.
 */
package ge.msda.api.docflow.es.repository;

import ge.msda.api.docflow.es.document.ESDocumentSendInfo;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ESDocumentSendInfoRepository extends PagingAndSortingRepository<ESDocumentSendInfo, Long> {
    List<ESDocumentSendInfo> findAllByDocId(Long docId);
}
