/*
 * Pairs one receiver staff unit id with a list of status ids, both settable independently and both
 * possibly null.
 */
package ge.msda.api.docflow.es.dto;

import java.util.List;

/**
 * Tasks received by this staff unit, in one of these statuses.
 */
public class ESReceiverStaffWithStatusesDTO {

    private Long receiverStaffUnitId;

    /**
     * Held by reference as given; nothing here distinguishes an empty list from null.
     */
    private List<Integer> statusIdList;

    public Long getReceiverStaffUnitId() {
        return receiverStaffUnitId;
    }

    public void setReceiverStaffUnitId(Long receiverStaffUnitId) {
        this.receiverStaffUnitId = receiverStaffUnitId;
    }

    public List<Integer> getStatusIdList() {
        return statusIdList;
    }

    public void setStatusIdList(List<Integer> statusIdList) {
        this.statusIdList = statusIdList;
    }
}
