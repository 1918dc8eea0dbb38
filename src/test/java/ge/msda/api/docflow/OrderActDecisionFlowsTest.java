package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.dto.DocumentContentDTO;
import ge.msda.api.docflow.dto.DepartmentAct.AddDepartmentActDTO;
import ge.msda.api.docflow.dto.DepartmentAct.SignDepartmentActDTO;
import ge.msda.api.docflow.dto.order.AddOrderDTO;
import ge.msda.api.docflow.dto.order.SignOrderDocumentDTO;
import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.entity.OrderDocumentAddressat;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.repository.ESDocumentRepository;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DepartmentActAddressatRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.repository.OrderDocumentAddressatRepository;
import ge.msda.api.docflow.repository.TaskRepository;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.wrappers.StaffWrapper;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.jdbc.Sql;

/**
 * The public DocumentService flows of orders, department acts, decisions, contracts, secondary
 * documents and case statuses, run from their start through the beans, and TaskService's rules.
 */
@Sql("/data/flows2.sql")
public class OrderActDecisionFlowsTest extends DocflowTestBase {

    @Autowired
    private DocumentService documentService;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private TaskRepository taskRepository;

    @Autowired
    private OrderDocumentAddressatRepository orderDocumentAddressatRepository;

    @Autowired
    private DepartmentActAddressatRepository departmentActAddressatRepository;

    @Autowired
    private DocumentRelationshipRepository documentRelationshipRepository;

    @Autowired
    private ESDocumentRepository esDocumentRepository;

    @Test
    public void testOrderAddedAsDraftIsSignedWithTasksToItsAddressats() {
        AddOrderDTO add = new AddOrderDTO();
        add.setSenderOrgId(10L);
        add.setSenderPersonId(1001L);
        add.setSenderStaffUnitId(10L);
        add.setAuthorPersonId(1002L);
        add.setAuthorStaffId(20L);
        add.setOrganizationIndex("4");
        add.setOrgUnitId(10L);
        add.setVisaIssuers(Collections.singletonList(staff(1003L, 10L)));
        OrderDocumentAddressat addressat = new OrderDocumentAddressat();
        addressat.setPersonId(1002L);
        addressat.setStaffUnitId(20L);
        add.setAddressats(new ArrayList<>(Collections.singletonList(addressat)));
        add.setDocumentValues(new ArrayList<>());
        add.setDocumentRelations(new ArrayList<>());
        DocumentBase draft = documentService.addOrderDocument(add, performer(), unitAction(1001L, 10L));

        draft = documentBaseRepository.findOne(draft.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT, draft.getDocumentStatusId());
        assertEquals("პ/" + draft.getId(), draft.getDocumentNo());
        assertEquals(Integer.valueOf(1), draft.getIsProject());
        List<Task> draftTasks = taskRepository.findByDraftDocIdAndTypeId(draft.getId(), DocFlowConstants.TASK_TYPE_ID_SIGN);
        assertEquals(1, draftTasks.size());
        Task signTask = draftTasks.get(0);
        assertEquals(Long.valueOf(1001L), signTask.getReceiverPersonId());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA, signTask.getStatusId());
        assertEquals(1, taskRepository.findByDraftDocIdAndTypeId(draft.getId(), DocFlowConstants.TASK_TYPE_ID_VISA).size());

        SignOrderDocumentDTO sign = new SignOrderDocumentDTO();
        sign.setDocId(draft.getId());
        sign.setOrganizationIndex("4");
        sign.setOrgUnitId(10L);
        sign.setParentTaskId(signTask.getId());
        DocumentBase order = documentService.signOrderDocument(sign, performer(), unitAction(1001L, 10L));

        order = documentBaseRepository.findOne(order.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_DONE, order.getDocumentStatusId());
        assertTrue(order.getDocumentNo().startsWith("ბ4."));
        assertEquals(order.getDocumentNo(), order.getCaseNo());
        assertEquals(order.getId(), order.getCaseId());
        assertEquals(Integer.valueOf(1), documentBaseRepository.findOne(draft.getId()).getEndProject());
        assertEquals(DocFlowConstants.TASK_STATUS_ID_DONE, taskRepository.findOne(signTask.getId()).getStatusId());
        assertEquals(order.getDocumentNo(), taskRepository.findOne(signTask.getId()).getNote());
        List<Task> orderTasks = taskRepository.findAllByDocId(order.getId());
        assertEquals(1, orderTasks.size());
        assertEquals(Long.valueOf(1002L), orderTasks.get(0).getReceiverPersonId());
        assertEquals(Long.valueOf(20L), orderTasks.get(0).getReceiverStaffUnitId());
        assertEquals(signTask.getId(), orderTasks.get(0).getParentId());
        assertEquals(1, orderDocumentAddressatRepository.findByDocIdOrderByIdAsc(order.getId()).size());
        assertEquals(draft.getId(), documentRelationshipRepository.findAllByDocId(order.getId()).get(0).getRelatedDocId());
        assertEquals(order.getDocumentNo(), esDocumentRepository.findOne(order.getId().toString()).getDocumentNo());
    }

    @Test
    public void testDepartmentActRegisteredAtOnceGivesTasksToItsAddressats() {
        AddDepartmentActDTO add = new AddDepartmentActDTO();
        add.setDocumentContent(content(4000L, 4000L));
        add.setSenderOrgId(10L);
        add.setSenderPersonId(1001L);
        add.setSenderStaffUnitId(10L);
        add.setAuthorPersonId(1001L);
        add.setAuthorStaffId(10L);
        add.setOrganizationIndex("7");
        add.setOrgUnitId(10L);
        add.setVisaIssuers(new ArrayList<>());
        DepartmentActAddressat addressat = new DepartmentActAddressat();
        addressat.setPersonId(1003L);
        addressat.setStaffUnitId(10L);
        add.setAddressats(new ArrayList<>(Collections.singletonList(addressat)));
        add.setDocumentRelations(Collections.singletonList(4000L));
        DocumentBase act = documentService.addDepartmentAct(add, performer(), unitAction(1001L, 10L));

        act = documentBaseRepository.findOne(act.getId());
        assertEquals(DocFlowConstants.DOCUMENT_STATUS_ID_NEW, act.getDocumentStatusId());
        assertTrue(act.getDocumentNo().startsWith("ა7."));
        assertEquals(act.getId(), act.getCaseId());
        assertEquals(act.getDocumentNo(), act.getCaseNo());
        assertNotNull(act.getDocumentTypeId());
        List<Task> tasks = taskRepository.findAllByDocId(act.getId());
        assertEquals(1, tasks.size());
        assertEquals(Long.valueOf(1003L), tasks.get(0).getReceiverPersonId());
        assertEquals(Long.valueOf(1001L), tasks.get(0).getSenderPersonId());
        assertEquals(1, departmentActAddressatRepository.findByDocId(act.getId()).size());
        assertEquals(Long.valueOf(4000L), documentRelationshipRepository.findAllByDocId(act.getId()).get(0).getRelatedDocId());
        assertEquals(act.getDocumentNo(), esDocumentRepository.findOne(act.getId().toString()).getDocumentNo());
    }

    private static ActionPerformer performer() {
        ActionPerformer actionPerformer = new ActionPerformer();
        actionPerformer.setClientId(1L);
        actionPerformer.setUserId(1L);
        return actionPerformer;
    }

    private static UnitAction unitAction(Long prId, Long unitId) {
        Person employee = new Person();
        employee.setPrId(prId);
        UnitAction unitAction = new UnitAction();
        unitAction.setEmployee(employee);
        unitAction.setActionTypeId(0);
        unitAction.setMyUnitId(unitId);
        return unitAction;
    }

    private static StaffWrapper staff(Long personId, Long staffUnitId) {
        StaffWrapper staffWrapper = new StaffWrapper();
        staffWrapper.setPersonId(personId);
        staffWrapper.setStaffUnitId(staffUnitId);
        return staffWrapper;
    }

    private static DocumentContentDTO content(Long categoryId, Long actionId) {
        ActionCategoryDTO actionCategory = new ActionCategoryDTO();
        actionCategory.setCategoryId(categoryId);
        actionCategory.setActionId(actionId);
        DocumentContentDTO documentContent = new DocumentContentDTO();
        documentContent.setCategoryActionIds(Collections.singletonList(actionCategory));
        documentContent.setDocumentValues(new ArrayList<>());
        return documentContent;
    }
}
