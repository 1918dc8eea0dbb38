/*
 * Reads and stores the addressees of department acts through one repository: it finds them by
 * document id and saves a batch in one transaction that also rolls back on ResponseObject.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.repository.DepartmentActAddressatRepository;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DepartmentActAddressatService {

    @Autowired
    private DepartmentActAddressatRepository departmentActAddressatRepository;

    public List<DepartmentActAddressat> getByDocumentId(Long docId) {
        return departmentActAddressatRepository.findByDocId(docId);
    }

    /**
     * Saves the addressees as given; each must already carry its document id.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<DepartmentActAddressat> save(List<DepartmentActAddressat> departmentActAddressats) {
        // The repository's return value is ignored, and the list the caller passed in is handed
        // back.
        departmentActAddressatRepository.save(departmentActAddressats);
        return departmentActAddressats;
    }
}
