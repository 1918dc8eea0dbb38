// Replacement for the organisation's library class ge.msda.commons.rest.request.ActionPerformer,
// which no registry serves: only the members the docflow code calls.
package ge.msda.commons.rest.request;

/**
 * Who performs a request: the client (organisation) and the user.
 */
public class ActionPerformer {

    private Long clientId;

    private Long userId;

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
