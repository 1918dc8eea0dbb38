/*
 * Holds two deadline dates and a price id. Nothing here orders the two dates or links either of
 * them to the price.
 */
package ge.msda.api.docflow.dto;

import java.util.Date;

public class DocumentDeadLineDTO {

    /**
     * Both dates are mutable Date instances kept by reference. They may be null or share state
     * with the caller.
     */
    private Date deadLineDate;

    private Date deadLineDateForEmployee;

    private Long priceId;

    public Date getDeadLineDate() {
        return deadLineDate;
    }

    public void setDeadLineDate(Date deadLineDate) {
        this.deadLineDate = deadLineDate;
    }

    public Date getDeadLineDateForEmployee() {
        return deadLineDateForEmployee;
    }

    public void setDeadLineDateForEmployee(Date deadLineDateForEmployee) {
        this.deadLineDateForEmployee = deadLineDateForEmployee;
    }

    public Long getPriceId() {
        return priceId;
    }

    public void setPriceId(Long priceId) {
        this.priceId = priceId;
    }
}
