/*
 * Serves the document register's look-ups through DocumentRegisterService: actions, building
 * statuses, legalisation types, stages, class calculators and chancellery categories. Most methods
 * guard the request data and pass it, or one of its ids, straight through.
 * getClassCalculatorDTOByCategory is the only one that assembles its result from several service
 * calls. Apart from the injected service, no state is kept.
 */
package ge.msda.api.docflow.business;

import ge.msda.api.docflow.CategorySearchResultDTO;
import ge.msda.api.docflow.dto.ActionSearchDTO;
import ge.msda.api.docflow.dto.CategoryDTO;
import ge.msda.api.docflow.dto.StageSearchDTO;
import ge.msda.api.docflow.dto.docRegister.CategoryProperBuildingStatus;
import ge.msda.api.docflow.dto.docRegister.LegalisationJoinDTO;
import ge.msda.api.docflow.dto.docRegister.SearchCategoryDTO;
import ge.msda.api.docflow.entity.Action;
import ge.msda.api.docflow.entity.BuildingStatus;
import ge.msda.api.docflow.entity.LegalisationType;
import ge.msda.api.docflow.entity.Stage;
import ge.msda.api.docflow.entity.document.CategoryClassCalculator;
import ge.msda.api.docflow.entity.document.ClassCalculatorField;
import ge.msda.api.docflow.entity.selectors.CategorySelector;
import ge.msda.api.docflow.service.DocumentRegisterService;
import ge.msda.api.docflow.util.Util;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.RequestObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The document register look-ups: each checks the request data its service needs and returns the
 * service's result, which the controller wraps in the response.
 */
@Component
public class DocumentRegisterBL {

    @Autowired
    private DocumentRegisterService documentRegisterService;

    /**
     * getFirstClassSubActions and getBuildingPermissionSubActions call the same service method
     * with the same kind of data. Which actions come back depends only on the ActionSearchDTO that
     * is sent.
     */
    public List<Action> getFirstClassSubActions(RequestObject<ActionSearchDTO> ro) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return documentRegisterService.getActionsByTypeAndParentId(ro.getData());
    }

    public List<Action> getBuildingPermissionSubActions(RequestObject<ActionSearchDTO> ro) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return documentRegisterService.getActionsByTypeAndParentId(ro.getData());
    }

    public List<BuildingStatus> getBuildingStatusesOfLegalisationCategory(RequestObject<CategoryProperBuildingStatus> ro) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return documentRegisterService.getBuildingStatusesOfCategoryByCaseId(ro.getData());
    }

    public List<LegalisationType> getLegalisatonTypesOfLegalisationCategory(RequestObject<LegalisationJoinDTO> ro) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return documentRegisterService.getLegalisationTypesByJoin(ro.getData());
    }

    /**
     * The class calculator of the category, with its fields and each field's classes; null when the
     * category has no calculator.
     */
    public ClassCalculatorDTO getClassCalculatorDTOByCategory(RequestObject<CategoryDTO> ro) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        // Step one finds which calculator, if any, is linked to the category. If the link is null,
        // the method returns before making any other service call.
        CategoryClassCalculator categoryClassCalculator =
                documentRegisterService.getCategoryClassCalculatorByCategoryId(ro.getData().getCategoryId());
        if (categoryClassCalculator == null) {
            return null;
        }
        ClassCalculatorDTO classCalculatorDTO = new ClassCalculatorDTO();
        // The calculator itself is fetched by the id stored in the link, not by category.
        classCalculatorDTO.setClassCalculator(
                documentRegisterService.getClassCalculatorById(categoryClassCalculator.getClassCalculatorId()));

        List<ClassCalculatorFieldDTO> fields = new ArrayList<>();
        // Each field costs one more service call for its classes. A calculator with 3 fields takes
        // 6 calls in all: the link, the calculator, the field list and 3 class lists. With no
        // fields, the result holds an empty list rather than null.
        for (ClassCalculatorField field :
                documentRegisterService.getClassCalculatorContentFields(categoryClassCalculator.getClassCalculatorId())) {
            ClassCalculatorFieldDTO fieldDTO = new ClassCalculatorFieldDTO();
            fieldDTO.setField(field);
            fieldDTO.setClasses(documentRegisterService.getClassCalculatorFieldClasses(field.getId()));
            fields.add(fieldDTO);
        }
        classCalculatorDTO.setFields(fields);
        return classCalculatorDTO;
    }

    public List<Stage> buildingPermissionCategoryStages(RequestObject<StageSearchDTO> ro) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return documentRegisterService.buildingPermissionCategoryStages(ro.getData());
    }

    public List<CategorySearchResultDTO> searchChancelleryCategoryByTitle(RequestObject<SearchCategoryDTO> ro) {
        Util.throwOnNUll(ro.getData(), "REQUEST_PARAM_IS_REQUIRED");
        return documentRegisterService.searchLaunchedCategories(ro.getData());
    }

    /**
     * The data's categoryId is the category to start from.
     */
    public List<CategorySelector> getChancelleryCategoriesFromCategoryToRoot(RequestObject<SearchCategoryDTO> ro) {
        // Instead of the null guard the other methods use, this checks only the data's categoryId,
        // through checkRequiredProperties.
        GeneralTools.checkRequiredProperties(ro.getData(), Arrays.asList("categoryId"));
        return documentRegisterService.getChancelleryCategoriesFromCategoryToRoot(ro.getData().getCategoryId());
    }
}
