/*
 * Calls MotionService and TaskService directly against the rows of /data/flows2.sql. It checks
 * template lookup by destination, client, related category group and unit; the receivers of a
 * template's first and next layers; and whether a performer may send a task on or decide it.
 * Searches, tasks and performers are built in memory by the helpers at the end. search fixes the
 * docflow destination and client 1, so each test varies only the fields it changes afterwards.
 */
package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.MotionAssignPersonDTO;
import ge.msda.api.docflow.dto.MotionReceiverSearchDTO;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.repository.LayerRepository;
import ge.msda.api.docflow.service.MotionService;
import ge.msda.api.docflow.service.TaskService;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.jdbc.Sql;

/**
 * Motions: the template a document gets, the receivers of its layers, and what the HR stand-in's
 * staff permits let a user do with a motion task.
 */
@Sql("/data/flows2.sql")
public class MotionServiceTest extends DocflowTestBase {

    @Autowired
    private MotionService motionService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private LayerRepository layerRepository;

    @Test
    public void testFirstLayerOfTheTemplateGivesTheInitialTasks() {
        // The search resolves to template 4000, whose first layer is 4000. Document 4005 is passed
        // into every created task.
        List<Task> tasks = taskService.createInitialTasks(search(4000L, 4000L), 4005L, performer(1L));

        // Three tasks come back, the send-to-all group's two before the responsible group's one,
        // and the index checks below rely on that order.
        assertEquals(3, tasks.size());
        for (Task task : tasks) {
            assertEquals(Long.valueOf(4005L), task.getDocId());
            assertEquals(Long.valueOf(4000L), task.getLayerId());
            assertEquals(DocFlowConstants.TASK_STATUS_ID_NEW, task.getStatusId());
        }
        // the send-to-all group: every member, simple tasks
        assertEquals(Long.valueOf(1001L), tasks.get(0).getReceiverPersonId());
        assertEquals(Long.valueOf(10L), tasks.get(0).getReceiverStaffUnitId());
        assertEquals(DocFlowConstants.TASK_TYPE_ID_SIMPLE_TASK, tasks.get(0).getTypeId());
        assertEquals(Long.valueOf(1002L), tasks.get(1).getReceiverPersonId());
        // the responsible group: its least busy member (position 4010 holds an active task)
        assertEquals(Long.valueOf(4011L), tasks.get(2).getReceiverStaffUnitId());
        assertEquals(Long.valueOf(4001L), tasks.get(2).getLayerGroupId());
        assertEquals(DocFlowConstants.TASK_TYPE_ID_DOCUMENT, tasks.get(2).getTypeId());
    }

    @Test
    public void testTemplateChoiceByCategoryGroupUnitAndState() {
        // the inactive twin of template 4000 is left out
        assertEquals(Long.valueOf(4000L), motionService.findMotionTemplate(search(4000L, 4000L)).getId());
        // two active templates for one category group: none is chosen until the unit tells them apart
        assertNull(motionService.findMotionTemplate(search(4001L, null)));
        // Adding unit 4002 leaves only template 4003 of the two candidates.
        assertEquals(Long.valueOf(4003L), motionService.findMotionTemplate(search(4001L, 4002L)).getId());
        MotionReceiverSearchDTO otherClient = search(4000L, 4000L);
        // Client 2 has no template for the same group and unit, and the lookup answers null
        // instead of throwing.
        otherClient.setClientId(2L);
        assertNull(motionService.findMotionTemplate(otherClient));
        MotionReceiverSearchDTO noDestination = search(4000L, 4000L);
        noDestination.setDestinationId(null);
        assertNull(motionService.findMotionTemplate(noDestination));

        // getFirstMotionReceivers turns these cases into ResponseObject errors. A missing
        // destination fails the parameter check. The ambiguous pair reports that no template was
        // found. Template 4003, though found, has no first layer.
        assertError("PARAMS_REQUIREMENT_FAILED", noDestination);
        assertError("CANT_FIND_MOTION_TEMPLATE", search(4001L, null));
        assertError("CANT_FIND_FIRST_LAYER", search(4001L, 4002L));

        // the next layer: one least busy member per group, as simple tasks; none after the last
        List<MotionAssignPersonDTO> next = motionService.getNextMotionReceivers(task(4000L, 10L, 1)).getMotionAssignPersons();
        assertEquals(1, next.size());
        assertEquals(Long.valueOf(1001L), next.get(0).getPersonId());
        assertEquals(Long.valueOf(4001L), next.get(0).getLayerId());
        assertEquals(DocFlowConstants.TASK_TYPE_ID_SIMPLE_TASK, next.get(0).getTypeId());
        // Layer 4001 is the template's last, so there is no layer after it.
        assertNull(motionService.getNextLayer(layerRepository.findOne(4001L)));
    }

    @Test
    public void testSendingOnAndDecidingFollowLayersAndStaffPermits() {
        // user 1 holds staff units 10 and 11, user 2 unit 20
        assertTrue(motionService.canSendNextLayer(task(4000L, 10L, 1), performer(1L)));
        assertFalse(motionService.canSendNextLayer(task(4000L, 10L, 1), performer(2L)));
        assertTrue(motionService.canSendNextLayer(task(4000L, 20L, 1), performer(2L)));
        assertFalse(motionService.canSendNextLayer(task(4001L, 10L, 1), performer(1L)));
        assertFalse(motionService.canSendNextLayer(task(null, 10L, 1), performer(1L)));

        // Deciding is the mirror case: allowed only on the last layer 4001, only for the unit's
        // holder and only at status 1. Status 3, layer 4000 or a null layer refuse it.
        assertTrue(motionService.canMakeDecision(task(4001L, 10L, 1), performer(1L)));
        assertFalse(motionService.canMakeDecision(task(4001L, 10L, 1), performer(2L)));
        assertFalse(motionService.canMakeDecision(task(4000L, 10L, 1), performer(1L)));
        assertFalse(motionService.canMakeDecision(task(4001L, 10L, 3), performer(1L)));
        assertFalse(motionService.canMakeDecision(task(null, 10L, 1), performer(1L)));
    }

    /**
     * Expects getFirstMotionReceivers to throw a ResponseObject with this code; if the call
     * returns normally, fail reports the expected code as its message.
     */
    private void assertError(String errorCode, MotionReceiverSearchDTO params) {
        try {
            motionService.getFirstMotionReceivers(params);
            fail(errorCode);
        } catch (ResponseObject e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }

    /**
     * A null unit id leaves the unit unset, which is what makes group 4001's two templates
     * ambiguous.
     */
    private static MotionReceiverSearchDTO search(Long relatedCategoryGroupId, Long unitId) {
        MotionReceiverSearchDTO search = new MotionReceiverSearchDTO();
        search.setDestinationId(DocFlowConstants.DESTINATION_ID_DOCFLOW);
        search.setRelatedCategoryGroupId(relatedCategoryGroupId);
        search.setUnitId(unitId);
        search.setClientId(1L);
        return search;
    }

    /**
     * Sets only the three fields the checks above vary: layer, receiver staff unit and status.
     */
    private static Task task(Long layerId, Long receiverStaffUnitId, Integer statusId) {
        Task task = new Task();
        task.setLayerId(layerId);
        task.setReceiverStaffUnitId(receiverStaffUnitId);
        task.setStatusId(statusId);
        return task;
    }

    /**
     * Client 1 matches every search, and the user id alone decides which staff units the performer
     * holds.
     */
    private static ActionPerformer performer(Long userId) {
        ActionPerformer actionPerformer = new ActionPerformer();
        actionPerformer.setClientId(1L);
        actionPerformer.setUserId(userId);
        return actionPerformer;
    }
}
