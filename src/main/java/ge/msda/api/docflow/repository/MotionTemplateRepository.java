/*
 * Gives CRUD and paging access to motion templates by Long id, plus JPA Specification queries
 * built at run time for filtered searches.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.motion.MotionTemplate;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface MotionTemplateRepository extends JpaRepository<MotionTemplate, Long>, JpaSpecificationExecutor<MotionTemplate> {
}
