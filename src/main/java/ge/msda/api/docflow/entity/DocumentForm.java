/*
 * Holds the form data attached to one document (DOC_ID) for a client: who authored, signed and
 * receives it, how it is sent, its subject text and a file id. The class is a flat JPA mapping of
 * DOCUMENT_FORM with accessors only, so every reference is a bare numeric id that JPA neither
 * loads nor checks. Each party role is spread over several alternative id columns. Nothing here
 * makes those columns exclusive or requires any of them, so which ones are filled is decided by
 * the code that builds the form.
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
@Table(name = "DOCUMENT_FORM")
@SequenceGenerator(name = "seqDocumentForm", sequenceName = "SEQ_DOCUMENT_FORM", allocationSize = 1)
public class DocumentForm {

    /**
     * With allocationSize 1, one sequence value is fetched per insert, and id is null on a new
     * instance until persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentForm")
    @Column(name = "ID")
    private Long id;
    /**
     * The owning document is a plain id rather than an association, so reading a form never loads
     * the document row.
     */
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * Type codes here, in actionTypeId, sendingType and letterInformationType are stored as raw
     * Integers with no enum conversion. Adding a new code therefore needs no change to this class.
     */
    @Column(name = "INCOMING_TYPE_ID")
    private Integer incomingTypeId;
    @Column(name = "ACTION_TYPE_ID")
    private Integer actionTypeId;
    /**
     * The author can be recorded through a staff, person or local-person id; all three are
     * nullable and independent of each other.
     */
    @Column(name = "AUTHOR_STAFF_ID")
    private Long authorStaffId;
    @Column(name = "AUTHOR_PERSON_ID")
    private Long authorPersonId;
    @Column(name = "AUTHOR_LOCAL_PERSON_ID")
    private Long authorLocalPersonId;
    /**
     * A separate pair for the author action person, with person and local-person variants like the
     * author but no staff id.
     */
    @Column(name = "AUTHOR_ACTION_PERSON_ID")
    private Long authorActionPersonId;
    @Column(name = "AUTHOR_ACTION_LOCAL_PERSON_ID")
    private Long authorActionLocalPersonId;
    /**
     * Signer ids follow the same staff, person and local-person pattern as the author, again all
     * nullable.
     */
    @Column(name = "SIGNER_STAFF_ID")
    private Long signerStaffId;
    @Column(name = "SIGNER_PERSON_ID")
    private Long signerPersonId;
    @Column(name = "SIGNER_LOCAL_PERSON_ID")
    private Long signerLocalPersonId;
    /**
     * The receiver has the widest set of alternatives: staff, person, local person, two
     * organization ids, or an unidentified receiver described by a type code, a name and an
     * address.
     */
    @Column(name = "RECEIVER_STAFF_ID")
    private Long receiverStaffId;
    @Column(name = "RECEIVER_PERSON_ID")
    private Long receiverPersonId;
    @Column(name = "RECEIVER_LOCAL_PERSON_ID")
    private Long receiverLocalPersonId;
    @Column(name = "RECEIVER_ORGANIZATION_LOCAL_ID")
    private Long receiverOrganizationLocalId;
    @Column(name = "RECEIVER_ORGANIZATION_DEA_ID")
    private Long receiverOrganizationDeaId;
    @Column(name = "RECEIVER_UNIDENTIFIED_TYPE_ID")
    private Integer receiverUnidentifiedTypeId;
    /**
     * Name and address of an unidentified receiver are free text with the provider's default
     * column length, unlike thematic, which declares 4000.
     */
    @Column(name = "RECEIVER_UNIDENTIFIED_NAME")
    private String receiverUnidentifiedName;
    @Column(name = "RECEIVER_UNIDENTIFIED_ADDRESS")
    private String receiverUnidentifiedAddress;
    @Column(name = "SENDING_TYPE")
    private Integer sendingType;
    /**
     * Kept as text, not as a number, unlike the other id columns in this class.
     */
    @Column(name = "DEA_CORRELATION_ID")
    private String deaCorrelationId;
    /**
     * length 4000 only shapes generated DDL and schema validation. The setter accepts text of any
     * length, so an overlong value fails only when the database column refuses it.
     */
    @Column(name = "THEMATIC", length = 4000)
    private String thematic;
    @Column(name = "LETTER_INFORMATION_TYPE")
    private Integer letterInformationType;
    /**
     * The attached file is kept as a bare id like the other references, so no file data is loaded
     * with the form.
     */
    @Column(name = "FILE_ID")
    private Long fileId;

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

    public Integer getIncomingTypeId() {
        return incomingTypeId;
    }

    public void setIncomingTypeId(Integer incomingTypeId) {
        this.incomingTypeId = incomingTypeId;
    }

    public Integer getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(Integer actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public Long getAuthorStaffId() {
        return authorStaffId;
    }

    public void setAuthorStaffId(Long authorStaffId) {
        this.authorStaffId = authorStaffId;
    }

    public Long getAuthorPersonId() {
        return authorPersonId;
    }

    public void setAuthorPersonId(Long authorPersonId) {
        this.authorPersonId = authorPersonId;
    }

    public Long getAuthorLocalPersonId() {
        return authorLocalPersonId;
    }

    public void setAuthorLocalPersonId(Long authorLocalPersonId) {
        this.authorLocalPersonId = authorLocalPersonId;
    }

    public Long getAuthorActionPersonId() {
        return authorActionPersonId;
    }

    public void setAuthorActionPersonId(Long authorActionPersonId) {
        this.authorActionPersonId = authorActionPersonId;
    }

    public Long getAuthorActionLocalPersonId() {
        return authorActionLocalPersonId;
    }

    public void setAuthorActionLocalPersonId(Long authorActionLocalPersonId) {
        this.authorActionLocalPersonId = authorActionLocalPersonId;
    }

    public Long getSignerStaffId() {
        return signerStaffId;
    }

    public void setSignerStaffId(Long signerStaffId) {
        this.signerStaffId = signerStaffId;
    }

    public Long getSignerPersonId() {
        return signerPersonId;
    }

    public void setSignerPersonId(Long signerPersonId) {
        this.signerPersonId = signerPersonId;
    }

    public Long getSignerLocalPersonId() {
        return signerLocalPersonId;
    }

    public void setSignerLocalPersonId(Long signerLocalPersonId) {
        this.signerLocalPersonId = signerLocalPersonId;
    }

    public Long getReceiverStaffId() {
        return receiverStaffId;
    }

    public void setReceiverStaffId(Long receiverStaffId) {
        this.receiverStaffId = receiverStaffId;
    }

    public Long getReceiverPersonId() {
        return receiverPersonId;
    }

    public void setReceiverPersonId(Long receiverPersonId) {
        this.receiverPersonId = receiverPersonId;
    }

    public Long getReceiverLocalPersonId() {
        return receiverLocalPersonId;
    }

    public void setReceiverLocalPersonId(Long receiverLocalPersonId) {
        this.receiverLocalPersonId = receiverLocalPersonId;
    }

    public Long getReceiverOrganizationLocalId() {
        return receiverOrganizationLocalId;
    }

    public void setReceiverOrganizationLocalId(Long receiverOrganizationLocalId) {
        this.receiverOrganizationLocalId = receiverOrganizationLocalId;
    }

    public Long getReceiverOrganizationDeaId() {
        return receiverOrganizationDeaId;
    }

    public void setReceiverOrganizationDeaId(Long receiverOrganizationDeaId) {
        this.receiverOrganizationDeaId = receiverOrganizationDeaId;
    }

    public Integer getReceiverUnidentifiedTypeId() {
        return receiverUnidentifiedTypeId;
    }

    public void setReceiverUnidentifiedTypeId(Integer receiverUnidentifiedTypeId) {
        this.receiverUnidentifiedTypeId = receiverUnidentifiedTypeId;
    }

    public String getReceiverUnidentifiedName() {
        return receiverUnidentifiedName;
    }

    public void setReceiverUnidentifiedName(String receiverUnidentifiedName) {
        this.receiverUnidentifiedName = receiverUnidentifiedName;
    }

    public String getReceiverUnidentifiedAddress() {
        return receiverUnidentifiedAddress;
    }

    public void setReceiverUnidentifiedAddress(String receiverUnidentifiedAddress) {
        this.receiverUnidentifiedAddress = receiverUnidentifiedAddress;
    }

    public Integer getSendingType() {
        return sendingType;
    }

    public void setSendingType(Integer sendingType) {
        this.sendingType = sendingType;
    }

    public String getDeaCorrelationId() {
        return deaCorrelationId;
    }

    public void setDeaCorrelationId(String deaCorrelationId) {
        this.deaCorrelationId = deaCorrelationId;
    }

    public String getThematic() {
        return thematic;
    }

    public void setThematic(String thematic) {
        this.thematic = thematic;
    }

    public Integer getLetterInformationType() {
        return letterInformationType;
    }

    public void setLetterInformationType(Integer letterInformationType) {
        this.letterInformationType = letterInformationType;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }
}
