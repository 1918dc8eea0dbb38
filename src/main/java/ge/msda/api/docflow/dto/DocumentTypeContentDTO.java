package ge.msda.api.docflow.dto;

/**
 * Content whose document type is asked for (chancellery get/documentType). It carries the same
 * properties as DocumentContentDTO, so the type lookup takes it as one.
 */
public class DocumentTypeContentDTO extends DocumentContentDTO {

}
