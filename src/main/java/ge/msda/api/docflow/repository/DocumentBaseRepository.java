/*
 * Spring Data repository for DocumentBase rows. Most lookups are scoped by client id, and derived
 * method names turn into where clauses. Native and JPQL queries fetch ids from the database
 * sequence, change a document's status in place, and page through rows whose sync flags are not
 * yet set.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.document.DocumentBase;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DocumentBaseRepository extends PagingAndSortingRepository<DocumentBase, Long>, JpaSpecificationExecutor {

    Page<DocumentBase> findByClientId(Pageable pageable, Long clientId);

    DocumentBase findOneByDocumentNoAndClientId(String documentNo, Long clientId);

    Page<DocumentBase> findByDocumentTypeIdAndClientId(Pageable pageable, Long documentTypeId, Long clientId);

    DocumentBase findOneByIdAndClientId(Long id, Long clientId);

    /**
     * Reads the next value of the Oracle sequence through dual, so a caller can know an id before
     * saving; each call uses up one value, even if nothing is saved.
     */
    @Query(value = "select DOCUMENT_BASE_SEQ.nextval from dual", nativeQuery = true)
    Long findNextId();

    /**
     * A bulk JPQL update that skips the persistence context: it must run inside a transaction, and
     * DocumentBase objects already loaded keep their old status until they are re-read.
     */
    @Modifying
    @Query("update DocumentBase d set d.documentStatusId = ?1 where d.id = ?2")
    void updateDocumentBaseStatusId(Integer documentStatusId, Long id);

    List<DocumentBase> findByCaseIdAndClientId(Long caseId, Long clientId);

    List<DocumentBase> findByCaseIdAndDocumentTypeIdAndDocumentStatusIdIsNot(Long caseId, Long documentTypeId, Integer documentStatusId);

    List<DocumentBase> findAllByClientId(Long clientId);

    List<DocumentBase> findAllByIsActive(Integer isActive);

    List<DocumentBase> findAllByIsActiveAndClientIdAndUnitIdIsNull(Integer isActive, Long clientId);

    /**
     * A null flag counts as not synced, the same as 0.
     */
    @Query("SELECT t from DocumentBase t WHERE t.isSynced = 0 or t.isSynced is null")
    Page<DocumentBase> getNotSyncedDocuments(Pageable pageable);

    /**
     * Works like getNotSyncedDocuments on the separate temporary flag, but only within a fixed
     * inclusive id range.
     */
    @Query("SELECT t from DocumentBase t WHERE (t.isTmpSynced = 0 or t.isTmpSynced is null) and t.id >= 171821 and t.id <= 214598")
    Page<DocumentBase> getTmpNotSyncedDocuments(Pageable pageable);

    List<DocumentBase> findByProjectGroupId(Long projectGroupId);

    /**
     * Sets the flag that getTmpNotSyncedDocuments filters on, so a marked row drops out of later
     * pages.
     */
    @Modifying
    @Query("UPDATE DocumentBase t set t.isTmpSynced = 1 where t.id = ?1")
    void markAsSyncedTmpSynced(Long id);
}
