/*
 * Posts JSON requests to the document register endpoints under /api/docRegister and checks the ids
 * they return against rows loaded from /data/document.sql before each test. map builds each
 * request body and the inherited post helper sends it. ids reduces the answer's data list to a
 * list of ids, so each assertion compares ordered lists and the order of every expected list is
 * part of what is tested.
 */
package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.test.context.jdbc.Sql;

@Sql("/data/document.sql")
public class DocumentRegisterControllerTest extends DocflowTestBase {

    /**
     * Builds a request body from alternating key and value arguments, so map("a", 1L, "b", 2L)
     * gives {a=1, b=2}. With an odd argument count, keyValues[i + 1] reads past the array end. A
     * key that is not a String fails the cast, and a repeated key keeps its later value.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The ids of the answer's data list, or of the named member of each entry. */
    private static List<Long> ids(JsonNode list, String member) {
        List<Long> ids = new ArrayList<>();
        for (JsonNode entry : list) {
            // With a member such as "field", each entry's field.id is read; with null, the entry's
            // own id. path never returns null, so a missing node reads as 0 instead of throwing.
            ids.add((member == null ? entry : entry.path(member)).path("id").asLong());
        }
        return ids;
    }

    private List<Long> lookUp(String path, Object data) {
        // Collects the ids of the answer's data array in the order the endpoint returns them.
        return ids(post("/api/docRegister/" + path, data).path("data"), null);
    }

    @Test
    public void subActionsOfOneTypeUnderOneParent() {
        // Both lookups share parent action 2001. Only the action type id and the path separate the
        // first-class sub-actions 2002 and 2003 from the building permission sub-action 2004.
        assertEquals(Arrays.asList(2002L, 2003L),
                lookUp("get/firstClassSubActions", map("actionTypeId", 2L, "parentActionId", 2001L)));
        assertEquals(Arrays.asList(2004L),
                lookUp("get/buildingPermissionSubActions", map("actionTypeId", 3L, "parentActionId", 2001L)));
    }

    @Test
    public void buildingStatusesAndLegalisationTypesOfCategory() {
        assertEquals(Arrays.asList(2001L),
                lookUp("get/legalisationCategoryBuildingStatuses", map("categoryId", 2001L, "caseId", 1L)));
        // The legalisation types are selected by action, building status and category together,
        // and the expected 2001-then-2005 fixes their order.
        assertEquals(Arrays.asList(2001L, 2005L), lookUp("get/legalisationCategoryLegalisationTypes",
                map("actionId", 2002L, "buildingStatusId", 2001L, "categoryId", 2001L)));
    }

    @Test
    public void classCalculatorOfCategoryWithFieldsAndClasses() {
        JsonNode calculator = post("/api/docRegister/get/buildingPermissionCategoryClassCalculator",
                map("categoryId", 2001L)).path("data");
        assertEquals(2001L, calculator.path("classCalculator").path("id").asLong());
        JsonNode fields = calculator.path("fields");
        // Fields come back as 2002 then 2001, and each field's classes belong to that field: the
        // first holds class 2003, the second classes 2001 and 2002.
        assertEquals(Arrays.asList(2002L, 2001L), ids(fields, "field"));
        assertEquals(Arrays.asList(2003L), ids(fields.path(0).path("classes"), null));
        assertEquals(Arrays.asList(2001L, 2002L), ids(fields.path(1).path("classes"), null));
        // A category without a class calculator gives a JSON null data node, not an empty object
        // or an error.
        assertTrue(post("/api/docRegister/get/buildingPermissionCategoryClassCalculator", map("categoryId", 2002L))
                .path("data").isNull());
    }

    @Test
    public void stagesOfCategoryClassAndAction() {
        assertEquals(Arrays.asList(2002L, 2001L), lookUp("get/buildingPermissionCategoryStages",
                map("categoryId", 2001L, "classId", 1L, "actionId", 2002L)));
    }

    /** Active chancellery categories of the keywords, each with its launched configuration, relations and files. */
    @Test
    public void searchChancelleryCategoryByTitle() {
        // isChancellery is sent as the integer 1 and the keywords as a JSON array of strings. Of
        // the two keywords, only category 2002 comes back.
        JsonNode found = post("/api/docRegister/search/chancelleryCategoryByTitle", map("isChancellery", 1,
                "clientId", 2001L, "translationKeyworList", Arrays.asList("cat.2002", "cat.2005"))).path("data");
        assertEquals(Arrays.asList(2002L), ids(found, "categorySelector"));
        assertEquals(2001L, found.path(0).path("appConfiguration").path("id").asLong());
        JsonNode category = found.path(0).path("categorySelector");
        // Compared as JSON text, so the related ids must serialise as an array holding only 2003.
        assertEquals("[2003]", category.path("relatedCategoryIds").toString());
        assertEquals("form.pdf", category.path("categoryFiles").path(0).path("fileName").asText());
    }

    /** From a category up to the root: each level's chancellery siblings, then the root. */
    @Test
    public void chancelleryCategoriesFromCategoryToRoot() {
        assertEquals(Arrays.asList(2004L, 2002L, 2003L, 2001L),
                lookUp("search/chancelleryCategoriesFromCategoryToRoot", map("categoryId", 2004L)));
        // Starting at the root lists only the root, so the root never appears twice.
        assertEquals(Arrays.asList(2001L),
                lookUp("search/chancelleryCategoriesFromCategoryToRoot", map("categoryId", 2001L)));
    }
}
