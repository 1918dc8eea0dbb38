/*
 * Stores the addressees of order documents and lists one document's addressees by ascending id; an
 * unknown docId gives an empty list.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.OrderDocumentAddressat;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface OrderDocumentAddressatRepository extends PagingAndSortingRepository<OrderDocumentAddressat, Long> {

    List<OrderDocumentAddressat> findByDocIdOrderByIdAsc(Long docId);
}
