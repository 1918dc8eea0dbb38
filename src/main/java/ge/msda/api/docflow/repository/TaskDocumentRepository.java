package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.views.TaskDocumentView;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Read-only use: tasks joined with their documents (a database view).
 */
public interface TaskDocumentRepository extends JpaRepository<TaskDocumentView, Long> {

    /**
     * One view row per task of the document; empty when the document has no tasks.
     */
    List<TaskDocumentView> findAllByDocId(Long docId);
}
