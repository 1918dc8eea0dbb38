/*
 * Builds the single JPA criteria filter for the document/staff relation view that matches rows
 * whose staffUnitId attribute equals the given value.
 */
package ge.msda.api.docflow.specifications;

import ge.msda.api.docflow.entity.views.DocumentBaseStaffRelationView;

import org.springframework.data.jpa.domain.Specification;

/**
 * Filters that only the document/staff relation view has.
 */
public final class DocumentBaseRelationSpecifications {

    /**
     * Private so the class only serves as a holder of static factories.
     */
    private DocumentBaseRelationSpecifications() {
    }

    public static Specification<DocumentBaseStaffRelationView> hasStaffUnitId(Long staffUnitId) {
        return (root, query, cb) -> cb.equal(root.get("staffUnitId"), staffUnitId);
    }
}
