/*
 * Request holder naming a parent task id, an Integer isHrTask flag and a list of visa issuers
 * given as staff wrappers.
 */
package ge.msda.api.docflow.dto.task;

import ge.msda.api.docflow.wrappers.StaffWrapper;

import java.util.List;

public class TaskCreateConsecutiveDTO {

    private Long parentTaskId;

    /**
     * Boxed Integer flag, so it can be null as well as any number; no values are enforced here.
     */
    private Integer isHrTask;

    private List<StaffWrapper> visaIssuers;

    public Long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(Long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public Integer getIsHrTask() {
        return isHrTask;
    }

    public void setIsHrTask(Integer isHrTask) {
        this.isHrTask = isHrTask;
    }

    public List<StaffWrapper> getVisaIssuers() {
        return visaIssuers;
    }

    public void setVisaIssuers(List<StaffWrapper> visaIssuers) {
        this.visaIssuers = visaIssuers;
    }
}
