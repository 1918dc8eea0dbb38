/*
 * Maps a CATEGORY_FILE row linking a category, a destination code and a stored file by their ids,
 * plus the file's name. The file is referenced by FILE_ID only, so its content is fetched
 * separately.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A file (for example a sample or a template) shown with a category for one destination.
 */
@Entity
@Table(name = "CATEGORY_FILE")
@SequenceGenerator(name = "seqCategoryFile", sequenceName = "SEQ_CATEGORY_FILE", allocationSize = 1)
public class CategoryFile {

    /**
     * Filled from SEQ_CATEGORY_FILE on persist, one sequence call per insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqCategoryFile")
    @Column(name = "ID")
    private Long id;
    @Column(name = "CATEGORY_ID")
    private Long categoryId;
    /**
     * An Integer code rather than a Long id; this class does not restrict which values, null
     * included, may be stored.
     */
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
