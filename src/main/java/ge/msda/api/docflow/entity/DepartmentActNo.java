/*
 * Maps a row of DEPARTMENT_ACT_NO to a plain JPA entity: a sequence-drawn id, a text first part, a
 * numeric second part, and the client and org unit the row is scoped to. The class has only field
 * mapping and accessors. Callers change idSecondPart through its setter, and the change reaches
 * the table when the persistence context flushes. The class itself enforces no uniqueness and no
 * increment rule.
 */
package ge.msda.api.docflow.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Daily counter for department act numbers, kept per client and org unit.
 */
@Entity
@Table(name = "DEPARTMENT_ACT_NO")
@SequenceGenerator(name = "seqDepartmentActNo", sequenceName = "SEQ_DEPARTMENT_ACT_NO", allocationSize = 1)
public class DepartmentActNo {

    /**
     * allocationSize 1 makes the provider fetch one sequence value per insert instead of reserving
     * a block, so id stays null until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqDepartmentActNo")
    @Column(name = "ID")
    private Long id;
    @Column(name = "ID_FIRST_PART")
    private String idFirstPart;
    @Column(name = "ID_SECOND_PART")
    private Long idSecondPart;
    @Column(name = "CLIENT_ID")
    private Long clientId;
    @Column(name = "ORG_UNIT_ID")
    private Long orgUnitId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdFirstPart() {
        return idFirstPart;
    }

    public void setIdFirstPart(String idFirstPart) {
        this.idFirstPart = idFirstPart;
    }

    public Long getIdSecondPart() {
        return idSecondPart;
    }

    public void setIdSecondPart(Long idSecondPart) {
        this.idSecondPart = idSecondPart;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }
}
