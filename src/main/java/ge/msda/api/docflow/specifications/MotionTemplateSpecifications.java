/*
 * Static JPA Specification factories for MotionTemplate queries, each an equality test on one
 * attribute, which callers can chain with Specification and/or. Attribute names are plain strings
 * resolved at query time, so renaming a MotionTemplate field breaks these only when a query runs,
 * not at compile time.
 */
package ge.msda.api.docflow.specifications;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.entity.motion.MotionTemplate;

import org.springframework.data.jpa.domain.Specification;

public final class MotionTemplateSpecifications {

    private MotionTemplateSpecifications() {
    }

    public static Specification<MotionTemplate> hasDestinationId(Integer destinationId) {
        return (root, query, cb) -> cb.equal(root.get("destinationId"), destinationId);
    }

    /**
     * Compares against the shared DocFlowConstants active value, so changing that constant changes
     * which templates every query using this filter returns.
     */
    public static Specification<MotionTemplate> isActive() {
        return (root, query, cb) -> cb.equal(root.get("isActive"), DocFlowConstants.IS_ACTIVE_ACTIVE);
    }

    /**
     * Takes a Long, so the value must match the type of the mapped classId attribute for the
     * comparison to bind.
     */
    public static Specification<MotionTemplate> hasClassId(Long classId) {
        return (root, query, cb) -> cb.equal(root.get("classId"), classId);
    }

    public static Specification<MotionTemplate> hasClientCustomMotionCaseId(Long clientCustomMotionCaseId) {
        return (root, query, cb) -> cb.equal(root.get("clientCustomMotionCaseId"), clientCustomMotionCaseId);
    }

    public static Specification<MotionTemplate> hasRelatedCategoryGroupId(Long relatedCategoryGroupId) {
        return (root, query, cb) -> cb.equal(root.get("relatedCategoryGroupId"), relatedCategoryGroupId);
    }

    public static Specification<MotionTemplate> hasUnitId(Long unitId) {
        return (root, query, cb) -> cb.equal(root.get("unitId"), unitId);
    }

    public static Specification<MotionTemplate> hasClientId(Long clientId) {
        return (root, query, cb) -> cb.equal(root.get("clientId"), clientId);
    }
}
