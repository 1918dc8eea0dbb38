package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.repository.ExternalFormRepository;
import ge.msda.api.docflow.wrappers.ExternalFormWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * External forms: one per outside receiver of an external document.
 */
@Service
public class ExternalFormService {

    @Autowired
    private ExternalFormRepository externalFormRepository;

    @Autowired
    private PersonService personService;

    @Autowired
    private OrganizationService organizationService;

    /**
     * Stores one form per wrapper under docId, all at once. The wrapper's values are copied by
     * name. Author and sender are given by registry id and their local person ids are looked up,
     * left null for a person not stored locally. A receiver person is matched by registry id or
     * stored, a receiver organization is stored, and the form keeps their local ids. An
     * unidentified receiver keeps its name, type and address.
     */
    public List<ExternalForm> add(List<ExternalFormWrapper> externalFormWrappers, Long docId) {
        List<ExternalForm> externalForms = new ArrayList<>();
        for (ExternalFormWrapper externalFormWrapper : externalFormWrappers) {
            ExternalForm externalForm = new ExternalForm();
            GeneralTools.mergeObjectsFromTo(externalFormWrapper, externalForm);
            // Set after the copy, so docId always wins over any document id in the wrapper.
            externalForm.setDocId(docId);
            externalForm.setAuthorLocalPersonId(localPersonId(externalFormWrapper.getAuthorPersonId()));
            externalForm.setSenderLocalPersonId(localPersonId(externalFormWrapper.getSenderPersonId()));

            if (externalFormWrapper.getReceiverPerson() != null) {
                // A receiver person and a receiver organization are each stored before any form is
                // saved.
                Person receiver = personService.checkAndSave(externalFormWrapper.getReceiverPerson());
                externalForm.setReceiverPersonLocalId(receiver.getId());
            }
            if (externalFormWrapper.getOrganization() != null) {
                Organization organization = organizationService.addOrganization(externalFormWrapper.getOrganization());
                externalForm.setReceiverOrganizationLocalId(organization.getId());
            }

            // These are set on every form, so null unidentified values from the wrapper replace
            // whatever the copy put there.
            externalForm.setReceiverUnidentifiedName(externalFormWrapper.getUnidentifiedName());
            externalForm.setReceiverUnidentifiedTypeId(externalFormWrapper.getUnidentifiedReceiverTypeId());
            externalForm.setReceiverUnidentifiedAddress(externalFormWrapper.getUnidentifiedAddress());
            externalForms.add(externalForm);
        }
        // All forms are saved in one call, after every person and organization has been handled.
        externalFormRepository.save(externalForms);
        return externalForms;
    }

    /**
     * The forms of a document in the order they were stored; empty when it has none.
     */
    public List<ExternalForm> get(Long docId) {
        return externalFormRepository.findByDocIdOrderByIdAsc(docId);
    }

    /**
     * The forms of a document already sent through DEA, that is those that got a DEA correlation
     * id; empty when none was sent.
     */
    public List<ExternalForm> getAllSendDocs(Long docId) {
        // A form counts as sent once its DEA correlation id is set.
        return externalFormRepository.findByDocIdAndDeaCorrelationIdIsNotNull(docId);
    }

    public ExternalForm save(ExternalForm externalForm) {
        return externalFormRepository.save(externalForm);
    }

    public List<ExternalForm> save(List<ExternalForm> externalForms) {
        List<ExternalForm> saved = new ArrayList<>();
        // Collects the repository's saved entities, which need not be the instances passed in.
        for (ExternalForm externalForm : externalFormRepository.save(externalForms)) {
            saved.add(externalForm);
        }
        return saved;
    }

    /**
     * Maps a registry id to the local person id, or to null when no such person is stored.
     */
    private Long localPersonId(Long prId) {
        Person person = personService.getPersonByPrId(prId);
        return person != null ? person.getId() : null;
    }
}
