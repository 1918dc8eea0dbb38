/*
 * Builds the department act form of a document from a wrapper, stores it, and reads or resaves it
 * by document id. add copies the wrapper's ids and uses PersonService to turn the author and
 * sender registry ids into local person ids. It then saves the form in one transaction. get
 * returns the newest form of a document.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DepartmentActForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.repository.DepartmentActFormRepository;
import ge.msda.api.docflow.wrappers.DepartmentAct.DepartmentActFormWrapper;
import ge.msda.commons.rest.response.ResponseObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The form of a department act: its author, sender, acting sender and thematic.
 */
@Service
public class DepartmentActService {

    @Autowired
    private DepartmentActFormRepository departmentActFormRepository;

    @Autowired
    private PersonService personService;

    /**
     * The author and sender come as registry (pr) ids with their staff units; the form keeps
     * those and the matching local person ids, which must already exist locally.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DepartmentActForm add(DepartmentActFormWrapper departmentActFormWrapper) {
        DepartmentActForm departmentActForm = new DepartmentActForm();
        departmentActForm.setDocId(departmentActFormWrapper.getDocId());
        departmentActForm.setAuthorPersonId(departmentActFormWrapper.getAuthorPersonId());
        departmentActForm.setAuthorStaffId(departmentActFormWrapper.getAuthorStaffId());
        departmentActForm.setSenderPersonId(departmentActFormWrapper.getSenderPersonId());
        departmentActForm.setSenderStaffId(departmentActFormWrapper.getSenderStaffId());
        // Each lookup runs only when a registry id is given; without one, the matching local id
        // stays unset on the new form.
        if (departmentActFormWrapper.getAuthorPersonId() != null) {
            Person author = personService.getPersonByPrId(departmentActFormWrapper.getAuthorPersonId());
            departmentActForm.setAuthorLocalPersonId(author.getId());
        }
        if (departmentActFormWrapper.getSenderPersonId() != null) {
            Person sender = personService.getPersonByPrId(departmentActFormWrapper.getSenderPersonId());
            departmentActForm.setSenderLocalPersonId(sender.getId());
        }
        // The acting sender already arrives as a local id, so unlike the author and sender it is
        // copied without a PersonService lookup.
        departmentActForm.setSenderActionLocalPersonId(departmentActFormWrapper.getSenderActionLocalPersonId());
        departmentActForm.setActionTypeId(departmentActFormWrapper.getActionTypeId());
        departmentActForm.setThematic(departmentActFormWrapper.getThematic());
        // Callers get the entity the repository returns, not the instance built above.
        return departmentActFormRepository.save(departmentActForm);
    }

    /**
     * Null when the document has no department act form.
     */
    public DepartmentActForm get(Long docId) {
        // A document may hold several forms, and ordering by id descending makes the most recently
        // stored one win: with ids 4 and 9, form 9 is returned.
        return departmentActFormRepository.findFirstByDocIdOrderByIdDesc(docId);
    }

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DepartmentActForm save(DepartmentActForm departmentActForm) {
        return departmentActFormRepository.save(departmentActForm);
    }
}
