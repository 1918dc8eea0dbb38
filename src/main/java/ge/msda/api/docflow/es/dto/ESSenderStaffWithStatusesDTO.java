/*
 * Pairs one sender staff unit id with a list of status ids, both settable independently and both
 * possibly null.
 */
package ge.msda.api.docflow.es.dto;

import java.util.List;

/**
 * Tasks sent by this staff unit, in one of these statuses.
 */
public class ESSenderStaffWithStatusesDTO {

    private Long senderStaffUnitId;

    /**
     * Held by reference as given; nothing here distinguishes an empty list from null.
     */
    private List<Integer> statusIdList;

    public Long getSenderStaffUnitId() {
        return senderStaffUnitId;
    }

    public void setSenderStaffUnitId(Long senderStaffUnitId) {
        this.senderStaffUnitId = senderStaffUnitId;
    }

    public List<Integer> getStatusIdList() {
        return statusIdList;
    }

    public void setStatusIdList(List<Integer> statusIdList) {
        this.statusIdList = statusIdList;
    }
}
