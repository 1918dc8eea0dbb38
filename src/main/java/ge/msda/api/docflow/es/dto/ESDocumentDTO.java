package ge.msda.api.docflow.es.dto;

import ge.msda.api.docflow.dto.NomenclatureDTO;
import ge.msda.api.docflow.es.document.ESDocumentSendInfo;
import ge.msda.api.docflow.es.nested.ESAnnouncementDocDate;
import ge.msda.api.docflow.es.nested.ESDocValuesFullTextNested;
import ge.msda.api.docflow.es.nested.ESDocumentOrganization;
import ge.msda.api.docflow.es.nested.ESDocumentRegistrar;
import ge.msda.api.docflow.es.nested.ESDocumentStaffRelationNested;
import ge.msda.api.docflow.es.nested.ESGetTaggedDocument;
import ge.msda.api.docflow.es.nested.ESPerson;
import ge.msda.api.docflow.es.nested.EsTaskNested;

import java.util.List;

/**
 * A document search result: the properties of ESDocument (copied by name), the document's
 * letters, and whether the caller tagged it (isTagged 1) with the folders it is in.
 */
public class ESDocumentDTO {

    private String id;

    private String documentNo;

    private Long caseId;

    private Long registrarId;

    private Long documentTypeId;

    private Long priceId;

    private Long registrationDate;

    private Long deadLineDate;

    private Integer documentStatusId;

    private Long deadLineForEmployees;

    private Integer amountToPay;

    private Long unitId;

    private Long clientId;

    private Integer isActive;

    private Integer incomingTypeId;

    private Integer isSecondary;

    private Integer isProject;

    private Integer endProject;

    private Integer documentFormTypeId;

    private String signature;

    private String caseNo;

    private Integer caseStatus;

    private String registrarFullText;

    private String registrarFirstNameLastName;

    private ESDocumentRegistrar documentRegistrar;

    private List<NomenclatureDTO> nomenclature;

    private String organizationFullText;

    private List<ESDocumentOrganization> chancelleryApplicantOrganizations;

    private String chancelleryApplicantOrganizationsFullText;

    private List<ESDocumentOrganization> chancelleryApplicantGovernments;

    private String chancelleryApplicantGovernmentsFullText;

    private ESDocumentOrganization deaOrganization;

    private String deaOrganizationFullText;

    private List<ESPerson> applicantPersons;

    private List<ESPerson> creatorPersons;

    private String creatorPersonsFullText;

    private List<ESPerson> senderActionPersons;

    private String applicantPersonFullText;

    private String applicantFullText;

    private String announcementDocIdFullText;

    private List<ESAnnouncementDocDate> announcementDocDates;

    private List<ESGetTaggedDocument> getTaggedDocuments;

    private List<ESDocumentStaffRelationNested> documentStaffRelations;

    private List<EsTaskNested> tasks;

    private String thematic;

    private String receiverFullText;

    private String receiverPersonFullText;

    private String receiverOrganizationFullText;

    private List<ESDocumentOrganization> receiverOrganizations;

    private String receiverUnidentifiedName;

    private Integer resultTypeId;

    private List<ESPerson> receiverPersons;

    private List<ESDocValuesFullTextNested> docValuesFullTextNestedList;

    private String requestTextFullText;

    private List<ESDocumentSendInfo> documentSendInfos;

    private Integer isTagged;

    private String inFolder;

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

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public Long getRegistrarId() {
        return registrarId;
    }

    public void setRegistrarId(Long registrarId) {
        this.registrarId = registrarId;
    }

    public Long getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(Long documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public Long getPriceId() {
        return priceId;
    }

    public void setPriceId(Long priceId) {
        this.priceId = priceId;
    }

    public Long getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Long registrationDate) {
        this.registrationDate = registrationDate;
    }

    public Long getDeadLineDate() {
        return deadLineDate;
    }

    public void setDeadLineDate(Long deadLineDate) {
        this.deadLineDate = deadLineDate;
    }

    public Integer getDocumentStatusId() {
        return documentStatusId;
    }

    public void setDocumentStatusId(Integer documentStatusId) {
        this.documentStatusId = documentStatusId;
    }

    public Long getDeadLineForEmployees() {
        return deadLineForEmployees;
    }

    public void setDeadLineForEmployees(Long deadLineForEmployees) {
        this.deadLineForEmployees = deadLineForEmployees;
    }

    public Integer getAmountToPay() {
        return amountToPay;
    }

    public void setAmountToPay(Integer amountToPay) {
        this.amountToPay = amountToPay;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIncomingTypeId() {
        return incomingTypeId;
    }

    public void setIncomingTypeId(Integer incomingTypeId) {
        this.incomingTypeId = incomingTypeId;
    }

    public Integer getIsSecondary() {
        return isSecondary;
    }

    public void setIsSecondary(Integer isSecondary) {
        this.isSecondary = isSecondary;
    }

    public Integer getIsProject() {
        return isProject;
    }

    public void setIsProject(Integer isProject) {
        this.isProject = isProject;
    }

    public Integer getEndProject() {
        return endProject;
    }

    public void setEndProject(Integer endProject) {
        this.endProject = endProject;
    }

    public Integer getDocumentFormTypeId() {
        return documentFormTypeId;
    }

    public void setDocumentFormTypeId(Integer documentFormTypeId) {
        this.documentFormTypeId = documentFormTypeId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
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

    public List<NomenclatureDTO> getNomenclature() {
        return nomenclature;
    }

    public void setNomenclature(List<NomenclatureDTO> nomenclature) {
        this.nomenclature = nomenclature;
    }

    public String getOrganizationFullText() {
        return organizationFullText;
    }

    public void setOrganizationFullText(String organizationFullText) {
        this.organizationFullText = organizationFullText;
    }

    public List<ESDocumentOrganization> getChancelleryApplicantOrganizations() {
        return chancelleryApplicantOrganizations;
    }

    public void setChancelleryApplicantOrganizations(List<ESDocumentOrganization> chancelleryApplicantOrganizations) {
        this.chancelleryApplicantOrganizations = chancelleryApplicantOrganizations;
    }

    public String getChancelleryApplicantOrganizationsFullText() {
        return chancelleryApplicantOrganizationsFullText;
    }

    public void setChancelleryApplicantOrganizationsFullText(String chancelleryApplicantOrganizationsFullText) {
        this.chancelleryApplicantOrganizationsFullText = chancelleryApplicantOrganizationsFullText;
    }

    public List<ESDocumentOrganization> getChancelleryApplicantGovernments() {
        return chancelleryApplicantGovernments;
    }

    public void setChancelleryApplicantGovernments(List<ESDocumentOrganization> chancelleryApplicantGovernments) {
        this.chancelleryApplicantGovernments = chancelleryApplicantGovernments;
    }

    public String getChancelleryApplicantGovernmentsFullText() {
        return chancelleryApplicantGovernmentsFullText;
    }

    public void setChancelleryApplicantGovernmentsFullText(String chancelleryApplicantGovernmentsFullText) {
        this.chancelleryApplicantGovernmentsFullText = chancelleryApplicantGovernmentsFullText;
    }

    public ESDocumentOrganization getDeaOrganization() {
        return deaOrganization;
    }

    public void setDeaOrganization(ESDocumentOrganization deaOrganization) {
        this.deaOrganization = deaOrganization;
    }

    public String getDeaOrganizationFullText() {
        return deaOrganizationFullText;
    }

    public void setDeaOrganizationFullText(String deaOrganizationFullText) {
        this.deaOrganizationFullText = deaOrganizationFullText;
    }

    public List<ESPerson> getApplicantPersons() {
        return applicantPersons;
    }

    public void setApplicantPersons(List<ESPerson> applicantPersons) {
        this.applicantPersons = applicantPersons;
    }

    public List<ESPerson> getCreatorPersons() {
        return creatorPersons;
    }

    public void setCreatorPersons(List<ESPerson> creatorPersons) {
        this.creatorPersons = creatorPersons;
    }

    public String getCreatorPersonsFullText() {
        return creatorPersonsFullText;
    }

    public void setCreatorPersonsFullText(String creatorPersonsFullText) {
        this.creatorPersonsFullText = creatorPersonsFullText;
    }

    public List<ESPerson> getSenderActionPersons() {
        return senderActionPersons;
    }

    public void setSenderActionPersons(List<ESPerson> senderActionPersons) {
        this.senderActionPersons = senderActionPersons;
    }

    public String getApplicantPersonFullText() {
        return applicantPersonFullText;
    }

    public void setApplicantPersonFullText(String applicantPersonFullText) {
        this.applicantPersonFullText = applicantPersonFullText;
    }

    public String getApplicantFullText() {
        return applicantFullText;
    }

    public void setApplicantFullText(String applicantFullText) {
        this.applicantFullText = applicantFullText;
    }

    public String getAnnouncementDocIdFullText() {
        return announcementDocIdFullText;
    }

    public void setAnnouncementDocIdFullText(String announcementDocIdFullText) {
        this.announcementDocIdFullText = announcementDocIdFullText;
    }

    public List<ESAnnouncementDocDate> getAnnouncementDocDates() {
        return announcementDocDates;
    }

    public void setAnnouncementDocDates(List<ESAnnouncementDocDate> announcementDocDates) {
        this.announcementDocDates = announcementDocDates;
    }

    public List<ESGetTaggedDocument> getGetTaggedDocuments() {
        return getTaggedDocuments;
    }

    public void setGetTaggedDocuments(List<ESGetTaggedDocument> getTaggedDocuments) {
        this.getTaggedDocuments = getTaggedDocuments;
    }

    public List<ESDocumentStaffRelationNested> getDocumentStaffRelations() {
        return documentStaffRelations;
    }

    public void setDocumentStaffRelations(List<ESDocumentStaffRelationNested> documentStaffRelations) {
        this.documentStaffRelations = documentStaffRelations;
    }

    public List<EsTaskNested> getTasks() {
        return tasks;
    }

    public void setTasks(List<EsTaskNested> tasks) {
        this.tasks = tasks;
    }

    public String getThematic() {
        return thematic;
    }

    public void setThematic(String thematic) {
        this.thematic = thematic;
    }

    public String getReceiverFullText() {
        return receiverFullText;
    }

    public void setReceiverFullText(String receiverFullText) {
        this.receiverFullText = receiverFullText;
    }

    public String getReceiverPersonFullText() {
        return receiverPersonFullText;
    }

    public void setReceiverPersonFullText(String receiverPersonFullText) {
        this.receiverPersonFullText = receiverPersonFullText;
    }

    public String getReceiverOrganizationFullText() {
        return receiverOrganizationFullText;
    }

    public void setReceiverOrganizationFullText(String receiverOrganizationFullText) {
        this.receiverOrganizationFullText = receiverOrganizationFullText;
    }

    public List<ESDocumentOrganization> getReceiverOrganizations() {
        return receiverOrganizations;
    }

    public void setReceiverOrganizations(List<ESDocumentOrganization> receiverOrganizations) {
        this.receiverOrganizations = receiverOrganizations;
    }

    public String getReceiverUnidentifiedName() {
        return receiverUnidentifiedName;
    }

    public void setReceiverUnidentifiedName(String receiverUnidentifiedName) {
        this.receiverUnidentifiedName = receiverUnidentifiedName;
    }

    public Integer getResultTypeId() {
        return resultTypeId;
    }

    public void setResultTypeId(Integer resultTypeId) {
        this.resultTypeId = resultTypeId;
    }

    public List<ESPerson> getReceiverPersons() {
        return receiverPersons;
    }

    public void setReceiverPersons(List<ESPerson> receiverPersons) {
        this.receiverPersons = receiverPersons;
    }

    public List<ESDocValuesFullTextNested> getDocValuesFullTextNestedList() {
        return docValuesFullTextNestedList;
    }

    public void setDocValuesFullTextNestedList(List<ESDocValuesFullTextNested> docValuesFullTextNestedList) {
        this.docValuesFullTextNestedList = docValuesFullTextNestedList;
    }

    public String getRequestTextFullText() {
        return requestTextFullText;
    }

    public void setRequestTextFullText(String requestTextFullText) {
        this.requestTextFullText = requestTextFullText;
    }

    public List<ESDocumentSendInfo> getDocumentSendInfos() {
        return documentSendInfos;
    }

    public void setDocumentSendInfos(List<ESDocumentSendInfo> documentSendInfos) {
        this.documentSendInfos = documentSendInfos;
    }

    public Integer getIsTagged() {
        return isTagged;
    }

    public void setIsTagged(Integer isTagged) {
        this.isTagged = isTagged;
    }

    public String getInFolder() {
        return inFolder;
    }

    public void setInFolder(String inFolder) {
        this.inFolder = inFolder;
    }
}
