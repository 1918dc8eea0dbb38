package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.LegalisationType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Lookups go by action, building status and category together, and results are sorted by id so
 * callers always see the same order.
 */
public interface LegalisationTypeRepository extends JpaRepository<LegalisationType, Long> {

    /**
     * The legalisation types of the category for the given action, joined with the building
     * status they belong to.
     */
    @Query("SELECT l FROM LegalisationType l, BuildingStatus b WHERE l.buildingStatusId = b.id "
            + "AND l.actionId = ?1 AND b.id = ?2 AND l.categoryId = ?3 ORDER BY l.id")
    List<LegalisationType> getLegalisationTypesByJoin(Long actionId, Long buildingStatusId, Long categoryId);
}
