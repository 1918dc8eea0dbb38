package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DepartmentActNo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Department act number counters, one per first part, client and org unit.
 */
public interface DepartmentActNoRepository extends JpaRepository<DepartmentActNo, Long> {

    /**
     * Null when no counter exists yet for that triple; more than one match throws.
     */
    DepartmentActNo findByIdFirstPartAndClientIdAndOrgUnitId(String idFirstPart, Long clientId, Long orgUnitId);
}
