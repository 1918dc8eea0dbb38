/*
 * A plain bean that Spring Data Elasticsearch maps into the index: fields with no @Field
 * annotation are left out of the generated mapping, so Elasticsearch maps them from their values
 * when first indexed. A not_analyzed string is stored as one exact term, an Object field's
 * properties are flattened into the parent under dotted names, and each element of a Nested list
 * is indexed as its own hidden document that only a nested query can reach.
 */
package ge.msda.api.docflow.es.nested;

import java.util.List;

import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldIndex;
import org.springframework.data.elasticsearch.annotations.FieldType;

/**
 * The copy of a document that a task or a letter carries in the index (the "document" object),
 * filled by property name from the ESDocument. It holds the properties that task and letter
 * searches filter on, mapped as in ESDocument.
 */
public class ESDocumentNested {

    private String id;

    /**
     * Indexed as one exact term, so a term filter must give the whole number; searching for part
     * of it finds nothing.
     */
    @Field(type = FieldType.String, index = FieldIndex.not_analyzed)
    private String documentNo;

    private Long registrarId;

    /**
     * Held as a number, so range filters on it compare numerically rather than as text.
     */
    private Long registrationDate;

    private Integer documentStatusId;

    private Integer documentFormTypeId;

    private Long clientId;

    private Long unitId;

    private Integer incomingTypeId;

    /**
     * An Integer flag rather than a boolean, so filters must compare it against a number.
     */
    private Integer isProject;

    private Integer caseStatus;

    private String registrarFullText;

    private String registrarFirstNameLastName;

    /**
     * Flattened into this object, so queries reach the registrar's properties by path, such as
     * documentRegistrar.firstName.
     */
    @Field(type = FieldType.Object)
    private ESDocumentRegistrar documentRegistrar;

    /**
     * Although it holds full text, the value is one exact term: only a match on the whole string,
     * or a wildcard, finds it.
     */
    @Field(type = FieldType.String, index = FieldIndex.not_analyzed)
    private String applicantPersonFullText;

    @Field(type = FieldType.String, index = FieldIndex.not_analyzed)
    private String organizationFullText;

    @Field(type = FieldType.String, index = FieldIndex.not_analyzed)
    private String announcementDocIdFullText;

    /**
     * Each date entry is its own nested document, so every condition inside one nested query on
     * announcementDocDates must hold for the same entry.
     */
    @Field(type = FieldType.Nested)
    private List<ESAnnouncementDocDate> announcementDocDates;

    /**
     * Nested so staff unit and person stay paired: with relations (unit 5, person 7) and (unit 6,
     * person 8), one nested query for unit 5 and person 8 matches nothing.
     */
    @Field(type = FieldType.Nested)
    private List<ESDocumentStaffRelationNested> documentStaffRelations;

    /**
     * Getter and setter names are the property names that the copy from ESDocument matches on, so
     * renaming one stops that property from being filled.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public Long getRegistrarId() {
        return registrarId;
    }

    public void setRegistrarId(Long registrarId) {
        this.registrarId = registrarId;
    }

    public Long getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Long registrationDate) {
        this.registrationDate = registrationDate;
    }

    public Integer getDocumentStatusId() {
        return documentStatusId;
    }

    public void setDocumentStatusId(Integer documentStatusId) {
        this.documentStatusId = documentStatusId;
    }

    public Integer getDocumentFormTypeId() {
        return documentFormTypeId;
    }

    public void setDocumentFormTypeId(Integer documentFormTypeId) {
        this.documentFormTypeId = documentFormTypeId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Integer getIncomingTypeId() {
        return incomingTypeId;
    }

    public void setIncomingTypeId(Integer incomingTypeId) {
        this.incomingTypeId = incomingTypeId;
    }

    public Integer getIsProject() {
        return isProject;
    }

    public void setIsProject(Integer isProject) {
        this.isProject = isProject;
    }

    public Integer getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(Integer caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getRegistrarFullText() {
        return registrarFullText;
    }

    public void setRegistrarFullText(String registrarFullText) {
        this.registrarFullText = registrarFullText;
    }

    public String getRegistrarFirstNameLastName() {
        return registrarFirstNameLastName;
    }

    public void setRegistrarFirstNameLastName(String registrarFirstNameLastName) {
        this.registrarFirstNameLastName = registrarFirstNameLastName;
    }

    public ESDocumentRegistrar getDocumentRegistrar() {
        return documentRegistrar;
    }

    public void setDocumentRegistrar(ESDocumentRegistrar documentRegistrar) {
        this.documentRegistrar = documentRegistrar;
    }

    public String getApplicantPersonFullText() {
        return applicantPersonFullText;
    }

    public void setApplicantPersonFullText(String applicantPersonFullText) {
        this.applicantPersonFullText = applicantPersonFullText;
    }

    public String getOrganizationFullText() {
        return organizationFullText;
    }

    public void setOrganizationFullText(String organizationFullText) {
        this.organizationFullText = organizationFullText;
    }

    public String getAnnouncementDocIdFullText() {
        return announcementDocIdFullText;
    }

    public void setAnnouncementDocIdFullText(String announcementDocIdFullText) {
        this.announcementDocIdFullText = announcementDocIdFullText;
    }

    /**
     * Returns the list that is held here, so changes a caller makes to it change this object too.
     */
    public List<ESAnnouncementDocDate> getAnnouncementDocDates() {
        return announcementDocDates;
    }

    public void setAnnouncementDocDates(List<ESAnnouncementDocDate> announcementDocDates) {
        this.announcementDocDates = announcementDocDates;
    }

    public List<ESDocumentStaffRelationNested> getDocumentStaffRelations() {
        return documentStaffRelations;
    }

    public void setDocumentStaffRelations(List<ESDocumentStaffRelationNested> documentStaffRelations) {
        this.documentStaffRelations = documentStaffRelations;
    }
}
