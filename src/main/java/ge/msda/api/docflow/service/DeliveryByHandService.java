package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DeliveryByHand;
import ge.msda.api.docflow.repository.DeliveryByHandRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeliveryByHandService {

    @Autowired
    private DeliveryByHandRepository deliveryByHandRepository;

    /**
     * The latest hand delivery of the document, or null when it was never handed over.
     */
    public DeliveryByHand getOneByDocId(Long docId) {
        // Sorted by id descending, so when the document was handed over several times the last
        // recorded delivery wins.
        return deliveryByHandRepository.findFirstByDocIdOrderByIdDesc(docId);
    }
}
