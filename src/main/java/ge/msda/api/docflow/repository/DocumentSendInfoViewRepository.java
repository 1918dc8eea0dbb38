/*
 * Extends the bare Repository, so only the one declared finder exists, with no save or delete.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.views.DocumentSendInfoView;

import java.util.List;

import org.springframework.data.repository.Repository;

public interface DocumentSendInfoViewRepository extends Repository<DocumentSendInfoView, Long> {

    /**
     * Gives the document's rows within the given client.
     */
    List<DocumentSendInfoView> findByDocIdAndClientId(Long docId, Long clientId);
}
