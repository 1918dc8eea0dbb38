/*
 * Stores one field value of a document. It has separate typed columns for short text, long text,
 * number, date and a text form of the date, plus a file id. List-type fields carry owned entries.
 * toString builds a stable text from exactly the value columns and the entries' own text, leaving
 * out id and documentId.
 */
package ge.msda.api.docflow.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One field value of a document. Its list entries are owned rows: they are saved, loaded and
 * removed with the value (column DOCUMENT_VALUE_ID of DOCUMENT_VALUE_LIST).
 */
@Entity
@Table(name = "DOCUMENT_VALUE")
@SequenceGenerator(name = "seqDocumentValue", sequenceName = "SEQ_DOCUMENT_VALUE", allocationSize = 1)
public class DocumentValue {

    /**
     * One sequence value is fetched per insert. The child list rows draw their ids from their own
     * sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentValue")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOCUMENT_ID")
    private Long documentId;
    /**
     * isActive is an Integer rather than a boolean. It is left out of toString, so changing it
     * leaves that text unchanged.
     */
    @Column(name = "IS_ACTIVE")
    private Integer isActive;
    @Column(name = "DOCUMENT_FIELD_ID")
    private Long documentFieldId;
    /**
     * The typed columns sit side by side, and nothing here makes them exclusive. Each one is
     * included in toString whether it is set or null.
     */
    @Column(name = "STRING_VALUE", length = 4000)
    private String stringValue;
    @Lob
    @Column(name = "CLOB_VALUE")
    private String clobValue;
    /**
     * BigDecimal keeps scale, so 1.0 and 1.00 print differently in toString even though they are
     * numerically equal.
     */
    @Column(name = "NUMBER_VALUE")
    private BigDecimal numberValue;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATE_VALUE")
    private Date dateValue;
    @Column(name = "DATE_VALUE_STR")
    private String dateValueStr;
    @Column(name = "FILE_ID")
    private Long fileId;
    /**
     * This side writes the join column onto each child, since DocumentValueList has no field for
     * it. With orphanRemoval, taking an entry out of the list deletes its row at flush. EAGER
     * means every load of a value also reads its entries.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @JoinColumn(name = "DOCUMENT_VALUE_ID")
    private List<DocumentValueList> docValueList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Long getDocumentFieldId() {
        return documentFieldId;
    }

    public void setDocumentFieldId(Long documentFieldId) {
        this.documentFieldId = documentFieldId;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getClobValue() {
        return clobValue;
    }

    public void setClobValue(String clobValue) {
        this.clobValue = clobValue;
    }

    public BigDecimal getNumberValue() {
        return numberValue;
    }

    public void setNumberValue(BigDecimal numberValue) {
        this.numberValue = numberValue;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public String getDateValueStr() {
        return dateValueStr;
    }

    public void setDateValueStr(String dateValueStr) {
        this.dateValueStr = dateValueStr;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public List<DocumentValueList> getDocValueList() {
        return docValueList;
    }

    public void setDocValueList(List<DocumentValueList> docValueList) {
        this.docValueList = docValueList;
    }

    /**
     * Lists the stored values in a fixed order; the document hash is computed from this text, so
     * it must not include the id or anything else that changes when the row is saved.
     */
    @Override
    public String toString() {
        // dateValue is printed as epoch milliseconds because Date.toString formats in the JVM
        // default time zone. A null field prints as null. Entries appear in list order, each as
        // its string value or as empty text, so reordering the list changes the result.
        return "DocumentValue{documentFieldId=" + documentFieldId + ", stringValue=" + stringValue
                + ", clobValue=" + clobValue + ", numberValue=" + numberValue + ", dateValue="
                + (dateValue == null ? null : dateValue.getTime()) + ", dateValueStr=" + dateValueStr
                + ", fileId=" + fileId + ", docValueList=" + docValueList + "}";
    }
}
