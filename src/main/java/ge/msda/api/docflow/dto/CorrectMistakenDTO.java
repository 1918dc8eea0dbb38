/*
 * Carries a correction for an existing document: its id, a unit id, a staff unit id, a Person
 * entity and a list of DocumentValue entities. All fields start null and are stored as given.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.Person;

import java.util.List;

public class CorrectMistakenDTO {

    private Long docId;

    private Long unitId;

    private Long staffUnitId;

    /**
     * The Person and DocumentValue entities are held directly, and the getters hand back the same
     * objects, not copies.
     */
    private Person person;

    private List<DocumentValue> documentValues;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getStaffUnitId() {
        return staffUnitId;
    }

    public void setStaffUnitId(Long staffUnitId) {
        this.staffUnitId = staffUnitId;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public List<DocumentValue> getDocumentValues() {
        return documentValues;
    }

    public void setDocumentValues(List<DocumentValue> documentValues) {
        this.documentValues = documentValues;
    }
}
