/*
 * Maps LAYER rows. Each row places one layer in order under a motion template, by template id and
 * an order number. Task rows and LayerGroup rows point back here through their LAYER_ID columns.
 */
package ge.msda.api.docflow.entity.motion;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "LAYER")
@SequenceGenerator(name = "seqLayer", sequenceName = "SEQ_LAYER", allocationSize = 1)
public class Layer {

    /**
     * Taken from SEQ_LAYER on first persist, one sequence value per new layer.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqLayer")
    @Column(name = "ID")
    private Long id;
    /**
     * The owning motion template, as a raw id. No template entity is mapped or loaded.
     */
    @Column(name = "MOTION_TEMPLATE_ID")
    private Long motionTemplateId;
    /**
     * Despite its name, ORDER_ID holds an Integer position rather than a key. It is only stored,
     * and no unique rule stops two layers sharing a position.
     */
    @Column(name = "ORDER_ID")
    private Integer orderId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMotionTemplateId() {
        return motionTemplateId;
    }

    public void setMotionTemplateId(Long motionTemplateId) {
        this.motionTemplateId = motionTemplateId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}
