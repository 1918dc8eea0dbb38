/*
 * Carries one task receiver plus optional settings for that task: unit, deadline, status and an HR
 * flag. Every field is null until set, and no setter checks its value.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.Person;

import java.util.Date;

/**
 * A receiver of a task to create; unset fields take the task service's defaults.
 */
public class GiveTaskWrapper {

    private Person receiver;

    private Long receiverUnitId;

    /**
     * java.util.Date is mutable and is stored by reference, so changing the passed Date after the
     * call also changes this deadline.
     */
    private Date deadlineDate;

    private Integer taskStatusId;

    /**
     * Integer rather than boolean, so it can hold null or any number; no value is rejected here.
     */
    private Integer isHrTask;

    public Person getReceiver() {
        return receiver;
    }

    public void setReceiver(Person receiver) {
        this.receiver = receiver;
    }

    public Long getReceiverUnitId() {
        return receiverUnitId;
    }

    public void setReceiverUnitId(Long receiverUnitId) {
        this.receiverUnitId = receiverUnitId;
    }

    public Date getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(Date deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public Integer getTaskStatusId() {
        return taskStatusId;
    }

    public void setTaskStatusId(Integer taskStatusId) {
        this.taskStatusId = taskStatusId;
    }

    public Integer getIsHrTask() {
        return isHrTask;
    }

    public void setIsHrTask(Integer isHrTask) {
        this.isHrTask = isHrTask;
    }
}
