/*
 * Spring Data JPA repository for ClassCalculator.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.document.ClassCalculator;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ClassCalculatorRepository extends JpaRepository<ClassCalculator, Long> {

    /**
     * A derived lookup by primary key that gives null when no row has the id.
     */
    ClassCalculator getClassCalculatorById(Long id);
}
