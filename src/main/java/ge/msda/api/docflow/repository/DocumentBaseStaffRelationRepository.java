package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.views.DocumentBaseStaffRelationView;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * Read-only use: the documents joined with the staff units related to them (a database view).
 */
public interface DocumentBaseStaffRelationRepository extends JpaRepository<DocumentBaseStaffRelationView, Long>,
        JpaSpecificationExecutor<DocumentBaseStaffRelationView> {
}
