package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DeaDocument;
import ge.msda.api.docflow.repository.DeaDocumentRepository;
import ge.msda.api.docflow.wrappers.DeaOrganisationWrapper;
import ge.msda.commons.rest.request.RequestHelper;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DEA documents received here, and the DEA service's organisations.
 */
@Service
public class DeaService {

    @Autowired
    private DeaDocumentRepository deaDocumentRepository;

    @Autowired
    private RequestHelper deaRequestHelper;

    public DeaDocument get(Long id) {
        return deaDocumentRepository.findOne(id);
    }

    /**
     * The load and the save run in one transaction, so the status change applies to the entity
     * just read.
     */
    @Transactional
    public void changeStatus(Long id, Integer statusId) {
        DeaDocument deaDocument = deaDocumentRepository.findOne(id);
        deaDocument.setDeaStatusId(statusId);
        deaDocumentRepository.save(deaDocument);
    }

    /**
     * The organisation as the DEA service knows it, or null when it knows none by that id.
     */
    public DeaOrganisationWrapper getOrganisation(Long deaId) {
        HashMap<String, Object> params = new HashMap<>();
        // The id travels in the request body under the key "data", not in the path.
        params.put("data", deaId);
        return deaRequestHelper.postForSingleResult("organisation/get", params, DeaOrganisationWrapper.class);
    }
}
