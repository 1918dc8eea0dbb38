/*
 * Assigns people to a motion through a template id, a motion type, client and unit ids, and a list
 * of MotionAssignPersonDTO entries. Each entry names a position, person, type and layer. The list
 * is kept by reference and may be null, empty or hold duplicates, and nothing here checks the
 * entries against motionTypeId.
 */
package ge.msda.api.docflow.dto;

import java.util.List;

public class MotionAssignDTO {

    private Long motionTemplateId;

    private Integer motionTypeId;

    private Long clientId;

    private Long unitId;

    private List<MotionAssignPersonDTO> motionAssignPersons;

    public Long getMotionTemplateId() {
        return motionTemplateId;
    }

    public void setMotionTemplateId(Long motionTemplateId) {
        this.motionTemplateId = motionTemplateId;
    }

    public Integer getMotionTypeId() {
        return motionTypeId;
    }

    public void setMotionTypeId(Integer motionTypeId) {
        this.motionTypeId = motionTypeId;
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

    public List<MotionAssignPersonDTO> getMotionAssignPersons() {
        return motionAssignPersons;
    }

    public void setMotionAssignPersons(List<MotionAssignPersonDTO> motionAssignPersons) {
        this.motionAssignPersons = motionAssignPersons;
    }
}
