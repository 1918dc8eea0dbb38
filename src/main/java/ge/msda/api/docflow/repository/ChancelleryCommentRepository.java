/*
 * Paging repository for ChancelleryComment that offers only the inherited CRUD and paging methods.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.ChancelleryComment;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ChancelleryCommentRepository extends PagingAndSortingRepository<ChancelleryComment, Long> {

}
