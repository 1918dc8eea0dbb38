package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.selectors.CategorySelector;
import ge.msda.api.docflow.repository.CategoryFileRepository;
import ge.msda.api.docflow.repository.CategoryRelationRepository;
import ge.msda.api.docflow.repository.CategoryRepository;
import ge.msda.api.docflow.wrappers.FileInfoWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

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
        return categoryRepository.findByIdIn(categoryIds);
    }

    /**
     * Sets on each category the ids of the categories related to it for the destination; a null
     * destination takes the relations of every destination.
     */
    public void addRelatedCategoryIdsToCategory(List<CategorySelector> categories, Integer destinationId) {
        for (CategorySelector category : categories) {
            List<CategoryRelation> relations = destinationId == null
                    ? categoryRelationRepository.findByCategoryId(category.getId())
                    : categoryRelationRepository.findByCategoryIdAndDestinationId(category.getId(), destinationId);
            List<Long> relatedCategoryIds = new ArrayList<>();
            for (CategoryRelation relation : relations) {
                if (!relatedCategoryIds.contains(relation.getRelatedCategoryId())) {
                    relatedCategoryIds.add(relation.getRelatedCategoryId());
                }
            }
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
                categoryFiles.add(new FileInfoWrapper(file.getFileName(), file.getFileId()));
            }
            category.setCategoryFiles(categoryFiles);
        }
    }

    /**
     * A link from a category to a related category, valid for one destination (chancellery,
     * docflow or inner).
     */
    @Entity(name = "CategoryRelation")
    @Table(name = "CATEGORY_RELATION")
    @SequenceGenerator(name = "seqCategoryRelation", sequenceName = "SEQ_CATEGORY_RELATION", allocationSize = 1)
    public static class CategoryRelation {

        @Id
        @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqCategoryRelation")
        @Column(name = "ID")
        private Long id;
        @Column(name = "CATEGORY_ID")
        private Long categoryId;
        @Column(name = "RELATED_CATEGORY_ID")
        private Long relatedCategoryId;
        @Column(name = "DESTINATION_ID")
        private Integer destinationId;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(Long categoryId) {
            this.categoryId = categoryId;
        }

        public Long getRelatedCategoryId() {
            return relatedCategoryId;
        }

        public void setRelatedCategoryId(Long relatedCategoryId) {
            this.relatedCategoryId = relatedCategoryId;
        }

        public Integer getDestinationId() {
            return destinationId;
        }

        public void setDestinationId(Integer destinationId) {
            this.destinationId = destinationId;
        }
    }

    /**
     * A file (for example a sample or a template) shown with a category for one destination.
     */
    @Entity(name = "CategoryFile")
    @Table(name = "CATEGORY_FILE")
    @SequenceGenerator(name = "seqCategoryFile", sequenceName = "SEQ_CATEGORY_FILE", allocationSize = 1)
    public static class CategoryFile {

        @Id
        @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqCategoryFile")
        @Column(name = "ID")
        private Long id;
        @Column(name = "CATEGORY_ID")
        private Long categoryId;
        @Column(name = "DESTINATION_ID")
        private Integer destinationId;
        @Column(name = "FILE_NAME")
        private String fileName;
        @Column(name = "FILE_ID")
        private Long fileId;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(Long categoryId) {
            this.categoryId = categoryId;
        }

        public Integer getDestinationId() {
            return destinationId;
        }

        public void setDestinationId(Integer destinationId) {
            this.destinationId = destinationId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public Long getFileId() {
            return fileId;
        }

        public void setFileId(Long fileId) {
            this.fileId = fileId;
        }
    }
}
