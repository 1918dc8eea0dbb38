/*
 * Holds one result row of a document search. It is built around a staff relation view of the
 * document rather than a full DocumentBase, with categories, case status, zero task authors,
 * sender, receivers and display markers beside it. Receivers are spread over four lists by kind
 * (people, organisations, DEA ids and unidentified names), and nothing here keeps those lists in
 * step or of equal length. Each field is null until set, and the setters and getters pass the same
 * object through.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.DocumentCaseStatus;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.views.DocumentBaseStaffRelationView;

import java.util.List;

/**
 * One row of the caller's document search, with its categories, sender, receivers and tags.
 */
public class DocumentCategoryWrapper {

    /**
     * Named documentBase but typed as DocumentBaseStaffRelationView, so code that expects a
     * DocumentBase cannot take this value directly.
     */
    private DocumentBaseStaffRelationView documentBase;

    private List<Category> categories;

    private DocumentCaseStatus documentCaseStatus;

    /**
     * Zero task authors come as two lists, organisations and persons, filled independently; either
     * may be empty or null while the other has entries.
     */
    private List<Organization> zeroTaskAuthorOrganization;

    private List<Person> zeroTaskAuthorPerson;

    private Person sender;

    private List<Person> receivers;

    private List<Organization> receiversOrg;

    /**
     * Only Long ids are kept for DEA receivers, not resolved records as in receivers and
     * receiversOrg.
     */
    private List<Long> receiverDeaIdList;

    private List<String> receiverUnidentifiedName;

    private String thematic;

    /**
     * An Integer, not a boolean, so any number or null can be stored; a reader that unboxes it
     * must handle null.
     */
    private Integer isTagged;

    /**
     * A String, not a flag, so a reader must compare its text rather than test it as true or
     * false.
     */
    private String inFolder;

    public DocumentBaseStaffRelationView getDocumentBase() {
        return documentBase;
    }

    public void setDocumentBase(DocumentBaseStaffRelationView documentBase) {
        this.documentBase = documentBase;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public DocumentCaseStatus getDocumentCaseStatus() {
        return documentCaseStatus;
    }

    public void setDocumentCaseStatus(DocumentCaseStatus documentCaseStatus) {
        this.documentCaseStatus = documentCaseStatus;
    }

    public List<Organization> getZeroTaskAuthorOrganization() {
        return zeroTaskAuthorOrganization;
    }

    public void setZeroTaskAuthorOrganization(List<Organization> zeroTaskAuthorOrganization) {
        this.zeroTaskAuthorOrganization = zeroTaskAuthorOrganization;
    }

    public List<Person> getZeroTaskAuthorPerson() {
        return zeroTaskAuthorPerson;
    }

    public void setZeroTaskAuthorPerson(List<Person> zeroTaskAuthorPerson) {
        this.zeroTaskAuthorPerson = zeroTaskAuthorPerson;
    }

    public Person getSender() {
        return sender;
    }

    public void setSender(Person sender) {
        this.sender = sender;
    }

    public List<Person> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<Person> receivers) {
        this.receivers = receivers;
    }

    public List<Organization> getReceiversOrg() {
        return receiversOrg;
    }

    public void setReceiversOrg(List<Organization> receiversOrg) {
        this.receiversOrg = receiversOrg;
    }

    public List<Long> getReceiverDeaIdList() {
        return receiverDeaIdList;
    }

    public void setReceiverDeaIdList(List<Long> receiverDeaIdList) {
        this.receiverDeaIdList = receiverDeaIdList;
    }

    public List<String> getReceiverUnidentifiedName() {
        return receiverUnidentifiedName;
    }

    public void setReceiverUnidentifiedName(List<String> receiverUnidentifiedName) {
        this.receiverUnidentifiedName = receiverUnidentifiedName;
    }

    public String getThematic() {
        return thematic;
    }

    public void setThematic(String thematic) {
        this.thematic = thematic;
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
