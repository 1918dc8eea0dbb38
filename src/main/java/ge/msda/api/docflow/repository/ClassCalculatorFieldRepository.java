/*
 * Spring Data JPA repository for ClassCalculatorField with one JPQL query.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.document.ClassCalculatorField;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Its query orders fields by orderNo, not by id, so changing orderNo changes the sequence in which
 * a calculator's fields come back.
 */
public interface ClassCalculatorFieldRepository extends JpaRepository<ClassCalculatorField, Long> {

    /**
     * The fields that make up the calculator's content.
     */
    @Query("SELECT f FROM ClassCalculatorField f WHERE f.classCalculatorId = ?1 ORDER BY f.orderNo")
    List<ClassCalculatorField> getClassCalculatorContentFields(Long classCalculatorId);
}
