/*
 * Paging and Specification-based repository for AppConfiguration.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.AppConfiguration;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface AppConfigurationRepository extends PagingAndSortingRepository<AppConfiguration, Long>, JpaSpecificationExecutor<AppConfiguration> {

    /**
     * Gives only the lowest-id row of the client even when it has several, and null when it has
     * none.
     */
    AppConfiguration findFirstByClientIdOrderByIdAsc(Long clientId);

}
