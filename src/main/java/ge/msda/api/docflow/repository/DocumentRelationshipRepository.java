/*
 * Spring Data repository for DocumentRelationship links, searched from either side: by the owning
 * docId or by relatedDocId.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DocumentRelationship;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface DocumentRelationshipRepository extends PagingAndSortingRepository<DocumentRelationship, Long> {

    List<DocumentRelationship> findAllByDocId(Long docId);

    List<DocumentRelationship> findAllByRelatedDocId(Long relatedDocId);

}
