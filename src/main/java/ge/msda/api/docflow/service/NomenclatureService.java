package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.NomenclatureDTO;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.commons.apiutils.service.GeneralTools;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The nomenclature of a document type: the categories of its category group.
 */
@Service
public class NomenclatureService {

    @Autowired
    private DocumentTypeService documentTypeService;

    @Autowired
    private CategoryGroupService categoryGroupService;

    @Autowired
    private CategoryService categoryService;

    /**
     * One entry per category of the type's category group, its properties copied by name. Empty
     * when the type is unknown or has no category group.
     */
    public List<NomenclatureDTO> getNomenclatureByDocumentTypeId(Long documentTypeId) {
        // Returned empty, never null, for an unknown type, a type without a category group, or a
        // group without rows.
        List<NomenclatureDTO> nomenclature = new ArrayList<>();
        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentTypeId);
        if (documentType == null || documentType.getCategoryGroupId() == null) {
            return nomenclature;
        }

        List<Long> categoryIds = new ArrayList<>();
        // Each CategoryGroup row links the group to one category; only the category ids are kept.
        for (CategoryGroup categoryGroup : categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId())) {
            categoryIds.add(categoryGroup.getCategoryId());
        }
        // Stops here so categoryService is never asked with an empty id list.
        if (categoryIds.isEmpty()) {
            return nomenclature;
        }

        // Entries follow the order categoryService returns, not the order of the group rows.
        for (Category category : categoryService.getByCategoryId(categoryIds)) {
            NomenclatureDTO nomenclatureDTO = new NomenclatureDTO();
            GeneralTools.mergeObjectsFromTo(category, nomenclatureDTO);
            nomenclature.add(nomenclatureDTO);
        }
        return nomenclature;
    }
}
