// Stand-in for the HR, user-management (UM), DEA, language and post services, which can't be had
// here. Active under the "stubs" Spring profile, on the program's own port under /stubs; the
// services.*.url settings point the RequestHelper beans at it. Each answer is computed from the
// data file (stubs/stand-in-data.json) and the request; what is posted to it is kept in memory.
package ge.msda.api.docflow.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Profile("stubs")
@RestController
@RequestMapping(value = "/stubs", method = RequestMethod.POST)
public class StandInController {

    @Value("${stubs.data-file:stubs/stand-in-data.json}")
    private String dataFile;

    private JsonNode data;

    private final List<JsonNode> contracts = Collections.synchronizedList(new ArrayList<>());

    private final List<JsonNode> taskTransfers = Collections.synchronizedList(new ArrayList<>());

    private final List<JsonNode> sentDeaDocuments = Collections.synchronizedList(new ArrayList<>());

    @PostConstruct
    public void load() throws IOException {
        data = new ObjectMapper().readTree(new File(dataFile));
    }

    @RequestMapping("/hr/unitTempExecutor/get/firstExecutor")
    public Map<String, Object> firstExecutor(@RequestBody JsonNode request) {
        JsonNode unit = find("units", "unitId", request.path("data").path("unitId"));
        return answer(unit == null ? null : find("employees", "prId", unit.path("firstExecutorPrId")));
    }

    @RequestMapping("/hr/employee/findByPrId")
    public Map<String, Object> employeeByPrId(@RequestBody JsonNode request) {
        return answer(find("employees", "prId", request.path("data")));
    }

    @RequestMapping("/hr/belonging/get/myBranch")
    public Map<String, Object> myBranch(@RequestBody JsonNode request) {
        JsonNode unit = find("units", "unitId", request.path("data").path("unitId"));
        return answer(unit == null ? null : unit.get("branch"));
    }

    @RequestMapping("/hr/employee/currentStatusNew")
    public Map<String, Object> currentStatus(@RequestBody JsonNode request) {
        JsonNode employee = find("employees", "id", request.path("employeeId"));
        if (employee == null) {
            employee = find("employees", "prId", request.path("personId"));
        }
        return answer(employee == null ? null : employee.get("currentStatus"));
    }

    @RequestMapping("/hr/contract/hr-visator/search")
    public Map<String, Object> visaIssuers(@RequestBody JsonNode request) {
        JsonNode unit = find("units", "unitId", request.path("data").path("unitId"));
        return answer(unit == null ? null : unit.path("visaIssuers").get(request.path("data").path("type").asText()));
    }

    @RequestMapping({"/hr/contract/add", "/hr/contract/edit"})
    public Map<String, Object> contract(@RequestBody JsonNode request) {
        JsonNode contract = request.path("data");
        String error = unknown(contract.path("employeePersonId"), contract.path("unitId"));
        if (error == null) {
            contracts.add(contract);
        }
        return result(error);
    }

    @RequestMapping("/hr/contract/task/transfer")
    public Map<String, Object> transferTask(@RequestBody JsonNode request) {
        JsonNode task = request.path("data");
        String error = unknown(task.path("receiverPersonId"), task.path("receiverUnitId"));
        if (error == null) {
            taskTransfers.add(task);
        }
        return result(error);
    }

    /**
     * Whether the calling user may act for the staff unit.
     */
    @RequestMapping("/hr/staffUnit/check/orgUnitId")
    public Map<String, Object> checkStaffOrgUnit(@RequestBody JsonNode request) {
        JsonNode permit = find("staffPermits", "userId", request.path("actionPerformer").path("userId"));
        boolean allowed = false;
        if (permit != null) {
            for (JsonNode staffUnitId : permit.path("staffUnitIds")) {
                allowed |= staffUnitId.asText().equals(request.path("data").asText());
            }
        }
        return answer(allowed);
    }

    @RequestMapping("/um/user/get")
    public Map<String, Object> user(@RequestBody JsonNode request) {
        return answer(find("users", "id", request.path("data")));
    }

    @RequestMapping("/dea/doc/send")
    public Map<String, Object> sendDeaDocument(@RequestBody JsonNode request) {
        sentDeaDocuments.add(request.path("data"));
        Map<String, Object> sent = new HashMap<>();
        sent.put("correlationId", UUID.randomUUID().toString());
        return answer(sent);
    }

    @RequestMapping("/dea/organisation/get")
    public Map<String, Object> deaOrganisation(@RequestBody JsonNode request) {
        return answer(find("deaOrganisations", "deaId", request.path("data")));
    }

    @RequestMapping("/language/translateEntry/search/by/keyword")
    public Map<String, Object> translation(@RequestBody JsonNode request) {
        return answer(find("translations", "keyword", request.path("data").path("keyword")));
    }

    @RequestMapping("/post/parcel/get")
    public Map<String, Object> parcel(@RequestBody JsonNode request) {
        return answer(find("parcels", "trackingNumber", request.path("data")));
    }

    public List<JsonNode> getContracts() {
        return contracts;
    }

    private JsonNode find(String collection, String key, JsonNode value) {
        if (value == null || value.isMissingNode() || value.isNull()) {
            return null;
        }
        for (JsonNode entry : data.path(collection)) {
            if (entry.path(key).asText().equals(value.asText())) {
                return entry;
            }
        }
        return null;
    }

    private String unknown(JsonNode employeePrId, JsonNode unitId) {
        if (find("employees", "prId", employeePrId) == null) {
            return "EMPLOYEE_NOT_FOUND";
        }
        if (find("units", "unitId", unitId) == null) {
            return "UNIT_NOT_FOUND";
        }
        return null;
    }

    private Map<String, Object> result(String error) {
        Map<String, Object> result = new HashMap<>();
        if (error != null) {
            result.put("error", error);
        }
        return answer(result);
    }

    private Map<String, Object> answer(Object result) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("data", result);
        return answer;
    }
}
