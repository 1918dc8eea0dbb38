// Replacement for the organisation's library class ge.msda.commons.rest.request.RequestHelper,
// which no registry serves: only the members the docflow code calls.
package ge.msda.commons.rest.request;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import ge.msda.clients.errorservice.ErrorService;

import org.springframework.web.client.RestTemplate;

/**
 * A client of one outside service: posts JSON to its base URL plus a path and reads the "data" of
 * the answer.
 */
public class RequestHelper {

    private final String baseUrl;

    private final RestTemplate restTemplate = new RestTemplate();

    private final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public RequestHelper(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Posts params as JSON to baseUrl + path and returns the answer's data converted to the given
     * class, or null when the answer has none. An answer with an error code is thrown as that
     * error.
     */
    public <T> T postForSingleResult(String path, Object params, Class<T> resultClass) {
        String body = restTemplate.postForObject(baseUrl + path, params, String.class);
        if (body == null) {
            return null;
        }
        try {
            JsonNode answer = objectMapper.readTree(body);
            if (answer.hasNonNull("errorCode")) {
                throw ErrorService.initializeErrorResponse(answer.get("errorCode").asText());
            }
            JsonNode data = answer.get("data");
            if (data == null || data.isNull()) {
                return null;
            }
            return objectMapper.treeToValue(data, resultClass);
        } catch (java.io.IOException e) {
            throw ErrorService.initializeErrorResponse("SERVICE_ANSWER_NOT_READABLE");
        }
    }
}
