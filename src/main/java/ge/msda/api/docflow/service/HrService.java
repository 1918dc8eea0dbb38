/*
 * Builds request payloads for a remote HR service and returns its typed replies, serving as the
 * HRProvider used for permission checks. Each method assembles a HashMap, usually with the
 * arguments under "data" and the caller under "actionPerformer". It hands that map, with an
 * endpoint path and a result class, to the single shared hrRequestHelper. Lookups return the reply
 * as is, while the contract and task methods read the reply as a map and turn a non-null "error"
 * entry into a thrown ResponseObject.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.BranchDTO;
import ge.msda.api.docflow.dto.ContractAddDTO;
import ge.msda.api.docflow.dto.CurrentStatusNewDTO;
import ge.msda.api.docflow.dto.EmployeeDTO;
import ge.msda.api.docflow.dto.GetHrVisaDTO;
import ge.msda.api.docflow.dto.GetHrVisaIssuersDTO;
import ge.msda.api.docflow.providers.HRProvider;
import ge.msda.api.docflow.wrappers.CurrentStatusSearchWrapper;
import ge.msda.api.docflow.wrappers.TaskWrapper;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestHelper;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.Date;
import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class HrService implements HRProvider {

    /**
     * The one channel to the HR service; every method here posts through it.
     */
    @Autowired
    private RequestHelper hrRequestHelper;

    /**
     * Asks for the first executor of a staff unit as of this moment; unlike the other lookups it
     * sends no actionPerformer, only the date and unit id inside "data".
     */
    public EmployeeDTO getFirstExecutor(Long staffUnitId) {
        Date nowDate = new Date();
        HashMap<String, Object> data = new HashMap<>();
        data.put("currentDate", nowDate);
        data.put("unitId", staffUnitId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data);
        return hrRequestHelper.postForSingleResult("unitTempExecutor/get/firstExecutor", params, EmployeeDTO.class);
    }

    @Override
    public Boolean checkStaffOrgUnitId(Long staffUnitId, ActionPerformer actionPerformer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", staffUnitId);
        params.put("actionPerformer", actionPerformer);
        // Comparing through Boolean.TRUE.equals turns a null reply into false, so callers can
        // unbox the result without a null check.
        return Boolean.TRUE.equals(hrRequestHelper.postForSingleResult("staffUnit/check/orgUnitId", params, Boolean.class));
    }

    public EmployeeDTO getEmployeeByPrId(Long prId, ActionPerformer actionPerformer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", prId);
        params.put("actionPerformer", actionPerformer);
        return hrRequestHelper.postForSingleResult("employee/findByPrId", params, EmployeeDTO.class);
    }

    public BranchDTO getMyBranch(Long staffUnitId, Date operationDate, ActionPerformer actionPerformer) {
        // A missing operation date means the branch is resolved for the current moment.
        if (operationDate == null) {
            operationDate = new Date();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("unitId", staffUnitId);
        data.put("operationDate", operationDate);
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("actionPerformer", actionPerformer);
        return hrRequestHelper.postForSingleResult("belonging/get/myBranch", params, BranchDTO.class);
    }

    public CurrentStatusNewDTO currentStatusNew(CurrentStatusSearchWrapper currentStatusSearchWrapper) {

        // The default date is written back into the caller's wrapper, so afterwards the wrapper
        // holds the date that was actually sent.
        if (currentStatusSearchWrapper.getOperationDate() == null) {
            currentStatusSearchWrapper.setOperationDate(new Date());
        }

        // Unlike the other requests, these fields sit at the top level of the params map rather
        // than under "data", and no actionPerformer is sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("personId", currentStatusSearchWrapper.getPersonId());
        params.put("employeeId", currentStatusSearchWrapper.getEmployeeId());
        params.put("operationDate", currentStatusSearchWrapper.getOperationDate());

        return hrRequestHelper.postForSingleResult("employee/currentStatusNew", params, CurrentStatusNewDTO.class);
    }

    public GetHrVisaIssuersDTO getHrVisaIssuers(Integer type, Long unitId, ActionPerformer actionPerformer) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("unitId", unitId);
        data.put("type", type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("actionPerformer", actionPerformer);
        return hrRequestHelper.postForSingleResult("contract/hr-visator/search", params, GetHrVisaIssuersDTO.class);
    }

    /**
     * Unpacks type and unit id from the DTO and delegates, so both overloads send the same payload
     * to the same endpoint.
     */
    public GetHrVisaIssuersDTO getHrVisaIssuers(GetHrVisaDTO getHrVisaDTO, ActionPerformer actionPerformer) {
        return getHrVisaIssuers(getHrVisaDTO.getType(), getHrVisaDTO.getUnitId(), actionPerformer);

    }


    /**
     * Rollback is declared for Exception and ResponseObject, so the ResponseObject thrown on an
     * error reply rolls back the surrounding Spring transaction.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public void addContract(ContractAddDTO contractAddDTO, ActionPerformer actionPerformer) throws ResponseObject {
        // The flag is set on the caller's own DTO before sending; editContract does not set it.
        contractAddDTO.setLinkedWithDocFlow(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", contractAddDTO);
        params.put("actionPerformer", actionPerformer);
        HashMap res = hrRequestHelper.postForSingleResult("contract/add", params, HashMap.class);
        // The reply is read as a plain map; a non-null "error" value is passed as text to
        // ErrorService to build the ResponseObject that is thrown, while a reply without it counts
        // as success.
        if (res.get("error") != null) {
            throw ErrorService.initializeErrorResponse(res.get("error").toString());
        }
    }

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public void editContract(ContractAddDTO contractAddDTO, ActionPerformer actionPerformer) throws ResponseObject {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", contractAddDTO);
        params.put("actionPerformer", actionPerformer);
        HashMap res = hrRequestHelper.postForSingleResult("contract/edit", params, HashMap.class);
        if (res.get("error") != null) {
            throw ErrorService.initializeErrorResponse(res.get("error").toString());
        }
    }

    /**
     * Same error handling as the contract calls, but the task wrapper goes to the transfer
     * endpoint and the method declares no checked exception.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public void transferTask(TaskWrapper taskWrapper, ActionPerformer actionPerformer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", taskWrapper);
        params.put("actionPerformer", actionPerformer);
        HashMap res = hrRequestHelper.postForSingleResult("contract/task/transfer", params, HashMap.class);
        if (res.get("error") != null) {
            throw ErrorService.initializeErrorResponse(res.get("error").toString());
        }
    }


}
