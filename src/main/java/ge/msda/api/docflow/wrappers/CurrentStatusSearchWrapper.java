package ge.msda.api.docflow.wrappers;

import java.util.Date;

/**
 * Search for an employee's current status in the HR service; a null operation date means now.
 */
public class CurrentStatusSearchWrapper {

    /**
     * Both ids are boxed Long, so each may be null. Unboxing a null one into a long throws
     * NullPointerException.
     */
    private Long personId;

    private Long employeeId;

    /**
     * The Date is mutable and stored by reference, so changing that object after setting it
     * changes the search too.
     */
    private Date operationDate;

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Date getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(Date operationDate) {
        this.operationDate = operationDate;
    }
}
