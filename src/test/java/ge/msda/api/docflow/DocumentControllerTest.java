package ge.msda.api.docflow;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DocumentControllerTest extends DocflowTestBase {

    @Test
    public void testEndpointAnswersTrue() {
        assertTrue(post("/api/document/test", null).path("data").asBoolean());
    }
}
