/*
 * Gives CRUD, paging and sorting access to locally stored organizations, keyed by a Long id.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.Organization;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface OrganizationRepository extends PagingAndSortingRepository<Organization, Long> {
}
