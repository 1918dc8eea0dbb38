/*
 * Maps LAYER_GROUP rows. Each row belongs to one layer by id and carries an Integer type and an
 * Integer responsible status. Task rows refer to a group and a layer separately, so the LAYER_ID
 * kept here is what ties a group back to its layer.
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
@Table(name = "LAYER_GROUP")
@SequenceGenerator(name = "seqLayerGroup", sequenceName = "SEQ_LAYER_GROUP", allocationSize = 1)
public class LayerGroup {

    /**
     * Filled from SEQ_LAYER_GROUP when the group is first persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqLayerGroup")
    @Column(name = "ID")
    private Long id;
    /**
     * The LAYER row this group sits under, as a plain number. Many groups may share one layer.
     */
    @Column(name = "LAYER_ID")
    private Long layerId;
    /**
     * An Integer code whose meaning is set outside this bean.
     */
    @Column(name = "TYPE_ID")
    private Integer typeId;
    /**
     * A stored Integer status, null when unset. The entity neither derives nor checks it.
     */
    @Column(name = "RESPONSIBLE_STATUS")
    private Integer responsibleStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLayerId() {
        return layerId;
    }

    public void setLayerId(Long layerId) {
        this.layerId = layerId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getResponsibleStatus() {
        return responsibleStatus;
    }

    public void setResponsibleStatus(Integer responsibleStatus) {
        this.responsibleStatus = responsibleStatus;
    }
}
