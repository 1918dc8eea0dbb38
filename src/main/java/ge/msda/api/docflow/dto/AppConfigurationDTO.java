/*
 * Carries a client id, a unit id and two Integer record states, one for the chancellery and one
 * for docflow, as plain mutable fields.
 */
package ge.msda.api.docflow.dto;

public class AppConfigurationDTO {

    private Long clientId;

    private Long unitId;

    /**
     * Both states are boxed Integers, so a state that is not supplied is null rather than 0, and
     * callers must allow for that before unboxing.
     */
    private Integer recordStateInChancellery;

    private Integer recordStateInDocflow;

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

    public Integer getRecordStateInChancellery() {
        return recordStateInChancellery;
    }

    public void setRecordStateInChancellery(Integer recordStateInChancellery) {
        this.recordStateInChancellery = recordStateInChancellery;
    }

    public Integer getRecordStateInDocflow() {
        return recordStateInDocflow;
    }

    public void setRecordStateInDocflow(Integer recordStateInDocflow) {
        this.recordStateInDocflow = recordStateInDocflow;
    }
}
