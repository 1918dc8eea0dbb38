/*
 * Pairs one DocumentSendInfoView with the sender and receiver entities of that send. It only
 * stores and returns the four references, without copying them.
 */
package ge.msda.api.docflow.wrappers;

import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.views.DocumentSendInfoView;

/**
 * A letter sent for a document, with its sender and receiver.
 */
public class LetterDocumentWrapper {

    private DocumentSendInfoView documentSendInfo;

    private Person sender;

    /**
     * A receiver person and a receiver organization are held side by side; either or both may be
     * null, because the setters accept null.
     */
    private Person receiver;

    private Organization receiverOrg;

    public DocumentSendInfoView getDocumentSendInfo() {
        return documentSendInfo;
    }

    public void setDocumentSendInfo(DocumentSendInfoView documentSendInfo) {
        this.documentSendInfo = documentSendInfo;
    }

    public Person getSender() {
        return sender;
    }

    public void setSender(Person sender) {
        this.sender = sender;
    }

    public Person getReceiver() {
        return receiver;
    }

    public void setReceiver(Person receiver) {
        this.receiver = receiver;
    }

    public Organization getReceiverOrg() {
        return receiverOrg;
    }

    public void setReceiverOrg(Organization receiverOrg) {
        this.receiverOrg = receiverOrg;
    }
}
