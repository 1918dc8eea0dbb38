package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ResponseForm;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Response forms are looked up per document, and a document is expected to have at most one.
 */
public interface ResponseFormRepository extends JpaRepository<ResponseForm, Long> {

    /**
     * A single-result method; more than one form for the document throws.
     */
    ResponseForm findOneByDocId(Long docId);
}
