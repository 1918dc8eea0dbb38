/*
 * Maps STAGE rows. Each row attaches an ordered, translatable step to a category, a class and an
 * action, all held as plain numeric ids. The bean carries no logic: ordering and text lookup
 * happen wherever the rows are read.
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
@Table(name = "STAGE")
@SequenceGenerator(name = "seqStage", sequenceName = "SEQ_STAGE", allocationSize = 1)
public class Stage {

    /**
     * Generated from SEQ_STAGE on first persist, one sequence value per new stage.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqStage")
    @Column(name = "ID")
    private Long id;
    /**
     * Category, class and action are raw ids with no mapped relations, and each may be null since
     * wrapper types are used.
     */
    @Column(name = "CATEGORY_ID")
    private Long categoryId;
    @Column(name = "CLASS_ID")
    private Long classId;
    @Column(name = "ACTION_ID")
    private Long actionId;
    /**
     * A key for a translation lookup rather than display text. The entity never resolves it.
     */
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;
    /**
     * ORDER_NO is only stored. Sorting by it is up to the queries that read stages, and no unique
     * constraint stops two stages sharing a number.
     */
    @Column(name = "ORDER_NO")
    private Integer orderNo;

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

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public String getTranslationKeyword() {
        return translationKeyword;
    }

    public void setTranslationKeyword(String translationKeyword) {
        this.translationKeyword = translationKeyword;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }
}
