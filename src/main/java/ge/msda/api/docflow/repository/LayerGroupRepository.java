/*
 * Spring Data JPA repository for LayerGroup.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.motion.LayerGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface LayerGroupRepository extends JpaRepository<LayerGroup, Long> {

    /**
     * Gives every group of the layer, in no set order.
     */
    List<LayerGroup> findAllByLayerId(Long layerId);
}
