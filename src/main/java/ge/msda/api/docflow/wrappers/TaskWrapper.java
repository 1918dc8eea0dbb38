/*
 * Describes a task by ids only: its own id plus the person and unit ids of its sender and of its
 * receiver, held in a mutable bean. Every field is a boxed Long that stays null until set, and no
 * method relates the sender pair to the receiver pair.
 */
package ge.msda.api.docflow.wrappers;

/**
 * A task as the HR service takes it.
 */
public class TaskWrapper {

    private Long id;

    private Long receiverPersonId;

    private Long receiverUnitId;

    private Long senderPersonId;

    private Long senderUnitId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReceiverPersonId() {
        return receiverPersonId;
    }

    public void setReceiverPersonId(Long receiverPersonId) {
        this.receiverPersonId = receiverPersonId;
    }

    public Long getReceiverUnitId() {
        return receiverUnitId;
    }

    public void setReceiverUnitId(Long receiverUnitId) {
        this.receiverUnitId = receiverUnitId;
    }

    public Long getSenderPersonId() {
        return senderPersonId;
    }

    public void setSenderPersonId(Long senderPersonId) {
        this.senderPersonId = senderPersonId;
    }

    public Long getSenderUnitId() {
        return senderUnitId;
    }

    public void setSenderUnitId(Long senderUnitId) {
        this.senderUnitId = senderUnitId;
    }
}
