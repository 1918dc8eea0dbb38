/*
 * Carries input for adding a secondary document to a case document: applicant and department index
 * strings, DocumentValue entities and two courier ids. All fields start null, and the setters
 * store values unchecked and uncopied.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.entity.DocumentValue;

import java.util.List;

public class AddSecondaryDocumentDTO {

    private Long caseDocId;

    /**
     * Index strings are kept exactly as passed, with no trimming or format check.
     */
    private String applicantIndex;

    private String departmentIndex;

    /**
     * The DocumentValue entities are held directly, so the same objects are returned by the
     * getter.
     */
    private List<DocumentValue> documentValues;

    /**
     * courierId and governmentCourierId are independent Longs; both, one or neither may be set.
     */
    private Long courierId;

    private Long governmentCourierId;

    public Long getCaseDocId() {
        return caseDocId;
    }

    public void setCaseDocId(Long caseDocId) {
        this.caseDocId = caseDocId;
    }

    public String getApplicantIndex() {
        return applicantIndex;
    }

    public void setApplicantIndex(String applicantIndex) {
        this.applicantIndex = applicantIndex;
    }

    public String getDepartmentIndex() {
        return departmentIndex;
    }

    public void setDepartmentIndex(String departmentIndex) {
        this.departmentIndex = departmentIndex;
    }

    public List<DocumentValue> getDocumentValues() {
        return documentValues;
    }

    public void setDocumentValues(List<DocumentValue> documentValues) {
        this.documentValues = documentValues;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public Long getGovernmentCourierId() {
        return governmentCourierId;
    }

    public void setGovernmentCourierId(Long governmentCourierId) {
        this.governmentCourierId = governmentCourierId;
    }
}
