/*
 * Spring Data repository for Task rows. It covers sender and receiver searches, lookups by
 * document, case and parent task, and counts joined with DocumentBase. Native Oracle queries walk
 * task hierarchies and read the task sequence. Queries on sync flags page through rows that are
 * not yet synced.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.Task;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface TaskRepository extends PagingAndSortingRepository<Task, Long>, JpaSpecificationExecutor {

    /**
     * And binds tighter than Or in derived names, so clientId only limits the receiverStaffUnitId
     * alternative; matches on the other three ids come from any client.
     */
    List<Task> findBySenderPersonIdOrReceiverPersonIdOrSenderStaffUnitIdOrReceiverStaffUnitIdAndClientId(Long senderPersonId, Long receiverPersonId, Long senderStaffUnitId, Long receiverStaffUnitId, Long clientId);

    /**
     * Parsed as receiverPersonId = ?1 OR (receiverStaffUnitId = ?2 AND clientId = ?3).
     */
    List<Task> findByReceiverPersonIdOrReceiverStaffUnitIdAndClientId(Long receiverPersonId, Long receiverStaffUnitId, Long clientId);

    /**
     * Parsed as senderPersonId = ?1 OR (senderStaffUnitId = ?2 AND clientId = ?3).
     */
    List<Task> findBySenderPersonIdOrSenderStaffUnitIdAndClientId(Long senderPersonId, Long senderStaffUnitId, Long clientId);

    List<Task> findByCaseDocIdAndClientId(Long caseDocId, Long clientId);

    /**
     * Counts tasks for the given receiver position, joined to their documents by docId, where the
     * document is active and both the task status and the document status are in the given lists.
     */
    @Query("SELECT count(d) FROM DocumentBase d, Task t WHERE " +
            " d.id = t.docId and d.isActive = 1 and " +
            "t.receiverStaffUnitId =?1  and t.statusId in (?2) and " +
            "d.documentStatusId in (?3)")
    Long getActiveDocCntByPositionId(Long receiverStaffUnitId, List<Integer> statusIds, List<Integer> documentStatusIds);

    List<Task> findByDraftDocIdAndTypeId(Long draftDocId, Integer typeId);

    List<Task> findByDraftDocIdAndTypeIdInOrDocIdAndTypeIdIn(Long draftDocId, List<Integer> draftTypeIds, Long docId, List<Integer> typeIds);

    /**
     * An Oracle hierarchical query that starts at task ?1 and descends through children by
     * PARENT_ID. The WHERE filters apply after the tree is built, so a task that fails them still
     * links its descendants into the result. The start task appears only if it passes the filters
     * itself.
     */
    @Query(value = "SELECT * from TASKS " +
            "where STATUS_ID in(?2) " +
            "and TYPE_ID in (?3) " +
            "and ACTIVE_CONSECUTIVE_VERSION = ?4 " +
            "connect by prior ID = PARENT_ID START WITH ID = ?1", nativeQuery = true)
    List<Task> findTaskMotions(Long id, List<Integer> statusIds, List<Integer> typeIds, Integer activeConsecutiveVersion);

    /**
     * The same walk as the overload above, without the ACTIVE_CONSECUTIVE_VERSION filter.
     */
    @Query(value = "SELECT * from TASKS " +
            "where STATUS_ID in(?2) " +
            "and TYPE_ID in (?3) " +
            "connect by prior ID = PARENT_ID START WITH ID = ?1", nativeQuery = true)
    List<Task> findTaskMotions(Long id, List<Integer> statusIds, List<Integer> typeIds);

    List<Task> findByParentIdAndDraftDocId(Long parentId, Long draftDocId);

    /**
     * Returns a single Task: no match gives null, and more than one match raises an exception.
     */
    @Query("SELECT t from Task t where t.parentId = ?1 and t.statusId = ?2 and t.typeId in (?3)")
    Task findByParentIdAndStatusIdAndTypeId(Long parentId, Integer statusId, List<Integer> typeIds);

    List<Task> findByParentId(Long parentId);

    List<Task> findTaskByDocIdAndCaseDocIdAndTypeIdAndClientId(Long docId, Long caseDocId, Integer typeId, Long clientId);

    List<Task> findByCaseDocIdAndClientIdAndStatusId(Long caseDocId, Long clientId, Integer statusId);

    /**
     * Reads the next task id from TASKS_SEQ; each call uses up one value.
     */
    @Query(value = "select TASKS_SEQ.nextval from dual", nativeQuery = true)
    Long findNextId();

    @Query("SELECT t from Task t WHERE t.isSynced = 0 or t.isSynced is null")
    Page<Task> getNotSyncedTasks(Pageable pageable);

    List<Task> findByDocIdInAndTypeId(List<Long> docIds, Integer typeId);

    @Query("SELECT t from Task t where t.docId = ?1 and t.typeId = ?2")
    Task getByDocIdAndTypeId(Long docId, Integer typeId);

    /**
     * Filters on tmpIsSynced, a separate flag from isSynced; null counts as not synced.
     */
    @Query("SELECT t from Task t WHERE t.tmpIsSynced = 0 or t.tmpIsSynced is null")
    Page<Task> getTmpNotSyncedTasks(Pageable pageable);

    List<Task> findByDocIdAndTypeIdOrderByIdDesc(Long docId, Integer typeId);

    List<Task> findByReceiverStaffUnitIdAndDocIdOrderByIdDesc(Long receiverStaffUnitId, Long docId);

    List<Task> findAllByDocIdAndCaseDocId(Long docId, Long caseDocId);

    List<Task> findAllByDocIdOrderByCreatedAtAsc(Long docId);

    /**
     * A single-result query; more than one task matching these fixed status and type values makes
     * it throw.
     */
    @Query("SELECT t from Task t where t.statusId != 12 and t.docId = ?1 and t.typeId = 1")
    Task getCaseActiveZeroTask(Long docId);

    List<Task> findAllByDocId(Long docId);

    /**
     * Lists every task of the document except the one with id ?2.
     */
    @Query("SELECT t from Task t where t.docId =?1  and t.id != ?2")
    List<Task> findAllByDocIdNotEqualsTaskId(Long docId, Long taskId);
}
