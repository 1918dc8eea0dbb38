/*
 * Maps a set of category and action pairs to a shared group id. It reuses an existing group whose
 * rows hold exactly that set, or it writes new rows under the next free id. Pairs are compared as
 * "categoryId:actionId" strings held in sets, so the order and repeats of the input do not matter.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.repository.CategoryGroupRepository;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A category group is the set of rows sharing one categoryGroupId, one row per chosen category
 * and action pair.
 */
@Service
public class CategoryGroupService {

    @Autowired
    private CategoryGroupRepository categoryGroupRepository;

    public List<CategoryGroup> getByCategoryGroupId(Long categoryGroupId) {
        return categoryGroupRepository.findByCategoryGroupId(categoryGroupId);
    }

    /**
     * Returns the id of the group holding exactly the given category and action pairs (order and
     * repeats do not matter), creating the group when none does. A null or empty list has no
     * group and gives null.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Long getCategoryGroupId(List<ActionCategoryDTO> categoryActionIds) {
        if (categoryActionIds == null || categoryActionIds.isEmpty()) {
            return null;
        }
        // Keys are categoryId:actionId strings; for example, the pairs (4,1), (7,2), (4,1) give
        // the set {4:1, 7:2}.
        Set<String> wanted = new HashSet<>();
        for (ActionCategoryDTO actionCategory : categoryActionIds) {
            wanted.add(actionCategory.getCategoryId() + ":" + actionCategory.getActionId());
        }

        // Any matching group must contain the first pair, so only groups that have a row for it
        // are candidates.
        ActionCategoryDTO first = categoryActionIds.get(0);
        Set<Long> checkedGroupIds = new HashSet<>();
        for (CategoryGroup candidate : categoryGroupRepository.findByCategoryIdAndActionId(first.getCategoryId(), first.getActionId())) {
            // Skips a group that was already compared, which happens when that group holds the
            // first pair on more than one row.
            if (!checkedGroupIds.add(candidate.getCategoryGroupId())) {
                continue;
            }
            Set<String> existing = new HashSet<>();
            for (CategoryGroup row : categoryGroupRepository.findByCategoryGroupId(candidate.getCategoryGroupId())) {
                existing.add(row.getCategoryId() + ":" + row.getActionId());
            }
            // Set equality means the group has no extra pairs and no missing ones; a superset such
            // as {4:1, 7:2, 9:3} does not match.
            if (existing.equals(wanted)) {
                return candidate.getCategoryGroupId();
            }
        }

        // New group ids continue from the highest stored one; a max of 12 gives 13, and an empty
        // table gives 1.
        Long maxGroupId = categoryGroupRepository.findMaxCategoryGroupId();
        Long categoryGroupId = maxGroupId == null ? 1L : maxGroupId + 1;
        List<CategoryGroup> rows = new ArrayList<>();
        Set<String> added = new HashSet<>();
        for (ActionCategoryDTO actionCategory : categoryActionIds) {
            // Repeated pairs in the input are saved once, so the new group's rows form the same
            // set that later lookups compare against.
            if (!added.add(actionCategory.getCategoryId() + ":" + actionCategory.getActionId())) {
                continue;
            }
            CategoryGroup categoryGroup = new CategoryGroup();
            categoryGroup.setCategoryGroupId(categoryGroupId);
            categoryGroup.setCategoryId(actionCategory.getCategoryId());
            categoryGroup.setActionId(actionCategory.getActionId());
            rows.add(categoryGroup);
        }
        categoryGroupRepository.save(rows);
        return categoryGroupId;
    }
}
