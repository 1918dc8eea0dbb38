package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.repository.PersonRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Local copies of persons. A person has a local id (id) and a registry id (prId); forms and tasks
 * keep the local id.
 */
@Service
public class PersonService {

    @Autowired
    private PersonRepository personRepository;

    /**
     * Returns the stored person with the same prId, unchanged, or stores the given person when
     * there is none. A person without a prId cannot be matched and is always stored.
     */
    public Person checkAndSave(Person person) {
        // Null in, null out; nothing is stored.
        if (person == null) {
            return null;
        }
        if (person.getPrId() != null) {
            // Same query as getPersonByPrId. With duplicate prIds the oldest row wins, so both
            // methods resolve to the same local id.
            Person existing = personRepository.findFirstByPrIdOrderByIdAsc(person.getPrId());
            if (existing != null) {
                // The stored row is returned as it is. Fields of the given person that differ are
                // not written.
                return existing;
            }
        }
        return personRepository.save(person);
    }

    /**
     * Null when the id is null or no person has it.
     */
    public Person getPersonById(Long id) {
        if (id == null) {
            return null;
        }
        return personRepository.findOne(id);
    }

    /**
     * Null when the prId is null or no local person has it.
     */
    public Person getPersonByPrId(Long prId) {
        if (prId == null) {
            return null;
        }
        return personRepository.findFirstByPrIdOrderByIdAsc(prId);
    }
}
