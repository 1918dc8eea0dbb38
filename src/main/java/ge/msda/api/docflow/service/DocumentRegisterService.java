/*
 * Serves lookup data for document registration and builds category lists. Most public methods pass
 * DTO fields straight to one repository query. searchCategory builds a JPA Criteria query over
 * active CategorySelector rows with optional filters. searchLaunchedCategories keeps only the
 * categories whose client and unit have exactly one matching app configuration, then enriches them
 * through CategoryService for a chosen destination. getChancelleryCategoriesFromCategoryToRoot
 * walks upward through parent ids, gathering each level's chancellery children, and
 * setChancelleryCategoryByParentId recurses until a parent id of 0 marks the root.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.CategorySearchResultDTO;
import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.ActionSearchDTO;
import ge.msda.api.docflow.dto.AppConfigurationDTO;
import ge.msda.api.docflow.dto.StageSearchDTO;
import ge.msda.api.docflow.dto.docRegister.CategoryProperBuildingStatus;
import ge.msda.api.docflow.dto.docRegister.LegalisationJoinDTO;
import ge.msda.api.docflow.dto.docRegister.SearchCategoryDTO;
import ge.msda.api.docflow.entity.Action;
import ge.msda.api.docflow.entity.AppConfiguration;
import ge.msda.api.docflow.entity.BuildingStatus;
import ge.msda.api.docflow.entity.LegalisationType;
import ge.msda.api.docflow.entity.Stage;
import ge.msda.api.docflow.entity.document.CategoryClassCalculator;
import ge.msda.api.docflow.entity.document.ClassCalculator;
import ge.msda.api.docflow.entity.document.ClassCalculatorField;
import ge.msda.api.docflow.entity.selectors.CategorySelector;
import ge.msda.api.docflow.entity.selectors.ClassCalculatorFieldClassSelector;
import ge.msda.api.docflow.repository.ActionRepository;
import ge.msda.api.docflow.repository.BuildingStatusRepository;
import ge.msda.api.docflow.repository.CategoryClassCalculatorRepository;
import ge.msda.api.docflow.repository.CategorySelectorRepository;
import ge.msda.api.docflow.repository.ClassCalculatorFieldClassSelectorRepository;
import ge.msda.api.docflow.repository.ClassCalculatorFieldRepository;
import ge.msda.api.docflow.repository.ClassCalculatorRepository;
import ge.msda.api.docflow.repository.LegalisationTypeRepository;
import ge.msda.api.docflow.repository.StageRepository;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentRegisterService {

	@Autowired
	EntityManager entityManager;

	@Autowired
	private CategorySelectorRepository categorySelectorRepository;

	@Autowired
	private ActionRepository actionRepository;

	@Autowired
	private BuildingStatusRepository buildingStatusRepository;

	@Autowired
	private LegalisationTypeRepository legalisationTypeRepository;

	@Autowired
	private CategoryClassCalculatorRepository categoryClassCalculatorRepository;

	@Autowired
	private ClassCalculatorRepository classCalculatorRepository;

	@Autowired
	private ClassCalculatorFieldRepository classCalculatorFieldRepository;

	@Autowired
	private StageRepository stageRepository;

	@Autowired
	private ClassCalculatorFieldClassSelectorRepository classCalculatorFieldClassSelectorRepository;

	@Autowired
	private AppConfigurationService appConfigurationService;

	@Autowired
	private CategoryService categoryService;

	/**
	 * Like the lookups below, this passes DTO fields to the repository without checks, so a null
	 * DTO throws NullPointerException when its getter is called.
	 */
	public List<Action> getActionsByTypeAndParentId(ActionSearchDTO actionSearchDTO) throws ResponseObject {
		return this.actionRepository.getActionsByTypeAndParentId(actionSearchDTO.getActionTypeId(),
				actionSearchDTO.getParentActionId());
	}

	/**
	 * The category id is passed before the case id, in the order the repository query expects.
	 */
	public List<BuildingStatus> getBuildingStatusesOfCategoryByCaseId(
			CategoryProperBuildingStatus categoryProperBuildingStatus) throws ResponseObject {
		return this.buildingStatusRepository.getBuildingStatusesOfCategoryByCaseId(
				categoryProperBuildingStatus.getCategoryId(), categoryProperBuildingStatus.getCaseId());
	}

	public List<LegalisationType> getLegalisationTypesByJoin(LegalisationJoinDTO legalisationJoinDTO)
			throws ResponseObject {
		// Legalisation types must match the action, building status and category together, passed
		// in that order.
		return this.legalisationTypeRepository.getLegalisationTypesByJoin(legalisationJoinDTO.getActionId(),
				legalisationJoinDTO.getBuildingStatusId(), legalisationJoinDTO.getCategoryId());
	}

	/**
	 * Returns the calculator linked to a category. Its id can then be given to
	 * getClassCalculatorById and getClassCalculatorContentFields.
	 */
	public CategoryClassCalculator getCategoryClassCalculatorByCategoryId(Long categoryId) throws ResponseObject {
		return this.categoryClassCalculatorRepository.getCategoryClassCalculatorByCategoryId(categoryId);
	}

	public ClassCalculator getClassCalculatorById(Long id) throws ResponseObject {
		return this.classCalculatorRepository.getClassCalculatorById(id);
	}

	public List<ClassCalculatorField> getClassCalculatorContentFields(Long calculatorId) throws ResponseObject {
		return this.classCalculatorFieldRepository.getClassCalculatorContentFields(calculatorId);
	}

	/**
	 * Lists the selectable classes for one calculator field, keyed by the field's id.
	 */
	public List<ClassCalculatorFieldClassSelector> getClassCalculatorFieldClasses(Long classCalculatorFieldId)
			throws ResponseObject {
		return this.classCalculatorFieldClassSelectorRepository
				.getClassCalculatorFieldClasses(classCalculatorFieldId);
	}

	public List<Stage> buildingPermissionCategoryStages(StageSearchDTO stageSearchDTO) throws ResponseObject {
		// Stages are chosen by category, class and action, all taken from the one DTO.
		return this.stageRepository.buildingPermissionCategoryStages(stageSearchDTO.getCategoryId(),
				stageSearchDTO.getClassId(), stageSearchDTO.getActionId());
	}

	/**
	 * Always requires isActive to equal the active constant, then ANDs each optional filter that
	 * is present. For example, keywords [a, b] and clientId 5 give: isActive = ACTIVE AND
	 * translationKeyword IN (a, b) AND clientId = 5. With an empty DTO, every active category is
	 * returned.
	 */
	private List<CategorySelector> searchCategory(SearchCategoryDTO searchCategoryDTO) throws ResponseObject {

		CriteriaBuilder builder = entityManager.getCriteriaBuilder();
		CriteriaQuery<CategorySelector> selectQuery = builder.createQuery(CategorySelector.class);
		Root<CategorySelector> selectRoot = selectQuery.from(CategorySelector.class);

		Predicate selectPredicate = builder.equal(selectRoot.get("isActive"), DocFlowConstants.IS_ACTIVE_ACTIVE);

		List<String> translationKeyworList = searchCategoryDTO.getTranslationKeyworList();
		// An empty keyword list is treated like null: no keyword filter is added, so all active
		// categories pass instead of none.
		if (translationKeyworList != null && !translationKeyworList.isEmpty()) {
			Expression<String> exp = selectRoot.get("translationKeyword");
			Predicate translationKeywoPred = exp.in(translationKeyworList);
			selectPredicate = builder.and(selectPredicate, translationKeywoPred);
		}

		// isChancellery is matched by its exact value, so 0 filters for non-chancellery
		// categories, while null leaves this column unfiltered.
		if (searchCategoryDTO.getIsChancellery() != null) {
			Predicate isChancelleryPred = builder.equal(selectRoot.get("isChancellery"),
					searchCategoryDTO.getIsChancellery());
			selectPredicate = builder.and(selectPredicate, isChancelleryPred);
		}
		if (searchCategoryDTO.getClientId() != null) {
			Predicate clientIdPred = builder.equal(selectRoot.get("clientId"), searchCategoryDTO.getClientId());
			selectPredicate = builder.and(selectPredicate, clientIdPred);
		}

		selectQuery.select(selectRoot);
		selectQuery.where(selectPredicate);
		return entityManager.createQuery(selectQuery).getResultList();
	}

	public List<CategorySearchResultDTO> searchLaunchedCategories(SearchCategoryDTO searchCategoryDTO) {
		List<CategorySearchResultDTO> categorySearchResuls = new ArrayList<>();

		List<CategorySelector> categorySelectors = searchCategory(searchCategoryDTO);
		for (CategorySelector categorySelector : categorySelectors) {
			CategorySearchResultDTO categorySearchResult = new CategorySearchResultDTO();

			// The three flags depend only on the request, so they are the same for every category
			// in the loop. A flag counts as set only when it equals 1; any other value or null
			// gives null.
			Integer recordStateInChancellery = searchCategoryDTO.getIsChancellery() != null
					&& searchCategoryDTO.getIsChancellery() == 1 ? DocFlowConstants.RECORD_STATE_ACTIVE : null;
			Integer recordStateInDocFlow = searchCategoryDTO.getIsDocflow() != null
					&& searchCategoryDTO.getIsDocflow() == 1 ? DocFlowConstants.RECORD_STATE_ACTIVE : null;
			Integer recordStateInInner = searchCategoryDTO.getIsInner() != null && searchCategoryDTO.getIsInner() == 1
					? DocFlowConstants.RECORD_STATE_ACTIVE
					: null;
			Integer destinationId = null;

			// Destination priority is chancellery, then docflow, then inner. For example,
			// isChancellery=1 and isDocflow=1 give DESTINATION_ID_CHANCELLERY. If no flag equals
			// 1, destinationId stays null and is passed to CategoryService as null.
			if (recordStateInChancellery != null) {
				destinationId = DocFlowConstants.DESTINATION_ID_CHANCELLERY;
			} else if (recordStateInDocFlow != null) {
				destinationId = DocFlowConstants.DESTINATION_ID_DOCFLOW;
			} else if (recordStateInInner != null) {
				destinationId = DocFlowConstants.DESTINATION_ID_INNER;
			}

			AppConfigurationDTO appConfigurationDTO = new AppConfigurationDTO();
			appConfigurationDTO.setClientId(categorySelector.getClientId());
			appConfigurationDTO.setUnitId(categorySelector.getUnitId());
			// Only the chancellery and docflow states go into the configuration search. The inner
			// flag affects nothing but destinationId.
			appConfigurationDTO.setRecordStateInChancellery(recordStateInChancellery);
			appConfigurationDTO.setRecordStateInDocflow(recordStateInDocFlow);

			List<AppConfiguration> appConfigurations = this.appConfigurationService.search(appConfigurationDTO);

			// A category with no matching configuration is left out of the results without any
			// error.
			if (appConfigurations.isEmpty()) {
				continue;
			}

			// If two or more configurations match the same client, unit and states, the whole
			// search stops with an error response instead of choosing one. Results gathered so far
			// are discarded.
			if (appConfigurations.size() > 1) {
				throw ErrorService.initializeErrorResponse("FOUND_SAME_LUNCHED_APPLICATIONS");
			}

			categorySearchResult.setAppConfiguration(appConfigurations.get(0));

			// CategoryService takes lists, so the single category is wrapped in one. The result
			// then stores the same categorySelector object that was passed to those calls.
			List<CategorySelector> categorySelectorList = new ArrayList<>();
			categorySelectorList.add(categorySelector);

			this.categoryService.addRelatedCategoryIdsToCategory(categorySelectorList, destinationId);
			this.categoryService.addCategoryFilesToCategory(categorySelectorList, destinationId);

			categorySearchResult.setCategorySelector(categorySelector);

			categorySearchResuls.add(categorySearchResult);

		}

		return categorySearchResuls;
	}

	public List<CategorySelector> getChancelleryCategoriesFromCategoryToRoot(Long categoryId) throws ResponseObject {
		List<CategorySelector> resultCategories = new ArrayList<>();
		// An unknown id makes findOne return null, and the next line then throws
		// NullPointerException. A null parent id fails the same way.
		CategorySelector lastCategorySelector = this.categorySelectorRepository.findOne(categoryId);
		// A parent id of 0 marks a root. A root is returned alone, without the CategoryService
		// enrichment done further down.
		if (lastCategorySelector.getCategoryParentId().equals(0L)) {
			resultCategories.add(lastCategorySelector);
			return resultCategories;
		}

		// The chancellery children of the starting category's parent are added first. For example,
		// a category whose parent is 3 adds every chancellery child of 3, then the walk continues
		// upward from 3.
		List<CategorySelector> siblingCategories = this.categorySelectorRepository
				.getAllChildrenChancelleryCategories(lastCategorySelector.getCategoryParentId());
		resultCategories.addAll(siblingCategories);

		// The recursion appends each higher level after the lower one, so the list runs from the
		// starting level up to the root, in the same list object.
		this.setChancelleryCategoryByParentId(lastCategorySelector.getCategoryParentId(), resultCategories);

		// Enrichment with the chancellery destination runs once, over the whole gathered list,
		// after the walk is finished.
		this.categoryService.addRelatedCategoryIdsToCategory(resultCategories,
				DocFlowConstants.DESTINATION_ID_CHANCELLERY);
		this.categoryService.addCategoryFilesToCategory(resultCategories, DocFlowConstants.DESTINATION_ID_CHANCELLERY);

		return resultCategories;
	}

	/**
	 * Appends to the caller's list and returns nothing. Each call moves one level up, so the depth
	 * of recursion equals the number of levels above the start. A parent chain that never reaches
	 * 0 would recurse until the stack overflows.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public void setChancelleryCategoryByParentId(Long parentId, List<CategorySelector> resultCategories)
			throws ResponseObject {

		if (parentId.equals(0L)) {
			return;
		}

		// The category fetched for parentId, not parentId itself, decides the next step. A null
		// result throws NullPointerException on the next line.
		CategorySelector category = this.categorySelectorRepository.getChancelleryCategoryByParentId(parentId);
		// The root-level category is added on its own, without its siblings, and the walk stops.
		if (category.getCategoryParentId().equals(0L)) {
			resultCategories.add(category);
			return;
		}

		List<CategorySelector> siblingCategories = this.categorySelectorRepository
				.getAllChildrenChancelleryCategories(category.getCategoryParentId());
		resultCategories.addAll(siblingCategories);

		// Recurses with the fetched category's parent id, one level higher on each call.
		this.setChancelleryCategoryByParentId(category.getCategoryParentId(), resultCategories);

	}

}
