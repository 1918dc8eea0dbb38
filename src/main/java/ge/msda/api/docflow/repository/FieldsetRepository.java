/*
 * Paging repository for Fieldset.
 */
package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.Fieldset;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface FieldsetRepository extends PagingAndSortingRepository<Fieldset, Long> {

    /**
     * Gives the fieldsets of a document type.
     */
    List<Fieldset> findByDocumentTypeId(Long documentTypeId);

    /**
     * Gives the fieldsets of any of the given categories.
     */
    List<Fieldset> findByCategoryIdIn(List<Long> categoryIds);

}
