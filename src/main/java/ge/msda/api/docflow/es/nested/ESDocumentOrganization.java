/*
 * A plain three-property bean; its property names must keep matching those of Organization, or the
 * copy by name no longer fills the renamed property.
 */
package ge.msda.api.docflow.es.nested;

/**
 * Index form of an organization, copied by property name from the Organization entity.
 */
public class ESDocumentOrganization {

    /**
     * The organization's own id, carried over with the other two properties.
     */
    private Long id;

    private String organizationName;

    private String organizationCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }
}
