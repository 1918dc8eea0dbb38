/*
 * Maps a CATEGORY row that points to a parent category through categoryParentId, a plain number
 * rather than an association, so moving up or down the hierarchy means querying by that id. Each
 * row also carries a translation keyword, the ACTION_ID_IN_HR and SUB_ACTION_ID_IN_HR values, two
 * Integer flags, and the client and unit it belongs to.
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
@Table(name = "CATEGORY")
@SequenceGenerator(name = "seqCategory", sequenceName = "SEQ_CATEGORY", allocationSize = 1)
public class Category {

    /**
     * Taken from SEQ_CATEGORY when persisted; allocationSize 1 means no block of ids is reserved
     * ahead.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqCategory")
    @Column(name = "ID")
    private Long id;
    /**
     * Id of the parent category; with no relationship mapping, JPA neither checks that the parent
     * exists nor cascades anything to it.
     */
    @Column(name = "CATEGORY_PARENT_ID")
    private Long categoryParentId;
    @Column(name = "TRANSLATION_KEYWORD")
    private String translationKeyword;
    /**
     * actionIdInHr and subActionIdInHr are Integer while the other ids are Long, so values beyond
     * the int range cannot be held here.
     */
    @Column(name = "ACTION_ID_IN_HR")
    private Integer actionIdInHr;
    @Column(name = "SUB_ACTION_ID_IN_HR")
    private Integer subActionIdInHr;
    /**
     * isActive and isChancellery are nullable Integer flags; unboxing a null one to int throws
     * NullPointerException.
     */
    @Column(name = "IS_ACTIVE")
    private Integer isActive;
    @Column(name = "IS_CHANCELLERY")
    private Integer isChancellery;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "UNIT_ID")
    private Long unitId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryParentId() {
        return categoryParentId;
    }

    public void setCategoryParentId(Long categoryParentId) {
        this.categoryParentId = categoryParentId;
    }

    public String getTranslationKeyword() {
        return translationKeyword;
    }

    public void setTranslationKeyword(String translationKeyword) {
        this.translationKeyword = translationKeyword;
    }

    public Integer getActionIdInHr() {
        return actionIdInHr;
    }

    public void setActionIdInHr(Integer actionIdInHr) {
        this.actionIdInHr = actionIdInHr;
    }

    public Integer getSubActionIdInHr() {
        return subActionIdInHr;
    }

    public void setSubActionIdInHr(Integer subActionIdInHr) {
        this.subActionIdInHr = subActionIdInHr;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIsChancellery() {
        return isChancellery;
    }

    public void setIsChancellery(Integer isChancellery) {
        this.isChancellery = isChancellery;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }
}
