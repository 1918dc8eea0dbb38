/*
 * Names a receiver by organization, person and staff ids, as InternalFormDTO does, and adds a
 * thematic text.
 */
package ge.msda.api.docflow.dto;

public class PersonalFormDTO {

    private Long receiverOrgId;

    private Long receiverPersonId;

    private Long receiverStaffId;

    /**
     * Stored as given, with no check for null or blank. ExternalFormDTO, FormDTO and
     * ResponseDraftDTO also hold a String thematic.
     */
    private String thematic;

    public Long getReceiverOrgId() {
        return receiverOrgId;
    }

    public void setReceiverOrgId(Long receiverOrgId) {
        this.receiverOrgId = receiverOrgId;
    }

    public Long getReceiverPersonId() {
        return receiverPersonId;
    }

    public void setReceiverPersonId(Long receiverPersonId) {
        this.receiverPersonId = receiverPersonId;
    }

    public Long getReceiverStaffId() {
        return receiverStaffId;
    }

    public void setReceiverStaffId(Long receiverStaffId) {
        this.receiverStaffId = receiverStaffId;
    }

    public String getThematic() {
        return thematic;
    }

    public void setThematic(String thematic) {
        this.thematic = thematic;
    }
}
