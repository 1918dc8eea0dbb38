package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.OrderDocumentAddressat;
import ge.msda.api.docflow.repository.OrderDocumentAddressatRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The addressees of an order document, each a person (registry id) in a staff unit.
 */
@Service
public class OrderDocumentAddressatService {

    @Autowired
    private OrderDocumentAddressatRepository orderDocumentAddressatRepository;

    /**
     * The addressees of a document in the order they were stored; empty when it has none.
     */
    public List<OrderDocumentAddressat> getByDocumentId(Long docId) {
        return orderDocumentAddressatRepository.findByDocIdOrderByIdAsc(docId);
    }

    /**
     * Saves the whole list in one repository call. Whatever it returns is copied into a new list
     * in iteration order, so callers get a List.
     */
    public List<OrderDocumentAddressat> save(List<OrderDocumentAddressat> orderDocumentAddressats) {
        List<OrderDocumentAddressat> saved = new ArrayList<>();
        for (OrderDocumentAddressat orderDocumentAddressat : orderDocumentAddressatRepository
                .save(orderDocumentAddressats)) {
            saved.add(orderDocumentAddressat);
        }
        return saved;
    }
}
