/*
 * Chooses the employees who should receive a motion task by walking a motion template's ordered
 * layers and their groups. A template is found from the filters in a MotionReceiverSearchDTO, and
 * its layer with order 1 supplies the first receivers. For an existing task, the layer whose order
 * id follows the task's layer supplies the next ones. Within a group the receiver is either every
 * member or the member whose position has the fewest active documents, counted through
 * TaskRepository. HRProvider is consulted only to decide whether a task may move on or be decided.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.MotionAssignDTO;
import ge.msda.api.docflow.dto.MotionAssignPersonDTO;
import ge.msda.api.docflow.dto.MotionReceiverSearchDTO;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.motion.Layer;
import ge.msda.api.docflow.entity.motion.LayerGroup;
import ge.msda.api.docflow.entity.motion.LayerGroupEmployee;
import ge.msda.api.docflow.entity.motion.MotionTemplate;
import ge.msda.api.docflow.providers.HRProvider;
import ge.msda.api.docflow.repository.LayerEmployeeRepository;
import ge.msda.api.docflow.repository.LayerGroupRepository;
import ge.msda.api.docflow.repository.LayerRepository;
import ge.msda.api.docflow.repository.MotionTemplateRepository;
import ge.msda.api.docflow.repository.TaskRepository;
import ge.msda.api.docflow.specifications.MotionTemplateSpecifications;
import ge.msda.api.docflow.util.Util;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MotionService {

    @Autowired
    private MotionTemplateRepository motionTemplateRepository;

    @Autowired
    private LayerRepository layerRepository;

    @Autowired
    private LayerEmployeeRepository layerEmployeeRepository;

    @Autowired
    private LayerGroupRepository layerGroupRepository;

    @Autowired
    private TaskRepository taskRepository;

    @Autowired
    private HRProvider hrProvider;


    /**
     * Returns null both when nothing matches and when the filters match more than one template, so
     * a caller cannot tell the two apart.
     */
    public MotionTemplate findMotionTemplate(MotionReceiverSearchDTO params) throws ResponseObject {
        if (params.getDestinationId() == null) return null;

        // Destination and active status are always required; each further filter narrows the
        // search only when its field is set.
        Specifications<MotionTemplate> spec = Specifications.where(MotionTemplateSpecifications.hasDestinationId(params.getDestinationId()));
        spec = spec.and(MotionTemplateSpecifications.isActive());
        if (params.getClassId() != null)
            spec = spec.and(MotionTemplateSpecifications.hasClassId(params.getClassId()));
        if (params.getClientCustomMotionCaseId() != null)
            spec = spec.and(MotionTemplateSpecifications.hasClientCustomMotionCaseId(params.getClientCustomMotionCaseId()));
        if (params.getRelatedCategoryGroupId() != null)
            spec = spec.and(MotionTemplateSpecifications.hasRelatedCategoryGroupId(params.getRelatedCategoryGroupId()));
        if (params.getUnitId() != null)
            spec = spec.and(MotionTemplateSpecifications.hasUnitId(params.getUnitId()));
        if (params.getClientId() != null)
            spec = spec.and(MotionTemplateSpecifications.hasClientId(params.getClientId()));


        // Exactly one match is required: for example, two active templates for the same
        // destination with no class id given yield two rows and a null result.
        List<MotionTemplate> result = motionTemplateRepository.findAll(spec);

        //TODO გაფილტვრა ძიებულ პირობებს შორის ხომ არ გვაქვს 1ზე მეტი თუ არა
        if (result == null || result.isEmpty() || result.size() > 1) return null;
        else return result.get(0);

    }

    /**
     * Builds receivers for a new motion from the template's layer with order 1, copying template
     * id, motion type, client and unit into the result.
     */
    public MotionAssignDTO getFirstMotionReceivers(MotionReceiverSearchDTO params) throws ResponseObject {

        MotionAssignDTO motionAssignDTO = new MotionAssignDTO();
        List<MotionAssignPersonDTO> motionAssignPersonList = new ArrayList<>();

        // findMotionTemplate would also return null without a destination, but this check reports
        // the missing parameter under its own error code.
        if (params == null || params.getDestinationId() == null) {
            throw ErrorService.initializeErrorResponse("PARAMS_REQUIREMENT_FAILED");
        }

        MotionTemplate motionTemplate = findMotionTemplate(params);
        // A null here covers both no match and an ambiguous match, and the template is
        // dereferenced right after.
        Util.throwOnNUll(motionTemplate, "CANT_FIND_MOTION_TEMPLATE");
        motionAssignDTO.setMotionTemplateId(motionTemplate.getId());
        motionAssignDTO.setMotionTypeId(motionTemplate.getMotionTypeId());
        motionAssignDTO.setClientId(motionTemplate.getClientId());
        motionAssignDTO.setUnitId(motionTemplate.getUnitId());

        Layer firstLayer = layerRepository.getFirstLayerByMotionTemplateIdAndOrderId(motionTemplate.getId(), 1);
        Util.throwOnNUll(firstLayer, "CANT_FIND_FIRST_LAYER");

        Long firstLayerId = firstLayer.getId();
        List<LayerGroup> layerGroupList = layerGroupRepository.findAllByLayerId(firstLayerId);
        for (LayerGroup layerGroup : layerGroupList) {
            // A group whose responsible status is RESPONSIBLE_STATUS_IS produces document tasks;
            // any other group produces simple tasks.
            Integer taskTypeId = layerGroup.getResponsibleStatus() == DocFlowConstants.RESPONSIBLE_STATUS_IS ? DocFlowConstants.TASK_TYPE_ID_DOCUMENT : DocFlowConstants.TASK_TYPE_ID_SIMPLE_TASK;
            Long layerGroupId = layerGroup.getId();
            Integer layerGroupTypeId = layerGroup.getTypeId();

            List<LayerGroupEmployee> layerGroupEmployeeList = layerEmployeeRepository.findAllByLayerGroupIdAndLayerId(layerGroupId, firstLayerId);
            // All members receive the task only in a send-to-all group that is not responsible; a
            // responsible group, even a send-to-all one, gets just its least busy member, so it
            // yields at most one document task.
            if (layerGroupTypeId.equals(DocFlowConstants.GROUP_TYPE_SENT_TO_ALL) && layerGroup.getResponsibleStatus() != DocFlowConstants.RESPONSIBLE_STATUS_IS) {
                for (LayerGroupEmployee layerGroupEmployee : layerGroupEmployeeList) {
                    addMotionAssignPerson(motionAssignPersonList, layerGroupEmployee, taskTypeId);
                }
            } else {
                // An empty group makes this null, and addMotionAssignPerson then adds nobody.
                LayerGroupEmployee layerGroupEmployee = findLessBusyEmployee(layerGroupEmployeeList);
                addMotionAssignPerson(motionAssignPersonList, layerGroupEmployee, taskTypeId);
            }

        }
        motionAssignDTO.setMotionAssignPersons(motionAssignPersonList);

        return motionAssignDTO;

    }

    /**
     * Copies position, person, layer group and layer from the group member and stamps the chosen
     * task type.
     */
    private void addMotionAssignPerson(List<MotionAssignPersonDTO> motionAssignPersonList, LayerGroupEmployee layerGroupEmployee, Integer taskTypeId) {
        if (layerGroupEmployee == null) return;
        MotionAssignPersonDTO motionAssignPerson = new MotionAssignPersonDTO();
        motionAssignPerson.setPositionId(layerGroupEmployee.getPositionId());
        motionAssignPerson.setPersonId(layerGroupEmployee.getPersonId());
        motionAssignPerson.setTypeId(taskTypeId);
        motionAssignPerson.setLayerGroupId(layerGroupEmployee.getLayerGroupId());
        motionAssignPerson.setLayerId(layerGroupEmployee.getLayerId());
        motionAssignPersonList.add(motionAssignPerson);
    }

    /**
     * Scans members in list order, counting active documents for each member's position. The first
     * member with zero wins at once and stops further counting; otherwise the lowest count wins,
     * and ties keep the earlier member because the comparison is strict. Example: counts 3, 1, 1
     * pick the second; counts 2, 0, 5 pick the second without querying the third.
     */
    private LayerGroupEmployee findLessBusyEmployee(List<LayerGroupEmployee> layerGroupEmployeeList) {
        LayerGroupEmployee lessBusyEmployee = null;
        Long minDocCnt = Long.MAX_VALUE;
        for (LayerGroupEmployee layerGroupEmployee : layerGroupEmployeeList) {
            Long activeDocCnt = taskRepository.getActiveDocCntByPositionId(layerGroupEmployee.getPositionId(), DocFlowConstants.TASK_STATUS_ACTIVE_IDS, DocFlowConstants.DOC_STATUSES_ACTIVE_IDS);
            if (activeDocCnt.equals(0L)) return layerGroupEmployee;
            if (minDocCnt > activeDocCnt) {
                minDocCnt = activeDocCnt;
                lessBusyEmployee = layerGroupEmployee;
            }
        }
        return lessBusyEmployee;
    }

    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public MotionAssignDTO getNextMotionReceivers(Task task) {

        MotionAssignDTO motionAssignDTO = new MotionAssignDTO();

        // The task's layer id must point to an existing layer, whose template supplies the header
        // fields of the result.
        Layer layer = layerRepository.findOne(task.getLayerId());
        MotionTemplate motionTemplate = motionTemplateRepository.findOne(layer.getMotionTemplateId());
        Util.throwOnNUll(motionTemplate, "CANT_FIND_MOTION_TEMPLATE");

        motionAssignDTO.setMotionTemplateId(motionTemplate.getId());
        motionAssignDTO.setMotionTypeId(motionTemplate.getMotionTypeId());
        motionAssignDTO.setClientId(motionTemplate.getClientId());
        motionAssignDTO.setUnitId(motionTemplate.getUnitId());

        List<LayerGroupEmployee> nextLayerEmployees = getNextLayerEmployees(layer);

        List<MotionAssignPersonDTO> motionAssignPersonList = new ArrayList<>();

        for (LayerGroupEmployee layerGroupEmployee : nextLayerEmployees) {
            addMotionAssignPerson(motionAssignPersonList, layerGroupEmployee, DocFlowConstants.TASK_TYPE_ID_SIMPLE_TASK);
        }

        motionAssignDTO.setMotionAssignPersons(motionAssignPersonList);

        return motionAssignDTO;

    }

    /**
     * Looks up the same template's layer whose order id is one higher, e.g. order 2 leads to order
     * 3; null means the given layer is the last one.
     */
    public Layer getNextLayer(Layer layer) {
        return layerRepository.getFirstLayerByMotionTemplateIdAndOrderId(layer.getMotionTemplateId(), (layer.getOrderId().intValue() + 1));
    }

    public List<LayerGroupEmployee> getNextLayerEmployees(Layer layer) {

        Layer nextLayer = getNextLayer(layer);
        // Unlike getNextLayer, having no following layer is an error here rather than a null.
        Util.throwOnNUll(nextLayer, "CANT_FIND_NEXT_LAYER");
        Long nextLayerId = nextLayer.getId();
        List<LayerGroupEmployee> nextLayerEmployees = new ArrayList<>();

        List<LayerGroup> layerGroupList = layerGroupRepository.findAllByLayerId(nextLayerId);
        for (LayerGroup layerGroup : layerGroupList) {
            List<LayerGroupEmployee> layerGroupEmployeeList = layerEmployeeRepository.findAllByLayerGroupIdAndLayerId(layerGroup.getId(), nextLayerId);
            // An empty group adds a null entry here, which the receiver list then leaves out.
            nextLayerEmployees.add(findLessBusyEmployee(layerGroupEmployeeList));
        }


        return nextLayerEmployees;
    }

    /**
     * True only when the task has a layer, the caller passes the HR staff-unit check for the
     * task's receiver, and a following layer exists.
     */
    public Boolean canSendNextLayer(Task task, ActionPerformer actionPerformer) {
        if (task.getLayerId() == null) return Boolean.FALSE;
        Layer layer = layerRepository.findOne(task.getLayerId());

        Boolean havePermit = hrProvider.checkStaffOrgUnitId(task.getReceiverStaffUnitId(), actionPerformer);
        if (!havePermit) return Boolean.FALSE;

        return getNextLayer(layer) == null ? Boolean.FALSE : Boolean.TRUE;
    }

    /**
     * A decision is possible only on a task in status NEW that has a layer, passes the HR
     * permission check and sits beyond the first layer.
     */
    public Boolean canMakeDecision(Task currentTask, ActionPerformer actionPerformer) {
        if (currentTask.getLayerId() == null) return Boolean.FALSE;
        if (!currentTask.getStatusId().equals(DocFlowConstants.TASK_STATUS_ID_NEW)) return Boolean.FALSE;

        Boolean havePermit = hrProvider.checkStaffOrgUnitId(currentTask.getReceiverStaffUnitId(), actionPerformer);
        if (!havePermit) return Boolean.FALSE;

        Layer currentLayer = layerRepository.findOne(currentTask.getLayerId());

        // Order 1 is the entry layer whose receivers come from getFirstMotionReceivers, so a task
        // there returns false; order 2 or higher returns true.
        return currentLayer.getOrderId().intValue() == 1 ? Boolean.FALSE : Boolean.TRUE;
    }
}
