package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.ResponseForm;
import ge.msda.api.docflow.repository.ResponseFormRepository;
import ge.msda.api.docflow.wrappers.DraftFormWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The response form of an answer document (draft or sent): who wrote it, who sends it and with
 * what result.
 */
@Service
public class DraftService {

    @Autowired
    private ResponseFormRepository responseFormRepository;

    @Autowired
    private PersonService personService;

    /**
     * Stores and returns the response form of a draft. The wrapper's values are copied by name.
     * The author, when given, is matched by registry id or stored, and the form keeps the local
     * ids of author and sender; either stays null when not given.
     */
    public ResponseForm addDraftForm(DraftFormWrapper draftFormWrapper) {
        ResponseForm responseForm = new ResponseForm();
        // The copy comes first, so the author and sender ids set below override any copied values.
        GeneralTools.mergeObjectsFromTo(draftFormWrapper, responseForm);

        if (draftFormWrapper.getAuthor() != null) {
            // checkAndSave may store the author, so a person can be stored even when this form is
            // not.
            Person author = personService.checkAndSave(draftFormWrapper.getAuthor());
            responseForm.setAuthorId(author.getId());
        }
        if (draftFormWrapper.getSender() != null) {
            // The sender's id is used as it is, with no registry lookup or save.
            responseForm.setSenderId(draftFormWrapper.getSender().getId());
        }
        return responseFormRepository.save(responseForm);
    }

    /**
     * The response form of a document, or null when it has none.
     */
    public ResponseForm getResponseForm(Long docId) {
        // Returns a single form per document.
        return responseFormRepository.findOneByDocId(docId);
    }

    public ResponseForm save(ResponseForm responseForm) {
        return responseFormRepository.save(responseForm);
    }
}
