/*
 * Records and reads the chancellery side of a document: applicant rows of three kinds, the
 * chancellery form, the secondary-document form and the signer file. addApplicants dispatches each
 * applicant by its type. It saves the applicant's person or organization through PersonService or
 * OrganizationService, links the returned local id, and then saves the form. Every row it writes
 * copies the client id of the stored document. All writes run in transactions that roll back on
 * any exception, so a rejected applicant undoes the rows already saved in the same call.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.AddSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.docRegister.ChancelleryApplicantDTO;
import ge.msda.api.docflow.entity.ApplicantPerson;
import ge.msda.api.docflow.entity.ChancelleryApplicantGovernment;
import ge.msda.api.docflow.entity.ChancelleryApplicantOrganization;
import ge.msda.api.docflow.entity.ChancelleryForm;
import ge.msda.api.docflow.entity.SecondaryDocumentForm;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.repository.ApplicantPersonRepository;
import ge.msda.api.docflow.repository.ChancelleryApplicantGovernmentRepository;
import ge.msda.api.docflow.repository.ChancelleryApplicantOrganizationRepository;
import ge.msda.api.docflow.repository.ChancelleryFormRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.SecondaryDocumentFormRepository;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The chancellery data of a document: its applicants (persons, organizations, government
 * bodies), its chancellery form and, for a secondary document, its secondary form.
 */
@Service
public class ChancelleryService {

    /** Applicant types of ChancelleryApplicantDTO; types 2 and 3 make the document a letter. */
    private static final int APPLICANT_TYPE_PERSON = 1;
    /**
     * These are switch case labels, so they must stay distinct compile-time constants.
     */
    private static final int APPLICANT_TYPE_ORGANIZATION = 2;
    private static final int APPLICANT_TYPE_GOVERNMENT = 3;

    @Autowired
    private ApplicantPersonRepository applicantPersonRepository;

    @Autowired
    private ChancelleryApplicantOrganizationRepository chancelleryApplicantOrganizationRepository;

    @Autowired
    private ChancelleryApplicantGovernmentRepository chancelleryApplicantGovernmentRepository;

    @Autowired
    private ChancelleryFormRepository chancelleryFormRepository;

    @Autowired
    private SecondaryDocumentFormRepository secondaryDocumentFormRepository;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private PersonService personService;

    @Autowired
    private OrganizationService organizationService;

    /**
     * Stores each applicant by its type, with the person or organization saved locally first, and
     * the chancellery form when one is given; all rows get the document's id and client. An
     * applicant of an unknown type is rejected.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public void addApplicants(List<ChancelleryApplicantDTO> applicants, ChancelleryForm chancelleryForm, Long docId) {
        // The document is read only for its client id; a missing document leaves clientId null on
        // every row instead of failing the call.
        DocumentBase documentBase = documentBaseRepository.findOne(docId);
        Long clientId = documentBase != null ? documentBase.getClientId() : null;

        // A null applicant list skips straight to the form, so a form can be saved without any
        // applicants.
        if (applicants != null) {
            for (ChancelleryApplicantDTO applicant : applicants) {
                Integer applicantType = applicant.getApplicantType();
                // This check comes before the switch because switching on a null Integer unboxes
                // it and would throw NullPointerException instead of the domain error.
                if (applicantType == null) {
                    throw ErrorService.initializeErrorResponse("WRONG_APPLICANT_TYPE");
                }
                switch (applicantType) {
                    case APPLICANT_TYPE_PERSON:
                        ApplicantPerson applicantPerson = new ApplicantPerson();
                        applicantPerson.setDocId(docId);
                        applicantPerson.setClientId(clientId);
                        // checkAndSave returns the local person, and its id is what the applicant
                        // row stores.
                        applicantPerson.setPersonId(personService.checkAndSave(applicant.getPerson()).getId());
                        applicantPersonRepository.save(applicantPerson);
                        break;
                    case APPLICANT_TYPE_ORGANIZATION:
                        ChancelleryApplicantOrganization applicantOrganization = new ChancelleryApplicantOrganization();
                        applicantOrganization.setDocId(docId);
                        applicantOrganization.setClientId(clientId);
                        // Organization and government applicants both go through addOrganization
                        // and keep the returned local id; only the organization row records a
                        // responsible person.
                        applicantOrganization.setOrganizationId(organizationService.addOrganization(applicant.getOrganization()).getId());
                        // The DTO's responsible person id is stored as given; it is not resolved
                        // through PersonService.
                        applicantOrganization.setResponsiblePerson(applicant.getResponsiblePersonId());
                        applicantOrganization.setSignerId(applicant.getSignerId());
                        applicantOrganization.setAnnouncementDocId(applicant.getAnnouncementDocId());
                        applicantOrganization.setAnnouncementDocDate(applicant.getAnnouncementDocDate());
                        chancelleryApplicantOrganizationRepository.save(applicantOrganization);
                        break;
                    case APPLICANT_TYPE_GOVERNMENT:
                        ChancelleryApplicantGovernment applicantGovernment = new ChancelleryApplicantGovernment();
                        applicantGovernment.setDocId(docId);
                        applicantGovernment.setClientId(clientId);
                        applicantGovernment.setOrganizationId(organizationService.addOrganization(applicant.getOrganization()).getId());
                        applicantGovernment.setSignerId(applicant.getSignerId());
                        applicantGovernment.setAnnouncementDocId(applicant.getAnnouncementDocId());
                        applicantGovernment.setAnnouncementDocDate(applicant.getAnnouncementDocDate());
                        chancelleryApplicantGovernmentRepository.save(applicantGovernment);
                        break;
                    default:
                        // Any other type, for example 4, aborts the call, and the rollback removes
                        // the applicants already saved for this document.
                        throw ErrorService.initializeErrorResponse("WRONG_APPLICANT_TYPE");
                }
            }
        }

        if (chancelleryForm != null) {
            // Clearing the id forces an insert, so a form sent with an existing id does not
            // overwrite that row; docId and clientId are always set here, not by the caller.
            chancelleryForm.setId(null);
            chancelleryForm.setDocId(docId);
            chancelleryForm.setClientId(clientId);
            chancelleryFormRepository.save(chancelleryForm);
        }
    }

    /**
     * Stores the couriers of a secondary document; the signer file is set later, when the
     * document is accepted.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public SecondaryDocumentForm addSecondaryDocumentForm(AddSecondaryDocumentDTO addSecondaryDocumentDTO, Long docId,
                                                          ActionPerformer actionPerformer) {
        SecondaryDocumentForm secondaryDocumentForm = new SecondaryDocumentForm();
        secondaryDocumentForm.setDocId(docId);
        // Unlike addApplicants, this uses the performer's client, not the document's.
        secondaryDocumentForm.setClientId(actionPerformer.getClientId());
        secondaryDocumentForm.setCourierId(addSecondaryDocumentDTO.getCourierId());
        secondaryDocumentForm.setGovernmentCourierId(addSecondaryDocumentDTO.getGovernmentCourierId());
        return secondaryDocumentFormRepository.save(secondaryDocumentForm);
    }

    /**
     * Null when the document has no chancellery form.
     */
    public ChancelleryForm getChancelleryForm(Long docId) {
        // When a document has several forms, the one with the highest id is returned.
        return chancelleryFormRepository.findFirstByDocIdOrderByIdDesc(docId);
    }

    public SecondaryDocumentForm getChancellerySecondaryForm(Long docId) {
        // This is a single-result lookup: Spring Data throws
        // IncorrectResultSizeDataAccessException when the document has more than one secondary
        // form, and returns null when it has none.
        return secondaryDocumentFormRepository.findByDocId(docId);
    }

    public List<ChancelleryApplicantGovernment> getGovernmentApplicant(Long docId) {
        return chancelleryApplicantGovernmentRepository.findByDocId(docId);
    }

    public List<ChancelleryApplicantOrganization> getOrganizationApplicant(Long docId) {
        return chancelleryApplicantOrganizationRepository.findByDocId(docId);
    }

    public List<ApplicantPerson> getPersonApplicant(Long docId) {
        return applicantPersonRepository.findByDocId(docId);
    }

    /**
     * Records the signer file on the document's chancellery form; a document without a form gets
     * one holding only the signer file.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public ChancelleryForm updateChancellerySigner(Long docId, Long signerFileId) {
        // When several forms exist, only the one with the highest id is updated; the others keep
        // their signer file.
        ChancelleryForm chancelleryForm = getChancelleryForm(docId);
        if (chancelleryForm == null) {
            chancelleryForm = new ChancelleryForm();
            chancelleryForm.setDocId(docId);
            // As in addApplicants, the client id comes from the stored document, and a missing
            // document leaves it null.
            DocumentBase documentBase = documentBaseRepository.findOne(docId);
            if (documentBase != null) {
                chancelleryForm.setClientId(documentBase.getClientId());
            }
        }
        // This replaces any earlier signer file; a null signerFileId clears it.
        chancelleryForm.setSignerFileId(signerFileId);
        return chancelleryFormRepository.save(chancelleryForm);
    }
}
