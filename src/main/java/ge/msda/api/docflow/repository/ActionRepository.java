/*
 * Spring Data JPA repository for Action: the CRUD methods of JpaRepository plus one JPQL query.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.Action;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * The query binds its parameters by position, so typeId must come first and parentId second;
 * swapping them still compiles.
 */
public interface ActionRepository extends JpaRepository<Action, Long> {

    /**
     * The actions of one type under one parent action.
     */
    @Query("SELECT a FROM Action a WHERE a.typeId = ?1 AND a.parentId = ?2 ORDER BY a.id")
    List<Action> getActionsByTypeAndParentId(Long typeId, Long parentId);
}
