/*
 * Pairs a document form with resolved author, signer and receiver records and a receiver
 * organisation, so a reader gets whole records instead of bare references. The form and the four
 * related records are set separately, each stays null until set, and nothing here checks that they
 * match what the form refers to.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.DocumentForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;

/**
 * A document form with the people and organisation its ids point to.
 */
public class DocumentFormWrapper {

    private DocumentForm documentForm;

    private Person author;

    private Person signer;

    /**
     * The receiver person and the receiver organisation are separate fields; either or both may be
     * set.
     */
    private Person receiver;

    private Organization receiverOrganization;

    public DocumentForm getDocumentForm() {
        return documentForm;
    }

    public void setDocumentForm(DocumentForm documentForm) {
        this.documentForm = documentForm;
    }

    public Person getAuthor() {
        return author;
    }

    public void setAuthor(Person author) {
        this.author = author;
    }

    public Person getSigner() {
        return signer;
    }

    public void setSigner(Person signer) {
        this.signer = signer;
    }

    public Person getReceiver() {
        return receiver;
    }

    public void setReceiver(Person receiver) {
        this.receiver = receiver;
    }

    public Organization getReceiverOrganization() {
        return receiverOrganization;
    }

    public void setReceiverOrganization(Organization receiverOrganization) {
        this.receiverOrganization = receiverOrganization;
    }
}
