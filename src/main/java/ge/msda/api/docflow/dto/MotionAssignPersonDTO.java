/*
 * One entry of MotionAssignDTO's list: a position id, a person id, an Integer type id, and the
 * layer group and layer ids. Every value may be null.
 */
package ge.msda.api.docflow.dto;

public class MotionAssignPersonDTO {

    private Long positionId;

    private Long personId;

    private Integer typeId;

    /**
     * layerGroupId and layerId are set separately, and nothing here checks that the layer belongs
     * to the group.
     */
    private Long layerGroupId;

    private Long layerId;

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Long getLayerGroupId() {
        return layerGroupId;
    }

    public void setLayerGroupId(Long layerGroupId) {
        this.layerGroupId = layerGroupId;
    }

    public Long getLayerId() {
        return layerId;
    }

    public void setLayerId(Long layerId) {
        this.layerId = layerId;
    }
}
