package ge.msda.api.docflow.dto;

/**
 * Request for the HR visa issuers of one contract type in one unit.
 */
public class GetHrVisaDTO {

    /**
     * The type is an Integer code. A missing value stays null and is not replaced by a default.
     */
    private Integer type;

    private Long unitId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }
}
