package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentStatusLogRepository;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The status history of documents, one row per status change.
 */
@Service
public class DocumentStatusLogService {

    @Autowired
    private DocumentStatusLogRepository documentStatusLogRepository;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentStatusLog addLog(DocumentStatusLog documentStatusLog) {
        return documentStatusLogRepository.save(documentStatusLog);
    }

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<DocumentStatusLog> addLogs(List<DocumentStatusLog> documentStatusLogs) {
        // The same list that was passed in is returned; the repository's result is not used.
        documentStatusLogRepository.save(documentStatusLogs);
        return documentStatusLogs;
    }

    /**
     * The document's log, oldest first, so the last entry is the latest status. A document that
     * is not of the performer's client has no log here.
     */
    public List<DocumentStatusLog> getDocumentStatusLogs(Long docId, ActionPerformer actionPerformer) {
        // A missing document and one of another client both give an empty list, so a caller cannot
        // tell them apart from a document without log rows.
        if (documentBaseRepository.findOneByIdAndClientId(docId, actionPerformer.getClientId()) == null) {
            return new ArrayList<>();
        }
        // The id breaks ties between rows with the same insert date, so "last entry is latest"
        // holds for them too.
        return documentStatusLogRepository.findByDocIdOrderByInsertDateAscIdAsc(docId);
    }
}
