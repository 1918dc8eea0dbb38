/*
 * Assembles the form layout of a document type as FieldsetPojo objects. The fieldset lookup
 * gathers the type's own fieldsets and those of every category in its category group. It drops any
 * fieldset whose chancellery or inner flag differs from a set destination flag, removes duplicates
 * by id and sorts by order number. toPojos then loads the fieldset fields and document fields for
 * the whole set in two batched queries and gives each fieldset its own. The other public methods
 * only build a DestinationDTO and delegate to that lookup.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.DestinationDTO;
import ge.msda.api.docflow.dto.FormFieldSearchDTO;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.Fieldset;
import ge.msda.api.docflow.entity.document.DocumentField;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.entity.document.FieldsetField;
import ge.msda.api.docflow.repository.DocumentFieldRepository;
import ge.msda.api.docflow.repository.FieldsetFieldRepository;
import ge.msda.api.docflow.repository.FieldsetRepository;
import ge.msda.api.docflow.wrappers.FieldsetPojo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The form layout of a document type: its fieldsets, each with its fieldset fields and document
 * fields. A fieldset belongs to one fixed document type or to one category; a type has its own
 * fieldsets and those of the categories in its category group.
 */
@Service
public class DocumentFormService {

    @Autowired
    private FieldsetRepository fieldsetRepository;

    @Autowired
    private FieldsetFieldRepository fieldsetFieldRepository;

    @Autowired
    private DocumentFieldRepository documentFieldRepository;

    @Autowired
    private DocumentTypeService documentTypeService;

    @Autowired
    private CategoryGroupService categoryGroupService;

    /**
     * Every fieldset of the type, whatever its destination.
     */
    public DocumentFormData getDocumentFormDataByDocTypeId(Long documentTypeId) {
        DocumentFormData documentFormData = new DocumentFormData();
        documentFormData.setFieldsetList(getFieldsetsByDocTypeIdAndDestination(documentTypeId, new DestinationDTO()));
        return documentFormData;
    }

    /**
     * The fieldsets of the type for a destination: a destination flag that is set must equal the
     * fieldset's flag, and a null flag does not filter. Fieldsets come in their order number.
     */
    public List<FieldsetPojo> getFieldsetsByDocTypeIdAndDestination(Long documentTypeId, DestinationDTO destinationDTO) {
        List<Fieldset> fieldsets = new ArrayList<>();
        // A null type id gives an empty list at once, so no repository query runs with a null id.
        if (documentTypeId == null) {
            return new ArrayList<>();
        }
        fieldsets.addAll(fieldsetRepository.findByDocumentTypeId(documentTypeId));

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentTypeId);
        // A missing type, or one without a category group, yields only the fieldsets tied directly
        // to the type id.
        if (documentType != null && documentType.getCategoryGroupId() != null) {
            List<Long> categoryIds = new ArrayList<>();
            for (CategoryGroup categoryGroup : categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId())) {
                categoryIds.add(categoryGroup.getCategoryId());
            }
            // The IN query is skipped for an empty id list, so a group with no categories adds
            // nothing.
            if (!categoryIds.isEmpty()) {
                fieldsets.addAll(fieldsetRepository.findByCategoryIdIn(categoryIds));
            }
        }

        // Keyed by id in insertion order, so a fieldset returned by both queries is kept once, at
        // the position where it first appeared.
        Map<Long, Fieldset> selected = new LinkedHashMap<>();
        for (Fieldset fieldset : fieldsets) {
            // Example: with isChancellery TRUE on the destination, a fieldset whose flag is FALSE
            // or null is skipped, because equals(null) is false.
            if (destinationDTO.getIsChancellery() != null && !destinationDTO.getIsChancellery().equals(fieldset.getIsChancellery())) {
                continue;
            }
            if (destinationDTO.getIsInner() != null && !destinationDTO.getIsInner().equals(fieldset.getIsInner())) {
                continue;
            }
            selected.put(fieldset.getId(), fieldset);
        }
        List<Fieldset> ordered = new ArrayList<>(selected.values());
        // Fieldsets without an order number sort after all numbered ones; the sort is stable, so
        // equal numbers keep their map order.
        ordered.sort(Comparator.comparing(Fieldset::getOrderNumber, Comparator.nullsLast(Comparator.naturalOrder())));
        return toPojos(ordered);
    }

    /**
     * The fieldsets of the searched document type, for the chancellery when isChancellery is set.
     */
    public List<FieldsetPojo> searchFieldsets(FormFieldSearchDTO formFieldSearchDTO) {
        DestinationDTO destinationDTO = new DestinationDTO();
        destinationDTO.setIsChancellery(formFieldSearchDTO.getIsChancellery());
        // A search without a document type passes a null id, which yields an empty list.
        Long documentTypeId = formFieldSearchDTO.getDocumentType() != null ? formFieldSearchDTO.getDocumentType().getId() : null;
        return getFieldsetsByDocTypeIdAndDestination(documentTypeId, destinationDTO);
    }

    private List<FieldsetPojo> toPojos(List<Fieldset> fieldsets) {
        List<FieldsetPojo> fieldsetPojos = new ArrayList<>();
        // Returning here keeps the IN queries below from running with an empty id list.
        if (fieldsets.isEmpty()) {
            return fieldsetPojos;
        }
        List<Long> fieldsetIds = new ArrayList<>();
        for (Fieldset fieldset : fieldsets) {
            fieldsetIds.add(fieldset.getId());
        }
        // One query covers all fieldsets, and its order number ordering carries over to each
        // fieldset's own list below.
        List<FieldsetField> fieldsetFields = fieldsetFieldRepository.findByFieldsetIdInOrderByOrderNumberAsc(fieldsetIds);
        List<Long> fieldIds = new ArrayList<>();
        for (FieldsetField fieldsetField : fieldsetFields) {
            fieldIds.add(fieldsetField.getFieldId());
        }
        Map<Long, DocumentField> documentFields = new HashMap<>();
        if (!fieldIds.isEmpty()) {
            // Loads every referenced document field in one call; the map lets each fieldset field
            // find its field by id.
            for (DocumentField documentField : documentFieldRepository.findAll(fieldIds)) {
                documentFields.put(documentField.getId(), documentField);
            }
        }

        for (Fieldset fieldset : fieldsets) {
            FieldsetPojo fieldsetPojo = new FieldsetPojo();
            fieldsetPojo.setId(fieldset.getId());
            fieldsetPojo.setTranslationKeyword(fieldset.getTranslationKeyword());
            fieldsetPojo.setOrderNumber(fieldset.getOrderNumber());
            List<FieldsetField> ownFields = new ArrayList<>();
            List<DocumentField> ownDocumentFields = new ArrayList<>();
            // Every fieldset field is scanned for each fieldset. A fieldset field whose document
            // field was not loaded is kept but adds no document field, so the two lists can differ
            // in length.
            for (FieldsetField fieldsetField : fieldsetFields) {
                if (fieldset.getId().equals(fieldsetField.getFieldsetId())) {
                    ownFields.add(fieldsetField);
                    if (documentFields.containsKey(fieldsetField.getFieldId())) {
                        ownDocumentFields.add(documentFields.get(fieldsetField.getFieldId()));
                    }
                }
            }
            fieldsetPojo.setFieldsetFields(ownFields);
            fieldsetPojo.setDocumentFields(ownDocumentFields);
            fieldsetPojos.add(fieldsetPojo);
        }
        return fieldsetPojos;
    }

    /**
     * The form data of a document type.
     */
    public static class DocumentFormData {

        private List<FieldsetPojo> fieldsetList;

        public List<FieldsetPojo> getFieldsetList() {
            return fieldsetList;
        }

        public void setFieldsetList(List<FieldsetPojo> fieldsetList) {
            this.fieldsetList = fieldsetList;
        }
    }
}
