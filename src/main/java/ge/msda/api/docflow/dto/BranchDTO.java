package ge.msda.api.docflow.dto;

/**
 * Branch of a staff unit as the HR service returns it.
 */
public class BranchDTO {

    /**
     * This is null when the service sends no branch id, because the field has no default.
     */
    private Long branchId;

    public Long getBranchId() {
        return branchId;
    }

    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }
}
