/*
 * Gives plain JPA CRUD, paging and sorting access to project groups by Long id.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ProjectGroup;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ProjectGroupRepository extends JpaRepository<ProjectGroup, Long> {
}
