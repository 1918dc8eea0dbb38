/*
 * Looks up one document field by id, and throws the error built by ErrorService when the id is
 * null or no field is found.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.document.DocumentField;
import ge.msda.api.docflow.repository.DocumentFieldRepository;
import ge.msda.clients.errorservice.ErrorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FieldService {

    @Autowired
    private DocumentFieldRepository documentFieldRepository;

    /**
     * Throws DOCUMENT_FIELD_NOT_FOUND when the id is null or no field has it.
     */
    public DocumentField getDocumentFieldById(Long id) {
        // A null id skips findOne entirely, and both that case and a missing row reach the same
        // error below.
        DocumentField documentField = id == null ? null : documentFieldRepository.findOne(id);
        if (documentField == null) {
            throw ErrorService.initializeErrorResponse("DOCUMENT_FIELD_NOT_FOUND");
        }
        return documentField;
    }
}
