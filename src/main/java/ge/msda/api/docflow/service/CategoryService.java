/*
 * Loads categories by id and fills category selectors in place with their related category ids and
 * attached files. Each of these is filtered by destination when one is given. Each enrichment
 * method runs one query per selector and replaces the list it sets.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryFile;
import ge.msda.api.docflow.entity.CategoryRelation;
import ge.msda.api.docflow.entity.selectors.CategorySelector;
import ge.msda.api.docflow.repository.CategoryFileRepository;
import ge.msda.api.docflow.repository.CategoryRelationRepository;
import ge.msda.api.docflow.repository.CategoryRepository;
import ge.msda.api.docflow.wrappers.FileInfoWrapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CategoryService {

    @Autowired
    private CategoryRepository categoryRepository;

    @Autowired
    private CategoryRelationRepository categoryRelationRepository;

    @Autowired
    private CategoryFileRepository categoryFileRepository;

    /**
     * An empty or null id list gives an empty list without a query.
     */
    public List<Category> getByCategoryId(List<Long> categoryIds) {
        if (categoryIds == null || categoryIds.isEmpty()) {
            return new ArrayList<>();
        }
        // The IN query sets no order, so the results need not follow the order of categoryIds.
        return categoryRepository.findByIdIn(categoryIds);
    }

    /**
     * Sets on each category the ids of the categories related to it for the destination; a null
     * destination takes the relations of every destination.
     */
    public void addRelatedCategoryIdsToCategory(List<CategorySelector> categories, Integer destinationId) {
        // A null categories list throws NullPointerException; an empty one does nothing.
        for (CategorySelector category : categories) {
            List<CategoryRelation> relations = destinationId == null
                    ? categoryRelationRepository.findByCategoryId(category.getId())
                    : categoryRelationRepository.findByCategoryIdAndDestinationId(category.getId(), destinationId);
            List<Long> relatedCategoryIds = new ArrayList<>();
            for (CategoryRelation relation : relations) {
                // contains() drops repeated related ids but keeps their first-seen order; for
                // example, relations to 3, 5, 3 give [3, 5].
                if (!relatedCategoryIds.contains(relation.getRelatedCategoryId())) {
                    relatedCategoryIds.add(relation.getRelatedCategoryId());
                }
            }
            // The selector's list is always replaced, so a category without relations gets an
            // empty list, not null.
            category.setRelatedCategoryIds(relatedCategoryIds);
        }
    }

    /**
     * Sets on each category its files for the destination; a null destination takes the files of
     * every destination.
     */
    public void addCategoryFilesToCategory(List<CategorySelector> categories, Integer destinationId) {
        for (CategorySelector category : categories) {
            List<CategoryFile> files = destinationId == null
                    ? categoryFileRepository.findByCategoryId(category.getId())
                    : categoryFileRepository.findByCategoryIdAndDestinationId(category.getId(), destinationId);
            List<FileInfoWrapper> categoryFiles = new ArrayList<>();
            for (CategoryFile file : files) {
                // Only the file name and id are copied, and repeated files are kept, unlike the
                // related ids above.
                categoryFiles.add(new FileInfoWrapper(file.getFileName(), file.getFileId()));
            }
            category.setCategoryFiles(categoryFiles);
        }
    }
}
