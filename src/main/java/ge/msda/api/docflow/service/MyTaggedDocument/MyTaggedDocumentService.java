package ge.msda.api.docflow.service.MyTaggedDocument;

import ge.msda.api.docflow.dto.MyTaggedDocument.GetTaggedDocument;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The documents users put into their folders. Each row of MY_TAGGED_DOCUMENTS is one document in
 * one folder of one user of a client:
 * DOCUMENT_ID, FOLDER_NAME, USER_ID and CLIENT_ID. A document in two folders has two rows.
 */
@Service
public class MyTaggedDocumentService {

    /**
     * The trailing space is needed so that the appended WHERE clause stays a separate word.
     */
    private static final String SELECT_TAGGED_DOCUMENTS =
            "SELECT DOCUMENT_ID, FOLDER_NAME, USER_ID, CLIENT_ID FROM MY_TAGGED_DOCUMENTS ";

    @Autowired
    private EntityManager entityManager;

    /**
     * Every tag of the performing user within the performer's client, in every folder.
     */
    public List<GetTaggedDocument> getAllUserDocuments(ActionPerformer actionPerformer) {
        // Values are bound as positional parameters, not joined into the SQL text. Rows are
        // ordered by document, then folder.
        Query query = entityManager.createNativeQuery(SELECT_TAGGED_DOCUMENTS
                + "WHERE USER_ID = ?1 AND CLIENT_ID = ?2 ORDER BY DOCUMENT_ID, FOLDER_NAME");
        query.setParameter(1, actionPerformer.getUserId());
        query.setParameter(2, actionPerformer.getClientId());
        return toTaggedDocuments(query.getResultList());
    }

    /**
     * Every tag of one document within a client, by all of its users.
     */
    public List<GetTaggedDocument> getAllUserDocumentsByDocument(Long docId, Long clientId) {
        // Rows for one document are ordered by user, then folder.
        Query query = entityManager.createNativeQuery(SELECT_TAGGED_DOCUMENTS
                + "WHERE DOCUMENT_ID = ?1 AND CLIENT_ID = ?2 ORDER BY USER_ID, FOLDER_NAME");
        query.setParameter(1, docId);
        query.setParameter(2, clientId);
        return toTaggedDocuments(query.getResultList());
    }

    private List<GetTaggedDocument> toTaggedDocuments(List<?> rows) {
        List<GetTaggedDocument> taggedDocuments = new ArrayList<>();
        for (Object row : rows) {
            // A native query with several columns returns each row as an Object array, with
            // columns in SELECT order.
            Object[] columns = (Object[]) row;
            GetTaggedDocument taggedDocument = new GetTaggedDocument();
            taggedDocument.setDocumentId(toLong(columns[0]));
            taggedDocument.setFolderName(columns[1] != null ? columns[1].toString() : null);
            taggedDocument.setUserId(toLong(columns[2]));
            taggedDocument.setClientId(toLong(columns[3]));
            taggedDocuments.add(taggedDocument);
        }
        return taggedDocuments;
    }

    private Long toLong(Object value) {
        // JDBC drivers can return numeric columns as different Number types, so the value is read
        // through Number.
        return value != null ? ((Number) value).longValue() : null;
    }
}
