package ge.msda.api.docflow.es.nested;

/**
 * One announcement document date, in epoch milliseconds so that range queries compare numbers.
 */
public class ESAnnouncementDocDate {

    /**
     * A Long, never a formatted date string. One day spans 86400000 of these units.
     */
    private Long announcementDocDate;

    public Long getAnnouncementDocDate() {
        return announcementDocDate;
    }

    public void setAnnouncementDocDate(Long announcementDocDate) {
        this.announcementDocDate = announcementDocDate;
    }
}
