/*
 * Stores secondary-document forms; findByDocId returns the form of one document, or null when it
 * has none.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.SecondaryDocumentForm;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SecondaryDocumentFormRepository extends JpaRepository<SecondaryDocumentForm, Long> {

    SecondaryDocumentForm findByDocId(Long docId);
}
