/*
 * Maps a row of DOCUMENT_NO holding a text first part, a numeric second part and a client id,
 * behind a sequence-drawn id. The class only carries values. Whatever advances idSecondPart does
 * so through the setter, and the new value reaches the table when the persistence context flushes.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Daily counter for document numbers: idFirstPart is the day prefix, idSecondPart the last number
 * issued for it.
 */
@Entity
@Table(name = "DOCUMENT_NO")
@SequenceGenerator(name = "seqDocumentNo", sequenceName = "SEQ_DOCUMENT_NO", allocationSize = 1)
public class DocumentNo {

    /**
     * allocationSize 1 means one sequence value is fetched per insert; id stays null until
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentNo")
    @Column(name = "ID")
    private Long id;
    @Column(name = "ID_FIRST_PART")
    private String idFirstPart;
    /**
     * A Long wrapper, so a row whose counter was never set reads as null rather than 0.
     */
    @Column(name = "ID_SECOND_PART")
    private Long idSecondPart;
    @Column(name = "CLIENT_ID")
    private Long clientId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdFirstPart() {
        return idFirstPart;
    }

    public void setIdFirstPart(String idFirstPart) {
        this.idFirstPart = idFirstPart;
    }

    public Long getIdSecondPart() {
        return idSecondPart;
    }

    public void setIdSecondPart(Long idSecondPart) {
        this.idSecondPart = idSecondPart;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
}
