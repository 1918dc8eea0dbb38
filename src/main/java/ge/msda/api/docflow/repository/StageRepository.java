package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.Stage;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Stages are sorted by orderNo, not id, so list position is the stage order; an unmatched
 * category, class and action gives an empty list.
 */
public interface StageRepository extends JpaRepository<Stage, Long> {

    /**
     * The stages of a building permission for one category, class and action.
     */
    @Query("SELECT s FROM Stage s WHERE s.categoryId = ?1 AND s.classId = ?2 AND s.actionId = ?3 ORDER BY s.orderNo")
    List<Stage> buildingPermissionCategoryStages(Long categoryId, Long classId, Long actionId);
}
