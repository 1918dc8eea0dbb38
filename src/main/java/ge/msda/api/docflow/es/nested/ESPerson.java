package ge.msda.api.docflow.es.nested;

/**
 * Index form of a person (applicant, creator, sender, receiver), copied by property name from the
 * Person entity; only these properties are indexed.
 */
public class ESPerson {

    private Long id;

    private String firstName;

    private String lastName;

    private String pid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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
