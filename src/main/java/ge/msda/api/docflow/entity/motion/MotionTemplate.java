/*
 * JPA entity for a MOTION_TEMPLATE row: a motion type and destination, together with class, client
 * custom motion case, related category group, client and unit ids, plus an activity flag. Every
 * reference is a bare id, so loading a template pulls in no related rows. Callers resolve those
 * rows themselves and write changes back through the setters.
 */
package ge.msda.api.docflow.entity.motion;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "MOTION_TEMPLATE")
@SequenceGenerator(name = "seqMotionTemplate", sequenceName = "SEQ_MOTION_TEMPLATE", allocationSize = 1)
public class MotionTemplate {

    /**
     * Ids are drawn from SEQ_MOTION_TEMPLATE one at a time, because allocationSize = 1. The
     * provider therefore queries the sequence for every insert and keeps no range in memory. A
     * template being created should leave the id null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqMotionTemplate")
    @Column(name = "ID")
    private Long id;
    /**
     * motionTypeId and destinationId are Integer, while the other references below are Long. A
     * null in either is saved as a null column, with no check here.
     */
    @Column(name = "MOTION_TYPE_ID")
    private Integer motionTypeId;
    @Column(name = "DESTINATION_ID")
    private Integer destinationId;
    @Column(name = "CLASS_ID")
    private Long classId;
    /**
     * Every id from here down is held as a plain Long, and none of them is verified against its
     * target table by this entity.
     */
    @Column(name = "CLIENT_CUSTOM_MOTION_CASE_ID")
    private Long clientCustomMotionCaseId;
    @Column(name = "RELATED_CATEGORY_GROUP_ID")
    private Long relatedCategoryGroupId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "UNIT_ID")
    private Long unitId;
    /**
     * An Integer flag rather than a Boolean, so callers compare it with numbers and must allow for
     * null where IS_ACTIVE is empty.
     */
    @Column(name = "IS_ACTIVE")
    private Integer isActive;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMotionTypeId() {
        return motionTypeId;
    }

    public void setMotionTypeId(Integer motionTypeId) {
        this.motionTypeId = motionTypeId;
    }

    public Integer getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(Integer destinationId) {
        this.destinationId = destinationId;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getClientCustomMotionCaseId() {
        return clientCustomMotionCaseId;
    }

    public void setClientCustomMotionCaseId(Long clientCustomMotionCaseId) {
        this.clientCustomMotionCaseId = clientCustomMotionCaseId;
    }

    public Long getRelatedCategoryGroupId() {
        return relatedCategoryGroupId;
    }

    public void setRelatedCategoryGroupId(Long relatedCategoryGroupId) {
        this.relatedCategoryGroupId = relatedCategoryGroupId;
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

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }
}
