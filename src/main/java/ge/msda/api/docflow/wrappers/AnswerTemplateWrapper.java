/*
 * Holds decision template inputs, three ids and a motivation text, in a mutable bean with no
 * logic. Boxed Long ids let null stand apart from an id of zero.
 */
package ge.msda.api.docflow.wrappers;

/**
 * Template choices of a decision; a null field leaves the stored meta value as it is.
 */
public class AnswerTemplateWrapper {

    private Long answerTemplateId;

    private Long answerTemplateLowId;

    private Long answerTemplateNoteId;

    /**
     * An empty string is not null, so under the null rule it counts as a supplied value rather
     * than leaving the stored text alone.
     */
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
}
