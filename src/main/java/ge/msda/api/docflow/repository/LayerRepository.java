package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.motion.Layer;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The layers of a motion template, numbered by orderId from 1.
 */
public interface LayerRepository extends JpaRepository<Layer, Long> {

    /**
     * The template's layer with the given order number, or null ("First" keeps one row).
     */
    Layer getFirstLayerByMotionTemplateIdAndOrderId(Long motionTemplateId, Integer orderId);
}
