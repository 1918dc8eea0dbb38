/*
 * Wraps a single Long id; FormFieldSearchDTO nests it as documentType.
 */
package ge.msda.api.docflow.dto;

public class DocumentTypeDTO {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
