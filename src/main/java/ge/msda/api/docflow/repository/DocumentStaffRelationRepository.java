/*
 * Spring Data JPA repository over document-to-staff relations, with finders keyed by document,
 * staff unit, person and client.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DocumentStaffRelation;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Which staff units (and persons) a document relates to.
 */
public interface DocumentStaffRelationRepository extends JpaRepository<DocumentStaffRelation, Long> {

    /**
     * A single-result lookup on all four keys: it gives null when nothing matches and throws when
     * more than one row matches; a null personId matches rows with no person.
     */
    DocumentStaffRelation findByDocIdAndStaffUnitIdAndPersonIdAndClientId(Long docId, Long staffUnitId, Long personId, Long clientId);

    List<DocumentStaffRelation> findByStaffUnitIdAndPersonIdAndClientId(Long staffUnitId, Long personId, Long clientId);

    /**
     * Ignores the person, so it gives every relation of the staff unit in that client.
     */
    List<DocumentStaffRelation> findByStaffUnitIdAndClientId(Long staffUnitId, Long clientId);

    /**
     * No client filter: it gives the document's relations across all clients.
     */
    List<DocumentStaffRelation> findAllByDocId(Long docId);
}
