/*
 * Spring Data repository for DocumentSendInfo rows. It offers client-scoped lookups, pages of rows
 * whose sync flags are unset, and pages picked by status and sending type. These pages let callers
 * work through a large table a batch at a time.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.DocumentSendInfo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface DocumentSendInfoRepository extends PagingAndSortingRepository<DocumentSendInfo, Long>, JpaSpecificationExecutor {

    List<DocumentSendInfo> findByRegisterIdAndClientId(Long registerId, Long clientId);

    List<DocumentSendInfo> findByClientIdAndIdIn(Long clientId, List<Long> ids);

    DocumentSendInfo findByClientIdAndId(Long clientId, Long id);

    List<DocumentSendInfo> findByDocIdAndClientId(Long docId, Long clientId);

    /**
     * A null isSynced counts as unsynced, just as 0 does.
     */
    @Query("SELECT t from DocumentSendInfo t WHERE t.isSynced = 0 or t.isSynced is null")
    Page<DocumentSendInfo> getNotSyncedDocumentSendInfos(Pageable pageable);

    @Query("SELECT t from DocumentSendInfo t WHERE t.isTmpSynced = 0 or t.isTmpSynced is null")
    Page<DocumentSendInfo> getTmpNotSyncedDocumentSendInfos(Pageable pageable);

    List<DocumentSendInfo> findByDocIdAndStatusId(Long docId, Integer statusId);

    /**
     * Keeps rows whose status is neither 0 nor 1; rows with a null statusId drop out as well,
     * since a SQL inequality against null is never true.
     */
    @Query("SELECT t from DocumentSendInfo t where t.statusId != 0 and t.statusId != 1 and t.docId = ?1")
    List<DocumentSendInfo> findAllNonActiveAndCancelledDocs(Long docId);

    Page<DocumentSendInfo> findByStatusIdAndSendingTypeId(Integer statusId, Integer sendingTypeId, Pageable pageable);

    /**
     * Matches only rows whose postUpdaterDate is still null; PostScheduler stamps that date on
     * every letter it saves, so a processed row no longer matches.
     */
    Page<DocumentSendInfo> findByStatusIdAndSendingTypeIdAndPostUpdaterDateIsNull(Integer statusId, Integer sendingTypeId, Pageable pageable);

    Page<DocumentSendInfo> findByClientIdAndCachedReceiverNameIsNull(Long clientId, Pageable pageable);

}
