package ge.msda.api.docflow.dto;

/**
 * Employee as the HR service returns it.
 */
public class EmployeeDTO {

    /**
     * The signature file id is a String, unlike the Long ids used elsewhere in these requests.
     */
    private String signatureFileId;

    public String getSignatureFileId() {
        return signatureFileId;
    }

    public void setSignatureFileId(String signatureFileId) {
        this.signatureFileId = signatureFileId;
    }
}
