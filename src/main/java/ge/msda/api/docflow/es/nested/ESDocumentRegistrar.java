package ge.msda.api.docflow.es.nested;

/**
 * The registrar of a document as the user-management service describes it, copied by property
 * name from UMUserDTO.
 */
public class ESDocumentRegistrar {

    private String firstName;

    private String lastName;

    /**
     * Properties of UMUserDTO with other names are not carried over, so only these three reach the
     * index.
     */
    private String pid;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
