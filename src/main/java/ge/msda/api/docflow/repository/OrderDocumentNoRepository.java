package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.OrderDocumentNo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Order number counters, one per first part, client and org unit.
 */
public interface OrderDocumentNoRepository extends JpaRepository<OrderDocumentNo, Long> {

    /**
     * Null when no counter exists yet for this first part, client and org unit.
     */
    OrderDocumentNo findByIdFirstPartAndClientIdAndOrgUnitId(String idFirstPart, Long clientId, Long orgUnitId);
}
