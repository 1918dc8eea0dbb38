package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.entity.DocumentSendInfo;
import ge.msda.api.docflow.entity.views.DocumentSendInfoView;
import ge.msda.api.docflow.repository.DocumentSendInfoRepository;
import ge.msda.api.docflow.repository.DocumentSendInfoViewRepository;
import ge.msda.api.docflow.wrappers.AddLetterWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The letters (DocumentSendInfo) that documents are sent as, and their post status.
 */
@Service
public class PostService {

    @Autowired
    private DocumentSendInfoRepository documentSendInfoRepository;

    @Autowired
    private DocumentSendInfoViewRepository documentSendInfoViewRepository;

    @Autowired
    private RequestHelper postRequestHelper;

    /**
     * Stores a new letter of the caller's client; a letter without a status is new.
     */
    @Transactional
    public DocumentSendInfo addLetter(AddLetterWrapper letter, ActionPerformer actionPerformer) {
        DocumentSendInfo documentSendInfo = new DocumentSendInfo();
        // Copies by property name. Fields whose names differ on the wrapper, like
        // registrarLocalId, are set by hand below.
        GeneralTools.mergeObjectsFromTo(letter, documentSendInfo);
        documentSendInfo.setRegistrarLocalPersonId(letter.getRegistrarLocalId());
        // A null status becomes LETTER_STATUS_ID_NEW.
        documentSendInfo.setStatusId(letter.getStatus() != null ? letter.getStatus() : DocFlowConstants.LETTER_STATUS_ID_NEW);
        // Client and creation date are set after the copy, so wrapper values with these names
        // cannot override them.
        documentSendInfo.setClientId(actionPerformer.getClientId());
        documentSendInfo.setCreateDate(new Date());
        return documentSendInfoRepository.save(documentSendInfo);
    }

    public List<DocumentSendInfo> findByDocIdAndStatusId(Long docId, Integer statusId) {
        return documentSendInfoRepository.findByDocIdAndStatusId(docId, statusId);
    }

    public List<DocumentSendInfoView> findByDocIdView(Long docId, ActionPerformer actionPerformer) {
        return documentSendInfoViewRepository.findByDocIdAndClientId(docId, actionPerformer.getClientId());
    }

    /**
     * The document's letters that are neither new nor cancelled, that is, already on their way.
     */
    public List<DocumentSendInfo> getAllDocsWhichAreNotNews(Long docId) {
        return documentSendInfoRepository.findAllNonActiveAndCancelledDocs(docId);
    }

    /**
     * One page of at most selectSize letters sent by post that the scheduler has not checked yet.
     */
    public Page<DocumentSendInfo> getPostLettersForScheduler(int selectSize) {
        // Always page 0. A letter leaves this query only when its status, sending type or
        // postUpdaterDate changes, so each call sees the letters still left. PageRequest rejects a
        // selectSize below 1.
        return documentSendInfoRepository.findByStatusIdAndSendingTypeIdAndPostUpdaterDateIsNull(
                DocFlowConstants.LETTER_STATUS_ID_SENT, DocFlowConstants.SENDING_TYPE_ID_POST, new PageRequest(0, selectSize));
    }

    @Transactional
    public void save(List<DocumentSendInfo> documentSendInfos) {
        documentSendInfoRepository.save(documentSendInfos);
    }

    /**
     * Asks the post service about the letter's parcel, found by the letter's register number, and
     * takes the status (and delivery date) it answers. A parcel the post does not know leaves the
     * letter as it is.
     */
    public void getParcelInformation(DocumentSendInfo letter) {
        // Nothing is sent without a register number, and the letter stays unchanged. This method
        // only changes the object in memory; the caller has to save it.
        if (letter.getRegisterId() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The post service gets the register number under the key "data".
        params.put("data", letter.getRegisterId());
        HashMap parcel = postRequestHelper.postForSingleResult("parcel/get", params, HashMap.class);
        if (parcel != null && parcel.get("statusId") != null) {
            // Read as a Number so that any numeric type the response holds converts.
            letter.setStatusId(((Number) parcel.get("statusId")).intValue());
            // A delivery date is only taken together with a status. A missing date keeps the
            // letter's current one.
            if (parcel.get("deliveryDate") != null) {
                // The value is taken as epoch milliseconds.
                letter.setDeliveryDate(new Date(((Number) parcel.get("deliveryDate")).longValue()));
            }
        }
    }
}
