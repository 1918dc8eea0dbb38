package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.DocumentContentDTO;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.repository.DocumentTypeRepository;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A document type is the combination of a category group, a case and a related category group;
 * types are created the first time a combination is used.
 */
@Service
public class DocumentTypeService {

    @Autowired
    private DocumentTypeRepository documentTypeRepository;

    @Autowired
    private CategoryGroupService categoryGroupService;

    /**
     * Null when the id is null or no such type exists.
     */
    public DocumentType getByDocumentTypeId(Long documentTypeId) {
        // The id is checked before findOne, because Spring Data's findOne rejects a null id.
        if (documentTypeId == null) {
            return null;
        }
        return documentTypeRepository.findOne(documentTypeId);
    }

    /**
     * The id of the type with the same category group, case and related category group (nulls
     * match nulls); when there is none, the given type is saved and its new id returned.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Long getDocumentTypeId(DocumentType documentType) {
        // When several types share the combination, the oldest by id is used, so the same content
        // keeps resolving to the same id.
        List<DocumentType> documentTypes = documentTypeRepository.findByCategoryGroupIdAndCaseIdAndRelatedCategoryGroupIdOrderByIdAsc(
                documentType.getCategoryGroupId(), documentType.getCaseId(), documentType.getRelatedCategoryGroupId());
        if (!documentTypes.isEmpty()) {
            return documentTypes.get(0).getId();
        }
        // The given object is saved as a new type; the returned id comes from the saved entity.
        return documentTypeRepository.save(documentType).getId();
    }

    /**
     * Resolves the category group of the content's category and action pairs, then the type of
     * that group with the content's case and related category group.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Long getDocumentTypeIdByDocumentContent(DocumentContentDTO documentContent) {
        DocumentType documentType = new DocumentType();
        // The category group is resolved first, because the type lookup matches on its id.
        documentType.setCategoryGroupId(categoryGroupService.getCategoryGroupId(documentContent.getCategoryActionIds()));
        documentType.setCaseId(documentContent.getCaseId());
        documentType.setRelatedCategoryGroupId(documentContent.getRelatedCategoryGroupId());
        return getDocumentTypeId(documentType);
    }
}
