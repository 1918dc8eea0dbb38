package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.PersonalDocumentNo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Personal document number counters, one per first part and client.
 */
public interface PersonalDocumentNoRepository extends JpaRepository<PersonalDocumentNo, Long> {

    /**
     * Null when no counter exists yet for this first part and client.
     */
    PersonalDocumentNo findByIdFirstPartAndClientId(String idFirstPart, Long clientId);
}
