package ge.msda.api.docflow;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The program as it runs: H2, the embedded Elasticsearch node and the stand-ins of stubs/, on the
 * port of the test.port setting (the stand-in URLs point at it). One context for every test.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=${test.port:18080}",
        "spring.datasource.url=jdbc:h2:mem:docflow;MODE=Oracle;DB_CLOSE_DELAY=-1",
        "spring.jpa.hibernate.ddl-auto=create",
        "spring.data.elasticsearch.properties.path.home=target/elasticsearch-${random.uuid}",
        "post.scheduler.delay=3600000"})
@ActiveProfiles("stubs")
public abstract class DocflowTestBase {

    // ObjectMapper is thread-safe once configured, so one static instance serves every test.
    protected static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    protected TestRestTemplate restTemplate;

    /**
     * Posts a RequestObject body (data, the actionPerformer of client 1 and user 1, and paging when
     * given) and returns the ResponseObject's JSON.
     */
    protected JsonNode post(String path, Object data, Integer page, Integer size) {
        // A HashMap, so the null data sent by the error tests is kept as JSON null.
        Map<String, Object> body = new HashMap<>();
        body.put("data", data);
        Map<String, Object> actionPerformer = new HashMap<>();
        actionPerformer.put("clientId", 1L);
        actionPerformer.put("userId", 1L);
        body.put("actionPerformer", actionPerformer);
        // Paging is added only when size is given; a size with a null page still sends a paging
        // object whose page is null.
        if (size != null) {
            Map<String, Object> paging = new HashMap<>();
            paging.put("page", page);
            paging.put("size", size);
            body.put("paging", paging);
        }
        return postBody(path, body);
    }

    protected JsonNode post(String path, Object data) {
        return post(path, data, null, null);
    }

    protected JsonNode postBody(String path, Object body) {
        try {
            // The body is read as a String and parsed, so data answers and error answers come back
            // alike. An IOException from parsing is rethrown unchecked, which keeps the callers
            // free of checked exceptions.
            return MAPPER.readTree(restTemplate.postForObject(path, body, String.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
