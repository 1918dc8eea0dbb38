/*
 * Maps a CHANCELLERY_FORM row that holds, for each document and client, who sent or carried it and
 * which files back the representative and the signer. Apart from courierMail, which is free text,
 * every field is a Long id of another record, and none is mapped as an association. The delivery
 * routes (government courier, courier, representative, other recipient) are separate nullable
 * columns, and nothing in this class limits how many of them are filled.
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
@Table(name = "CHANCELLERY_FORM")
@SequenceGenerator(name = "seqChancelleryForm", sequenceName = "SEQ_CHANCELLERY_FORM", allocationSize = 1)
public class ChancelleryForm {

    /**
     * Filled from SEQ_CHANCELLERY_FORM at persist; allocationSize 1 makes every insert fetch its
     * own sequence value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqChancelleryForm")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "SENDER_ORG_ID")
    private Long senderOrgId;
    @Column(name = "GOVERNMENT_COURIER_ID")
    private Long governmentCourierId;
    /**
     * representativeId names the representative and representativeFileId the file tied to them;
     * the class does not require both to be set together.
     */
    @Column(name = "REPRESENTATIVE_ID")
    private Long representativeId;
    @Column(name = "REPRESENTATIVE_FILE_ID")
    private Long representativeFileId;
    @Column(name = "COURIER_ID")
    private Long courierId;
    /**
     * Plain text with no format check in this class; under schema generation it gets the default
     * JPA string length of 255.
     */
    @Column(name = "COURIER_MAIL")
    private String courierMail;
    @Column(name = "OTHER_RECIPIENT_ID")
    private Long otherRecipientId;
    /**
     * A file id for the signer; this form has no signer id column, only this file reference.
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

    public Long getSenderOrgId() {
        return senderOrgId;
    }

    public void setSenderOrgId(Long senderOrgId) {
        this.senderOrgId = senderOrgId;
    }

    public Long getGovernmentCourierId() {
        return governmentCourierId;
    }

    public void setGovernmentCourierId(Long governmentCourierId) {
        this.governmentCourierId = governmentCourierId;
    }

    public Long getRepresentativeId() {
        return representativeId;
    }

    public void setRepresentativeId(Long representativeId) {
        this.representativeId = representativeId;
    }

    public Long getRepresentativeFileId() {
        return representativeFileId;
    }

    public void setRepresentativeFileId(Long representativeFileId) {
        this.representativeFileId = representativeFileId;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public String getCourierMail() {
        return courierMail;
    }

    public void setCourierMail(String courierMail) {
        this.courierMail = courierMail;
    }

    public Long getOtherRecipientId() {
        return otherRecipientId;
    }

    public void setOtherRecipientId(Long otherRecipientId) {
        this.otherRecipientId = otherRecipientId;
    }

    public Long getSignerFileId() {
        return signerFileId;
    }

    public void setSignerFileId(Long signerFileId) {
        this.signerFileId = signerFileId;
    }
}
