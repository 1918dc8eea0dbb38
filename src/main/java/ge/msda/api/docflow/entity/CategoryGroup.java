/*
 * Maps a CATEGORY_GROUP row that places a category in the group given by categoryGroupId and
 * attaches an action id. All three are plain Long columns, and this mapping declares no unique
 * constraint on the category and group pair.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "CATEGORY_GROUP")
@SequenceGenerator(name = "seqCategoryGroup", sequenceName = "SEQ_CATEGORY_GROUP", allocationSize = 1)
public class CategoryGroup {

    /**
     * Row key from SEQ_CATEGORY_GROUP; it is separate from categoryGroupId, which identifies the
     * group and is set by the caller.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqCategoryGroup")
    @Column(name = "ID")
    private Long id;
    @Column(name = "CATEGORY_GROUP_ID")
    private Long categoryGroupId;
    @Column(name = "CATEGORY_ID")
    private Long categoryId;
    @Column(name = "ACTION_ID")
    private Long actionId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryGroupId() {
        return categoryGroupId;
    }

    public void setCategoryGroupId(Long categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }
}
