/*
 * Paging repository for DeliveryByHand.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DeliveryByHand;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface DeliveryByHandRepository extends PagingAndSortingRepository<DeliveryByHand, Long> {

    /**
     * Gives only the newest (highest id) row of the document, or null.
     */
    DeliveryByHand findFirstByDocIdOrderByIdDesc(Long docId);

}
