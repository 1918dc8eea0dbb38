package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.PersonalForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.repository.PersonalFormRepository;
import ge.msda.api.docflow.wrappers.PersonalFormWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Personal forms: one per receiver of a personal document.
 */
@Service
public class PersonalFormService {

    @Autowired
    private PersonalFormRepository personalFormRepository;

    @Autowired
    private PersonService personService;

    /**
     * Stores one form per wrapper, all at once, under the performer's client. The wrapper's values
     * are copied by name; author, sender and receiver are given by registry id and their local
     * person ids are looked up, left null for a person not stored locally.
     */
    public List<PersonalForm> addPersonalForms(List<PersonalFormWrapper> personalFormWrappers,
            ActionPerformer actionPerformer) {
        List<PersonalForm> personalForms = new ArrayList<>();
        // The list must not be null. With an empty list, actionPerformer is never read and an
        // empty list is saved.
        for (PersonalFormWrapper personalFormWrapper : personalFormWrappers) {
            PersonalForm personalForm = new PersonalForm();
            // The local ids and client id are set after this copy, so they override any same-named
            // wrapper values.
            GeneralTools.mergeObjectsFromTo(personalFormWrapper, personalForm);
            personalForm.setAuthorLocalPersonId(localPersonId(personalFormWrapper.getAuthorPersonId()));
            personalForm.setSenderLocalPersonId(localPersonId(personalFormWrapper.getSenderPersonId()));
            personalForm.setReceiverLocalPersonId(localPersonId(personalFormWrapper.getReceiverPersonId()));
            personalForm.setClientId(actionPerformer.getClientId());
            personalForms.add(personalForm);
        }
        // All forms are saved in one call. The method returns the list it built, in wrapper order,
        // not what the repository returns.
        personalFormRepository.save(personalForms);
        return personalForms;
    }

    /**
     * The forms of a document in the order they were stored; empty when it has none.
     */
    public List<PersonalForm> get(Long docId) {
        return personalFormRepository.findByDocIdOrderByIdAsc(docId);
    }

    /**
     * Copies whatever the repository's save returns into a new list, in iteration order.
     */
    public List<PersonalForm> save(List<PersonalForm> personalForms) {
        List<PersonalForm> saved = new ArrayList<>();
        for (PersonalForm personalForm : personalFormRepository.save(personalForms)) {
            saved.add(personalForm);
        }
        return saved;
    }

    /**
     * A null prId gives null, since getPersonByPrId returns null for it.
     */
    private Long localPersonId(Long prId) {
        Person person = personService.getPersonByPrId(prId);
        return person != null ? person.getId() : null;
    }
}
