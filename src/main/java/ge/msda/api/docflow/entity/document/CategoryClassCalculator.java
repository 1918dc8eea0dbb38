/*
 * Maps CATEGORY_CLASS_CALCULATOR as a link row that pairs one category id with one
 * CLASS_CALCULATOR id. Both are plain numbers rather than mapped relations, so resolving either
 * side takes a separate lookup.
 */
package ge.msda.api.docflow.entity.document;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "CATEGORY_CLASS_CALCULATOR")
@SequenceGenerator(name = "seqCategoryClassCalculator", sequenceName = "SEQ_CATEGORY_CLASS_CALCULATOR", allocationSize = 1)
public class CategoryClassCalculator {

    /**
     * Each pair gets its own key from SEQ_CATEGORY_CLASS_CALCULATOR. No unique constraint is
     * declared, so the same category and calculator can be linked more than once.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqCategoryClassCalculator")
    @Column(name = "ID")
    private Long id;
    /**
     * Read together, the rows let one category appear many times and so hold several calculators,
     * while one calculator can serve many categories.
     */
    @Column(name = "CATEGORY_ID")
    private Long categoryId;
    @Column(name = "CLASS_CALCULATOR_ID")
    private Long classCalculatorId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getClassCalculatorId() {
        return classCalculatorId;
    }

    public void setClassCalculatorId(Long classCalculatorId) {
        this.classCalculatorId = classCalculatorId;
    }
}
