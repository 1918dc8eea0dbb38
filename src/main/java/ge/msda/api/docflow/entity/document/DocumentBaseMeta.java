/*
 * Maps one row of DOCUMENT_BASE_META to a JPA entity. It holds two Integer columns, three template
 * id columns and a large text column, all tied to a document only through the numeric DOCUMENT_ID
 * value. Its key comes from a database sequence when the entity is persisted, and the accessors
 * only read and write fields.
 */
package ge.msda.api.docflow.entity.document;

import ge.msda.api.docflow.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * allocationSize = 1 makes the provider take one value from SEQ_DOCUMENT_BASE_METAS for each
 * inserted row and cache none in advance. That matches a sequence that increases by 1; a larger
 * allocation size on such a sequence could hand out ids that overlap.
 */
@Entity
@Table(name = "DOCUMENT_BASE_META")
@SequenceGenerator(name = "seqDocBaseMetas", sequenceName = "SEQ_DOCUMENT_BASE_METAS", allocationSize = 1)
public class DocumentBaseMeta extends BaseEntity {

    /**
     * Left null on a new instance and filled in by the provider from the sequence when the entity
     * is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDocBaseMetas")
    @Column(name = "ID")
    private Long id;
    /**
     * A plain Long rather than a relationship, so loading this entity never loads the document.
     * Nothing in this mapping limits a document to a single meta row.
     */
    @Column(name = "DOCUMENT_ID")
    private Long documentId;
    /**
     * Integer wrappers, so both this and the next column can be null as well as any number.
     */
    @Column(name = "CAN_CHANGE_MAP_INFO")
    private Integer canChangeMapInfo;
    @Column(name = "CAN_CHANGE_DOC_TYPE")
    private Integer canChangeDocType;
    @Column(name = "ANSWER_TEMPLATE_ID")
    private Long answerTemplateId;
    @Column(name = "ANSWER_TEMPLATE_LOW_ID")
    private Long answerTemplateLowId;
    @Column(name = "ANSWER_TEMPLATE_NOTE_ID")
    private Long answerTemplateNoteId;
    @Lob
    @Column(name = "ANSWER_MOTIVATION_TEXT")
    private String answerMotivationText;

    public Long getAnswerTemplateId() {
        return answerTemplateId;
    }

    public void setAnswerTemplateId(Long answerTemplateId) {
        this.answerTemplateId = answerTemplateId;
    }

    public Long getAnswerTemplateLowId() {
        return answerTemplateLowId;
    }

    public void setAnswerTemplateLowId(Long answerTemplateLowId) {
        this.answerTemplateLowId = answerTemplateLowId;
    }

    public Long getAnswerTemplateNoteId() {
        return answerTemplateNoteId;
    }

    public void setAnswerTemplateNoteId(Long answerTemplateNoteId) {
        this.answerTemplateNoteId = answerTemplateNoteId;
    }

    public String getAnswerMotivationText() {
        return answerMotivationText;
    }

    public void setAnswerMotivationText(String answerMotivationText) {
        this.answerMotivationText = answerMotivationText;
    }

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

    public Integer getCanChangeMapInfo() {
        return canChangeMapInfo;
    }

    public void setCanChangeMapInfo(Integer canChangeMapInfo) {
        this.canChangeMapInfo = canChangeMapInfo;
    }

    public Integer getCanChangeDocType() {
        return canChangeDocType;
    }

    public void setCanChangeDocType(Integer canChangeDocType) {
        this.canChangeDocType = canChangeDocType;
    }
}
