/*
 * JPA entity for one LAYER_GROUP_EMPLOYEE row, which links a layer group and a layer to a position
 * and a person. All four links are plain numeric ids rather than entity associations, so loading a
 * row issues no joins and callers look up the referenced rows themselves.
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
@Table(name = "LAYER_GROUP_EMPLOYEE")
@SequenceGenerator(name = "seqLayerGroupEmployee", sequenceName = "SEQ_LAYER_GROUP_EMPLOYEE", allocationSize = 1)
public class LayerGroupEmployee {

    /**
     * Values come from SEQ_LAYER_GROUP_EMPLOYEE. With allocationSize = 1 the provider asks the
     * sequence for every new row instead of handing out a pre-fetched block. A new instance should
     * keep the id null so the sequence fills it on persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqLayerGroupEmployee")
    @Column(name = "ID")
    private Long id;
    @Column(name = "LAYER_GROUP_ID")
    private Long layerGroupId;
    @Column(name = "LAYER_ID")
    private Long layerId;
    @Column(name = "POSITION_ID")
    private Long positionId;
    @Column(name = "PERSON_ID")
    private Long personId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLayerGroupId() {
        return layerGroupId;
    }

    public void setLayerGroupId(Long layerGroupId) {
        this.layerGroupId = layerGroupId;
    }

    public Long getLayerId() {
        return layerId;
    }

    public void setLayerId(Long layerId) {
        this.layerId = layerId;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }
}
