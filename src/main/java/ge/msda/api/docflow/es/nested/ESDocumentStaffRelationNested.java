package ge.msda.api.docflow.es.nested;

/**
 * A staff unit (and its person) that has the document, copied from DocumentStaffRelation.
 * Document searches match staffUnitId as a nested term.
 */
public class ESDocumentStaffRelationNested {

    /**
     * Kept in one nested element with personId, so a nested query can require both to match in the
     * same relation.
     */
    private Long staffUnitId;

    private Long personId;

    public Long getStaffUnitId() {
        return staffUnitId;
    }

    public void setStaffUnitId(Long staffUnitId) {
        this.staffUnitId = staffUnitId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }
}
