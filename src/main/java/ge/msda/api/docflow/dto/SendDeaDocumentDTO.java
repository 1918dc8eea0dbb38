/*
 * Mutable data holder for one outgoing document: its id, the sender's position name, the PDF body
 * as a Base64 string and a list of attached-file wrappers, each read and written through a plain
 * getter and setter.
 */
package ge.msda.api.docflow.dto;

import ge.msda.api.docflow.wrappers.DeaAttachedFileWrapper;

import java.util.List;

public class SendDeaDocumentDTO {

    private Long docId;

    private String senderPositionName;

    /**
     * Base64 text of the PDF; nothing here decodes or checks it, so a malformed or null value
     * passes through unchanged.
     */
    private String documentPDFBase64;

    /**
     * The setter stores the given list reference, so later changes to that list show through the
     * getter.
     */
    private List<DeaAttachedFileWrapper> attachedFiles;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getSenderPositionName() {
        return senderPositionName;
    }

    public void setSenderPositionName(String senderPositionName) {
        this.senderPositionName = senderPositionName;
    }

    public String getDocumentPDFBase64() {
        return documentPDFBase64;
    }

    public void setDocumentPDFBase64(String documentPDFBase64) {
        this.documentPDFBase64 = documentPDFBase64;
    }

    public List<DeaAttachedFileWrapper> getAttachedFiles() {
        return attachedFiles;
    }

    public void setAttachedFiles(List<DeaAttachedFileWrapper> attachedFiles) {
        this.attachedFiles = attachedFiles;
    }
}
