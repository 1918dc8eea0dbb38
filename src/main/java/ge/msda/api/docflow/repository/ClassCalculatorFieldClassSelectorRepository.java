/*
 * Spring Data JPA repository for ClassCalculatorFieldClassSelector with one JPQL query.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.selectors.ClassCalculatorFieldClassSelector;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Beyond the JpaRepository CRUD methods, its one query lists a field's class options in id order;
 * it gives an empty list for a field with no options.
 */
public interface ClassCalculatorFieldClassSelectorRepository extends JpaRepository<ClassCalculatorFieldClassSelector, Long> {

    /**
     * The classes a calculator field offers.
     */
    @Query("SELECT s FROM ClassCalculatorFieldClassSelector s WHERE s.classCalculatorFieldId = ?1 ORDER BY s.id")
    List<ClassCalculatorFieldClassSelector> getClassCalculatorFieldClasses(Long classCalculatorFieldId);
}
