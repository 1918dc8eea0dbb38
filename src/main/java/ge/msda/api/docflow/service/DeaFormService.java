package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DeaForm;
import ge.msda.api.docflow.repository.DeaFormRepository;
import ge.msda.api.docflow.wrappers.DeaFormWrapper;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DEA form ties a document to the DEA record it came from and to its sender person and
 * organization; it is scoped by client.
 */
@Service
public class DeaFormService {

    @Autowired
    private DeaFormRepository deaFormRepository;

    @Autowired
    private OrganizationService organizationService;

    /**
     * The sender organization is stored locally first and the form keeps its local id.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DeaForm add(DeaFormWrapper deaFormWrapper, ActionPerformer actionPerformer) {
        DeaForm deaForm = new DeaForm();
        deaForm.setDocId(deaFormWrapper.getDocId());
        // The client comes from the performer, so get finds this form only for the same client.
        deaForm.setClientId(actionPerformer.getClientId());
        deaForm.setDeaDocId(deaFormWrapper.getDeaDocId());
        // The person is not stored here; the caller's local id is kept as given.
        deaForm.setPersonId(deaFormWrapper.getPersonLocalId());
        // Without an organization, the form keeps a null organization id.
        if (deaFormWrapper.getOrganization() != null) {
            deaForm.setOrganizationId(organizationService.addOrganization(deaFormWrapper.getOrganization()).getId());
        }
        return deaFormRepository.save(deaForm);
    }

    /**
     * Null when the document has no DEA form within the performer's client.
     */
    public DeaForm get(Long docId, ActionPerformer actionPerformer) {
        // When the document has several forms in the client, the one with the highest id is
        // returned.
        return deaFormRepository.findFirstByDocIdAndClientIdOrderByIdDesc(docId, actionPerformer.getClientId());
    }
}
