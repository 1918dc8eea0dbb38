/*
 * JPA entity for the APP_CONFIGURATION table: each row holds a client id, a unit id, a suffix
 * string and two Integer record-state values, one for chancellery and one for docflow. The id
 * comes from SEQ_APP_CONFIGURATION, one value per row, when the row is first persisted.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "APP_CONFIGURATION")
@SequenceGenerator(name = "seqAppConfiguration", sequenceName = "SEQ_APP_CONFIGURATION", allocationSize = 1)
public class AppConfiguration {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqAppConfiguration")
    @Column(name = "ID")
    private Long id;
    /**
     * Client and unit are plain Long columns with no unique constraint declared here, so several
     * rows may share the same client and unit pair unless the database forbids it.
     */
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "UNIT_ID")
    private Long unitId;
    @Column(name = "SUFFIX")
    private String suffix;
    /**
     * The two record states are separate columns, so chancellery and docflow can hold different
     * values in the same row; a NULL column loads as null.
     */
    @Column(name = "RECORD_STATE_IN_CHANCELLERY")
    private Integer recordStateInChancellery;
    @Column(name = "RECORD_STATE_IN_DOCFLOW")
    private Integer recordStateInDocflow;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Integer getRecordStateInChancellery() {
        return recordStateInChancellery;
    }

    public void setRecordStateInChancellery(Integer recordStateInChancellery) {
        this.recordStateInChancellery = recordStateInChancellery;
    }

    public Integer getRecordStateInDocflow() {
        return recordStateInDocflow;
    }

    public void setRecordStateInDocflow(Integer recordStateInDocflow) {
        this.recordStateInDocflow = recordStateInDocflow;
    }
}
