/*
 * Maps SECONDARY_DOCUMENT_FORM rows. Each row links a document and client to a courier, a
 * government courier and a signer file, all through raw numeric ids. It holds only accessors, with
 * no relations or checks.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "SECONDARY_DOCUMENT_FORM")
@SequenceGenerator(name = "seqSecondaryDocumentForm", sequenceName = "SEQ_SECONDARY_DOCUMENT_FORM", allocationSize = 1)
public class SecondaryDocumentForm {

    /**
     * Taken from SEQ_SECONDARY_DOCUMENT_FORM when the row is first persisted, one value per
     * insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqSecondaryDocumentForm")
    @Column(name = "ID")
    private Long id;
    /**
     * Document and client are stored only as ids. Nothing here loads them or checks that they
     * exist.
     */
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * The courier and the government courier are two independent nullable columns. The entity does
     * not require exactly one of them to be set.
     */
    @Column(name = "COURIER_ID")
    private Long courierId;
    @Column(name = "GOVERNMENT_COURIER_ID")
    private Long governmentCourierId;
    /**
     * A single file reference per row, kept as a plain number rather than a mapped file entity.
     */
    @Column(name = "SIGNER_FILE_ID")
    private Long signerFileId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public Long getGovernmentCourierId() {
        return governmentCourierId;
    }

    public void setGovernmentCourierId(Long governmentCourierId) {
        this.governmentCourierId = governmentCourierId;
    }

    public Long getSignerFileId() {
        return signerFileId;
    }

    public void setSignerFileId(Long signerFileId) {
        this.signerFileId = signerFileId;
    }
}
