package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.document.DocumentBaseMeta;
import ge.msda.api.docflow.entity.selectors.DocumentBaseMetaSelector;
import ge.msda.api.docflow.repository.DocumentBaseMetaRepository;
import ge.msda.api.docflow.repository.DocumentBaseMetaSelectorRepository;
import ge.msda.commons.rest.response.ResponseObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The meta records of documents and their read-only selector view.
 */
@Service
public class DocumentBaseMetaService {

    @Autowired
    private DocumentBaseMetaRepository documentBaseMetaRepository;

    @Autowired
    private DocumentBaseMetaSelectorRepository documentBaseMetaSelectorRepository;

    /**
     * The document's meta record; a document without one gets a new, unsaved record for it, so
     * callers can fill it in and save it.
     */
    public DocumentBaseMeta getByDocId(Long docId) {
        // Several records for one document resolve to the newest by id.
        DocumentBaseMeta documentBaseMeta = documentBaseMetaRepository.findFirstByDocumentIdOrderByIdDesc(docId);
        if (documentBaseMeta == null) {
            // Nothing is saved here; the new record only exists once a caller saves it.
            documentBaseMeta = new DocumentBaseMeta();
            documentBaseMeta.setDocumentId(docId);
        }
        return documentBaseMeta;
    }

    /**
     * The read-only view of the document's meta record; null when it has none.
     */
    public DocumentBaseMetaSelector getSelectorByDocId(Long docId) {
        // Follows the same newest-by-id rule as getByDocId, but returns null instead of a new
        // record.
        return documentBaseMetaSelectorRepository.findFirstByDocumentIdOrderByIdDesc(docId);
    }

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBaseMeta save(DocumentBaseMeta documentBaseMeta) {
        return documentBaseMetaRepository.save(documentBaseMeta);
    }
}
