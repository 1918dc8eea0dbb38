package ge.msda.api.docflow.wrappers;

/**
 * An employee in a staff unit, as the HR service takes it.
 */
public class EmployeeUnitGraphWrapper {

    /**
     * All three ids are boxed Longs that stay null until set, and the class checks no relation
     * between them.
     */
    private Long id;

    private Long prId;

    private Long clientId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPrId() {
        return prId;
    }

    public void setPrId(Long prId) {
        this.prId = prId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
}
