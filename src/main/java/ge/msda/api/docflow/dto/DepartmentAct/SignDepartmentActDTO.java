/*
 * Names a department act by docId and carries an organization index, a unit id and a parent task
 * id with it. All four start as null and are stored without checks.
 */
package ge.msda.api.docflow.dto.DepartmentAct;

public class SignDepartmentActDTO {

    private Long docId;

    /**
     * Kept as a String, unlike the numeric ids beside it.
     */
    private String organizationIndex;

    private Long orgUnitId;

    private Long parentTaskId;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getOrganizationIndex() {
        return organizationIndex;
    }

    public void setOrganizationIndex(String organizationIndex) {
        this.organizationIndex = organizationIndex;
    }

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public Long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(Long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }
}
