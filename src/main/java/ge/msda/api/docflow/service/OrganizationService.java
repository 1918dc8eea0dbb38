package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.repository.OrganizationRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stores and reads organizations by id.
 */
@Service
public class OrganizationService {

    @Autowired
    private OrganizationRepository organizationRepository;

    /**
     * Stores the organization and returns it with its id; an organization that already has an id
     * is updated.
     */
    public Organization addOrganization(Organization organization) {
        return organizationRepository.save(organization);
    }

    /**
     * Null when the id is null or no organization has it.
     */
    public Organization getOrganizationById(Long id) {
        // Keeps a null id away from findOne; the caller just gets null.
        if (id == null) {
            return null;
        }
        return organizationRepository.findOne(id);
    }
}
