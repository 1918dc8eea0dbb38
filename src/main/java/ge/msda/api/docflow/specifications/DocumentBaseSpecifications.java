package ge.msda.api.docflow.specifications;

import java.util.Collection;
import java.util.Date;

import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Filters over the document fields. They are generic because DocumentService applies them to
 * DocumentBase and to the document/staff view, which carries the same field names.
 */
public final class DocumentBaseSpecifications {

    private DocumentBaseSpecifications() {
    }

    public static <T> Specification<T> hasClientId(Long clientId) {
        return (root, query, cb) -> cb.equal(root.get("clientId"), clientId);
    }

    public static <T> Specification<T> hasDocumentTypeId(Long documentTypeId) {
        return (root, query, cb) -> cb.equal(root.get("documentTypeId"), documentTypeId);
    }

    /**
     * The document's id: docId where the entity has one (the view), else id.
     */
    public static <T> Specification<T> hasDocumentId(Long documentId) {
        return (root, query, cb) -> cb.equal(documentIdPath(root), documentId);
    }

    /**
     * Registered from start to end, both inclusive.
     */
    public static <T> Specification<T> hasRegistrationDate(Date startDate, Date endDate) {
        // Whole Date values are compared. If the column holds times, an end date at midnight
        // leaves out later times on that same day.
        return (root, query, cb) -> cb.between(root.<Date>get("registrationDate"), startDate, endDate);
    }

    public static <T> Specification<T> hasDocumentNo(String documentNo) {
        return (root, query, cb) -> cb.equal(root.get("documentNo"), documentNo);
    }

    public static <T> Specification<T> hasIncomingTypeIdList(Collection<Integer> incomingTypeIds) {
        // Matches with IN over the given ids, so the attribute name must match the entity field on
        // both DocumentBase and the view.
        return (root, query, cb) -> root.get("incomingTypeId").in(incomingTypeIds);
    }

    public static <T> Specification<T> hasCaseId(Long caseId) {
        return (root, query, cb) -> cb.equal(root.get("caseId"), caseId);
    }

    /**
     * The document status is one of the given ids.
     */
    public static <T> Specification<T> hasDocumentStatusId(Collection<Integer> documentStatusIds) {
        return (root, query, cb) -> root.get("documentStatusId").in(documentStatusIds);
    }

    /**
     * Not a project: isProject is null or other than 1.
     */
    public static <T> Specification<T> isNotProject() {
        // notEqual alone would drop rows whose isProject is null, because SQL compares null as
        // unknown. The isNull branch keeps those rows.
        return (root, query, cb) -> cb.or(cb.isNull(root.get("isProject")), cb.notEqual(root.get("isProject"), 1));
    }

    private static <T> Path<Object> documentIdPath(Root<T> root) {
        // The metamodel is checked on every query. If the view's docId attribute is renamed, this
        // silently falls back to id, which on the view is not the document id.
        boolean hasDocId = root.getModel().getAttributes().stream().anyMatch(a -> "docId".equals(a.getName()));
        return root.get(hasDocId ? "docId" : "id");
    }
}
