/*
 * Maps the PROJECT_GROUP table to a JPA entity that has a single numeric key and no other columns.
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
 * Groups the project documents of one case; only its generated id is used.
 */
@Entity
@Table(name = "PROJECT_GROUP")
@SequenceGenerator(name = "seqProjectGroup", sequenceName = "SEQ_PROJECT_GROUP", allocationSize = 1)
public class ProjectGroup {

    /**
     * The persistence provider fills this key from SEQ_PROJECT_GROUP when the row is first
     * persisted. With allocationSize 1, each new group takes exactly one sequence value and none
     * are reserved ahead in memory.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seqProjectGroup")
    @Column(name = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
