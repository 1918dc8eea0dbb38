/*
 * Links one document to another as a row of DOCUMENT_RELATIONSHIP holding two document ids and a
 * sequence-drawn id. Both ends are plain Long columns, so JPA loads neither document. Nothing here
 * rejects a duplicate pair or a document linked to itself.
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
@Table(name = "DOCUMENT_RELATIONSHIP")
@SequenceGenerator(name = "seqDocumentRelationship", sequenceName = "SEQ_DOCUMENT_RELATIONSHIP", allocationSize = 1)
public class DocumentRelationship {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocumentRelationship")
    @Column(name = "ID")
    private Long id;
    /**
     * The link is directional: A to B and B to A are two different rows.
     */
    @Column(name = "DOC_ID")
    private Long docId;
    @Column(name = "RELATED_DOC_ID")
    private Long relatedDocId;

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

    public Long getRelatedDocId() {
        return relatedDocId;
    }

    public void setRelatedDocId(Long relatedDocId) {
        this.relatedDocId = relatedDocId;
    }
}
