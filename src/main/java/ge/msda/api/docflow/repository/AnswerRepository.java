/*
 * Paging repository for Answer with one derived finder.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.Answer;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface AnswerRepository extends PagingAndSortingRepository<Answer, Long> {

    /**
     * Gives a document's answers in id order, or an empty list if it has none.
     */
    List<Answer> findByDocIdOrderByIdAsc(Long docId);

}
