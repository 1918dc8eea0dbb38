/*
 * Maps a DELIVERY_BY_HAND row that records, for a document and a client, the person linked to the
 * hand delivery and when it happened. The person and the document are raw ids, so the row loads
 * without either record.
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
@Table(name = "DELIVERY_BY_HAND")
@SequenceGenerator(name = "seqDeliveryByHand", sequenceName = "SEQ_DELIVERY_BY_HAND", allocationSize = 1)
public class DeliveryByHand {

    /**
     * Assigned from SEQ_DELIVERY_BY_HAND at persist, one sequence value per insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDeliveryByHand")
    @Column(name = "ID")
    private Long id;
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "PERSON_ID")
    private Long personId;
    /**
     * TIMESTAMP keeps the time of delivery as well as the day; the class sets no default, so the
     * value stays null until the caller provides it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DELIVERY_DATE")
    private Date deliveryDate;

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

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }
}
