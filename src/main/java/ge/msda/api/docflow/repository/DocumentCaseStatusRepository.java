package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DocumentCaseStatus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The status history of a case, oldest first.
 */
public interface DocumentCaseStatusRepository extends JpaRepository<DocumentCaseStatus, Long> {

    /**
     * Rows with equal insertDate keep no fixed order; the status log breaks such ties by id.
     */
    List<DocumentCaseStatus> findByCaseIdAndClientIdOrderByInsertDateAsc(Long caseId, Long clientId);
}
