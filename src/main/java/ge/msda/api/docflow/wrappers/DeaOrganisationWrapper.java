/*
 * Holds an organisation's name and address as plain strings; each is null until set and is stored
 * without trimming or checks.
 */
package ge.msda.api.docflow.wrappers;

/**
 * An organisation as the DEA directory gives it.
 */
public class DeaOrganisationWrapper {

    private String name;

    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
