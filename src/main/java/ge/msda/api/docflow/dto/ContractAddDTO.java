/*
 * Describes a contract for one employee person: a sub type, a unit, a status, an active date
 * range, a docflow link flag, a task, temporary executors and two linked documents, an order and a
 * statement, each a ContractDocumentDTO. The fields are plain references with no checks.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.wrappers.EmployeeUnitGraphWrapper;
import ge.msda.api.docflow.wrappers.TaskWrapper;

import java.util.Date;
import java.util.List;

/**
 * Contract sent to the HR service when an HR document is registered or signed; HrService sets
 * linkedWithDocFlow before sending it.
 */
public class ContractAddDTO {

    private Long employeePersonId;

    private Long subTypeId;

    private Long unitId;

    /**
     * A boxed Integer, so an unset status is null rather than 0.
     */
    private Integer status;

    /**
     * java.util.Date is mutable and the setter keeps the caller's object, so changing that Date
     * later also changes this range; nothing checks that activeFrom comes before activeTo.
     */
    private Date activeFrom;

    private Date activeTo;

    /**
     * A boxed Boolean, so it can be null as well as true or false; unboxing a null value throws a
     * NullPointerException.
     */
    private Boolean linkedWithDocFlow;

    private TaskWrapper task;

    /**
     * Unlike the add-document DTOs, temporary executors here are EmployeeUnitGraphWrapper objects,
     * not StaffWrapper.
     */
    private List<EmployeeUnitGraphWrapper> tempExecutors;

    /**
     * order and statement share the ContractDocumentDTO type, and either may be null.
     */
    private ContractDocumentDTO order;

    private ContractDocumentDTO statement;

    public Long getEmployeePersonId() {
        return employeePersonId;
    }

    public void setEmployeePersonId(Long employeePersonId) {
        this.employeePersonId = employeePersonId;
    }

    public Long getSubTypeId() {
        return subTypeId;
    }

    public void setSubTypeId(Long subTypeId) {
        this.subTypeId = subTypeId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getActiveFrom() {
        return activeFrom;
    }

    public void setActiveFrom(Date activeFrom) {
        this.activeFrom = activeFrom;
    }

    public Date getActiveTo() {
        return activeTo;
    }

    public void setActiveTo(Date activeTo) {
        this.activeTo = activeTo;
    }

    public Boolean getLinkedWithDocFlow() {
        return linkedWithDocFlow;
    }

    public void setLinkedWithDocFlow(Boolean linkedWithDocFlow) {
        this.linkedWithDocFlow = linkedWithDocFlow;
    }

    public TaskWrapper getTask() {
        return task;
    }

    public void setTask(TaskWrapper task) {
        this.task = task;
    }

    public List<EmployeeUnitGraphWrapper> getTempExecutors() {
        return tempExecutors;
    }

    public void setTempExecutors(List<EmployeeUnitGraphWrapper> tempExecutors) {
        this.tempExecutors = tempExecutors;
    }

    public ContractDocumentDTO getOrder() {
        return order;
    }

    public void setOrder(ContractDocumentDTO order) {
        this.order = order;
    }

    public ContractDocumentDTO getStatement() {
        return statement;
    }

    public void setStatement(ContractDocumentDTO statement) {
        this.statement = statement;
    }
}
