/*
 * Spring Data JPA repository for DocumentField with only the inherited methods.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.document.DocumentField;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocumentFieldRepository extends JpaRepository<DocumentField, Long> {
}
