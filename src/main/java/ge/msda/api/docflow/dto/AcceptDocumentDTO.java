/*
 * The request body for ChancelleryFilter.acceptDocument, which passes it whole, together with the
 * caller's performer, to DocumentService.acceptChancelleryDocument. It is a plain bean: every
 * field is null until set, and nothing is validated here. The person is a Person entity rather
 * than an id, so it travels with the request as a full object.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.entity.Person;

public class AcceptDocumentDTO {

    private Long docId;

    private Long signerFileId;

    private Long unitId;

    private Long staffUnitId;

    private Person person;

    private Long relatedCategoryGroupId;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getSignerFileId() {
        return signerFileId;
    }

    public void setSignerFileId(Long signerFileId) {
        this.signerFileId = signerFileId;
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

    public Long getRelatedCategoryGroupId() {
        return relatedCategoryGroupId;
    }

    public void setRelatedCategoryGroupId(Long relatedCategoryGroupId) {
        this.relatedCategoryGroupId = relatedCategoryGroupId;
    }
}
