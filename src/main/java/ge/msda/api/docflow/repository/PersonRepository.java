package ge.msda.api.docflow.repository;

import ge.msda.api.docflow.entity.Person;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * Local copies of persons; the registry id (prId) identifies a person across services.
 */
public interface PersonRepository extends PagingAndSortingRepository<Person, Long> {

    /**
     * Several local rows may share one prId; the one with the lowest id is returned, or null when
     * none.
     */
    Person findFirstByPrIdOrderByIdAsc(Long prId);
}
