package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DocumentNo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The daily document number counters: one row per first part (prefix, year and day) and client.
 */
public interface DocumentIdRepository extends JpaRepository<DocumentNo, Long> {

    /**
     * A null clientId here also matches the client-less rows, since derived queries turn null into
     * IS NULL.
     */
    DocumentNo findByIdFirstPartAndClientId(String idFirstPart, Long clientId);

    /**
     * The global counter, kept in the rows that have no client.
     */
    DocumentNo findByIdFirstPartAndClientIdIsNull(String idFirstPart);
}
