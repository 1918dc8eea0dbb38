/*
 * Spring Data repository for ResponsiblePerson assignments, which tie staff units or persons to a
 * document or a case document. Most lookups filter by client, active flag and the main marker. The
 * single-result methods return null when nothing matches and throw when more than one row matches.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ResponsiblePerson;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface ResponsiblePersonRepository extends PagingAndSortingRepository<ResponsiblePerson, Long> {

    List<ResponsiblePerson> findByCaseDocIdAndClientId(Long caseDocId, Long clientId);

    List<ResponsiblePerson> findByCaseDocIdAndClientIdAndIsActive(Long caseDocId, Long clientId, Integer isActive);

    /**
     * In derived queries And binds tighter than Or, so this means caseDocId = ?1 OR (docId in ?2
     * AND clientId = ?3 AND isActive = ?4); the client and active filters do not apply to the
     * caseDocId branch.
     */
    List<ResponsiblePerson> findByCaseDocIdOrDocIdInAndClientIdAndIsActive(Long caseDocId, List<Long> docIds, Long clientId, Integer isActive);

    ResponsiblePerson findByCaseDocIdAndMainAndIsActive(Long caseDocId, Integer main, Integer isActive);

    ResponsiblePerson findByDocIdAndMainAndIsActive(Long docId, Integer main, Integer isActive);

    /**
     * The list form of findByDocIdAndMainAndIsActive with main and active fixed at 1; it returns
     * every match instead of failing on duplicates.
     */
    @Query("SELECT t FROM ResponsiblePerson t WHERE t.isActive = 1 AND t.main = 1 AND t.docId  = ?1")
    List<ResponsiblePerson> findMainAndActives(Long docId);

    /**
     * A single result with no client or active filter; two assignments with the same case, unit
     * and person make the call throw.
     */
    ResponsiblePerson findByCaseDocIdAndStaffUnitIdAndPersonId(Long caseDocId, Long staffUnitId, Long personId);

    ResponsiblePerson findByCaseDocIdAndClientIdAndTaskId(Long caseDocId, Long clientId, Long taskId);

    ResponsiblePerson findByClientIdAndTaskId(Long clientId, Long taskId);

    ResponsiblePerson findByCaseDocIdAndStaffUnitIdAndClientId(Long caseDocId, Long staffUnitId, Long clientId);

    ResponsiblePerson findByDocIdAndStaffUnitIdAndClientId(Long docId, Long staffUnitId, Long clientId);

    ResponsiblePerson findByDocIdAndStaffUnitIdAndClientIdAndMain(Long docId, Long staffUnitId, Long clientId, Integer main);
}
