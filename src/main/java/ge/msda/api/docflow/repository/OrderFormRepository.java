package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.OrderForm;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * Forms are read per document; sorting by id picks the earliest stored one.
 */
public interface OrderFormRepository extends PagingAndSortingRepository<OrderForm, Long> {

    /**
     * An order document has one form; the first one counts if there are more.
     */
    OrderForm findFirstByDocIdOrderByIdAsc(Long docId);
}
