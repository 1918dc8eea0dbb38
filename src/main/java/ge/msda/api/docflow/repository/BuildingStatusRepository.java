package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.BuildingStatus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BuildingStatusRepository extends JpaRepository<BuildingStatus, Long> {

    /**
     * The building statuses that belong to the category for the given case.
     */
    @Query("SELECT b FROM BuildingStatus b WHERE b.categoryId = ?1 AND b.caseId = ?2 ORDER BY b.id")
    List<BuildingStatus> getBuildingStatusesOfCategoryByCaseId(Long categoryId, Long caseId);
}
