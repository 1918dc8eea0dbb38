/*
 * Gathers criteria for finding motion receivers: a destination id, a class id, a client custom
 * motion case id, a related category group id, and unit and client ids. All of them are nullable
 * and unchecked.
 */
package ge.msda.api.docflow.dto;

public class MotionReceiverSearchDTO {

    /**
     * An Integer, while the other ids are Long; its values are not defined here.
     */
    private Integer destinationId;

    private Long classId;

    private Long clientCustomMotionCaseId;

    /**
     * Same name and type as DocumentContentDTO's relatedCategoryGroupId, so that value can be
     * passed across unchanged.
     */
    private Long relatedCategoryGroupId;

    private Long unitId;

    private Long clientId;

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

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
}
