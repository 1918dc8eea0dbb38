package ge.msda.api.docflow.dto;

/**
 * User as the user-management service returns it; its properties are copied by name into
 * ESDocumentRegistrar.
 */
public class UMUserDTO {

    /**
     * A by-name property copy matches on these getter and setter names. Renaming one here without
     * renaming the target means that property is no longer copied.
     */
    private String firstName;

    private String lastName;

    /**
     * Kept as text, so any leading zeros survive.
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
