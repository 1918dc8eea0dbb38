/*
 * Spring Data JPA repository for layer group employees.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.motion.LayerGroupEmployee;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The employees of a layer group.
 */
public interface LayerEmployeeRepository extends JpaRepository<LayerGroupEmployee, Long> {

    /**
     * Both ids must match, so a group id paired with the wrong layer gives an empty list.
     */
    List<LayerGroupEmployee> findAllByLayerGroupIdAndLayerId(Long layerGroupId, Long layerId);
}
