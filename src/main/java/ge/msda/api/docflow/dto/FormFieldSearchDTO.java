/*
 * Filters form fields by an Integer isChancellery flag, as in DestinationDTO, and by a nested
 * DocumentTypeDTO. To read the type id, getDocumentType() must first be non-null.
 */
package ge.msda.api.docflow.dto;

public class FormFieldSearchDTO {

    private Integer isChancellery;

    private DocumentTypeDTO documentType;

    public Integer getIsChancellery() {
        return isChancellery;
    }

    public void setIsChancellery(Integer isChancellery) {
        this.isChancellery = isChancellery;
    }

    public DocumentTypeDTO getDocumentType() {
        return documentType;
    }

    public void setDocumentType(DocumentTypeDTO documentType) {
        this.documentType = documentType;
    }
}
