package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.DocumentValueList;
import ge.msda.api.docflow.repository.DocumentValueRepository;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The field values of documents. Only active values belong to a document's current content;
 * replaced values stay stored as inactive rows.
 */
@Service
public class DocumentValueService {

    /** isActive of a value that was replaced. */
    private static final Integer IS_ACTIVE_INACTIVE = 0;

    @Autowired
    private DocumentValueRepository documentValueRepository;

    /**
     * The document's active values in the order they were stored.
     */
    public List<DocumentValue> findByDocumentId(Long docId) {
        // Rows marked inactive by deactivateOldValues are left out.
        return documentValueRepository.findByDocumentIdAndIsActiveOrderByIdAsc(docId, DocFlowConstants.IS_ACTIVE_ACTIVE);
    }

    /**
     * Stores the values as new active rows of the document. Ids of the values and of their list
     * entries are cleared, so copies of another document's values never take over its rows. A
     * null list stores nothing.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<DocumentValue> insertDocumentValues(List<DocumentValue> documentValues, Long docId) {
        // An empty list also returns a new empty list rather than the one given.
        if (documentValues == null || documentValues.isEmpty()) {
            return new ArrayList<>();
        }
        for (DocumentValue documentValue : documentValues) {
            // A null id makes save store a new row instead of updating the row the value came
            // from.
            documentValue.setId(null);
            documentValue.setDocumentId(docId);
            documentValue.setIsActive(DocFlowConstants.IS_ACTIVE_ACTIVE);
            if (documentValue.getDocValueList() != null) {
                // The entity gets a new list holding the same entries, each with its id cleared.
                List<DocumentValueList> docValueList = new ArrayList<>();
                for (DocumentValueList documentValueList : documentValue.getDocValueList()) {
                    documentValueList.setId(null);
                    docValueList.add(documentValueList);
                }
                documentValue.setDocValueList(docValueList);
            }
        }
        documentValueRepository.save(documentValues);
        return documentValues;
    }

    /**
     * Marks every active value of the document inactive; the rows themselves are kept.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public void deactivateOldValues(Long docId) {
        // Call this before insertDocumentValues for the same document, or the values just inserted
        // are made inactive as well.
        List<DocumentValue> documentValues = findByDocumentId(docId);
        for (DocumentValue documentValue : documentValues) {
            documentValue.setIsActive(IS_ACTIVE_INACTIVE);
        }
        // Values already inactive are not loaded, so they are not saved again.
        documentValueRepository.save(documentValues);
    }
}
