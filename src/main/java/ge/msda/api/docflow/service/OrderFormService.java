package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.OrderForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.repository.OrderFormRepository;
import ge.msda.api.docflow.wrappers.order.OrderFormWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The form of an order document: one per document.
 */
@Service
public class OrderFormService {

    @Autowired
    private OrderFormRepository orderFormRepository;

    @Autowired
    private PersonService personService;

    /**
     * Stores the form. The wrapper's values are copied by name, the action sender's local id
     * included; author and sender are given by registry id and their local person ids are looked
     * up, left null for a person not stored locally.
     */
    public OrderForm add(OrderFormWrapper orderFormWrapper) {
        OrderForm orderForm = new OrderForm();
        // The local person ids are set after this copy, so the lookups below win over any
        // same-named wrapper values.
        GeneralTools.mergeObjectsFromTo(orderFormWrapper, orderForm);
        orderForm.setAuthorLocalPersonId(localPersonId(orderFormWrapper.getAuthorPersonId()));
        orderForm.setSenderLocalPersonId(localPersonId(orderFormWrapper.getSenderPersonId()));
        return orderFormRepository.save(orderForm);
    }

    /**
     * The form of a document, or null when it has none.
     */
    public OrderForm get(Long docId) {
        // With several forms on one document, the earliest stored (lowest id) is returned.
        return orderFormRepository.findFirstByDocIdOrderByIdAsc(docId);
    }

    /**
     * Stores the form as given; unlike add, no local person ids are looked up.
     */
    public OrderForm save(OrderForm orderForm) {
        return orderFormRepository.save(orderForm);
    }

    /**
     * A null prId gives null, because getPersonByPrId returns null for it.
     */
    private Long localPersonId(Long prId) {
        Person person = personService.getPersonByPrId(prId);
        return person != null ? person.getId() : null;
    }
}
