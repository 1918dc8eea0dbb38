package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.wrappers.EmployeeUnitGraphWrapper;

import java.util.List;

/**
 * Answer of the HR service: the addressee of an HR document and the employees who must visa it, in
 * order.
 */
public class GetHrVisaIssuersDTO {

    private EmployeeUnitGraphWrapper addressee;

    /**
     * The list keeps the order in which it is set, and that order is the visa order. Re-sorting it
     * changes who visas first.
     */
    private List<EmployeeUnitGraphWrapper> visators;

    public EmployeeUnitGraphWrapper getAddressee() {
        return addressee;
    }

    public void setAddressee(EmployeeUnitGraphWrapper addressee) {
        this.addressee = addressee;
    }

    public List<EmployeeUnitGraphWrapper> getVisators() {
        return visators;
    }

    public void setVisators(List<EmployeeUnitGraphWrapper> visators) {
        this.visators = visators;
    }
}
