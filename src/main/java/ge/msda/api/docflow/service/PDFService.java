package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.repository.AttachmentPDFRepository;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * PDF attachments of documents. An attachment row is stored once and belongs to one document at
 * a time.
 */
@Service
public class PDFService {

    @Autowired
    private AttachmentPDFRepository attachmentPDFRepository;

    /**
     * Links an existing attachment to the document by setting its document id; an attachment that
     * belonged to another document (a draft) is re-pointed, not copied. Throws
     * ATTACHMENT_NOT_FOUND when there is no attachment with that id.
     */
    public AttachmentPDF addAttachmentToDocument(Long docId, Long attachmentId) {
        // A null id counts as not found, so the caller gets ATTACHMENT_NOT_FOUND rather than a
        // failure from findOne.
        AttachmentPDF attachmentPDF = attachmentId == null ? null : attachmentPDFRepository.findOne(attachmentId);
        if (attachmentPDF == null) {
            throw ErrorService.initializeErrorResponse("ATTACHMENT_NOT_FOUND");
        }
        // Overwrites any previous document id; the attachment leaves its former document.
        attachmentPDF.setDocId(docId);
        return attachmentPDFRepository.save(attachmentPDF);
    }

    /**
     * The attachments of a document within the performer's client, oldest first; empty when it
     * has none.
     */
    public List<AttachmentPDF> getAttachmentByDocId(Long docId, ActionPerformer actionPerformer) {
        // actionPerformer must not be null. Only rows of its client are returned, even when other
        // clients have attachments on the same docId.
        return attachmentPDFRepository.findByDocIdAndClientIdOrderByIdAsc(docId, actionPerformer.getClientId());
    }
}
