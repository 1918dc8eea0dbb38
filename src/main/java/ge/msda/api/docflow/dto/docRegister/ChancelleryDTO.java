/*
 * Request holder for registering a document at the chancellery: it joins the document content, an
 * applicant index, a department index, a list of applicant holders, a ChancelleryForm entity and a
 * list of related document ids. Setters keep the references they are given, so the lists and
 * nested objects are shared with the caller rather than copied.
 */
package ge.msda.api.docflow.dto.docRegister;

import ge.msda.api.docflow.entity.ChancelleryForm;

import java.util.List;

public class ChancelleryDTO {

    private ChancelleryDocumentContentDTO documentContent;

    private String applicantIndex;

    private String departmentIndex;

    private List<ChancelleryApplicantDTO> chancelleryApplicants;

    private ChancelleryForm chancelleryForm;

    /**
     * Related documents are given only as Long ids; duplicates or nulls in this list are kept as
     * they are.
     */
    private List<Long> relationDocs;

    public ChancelleryDocumentContentDTO getDocumentContent() {
        return documentContent;
    }

    public void setDocumentContent(ChancelleryDocumentContentDTO documentContent) {
        this.documentContent = documentContent;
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

    public List<ChancelleryApplicantDTO> getChancelleryApplicants() {
        return chancelleryApplicants;
    }

    public void setChancelleryApplicants(List<ChancelleryApplicantDTO> chancelleryApplicants) {
        this.chancelleryApplicants = chancelleryApplicants;
    }

    public ChancelleryForm getChancelleryForm() {
        return chancelleryForm;
    }

    public void setChancelleryForm(ChancelleryForm chancelleryForm) {
        this.chancelleryForm = chancelleryForm;
    }

    public List<Long> getRelationDocs() {
        return relationDocs;
    }

    public void setRelationDocs(List<Long> relationDocs) {
        this.relationDocs = relationDocs;
    }
}
