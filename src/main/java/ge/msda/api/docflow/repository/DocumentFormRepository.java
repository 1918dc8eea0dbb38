/*
 * Spring Data repository for DocumentForm entities, whose one custom query lists the forms of a
 * document id.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DocumentForm;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface DocumentFormRepository extends PagingAndSortingRepository<DocumentForm, Long> {

    List<DocumentForm> findByDocId(Long docId);
}
