package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.repository.AnswerRepository;
import ge.msda.api.docflow.wrappers.AnswerWrapper;
import ge.msda.api.docflow.wrappers.DocumentReceiver;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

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
        answerRepository.save(answers);
        return answers;
    }

    /**
     * The receivers of the document in the order they were added, with person and organization
     * loaded; either is null when the row has none.
     */
    public List<AnswerWrapper> getAnswerReceivers(Long docId) {
        List<AnswerWrapper> answerWrappers = new ArrayList<>();
        for (Answer answer : answerRepository.findByDocIdOrderByIdAsc(docId)) {
            AnswerWrapper answerWrapper = new AnswerWrapper();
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

    @Entity(name = "Answer")
    @Table(name = "ANSWER")
    @SequenceGenerator(name = "seqAnswer", sequenceName = "SEQ_ANSWER", allocationSize = 1)
    public static class Answer {

        @Id
        @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqAnswer")
        @Column(name = "ID")
        private Long id;
        @Column(name = "DOC_ID")
        private Long docId;
        @Column(name = "CASE_DOC_ID")
        private Long caseDocId;
        @Column(name = "PERSON_ID")
        private Long personId;
        @Column(name = "ORGANIZATION_ID")
        private Long organizationId;
        @Column(name = "IS_COPY")
        private Integer isCopy;
        @Column(name = "TARGET_ADDRESS")
        private String targetAddress;
        @Column(name = "SENDING_TYPE_ID")
        private Integer sendingTypeId;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getDocId() {
            return docId;
        }

        public void setDocId(Long docId) {
            this.docId = docId;
        }

        public Long getCaseDocId() {
            return caseDocId;
        }

        public void setCaseDocId(Long caseDocId) {
            this.caseDocId = caseDocId;
        }

        public Long getPersonId() {
            return personId;
        }

        public void setPersonId(Long personId) {
            this.personId = personId;
        }

        public Long getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(Long organizationId) {
            this.organizationId = organizationId;
        }

        public Integer getIsCopy() {
            return isCopy;
        }

        public void setIsCopy(Integer isCopy) {
            this.isCopy = isCopy;
        }

        public String getTargetAddress() {
            return targetAddress;
        }

        public void setTargetAddress(String targetAddress) {
            this.targetAddress = targetAddress;
        }

        public Integer getSendingTypeId() {
            return sendingTypeId;
        }

        public void setSendingTypeId(Integer sendingTypeId) {
            this.sendingTypeId = sendingTypeId;
        }
    }
}
