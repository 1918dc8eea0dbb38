/*
 * Gathers what is needed to add a document: its content, form type, unit, optional case and
 * project group links, incoming type, the form list, prefix and suffix strings and temporary
 * executors. Fields are plain references with no defaults, so a freshly built instance holds nulls
 * until each setter is called.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.wrappers.StaffWrapper;

import java.util.List;

/**
 * A document added together with its forms; every form gets the new document id before it is saved.
 */
public class AddDocumentDTO {

    /**
     * Content is a nested DocumentContentDTO; a null here is stored as is, since the setter does
     * no checks.
     */
    private DocumentContentDTO documentContent;

    private Integer documentFormTypeId;

    private Long unitId;

    /**
     * caseDocId and projectGroupId are boxed Longs, so a link that is not given stays null rather
     * than 0.
     */
    private Long caseDocId;

    private Integer incomingTypeId;

    private Long projectGroupId;

    /**
     * The setter keeps the very list it is given, so the forms this object holds are the ones the
     * caller still references.
     */
    private List<FormDTO> formDTOList;

    private String prefix;

    private String suffix;

    /**
     * Temporary executors arrive as StaffWrapper objects, the same type the other add-document
     * DTOs use for visa issuers.
     */
    private List<StaffWrapper> tempExecutors;

    public DocumentContentDTO getDocumentContent() {
        return documentContent;
    }

    public void setDocumentContent(DocumentContentDTO documentContent) {
        this.documentContent = documentContent;
    }

    public Integer getDocumentFormTypeId() {
        return documentFormTypeId;
    }

    public void setDocumentFormTypeId(Integer documentFormTypeId) {
        this.documentFormTypeId = documentFormTypeId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getCaseDocId() {
        return caseDocId;
    }

    public void setCaseDocId(Long caseDocId) {
        this.caseDocId = caseDocId;
    }

    public Integer getIncomingTypeId() {
        return incomingTypeId;
    }

    public void setIncomingTypeId(Integer incomingTypeId) {
        this.incomingTypeId = incomingTypeId;
    }

    public Long getProjectGroupId() {
        return projectGroupId;
    }

    public void setProjectGroupId(Long projectGroupId) {
        this.projectGroupId = projectGroupId;
    }

    public List<FormDTO> getFormDTOList() {
        return formDTOList;
    }

    public void setFormDTOList(List<FormDTO> formDTOList) {
        this.formDTOList = formDTOList;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public List<StaffWrapper> getTempExecutors() {
        return tempExecutors;
    }

    public void setTempExecutors(List<StaffWrapper> tempExecutors) {
        this.tempExecutors = tempExecutors;
    }
}
