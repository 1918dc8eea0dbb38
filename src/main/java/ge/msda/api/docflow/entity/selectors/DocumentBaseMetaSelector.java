/*
 * Loads DOCUMENT_BASE_META rows for reading: two per-document change permissions and the ids of
 * three answer templates. Only the columns mapped here are selected when the entity loads. Because
 * of @Immutable, Hibernate does not flush changes made through the setters.
 */
package ge.msda.api.docflow.entity.selectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * Read-only view of DOCUMENT_BASE_META without the motivation text.
 */
@Entity
@Immutable
@Table(name = "DOCUMENT_BASE_META")
public class DocumentBaseMetaSelector {

    /**
     * The id is the meta row's own key, not the document's. Look-ups by document go through
     * documentId.
     */
    @Id
    @Column(name = "ID")
    private Long id;
    /**
     * Nothing in this mapping makes documentId unique. A query by documentId should therefore be
     * ready for zero rows or several.
     */
    @Column(name = "DOCUMENT_ID")
    private Long documentId;
    /**
     * Both can-change values are Integer flags as stored, not Booleans, so null or any number may
     * come back and callers compare numerically.
     */
    @Column(name = "CAN_CHANGE_MAP_INFO")
    private Integer canChangeMapInfo;
    @Column(name = "CAN_CHANGE_DOC_TYPE")
    private Integer canChangeDocType;
    /**
     * Three separate template ids are kept, and each may be null independently of the others.
     */
    @Column(name = "ANSWER_TEMPLATE_ID")
    private Long answerTemplateId;
    @Column(name = "ANSWER_TEMPLATE_LOW_ID")
    private Long answerTemplateLowId;
    @Column(name = "ANSWER_TEMPLATE_NOTE_ID")
    private Long answerTemplateNoteId;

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
}
