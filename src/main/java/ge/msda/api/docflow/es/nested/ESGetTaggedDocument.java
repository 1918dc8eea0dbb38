package ge.msda.api.docflow.es.nested;

/**
 * A user's tag of a document: the folder it is kept in, for that user and client.
 */
public class ESGetTaggedDocument {

    /**
     * The folder holds for this user and client pair only; another user's tag of the same document
     * is a separate entry.
     */
    private Long userId;

    private Long clientId;

    private String folderName;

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

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
