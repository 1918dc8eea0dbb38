package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.InternalForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.repository.InternalFormRepository;
import ge.msda.api.docflow.wrappers.InternalFormWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Internal forms: one per receiver of an internal document.
 */
@Service
public class InternalFormService {

    @Autowired
    private InternalFormRepository internalFormRepository;

    @Autowired
    private PersonService personService;

    /**
     * Stores one form per wrapper, all at once. The wrapper's values are copied by name; author,
     * sender and receiver are given by registry id and their local person ids are looked up, left
     * null for a person not stored locally.
     */
    public List<InternalForm> add(List<InternalFormWrapper> internalFormWrappers) {
        List<InternalForm> internalForms = new ArrayList<>();
        for (InternalFormWrapper internalFormWrapper : internalFormWrappers) {
            InternalForm internalForm = new InternalForm();
            // Nothing here sets docId, so each form gets its document id only from the copied
            // wrapper values.
            GeneralTools.mergeObjectsFromTo(internalFormWrapper, internalForm);
            // These are set after the copy, so the looked-up local ids override any copied values.
            internalForm.setAuthorLocalPersonId(localPersonId(internalFormWrapper.getAuthorPersonId()));
            internalForm.setSenderLocalPersonId(localPersonId(internalFormWrapper.getSenderPersonId()));
            internalForm.setReceiverLocalPersonId(localPersonId(internalFormWrapper.getReceiverPersonId()));
            internalForms.add(internalForm);
        }
        // All forms are saved in one call; an empty wrapper list saves nothing and returns an
        // empty list.
        internalFormRepository.save(internalForms);
        return internalForms;
    }

    /**
     * The forms of a document in the order they were stored; empty when it has none.
     */
    public List<InternalForm> get(Long docId) {
        return internalFormRepository.findByDocIdOrderByIdAsc(docId);
    }

    public InternalForm save(InternalForm internalForm) {
        return internalFormRepository.save(internalForm);
    }

    /**
     * Maps a registry id to the local person id, or to null when no such person is stored.
     */
    private Long localPersonId(Long prId) {
        Person person = personService.getPersonByPrId(prId);
        return person != null ? person.getId() : null;
    }
}
