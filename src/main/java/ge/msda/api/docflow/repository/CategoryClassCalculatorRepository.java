package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.document.CategoryClassCalculator;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The derived query filters on categoryId alone; the get…By prefix behaves like find.
 */
public interface CategoryClassCalculatorRepository extends JpaRepository<CategoryClassCalculator, Long> {

    /**
     * The category's calculator link, or null; more than one match throws.
     */
    CategoryClassCalculator getCategoryClassCalculatorByCategoryId(Long categoryId);
}
