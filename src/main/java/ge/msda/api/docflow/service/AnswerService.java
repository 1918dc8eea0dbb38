package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.Answer;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.repository.AnswerRepository;
import ge.msda.api.docflow.wrappers.AnswerWrapper;
import ge.msda.api.docflow.wrappers.DocumentReceiver;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The receivers of an answer document: each is a person or an organization (or both), with the
 * copy flag, target address and sending type of the letter it gets.
 */
@Service
public class AnswerService {

    @Autowired
    private AnswerRepository answerRepository;

    @Autowired
    private PersonService personService;

    @Autowired
    private OrganizationService organizationService;

    /**
     * Stores one receiver row per entry under the document and its case. The person and the
     * organization are stored locally first, so the rows keep local ids; a null list adds nothing.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<Answer> addAnswerReceivers(List<DocumentReceiver> documentReceivers, Long docId, Long caseDocId) {
        List<Answer> answers = new ArrayList<>();
        if (documentReceivers == null) {
            return answers;
        }
        for (DocumentReceiver documentReceiver : documentReceivers) {
            Answer answer = new Answer();
            answer.setDocId(docId);
            answer.setCaseDocId(caseDocId);
            // A receiver may have a person, an organization, both or neither; a missing one leaves
            // its id null on the row.
            if (documentReceiver.getPerson() != null) {
                Person person = personService.checkAndSave(documentReceiver.getPerson());
                answer.setPersonId(person.getId());
            }
            if (documentReceiver.getOrganization() != null) {
                Organization organization = organizationService.addOrganization(documentReceiver.getOrganization());
                answer.setOrganizationId(organization.getId());
            }
            answer.setIsCopy(documentReceiver.getCopy());
            answer.setTargetAddress(documentReceiver.getTargetAddress());
            answer.setSendingTypeId(documentReceiver.getSendingTypeId());
            answers.add(answer);
        }
        // All rows are saved together after the loop, so a failure while storing any receiver's
        // person or organization leaves no receiver rows.
        answerRepository.save(answers);
        return answers;
    }

    /**
     * The receivers of the document in the order they were added, with person and organization
     * loaded; either is null when the row has none.
     */
    public List<AnswerWrapper> getAnswerReceivers(Long docId) {
        List<AnswerWrapper> answerWrappers = new ArrayList<>();
        // Sorted by id, so receivers come back in the order addAnswerReceivers stored them.
        for (Answer answer : answerRepository.findByDocIdOrderByIdAsc(docId)) {
            AnswerWrapper answerWrapper = new AnswerWrapper();
            // An id is looked up only when it is set, so a row without a person or organization
            // costs no lookup.
            if (answer.getPersonId() != null) {
                answerWrapper.setPerson(personService.getPersonById(answer.getPersonId()));
            }
            if (answer.getOrganizationId() != null) {
                answerWrapper.setOrganization(organizationService.getOrganizationById(answer.getOrganizationId()));
            }
            answerWrapper.setIsCopy(answer.getIsCopy());
            answerWrapper.setTargetAddress(answer.getTargetAddress());
            answerWrapper.setSendingTypeId(answer.getSendingTypeId());
            answerWrappers.add(answerWrapper);
        }
        return answerWrappers;
    }
}
