package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.CancelDocument.CancelDocumentDTO;
import ge.msda.api.docflow.dto.CancelDocument.ReturnDocumentDTO;
import ge.msda.api.docflow.dto.CancelDocument.SendInChancelleryDTO;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.DeliveryByHand;
import ge.msda.api.docflow.entity.DocumentSendInfo;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.ProjectGroup;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.entity.views.TaskDocumentView;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.ProjectGroupRepository;
import ge.msda.api.docflow.repository.TaskDocumentRepository;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestHelper;
import ge.msda.commons.rest.response.ResponseObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentService {

  @Autowired
  private DocumentBaseRepository          documentBaseRepository;

  @Autowired
  private ProjectGroupRepository          projectGroupRepository;

  @Autowired
  private CategoryGroupService            categoryGroupService;

  @Autowired
  private DocumentTypeService             documentTypeService;

  @Autowired
  private CategoryService                 categoryService;

  @Autowired
  private PersonService                   personService;

  @Autowired
  private TaskService                     taskService;

  @Autowired
  private DocumentStatusLogService        documentStatusLogService;

  @Autowired
  private PriceService                    priceService;

  @Autowired
  private ExternalFormService             externalFormService;

  @Autowired
  private PostService                     postService;

  @Autowired
  private TaskDocumentRepository          taskDocumentRepository;

  @Autowired
  private RequestHelper                   languageRequestHelper;

  @Autowired
  private DeliveryByHandService           deliveryByHandService;

  @Autowired
  private ESService                       esService;

  @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
  public DocumentBase cancelDocument(CancelDocumentDTO cancelDocumentDTO, ActionPerformer actionPerformer) throws ResponseObject {

    List<DocumentSendInfo> allDocVariantsFromDocumentSendInfo = postService.getAllDocsWhichAreNotNews(cancelDocumentDTO.getDocId());

    List<ExternalForm> allFromDeaDocs = externalFormService.getAllSendDocs(cancelDocumentDTO.getDocId());

    DeliveryByHand deliveryByHands = deliveryByHandService.getOneByDocId(cancelDocumentDTO.getDocId());

    if (allDocVariantsFromDocumentSendInfo.isEmpty() && allFromDeaDocs.isEmpty() && deliveryByHands == null) {
      Date nowDate = new Date();
      DocumentBase documentBase = documentBaseRepository.findOne(cancelDocumentDTO.getDocId());
      documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_CANCELLED);
      if (documentBase.getIsProject() != null) {
        documentBase.setEndProject(1);
        List<Task> tasks = taskService.getAllDocumentTasks(documentBase.getId());
        for (Task task : tasks) {
          task.setStatusId(DocFlowConstants.TASK_STATUS_ID_CANCELED);
        }
        taskService.save(tasks);
      }
      save(documentBase);
      DocumentStatusLog documentStatusLog = new DocumentStatusLog();
      documentStatusLog.setDocId(documentBase.getId());
      documentStatusLog.setCaseDocId(documentBase.getCaseId());
      documentStatusLog.setNote(cancelDocumentDTO.getComment());
      documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
      documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId().intValue());
      documentStatusLog.setInsertDate(nowDate);
      documentStatusLog.setFileId(cancelDocumentDTO.getFileId());
      documentStatusLog.setUserId(actionPerformer.getUserId());
      documentStatusLogService.addLog(documentStatusLog);

      List<DocumentSendInfo> documentSendInfos = this.postService.findByDocIdAndStatusId(documentBase.getId(), 1);
      if (documentSendInfos != null && !documentSendInfos.isEmpty()) {
        List<DocumentSendInfo> saveInfos = new ArrayList<>();
        for (DocumentSendInfo documentSendInfo : documentSendInfos) {
          documentSendInfo.setStatusId(0);
          saveInfos.add(documentSendInfo);
        }
        if (!saveInfos.isEmpty()) {
          postService.save(saveInfos);
        }
      }
      esService.indexDocument(documentBase.getId());
      return documentBase;
    }
    throw ErrorService.initializeErrorResponse("DOCUMENT_IS_ALREADY_SENT");
  }

  @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
  public DocumentBase returnDocumentFromChancellery(ReturnDocumentDTO returnDocumentDTO, ActionPerformer actionPerformer) {


    List<DocumentSendInfo> allDocVariantsFromDocumentSendInfo = postService.getAllDocsWhichAreNotNews(returnDocumentDTO.getDocId());

    List<ExternalForm> allFromDeaDocs = externalFormService.getAllSendDocs(returnDocumentDTO.getDocId());

    DeliveryByHand deliveryByHands = deliveryByHandService.getOneByDocId(returnDocumentDTO.getDocId());

    if (allDocVariantsFromDocumentSendInfo.isEmpty() && allFromDeaDocs.isEmpty() && deliveryByHands == null) {
      Date   nowDate        = new Date();
      DocumentBase    documentBase   = documentBaseRepository.findOne(returnDocumentDTO.getDocId());
      documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_RETURNED_FROM_CHANCELLERY);
      save(documentBase);
      DocumentStatusLog documentStatusLog = new DocumentStatusLog();
      documentStatusLog.setDocId(documentBase.getId());
      documentStatusLog.setCaseDocId(documentBase.getCaseId());
      documentStatusLog.setNote(returnDocumentDTO.getComment());
      documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
      documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId().intValue());
      documentStatusLog.setInsertDate(nowDate);
      documentStatusLog.setFileId(returnDocumentDTO.getFileId());
      documentStatusLog.setUserId(actionPerformer.getUserId());
      documentStatusLogService.addLog(documentStatusLog);

      List<DocumentSendInfo> documentSendInfos = this.postService.findByDocIdAndStatusId(documentBase.getId(), 1);
      taskService.createTaskWhenReturnFromChancellery(returnDocumentDTO.getDocId(), returnDocumentDTO.getComment(), returnDocumentDTO.getFileId(), returnDocumentDTO.getOperatorPrId(), returnDocumentDTO.getOperatorUnitId(), returnDocumentDTO.getOperatorStaffId(), actionPerformer);
      if (documentSendInfos != null && !documentSendInfos.isEmpty()) {
        List<DocumentSendInfo>  saveInfoData = new ArrayList<>();
        for (DocumentSendInfo documentSendInfo : documentSendInfos) {
          documentSendInfo.setStatusId(0);
          saveInfoData.add(documentSendInfo);
        }
        if (!saveInfoData.isEmpty()) {
          postService.save(saveInfoData);
        }
      }
      esService.indexDocument(documentBase);
      return documentBase;
    }
    throw ErrorService.initializeErrorResponse("DOCUMENT_IS_ALREADY_SENT");
  }

  @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
  public DocumentBase sendAgainInChancellery(SendInChancelleryDTO sendInChancelleryDTO, ActionPerformer actionPerformer) {

    Task task = taskService.findTaskById(sendInChancelleryDTO.getTaskId());
    task.setStatusId(DocFlowConstants.TASK_STATUS_ID_DONE);
    taskService.save(task);

    Date    nowDate    = new Date();
    DocumentBase documentBase = documentBaseRepository.findOne(sendInChancelleryDTO.getDocId());
    documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_RETURNED_FROM_CHANCELLERY);

    List<DocumentStatusLog> documentStatusLogs = this.documentStatusLogService.getDocumentStatusLogs(sendInChancelleryDTO.getDocId(), actionPerformer);
    if (documentStatusLogs != null && documentStatusLogs.size() > 1) {
      documentBase.setDocumentStatusId(documentStatusLogs.get(documentStatusLogs.size() - 1).getDocumentStatusId());
    } else {
      documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
    }
    DocumentStatusLog documentStatusLog = new DocumentStatusLog();
    documentStatusLog.setDocId(documentBase.getId());
    documentStatusLog.setCaseDocId(documentBase.getCaseId());
    documentStatusLog.setNote(sendInChancelleryDTO.getComment());
    documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
    documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId().intValue());
    documentStatusLog.setInsertDate(nowDate);
    documentStatusLog.setFileId(sendInChancelleryDTO.getFileId());
    documentStatusLog.setUserId(actionPerformer.getUserId());
    documentStatusLogService.addLog(documentStatusLog);

    List<DocumentSendInfo> documentSendInfos = this.postService.findByDocIdAndStatusId(documentBase.getId(), 0);

    if (documentSendInfos != null && !documentSendInfos.isEmpty()) {
      List<DocumentSendInfo> saveInfoData = new ArrayList<>();
      for (DocumentSendInfo documentSendInfo : documentSendInfos) {
        documentSendInfo.setStatusId(1);
        saveInfoData.add(documentSendInfo);
      }
      if (!saveInfoData.isEmpty()) {
        postService.save(saveInfoData);
      }
    }
    esService.indexDocument(documentBase);
    return save(documentBase);
  }

  @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
  public DocumentBase cancelOldDocumentWhenSignNew(Long oldDocumentId, ActionPerformer actionPerformer) {


    List<DocumentStatusLog> documentStatusLogs = this.documentStatusLogService.getDocumentStatusLogs(oldDocumentId, actionPerformer);
    if (documentStatusLogs != null && documentStatusLogs.size() > 0) {
      if (documentStatusLogs.get(documentStatusLogs.size() - 1).getDocumentStatusId().equals(DocFlowConstants.DOCUMENT_RETURNED_FROM_CHANCELLERY)) {
        DocumentStatusLog lastLog = documentStatusLogs.get(documentStatusLogs.size() - 1);
        CancelDocumentDTO cancelDocumentDTO = new CancelDocumentDTO();
        cancelDocumentDTO.setDocId(oldDocumentId);
        cancelDocumentDTO.setComment(lastLog.getNote());
        cancelDocumentDTO.setFileId(lastLog.getFileId());

        ActionPerformer logPerformer = new ActionPerformer();
        logPerformer.setClientId(actionPerformer.getClientId());
        logPerformer.setUserId(lastLog.getUserId());
        return cancelDocument(cancelDocumentDTO, logPerformer);
      }
    }
    return null;
  }

  @Transactional
  public DocumentBase save(final DocumentBase documentBase) {
    DocumentBase res   = documentBaseRepository.save(documentBase);
    return res;
  }

  @Transactional
  public List<DocumentBase> save(final List<DocumentBase> documentBaseList) {
    documentBaseRepository.save(documentBaseList);
    esService.indexDocument(documentBaseList);
    return documentBaseList;
  }

  public List<DocumentBase> findByCaseIdAndClientId(Long caseId, Long clientId) {
    return this.documentBaseRepository.findByCaseIdAndClientId(caseId, clientId);
  }

  public String calculateRegisteredDocsStatistics(Pageable page, ActionPerformer actionPerformer) {
    Page<DocumentBase> allDocs=this.documentBaseRepository.findByClientId(page,actionPerformer.getClientId());
    int cnt=0;
    System.out.println(allDocs.getSize());
    for (DocumentBase doc:allDocs) {
      if (doc.getDocumentNo()!=null && !doc.getDocumentNo().isEmpty() && !"null".equals(doc.getDocumentNo()) && doc.getIncomingTypeId()!=4) {
        cnt+=1;
        DocumentType documentType = documentTypeService.getByDocumentTypeId(doc.getDocumentTypeId());
        List<TaskDocumentView> allTasks=taskDocumentRepository.findAllByDocId(doc.getId());
        Collections.sort(allTasks, (p1, p2) -> p1.getTaskId().compareTo(p2.getTaskId()));
        if (allTasks.size()>0) {
          String s=doc.getDocumentNo()+","+doc.getRegistrationDate().toString()+","+doc.getCaseNo()+",";
          if (doc.getIsSecondary()!=null && doc.getIsSecondary()==0 && documentType!=null && documentType.getCategoryGroupId()!=null) {
            List<CategoryGroup> categoryGroups =categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());
            List<Long> categoryIds= new ArrayList<>();
            for (CategoryGroup categoryGroup:categoryGroups)
              categoryIds.add(categoryGroup.getCategoryId());
            List<Category> categories=categoryService.getByCategoryId(categoryIds);
            if (categories.size()>0) {
              for (Category category : categories) {
                HashMap map = new HashMap();
                map.put("keyword", category.getTranslationKeyword());
                HashMap dataMap = new HashMap();
                dataMap.put("data", map);
                HashMap res = languageRequestHelper.postForSingleResult("translateEntry/search/by/keyword", dataMap, HashMap.class);
                if (res != null) {
                  HashMap result = (HashMap) res.get("translations");
                  s += result.get("ge").toString() + ",";
                }
              }
            } else s+=" ,";
          } else s+=" ,";
          if (doc.getIncomingTypeId()==1)
            s+="კანცელარიის დოკუმენტი,";
          else if (doc.getIncomingTypeId()==3)
            s+="შიდა,";
          else if (doc.getIncomingTypeId()==5)
            s+="გარე,";
          for (TaskDocumentView task:allTasks) {
            s+="N: "+task.getTaskId()+" " + DocFlowConstants.taskTypeWords.get(task.getTypeId()) +" " + task.getCreatedAt().toString();
            if (task.getSenderPersonId()!=null) {
              Person sender=personService.getPersonByPrId(task.getSenderPersonId());
              s+=" ავტორი: "+sender.getFirstName()+" "+sender.getLastName();
            }
            if (task.getReceiverPersonId()!=null) {
              Person receiver=personService.getPersonByPrId(task.getReceiverPersonId());
              s+=" მიმღები: "+receiver.getFirstName()+" "+receiver.getLastName();
            }
            s+=","+task.getNote()+",";
          }
          s=s.substring(0, s.length() - 1);
          System.out.println(s);
        }
      }
    }
    System.out.println(cnt);
    return "true";
  }

  public Page<DocumentBase> getNotSyncedDocuments(PageRequest pageRequest) {
    return documentBaseRepository.getNotSyncedDocuments(pageRequest);
  }

  public Page<DocumentBase> getTmpNotSyncedDocuments(PageRequest pageRequest) {
    return documentBaseRepository.getTmpNotSyncedDocuments(pageRequest);
  }

  @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
  public void endProject(Long groupId) {
    List<DocumentBase> documentBaseList = documentBaseRepository.findByProjectGroupId(groupId);
    documentBaseList.forEach(documentBase -> {
      if (documentBase.getIsProject().equals(1)) {
        documentBase.setEndProject(1);
      }
      save(documentBase);
    });
    esService.indexDocument(documentBaseList);
  }

  @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
  public void addDocumentBaseHelper(DocumentBase documentBase, Long caseId, ActionPerformer actionPerformer, Long documentTypeId, Integer incomingTypeId, Long projectGroupId) {

    String        documentNo;

    documentBase.setClientId(actionPerformer.getClientId());
    documentBase.setDocumentTypeId(documentTypeId);
    documentBase.setIncomingTypeId(incomingTypeId);
    documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);

    Date nowDate  = new Date();
    documentBase.setRegistrationDate(nowDate);
    documentBase.setRegistrarId(actionPerformer.getUserId());

    Long id = documentBaseRepository.findNextId();
    documentBase.setId(id);

    documentNo = "პ/"+id.toString();

    documentBase.setIsProject(1);

    if (caseId != null) {
      DocumentBase caseDoc = this.getDocumentByDocId(caseId, actionPerformer.getClientId());

      documentBase.setCaseId(caseId);
      documentBase.setUnitId(caseDoc.getUnitId());
      documentBase.setCaseNo(caseDoc.getCaseNo());
      documentBase.setDocumentNo(documentNo);

      if (projectGroupId != null) {
        documentBase.setProjectGroupId(projectGroupId);
      } else {
        ProjectGroup projectGroup = new ProjectGroup();
        Long         groupId      = projectGroupRepository.save(projectGroup).getId();
        documentBase.setProjectGroupId(groupId);
      }
      if (documentBase.getUnitId() == null) {
        documentBase.setUnitId(caseDoc.getUnitId());
      }
    } else {
      documentBase.setCaseId(id);
      documentBase.setId(id);
      documentBase.setCaseNo(documentNo);
      documentBase.setDocumentNo(documentNo);
      ProjectGroup projectGroup = new ProjectGroup();
      Long         groupId      = projectGroupRepository.save(projectGroup).getId();
      documentBase.setProjectGroupId(groupId);
    }
  }

  @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
  public void signDocumentBaseHelper(DocumentBase documentBase, String prefix, String suffix, ActionPerformer actionPerformer, List<DocumentValue> documentValues, Integer resultTypeId) {

    String        documentNo;

    documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
    switch (documentBase.getIncomingTypeId()) {
      case 4:
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        break;
      default:
        break;
    }

    documentBase.setIsProject(null);
    documentBase.setProjectGroupId(null);

    Date nowDate  = new Date();
    documentBase.setRegistrationDate(nowDate);

    Date deadlineDate = priceService.addDaysToNow(30);
    documentBase.setDeadLineDate(deadlineDate);

    if (suffix == null) {
      suffix = " ";
    }

    if (resultTypeId != null) {
      documentBase.setResultTypeId(resultTypeId);
    }

    documentNo = "";

    switch (documentBase.getIncomingTypeId()) {
      case 1:
      case 3:
      case 7:
      case 5:
      case 4:
        documentNo  = generateDocId(documentBase.getIncomingTypeId(), prefix, suffix, actionPerformer.getClientId());
        break;
      case 6:
        documentNo  = generateOrderDocId(documentBase.getIncomingTypeId(), prefix, suffix, actionPerformer.getClientId(), documentBase.getUnitId());
        break;
      case 8:
        documentNo  = generateDocumentActDocId(documentBase.getIncomingTypeId(), prefix, suffix, actionPerformer.getClientId(), documentBase.getUnitId());
        break;
      case 9:
        documentNo  = generatePersonalDocId(documentBase.getIncomingTypeId(), prefix, suffix, actionPerformer.getClientId());
        break;
      default:
        break;
    }
    documentBase.setDocumentNo(documentNo);
    //should happen only if its parent doc
    if (documentBase.getCaseId().equals(documentBase.getId()) || documentBase.getCaseNo().charAt(0)=='პ') {
      documentBase.setCaseNo(documentNo);
      documentBase.setCaseId(documentBase.getId());
    }

    String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, documentValues);
    documentBase.setSignature(signature);
  }

}
