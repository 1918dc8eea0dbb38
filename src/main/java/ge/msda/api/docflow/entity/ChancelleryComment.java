/*
 * Maps a CHANCELLERY_COMMENT row: the text attached to a document, together with the writing user,
 * the client, a prId reference and the insert time. All references are raw ids, so the comments on
 * a document are found by querying DOC_ID rather than through a JPA association.
 */
package ge.msda.api.docflow.entity;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A comment written by the chancellery on a document, for example the reason it was marked
 * mistaken.
 */
@Entity
@Table(name = "CHANCELLERY_COMMENT")
@SequenceGenerator(name = "seqChancelleryComment", sequenceName = "SEQ_CHANCELLERY_COMMENT", allocationSize = 1)
public class ChancelleryComment {

    /**
     * Assigned from SEQ_CHANCELLERY_COMMENT on persist, one sequence value per insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqChancelleryComment")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Lob
    @Column(name = "COMMENT_TEXT")
    private String comment;
    @Column(name = "PR_ID")
    private Long prId;
    @Column(name = "USER_ID")
    private Long userId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    /**
     * Not filled automatically by this class; the caller sets it, and with TIMESTAMP the time of
     * day is kept along with the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "INSERT_DATE")
    private Date insertDate;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getPrId() {
        return prId;
    }

    public void setPrId(Long prId) {
        this.prId = prId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Date getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(Date insertDate) {
        this.insertDate = insertDate;
    }
}
