/*
 * Stores the personal forms of documents and returns every form of one document, ordered by
 * ascending id.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.PersonalForm;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface PersonalFormRepository extends PagingAndSortingRepository<PersonalForm, Long> {

    List<PersonalForm> findByDocIdOrderByIdAsc(Long docId);
}
