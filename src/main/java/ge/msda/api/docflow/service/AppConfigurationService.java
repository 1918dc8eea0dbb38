/*
 * Reads per-client application configurations in two ways: a direct lookup by client, and a
 * filtered search. The search turns each non-null DTO field into an equality test, joins the tests
 * with AND, and runs them as a JPA Specification.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.AppConfigurationDTO;
import ge.msda.api.docflow.entity.AppConfiguration;
import ge.msda.api.docflow.repository.AppConfigurationRepository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class AppConfigurationService {

    @Autowired
    private AppConfigurationRepository appConfigurationRepository;

    /**
     * The configuration of one client (its document number suffix among others); null when the
     * client has none.
     */
    public AppConfiguration findClient(Long clientId) {
        // When several rows exist for one client, the one with the lowest id is returned.
        return appConfigurationRepository.findFirstByClientIdOrderByIdAsc(clientId);
    }

    /**
     * Every criterion left null adds no restriction, so an empty DTO returns all configurations.
     */
    public List<AppConfiguration> search(AppConfigurationDTO appConfigurationDTO) {
        // findAll runs this lambda while it builds the query, so a null DTO throws
        // NullPointerException inside findAll.
        Specification<AppConfiguration> specification = (root, query, builder) -> {
            List<Predicate> predicates = new ArrayList<>();
            if (appConfigurationDTO.getClientId() != null) {
                // Attribute names are plain strings that are resolved only when the query is
                // built, so renaming an entity field breaks this search at run time.
                predicates.add(builder.equal(root.get("clientId"), appConfigurationDTO.getClientId()));
            }
            if (appConfigurationDTO.getUnitId() != null) {
                predicates.add(builder.equal(root.get("unitId"), appConfigurationDTO.getUnitId()));
            }
            if (appConfigurationDTO.getRecordStateInChancellery() != null) {
                predicates.add(builder.equal(root.get("recordStateInChancellery"),
                        appConfigurationDTO.getRecordStateInChancellery()));
            }
            if (appConfigurationDTO.getRecordStateInDocflow() != null) {
                predicates.add(builder.equal(root.get("recordStateInDocflow"),
                        appConfigurationDTO.getRecordStateInDocflow()));
            }
            // An empty predicate array makes and() an always-true conjunction, so every row
            // matches; with only clientId 5 set, the query becomes WHERE clientId = 5.
            return builder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
        return appConfigurationRepository.findAll(specification);
    }
}
