/*
 * Gives ESNomenclature records keyed by String only the inherited Spring Data paging, sorting and
 * CRUD methods.
 */
package ge.msda.api.docflow.es.repository;

import ge.msda.api.docflow.es.document.ESNomenclature;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ESNomenclatureRepository extends PagingAndSortingRepository<ESNomenclature, String> {
}
