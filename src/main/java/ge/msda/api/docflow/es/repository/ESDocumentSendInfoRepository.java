package ge.msda.api.docflow.es.repository;

import ge.msda.api.docflow.es.document.ESDocumentSendInfo;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * Keyed by String like the other repositories of the "docflow" index, whose types share the id
 * field's mapping.
 */
public interface ESDocumentSendInfoRepository extends PagingAndSortingRepository<ESDocumentSendInfo, String> {
    /**
     * The query is derived from the docId property name, so renaming that property breaks it.
     */
    List<ESDocumentSendInfo> findAllByDocId(Long docId);
}
