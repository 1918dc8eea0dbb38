/*
 * Defines how one document record is shaped when it is stored in and read back from the
 * Elasticsearch index named "docflow" under the mapping type "documents", using Spring Data
 * Elasticsearch annotations. Each field maps to one JSON property, and its annotation decides how
 * Elasticsearch indexes it: nested lists, embedded single objects, exact-match strings, or fields
 * with no annotation that are left to dynamic mapping. The class holds no logic of its own.
 * Callers fill it through setters before saving and read it through getters after a search.
 * Several flat "FullText" strings sit beside the structured lists they relate to, and nothing here
 * keeps the two in step.
 */
package ge.msda.api.docflow.es.document;

import ge.msda.api.docflow.dto.NomenclatureDTO;
import ge.msda.api.docflow.es.nested.ESAnnouncementDocDate;
import ge.msda.api.docflow.es.nested.ESDocValuesFullTextNested;
import ge.msda.api.docflow.es.nested.ESDocumentOrganization;
import ge.msda.api.docflow.es.nested.ESDocumentRegistrar;
import ge.msda.api.docflow.es.nested.ESDocumentStaffRelationNested;
import ge.msda.api.docflow.es.nested.ESGetTaggedDocument;
import ge.msda.api.docflow.es.nested.ESPerson;
import ge.msda.api.docflow.es.nested.EsTaskNested;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldIndex;
import org.springframework.data.elasticsearch.annotations.FieldType;

/**
 * Changing indexName or type points every repository using this entity at a different index or
 * mapping, so documents already stored under the old names would no longer be found.
 */
@Document(indexName = "docflow", type = "documents")
public class ESDocument {
	/**
	 * Becomes the Elasticsearch _id. Leaving it null on save lets Elasticsearch generate one, and
	 * saving twice with the same id overwrites the earlier document instead of adding a second.
	 */
	@Id
	private String id;
	/**
	 * not_analyzed keeps the whole number as one exact term, so term queries, sorting and
	 * aggregations must use the full string, and a search for part of it will not match.
	 */
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String documentNo;
	private Long caseId;
	private Long registrarId;
	private Long documentTypeId;
	private Long priceId;
	/**
	 * Kept as numbers rather than date types, so range filters and sorting compare the raw Long
	 * values. Every writer and query must use the same unit.
	 */
	private Long registrationDate;
	private Long deadLineDate;
	private Integer documentStatusId;
	private Long deadLineForEmployees;
	private Integer amountToPay;
	private Long unitId;
	private Long clientId;
	/**
	 * Flag-like values are stored as Integer rather than boolean, so a filter must match the exact
	 * stored number. A null is simply absent from the indexed JSON and matches no term filter on
	 * this field.
	 */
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
	/**
	 * Object type flattens the registrar's fields into this document under the property name. That
	 * works for a single value, but a list of objects stored this way would lose the pairing
	 * between fields of the same element.
	 */
	@Field(type = FieldType.Object)
	private ESDocumentRegistrar documentRegistrar;
	/**
	 * Nested type indexes each list element as its own hidden sub-document. A query must use a
	 * nested clause on this path, and conditions inside it then match fields of the same element
	 * together.
	 */
	@Field(type = FieldType.Nested)
	private List<NomenclatureDTO> nomenclature;
	/**
	 * This exact-match string is stored apart from any organization list, so filters on it need
	 * the precise full value.
	 */
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String organizationFullText;
	/**
	 * The organization list and the FullText string after it are two separate properties. Updating
	 * one without the other leaves searches on the two out of agreement.
	 */
	@Field(type = FieldType.Nested)
	private List<ESDocumentOrganization> chancelleryApplicantOrganizations;
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String chancelleryApplicantOrganizationsFullText;
	@Field(type = FieldType.Nested)
	private List<ESDocumentOrganization> chancelleryApplicantGovernments;
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String chancelleryApplicantGovernmentsFullText;
	
	/**
	 * A single organization embedded as an object, unlike the nested organization lists above.
	 */
	@Field(type = FieldType.Object)
	private ESDocumentOrganization deaOrganization;
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String deaOrganizationFullText;
	
	/**
	 * Nested, so a query on two person fields must match both within the same person entry, not
	 * across different applicants.
	 */
	@Field(type = FieldType.Nested)
	private List<ESPerson> applicantPersons;
	
	@Field(type = FieldType.Nested)
	private List<ESPerson> creatorPersons;
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String creatorPersonsFullText;
	
	/**
	 * Nested like the other person lists, but no flat FullText counterpart sits beside it in this
	 * class.
	 */
	@Field(type = FieldType.Nested)
	private List<ESPerson> senderActionPersons;
	
	
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String applicantPersonFullText;
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String applicantFullText;
	
	/**
	 * Held as one not_analyzed string, so a lookup must supply the identical string and cannot
	 * match a single identifier inside it.
	 */
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String announcementDocIdFullText;
	
	@Field(type = FieldType.Nested)
	private List<ESAnnouncementDocDate> announcementDocDates;
	@Field(type = FieldType.Nested)
	private List<ESGetTaggedDocument> getTaggedDocuments;
	@Field(type = FieldType.Nested)
	private List<ESDocumentStaffRelationNested> documentStaffRelations;
	
	@Field(type = FieldType.Nested)
	private List<EsTaskNested> tasks;
	
	private String thematic;

	/**
	 * These receiver strings carry no annotation, while requestTextFullText and the other FullText
	 * fields are marked not_analyzed. Queries for exact values behave differently between the two
	 * groups.
	 */
	private String receiverFullText;
	private String receiverPersonFullText;
	private String receiverOrganizationFullText;
	/**
	 * Nested receiver organizations, queried with nested clauses like the applicant organization
	 * lists.
	 */
	@Field(type = FieldType.Nested)
	private List<ESDocumentOrganization> receiverOrganizations;
	private String receiverUnidentifiedName;
	private Integer resultTypeId;
	
	@Field(type = FieldType.Nested)
	private List<ESPerson> receiverPersons;
	@Field(type = FieldType.Nested)
	private List<ESDocValuesFullTextNested> docValuesFullTextNestedList;
	
	/**
	 * Exact-match string, so only a query with the complete stored text will find it.
	 */
	@Field(type = FieldType.String, index = FieldIndex.not_analyzed)
	private String requestTextFullText;

	/**
	 * The accessors only read and assign fields. Property names derived from them must keep
	 * matching the field names, or a stored JSON key will not map back onto the class.
	 */
	public String getThematic() {
		return thematic;
	}


	public void setThematic(String thematic) {
		this.thematic = thematic;
	}


	/**
	 * Returns the stored list itself rather than a copy, so changes a caller makes to it alter
	 * this entity before it is saved.
	 */
	public List<ESPerson> getSenderActionPersons() {
		return senderActionPersons;
	}


	public void setSenderActionPersons(List<ESPerson> senderActionPersons) {
		this.senderActionPersons = senderActionPersons;
	}


	public String getCreatorPersonsFullText() {
		return creatorPersonsFullText;
	}


	public void setCreatorPersonsFullText(String creatorPersonsFullText) {
		this.creatorPersonsFullText = creatorPersonsFullText;
	}


	public List<ESPerson> getCreatorPersons() {
		return creatorPersons;
	}


	public void setCreatorPersons(List<ESPerson> creatorPersons) {
		this.creatorPersons = creatorPersons;
	}


	public Integer getEndProject() {
		return endProject;
	}


	public void setEndProject(Integer endProject) {
		this.endProject = endProject;
	}


	public Integer getResultTypeId() {
		return resultTypeId;
	}


	public void setResultTypeId(Integer resultTypeId) {
		this.resultTypeId = resultTypeId;
	}


	public String getReceiverUnidentifiedName() {
		return receiverUnidentifiedName;
	}


	public void setReceiverUnidentifiedName(String receiverUnidentifiedName) {
		this.receiverUnidentifiedName = receiverUnidentifiedName;
	}


	/**
	 * Stored by reference like every list setter here. A list passed in and later changed by the
	 * caller changes what gets indexed on the next save.
	 */
	public List<ESDocumentOrganization> getReceiverOrganizations() {
		return receiverOrganizations;
	}


	public void setReceiverOrganizations(List<ESDocumentOrganization> receiverOrganizations) {
		this.receiverOrganizations = receiverOrganizations;
	}


	public String getReceiverOrganizationFullText() {
		return receiverOrganizationFullText;
	}


	public void setReceiverOrganizationFullText(String receiverOrganizationFullText) {
		this.receiverOrganizationFullText = receiverOrganizationFullText;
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


	public List<EsTaskNested> getTasks() {
		return tasks;
	}


	public void setTasks(List<EsTaskNested> tasks) {
		this.tasks = tasks;
	}


	public List<ESDocumentStaffRelationNested> getDocumentStaffRelations() {
		return documentStaffRelations;
	}


	public void setDocumentStaffRelations(List<ESDocumentStaffRelationNested> documentStaffRelations) {
		this.documentStaffRelations = documentStaffRelations;
	}


	public ESDocumentOrganization getDeaOrganization() {
		return deaOrganization;
	}


	public void setDeaOrganization(ESDocumentOrganization deaOrganization) {
		this.deaOrganization = deaOrganization;
	}

	/**
	 * The flat string for the embedded organization is kept beside the object. This class does not
	 * fill it, so it stays null unless a caller sets it.
	 */
	public String getDeaOrganizationFullText() {
		return deaOrganizationFullText;
	}


	public void setDeaOrganizationFullText(String deaOrganizationFullText) {
		this.deaOrganizationFullText = deaOrganizationFullText;
	}


	public String getRequestTextFullText() {
		return requestTextFullText;
	}


	public void setRequestTextFullText(String requestTextFullText) {
		this.requestTextFullText = requestTextFullText;
	}


	/**
	 * May be null on a new entity until Elasticsearch assigns an id on save.
	 */
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}
	

	/**
	 * Returned exactly as stored. Because the field is not_analyzed, this is the same single term
	 * that exact searches compare against.
	 */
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



	/**
	 * Returned as the raw Long that was indexed. No conversion happens here, so callers must
	 * interpret the unit themselves.
	 */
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



	/**
	 * Integer wrappers can return null when the stored document lacked the property. Unboxing the
	 * result without a check throws NullPointerException.
	 */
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



	/**
	 * Rebuilt from the flattened object properties when a search hit is mapped back onto this
	 * class.
	 */
	public ESDocumentRegistrar getDocumentRegistrar() {
		return documentRegistrar;
	}



	public void setDocumentRegistrar(ESDocumentRegistrar documentRegistrar) {
		this.documentRegistrar = documentRegistrar;
	}



	/**
	 * Elements are NomenclatureDTO instances, so a change to that class's fields changes the
	 * nested mapping of this index.
	 */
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
	

	public List<ESPerson> getApplicantPersons() {
		return applicantPersons;
	}



	public void setApplicantPersons(List<ESPerson> applicantPersons) {
		this.applicantPersons = applicantPersons;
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



	/**
	 * The doubled "get" follows the field name getTaggedDocuments. The bean property is therefore
	 * still named getTaggedDocuments, and renaming the accessor or the field would change the JSON
	 * key that is stored.
	 */
	public List<ESGetTaggedDocument> getGetTaggedDocuments() {
		return getTaggedDocuments;
	}



	public void setGetTaggedDocuments(List<ESGetTaggedDocument> getTaggedDocuments) {
		this.getTaggedDocuments = getTaggedDocuments;
	}


	public List<ESPerson> getReceiverPersons() {
		return receiverPersons;
	}


	public void setReceiverPersons(List<ESPerson> receiverPersons) {
		this.receiverPersons = receiverPersons;
	}


	/**
	 * Nested list, so searches inside it need a nested query on the docValuesFullTextNestedList
	 * path.
	 */
	public List<ESDocValuesFullTextNested> getDocValuesFullTextNestedList() {
		return docValuesFullTextNestedList;
	}


	/**
	 * Replaces the whole list. Passing null removes the property from the next indexed version of
	 * this document.
	 */
	public void setDocValuesFullTextNestedList(List<ESDocValuesFullTextNested> docValuesFullTextNestedList) {
		this.docValuesFullTextNestedList = docValuesFullTextNestedList;
	}
	
	
	
}
