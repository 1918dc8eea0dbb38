/*
 * Mutable holder for signing an external document: the document id, the sender department index,
 * the parent task id, the active document id, a deaName string and the sender organizational unit
 * id, each read and written through a getter and setter.
 */
package ge.msda.api.docflow.dto;

public class SignExternalDocumentDTO {

    private Long docId;

    private String senderDepartmentIndex;

    /**
     * Null when unset; no field in this class has a default value.
     */
    private Long parentTaskId;

    private Long activeDocId;

    private String deaName;

    private Long senderOrgUnitId;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getSenderDepartmentIndex() {
        return senderDepartmentIndex;
    }

    public void setSenderDepartmentIndex(String senderDepartmentIndex) {
        this.senderDepartmentIndex = senderDepartmentIndex;
    }

    public Long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(Long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public Long getActiveDocId() {
        return activeDocId;
    }

    public void setActiveDocId(Long activeDocId) {
        this.activeDocId = activeDocId;
    }

    public String getDeaName() {
        return deaName;
    }

    public void setDeaName(String deaName) {
        this.deaName = deaName;
    }

    public Long getSenderOrgUnitId() {
        return senderOrgUnitId;
    }

    public void setSenderOrgUnitId(Long senderOrgUnitId) {
        this.senderOrgUnitId = senderOrgUnitId;
    }
}
