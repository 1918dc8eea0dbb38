package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * One entry of a list-type document value; the row belongs to its DocumentValue.
 */
@Entity
@Table(name = "DOCUMENT_VALUE_LIST")
@SequenceGenerator(name = "seqDocumentValueList", sequenceName = "SEQ_DOCUMENT_VALUE_LIST", allocationSize = 1)
public class DocumentValueList {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentValueList")
    @Column(name = "ID")
    private Long id;
    /**
     * No length is given, so schema generation sizes this column at the JPA default of 255, not
     * the 4000 of DocumentValue.stringValue.
     */
    @Column(name = "STRING_VALUE")
    private String stringValue;
    @Column(name = "FILE_ID")
    private Long fileId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    /**
     * The text of a list entry is its string value (empty when there is none); the search index
     * appends it to the full-text field.
     */
    @Override
    public String toString() {
        // fileId is left out, so two entries with the same text but different files print the
        // same.
        return stringValue == null ? "" : stringValue;
    }
}
