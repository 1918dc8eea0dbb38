/*
 * Maps a row of ATTACHMENT_PDF that records one stored file against a document and a client: the
 * file's id, its name and when the row was created. The links are plain Long columns rather than
 * associations, and the file content itself is not part of this entity.
 */
package ge.msda.api.docflow.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "ATTACHMENT_PDF")
@SequenceGenerator(name = "seqAttachmentPDF", sequenceName = "SEQ_ATTACHMENT_PDF", allocationSize = 1)
public class AttachmentPDF {

    /**
     * Assigned from SEQ_ATTACHMENT_PDF on persist, one sequence value per insert since
     * allocationSize is 1.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqAttachmentPDF")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "FILE_ID")
    private Long fileId;
    @Column(name = "FILE_NAME")
    private String fileName;
    /**
     * TIMESTAMP keeps the time of day as well as the date; this class fills the field nowhere, so
     * the caller supplies the value before saving.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED_AT")
    private Date createdAt;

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

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the stored Date itself, so changing that object in place also changes the entity.
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
