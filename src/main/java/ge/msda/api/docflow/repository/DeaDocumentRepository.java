/*
 * Spring Data JPA repository for DeaDocument with only the inherited methods.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DeaDocument;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DeaDocumentRepository extends JpaRepository<DeaDocument, Long> {
}
