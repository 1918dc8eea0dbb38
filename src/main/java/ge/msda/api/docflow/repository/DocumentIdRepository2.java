package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DocumentNo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * A second repository over the document number counters.
 */
public interface DocumentIdRepository2 extends JpaRepository<DocumentNo, Long> {
}
