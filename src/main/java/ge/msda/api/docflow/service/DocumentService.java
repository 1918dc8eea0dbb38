/*
 * Runs the document lifecycle of a document-flow service. It covers chancellery, DEA and secondary
 * intake; drafting and signing of internal, external, answer, personal, order and department-act
 * documents; and cancelling, returning and closing documents and cases. Drafts are prepared by
 * addDocumentBaseHelper with a reserved id and a provisional number. Signing clones a draft into a
 * new row, which signDocumentBaseHelper or the sign methods number, sign and place in a case, and
 * endProject then closes the draft's project group. Numbers come from per-day counter rows read
 * and incremented inside the caller's transaction, and signatures come from uniqueHash. Most
 * writes go through saveDocumentBase or save, append a DocumentStatusLog and re-index the document
 * through esService; read methods build wrappers from rows, forms, values, tasks, attachments and
 * relations.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.AcceptDocumentDTO;
import ge.msda.api.docflow.dto.AcceptSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.ActionCategoryDTO;
import ge.msda.api.docflow.dto.AddDeaDocumentDTO;
import ge.msda.api.docflow.dto.AddDocumentDTO;
import ge.msda.api.docflow.dto.AddExternalDocumentDTO;
import ge.msda.api.docflow.dto.AddInternalDocumentDTO;
import ge.msda.api.docflow.dto.AddPersonalDocumentDTO;
import ge.msda.api.docflow.dto.AddSecondaryDocumentDTO;
import ge.msda.api.docflow.dto.BranchDTO;
import ge.msda.api.docflow.dto.CancelDocument.CancelDocumentDTO;
import ge.msda.api.docflow.dto.CancelDocument.ReturnDocumentDTO;
import ge.msda.api.docflow.dto.CancelDocument.SendInChancelleryDTO;
import ge.msda.api.docflow.dto.CaseEndDTO;
import ge.msda.api.docflow.dto.ChancelleryCommentDTO;
import ge.msda.api.docflow.dto.ContractAddDTO;
import ge.msda.api.docflow.dto.ContractDocumentDTO;
import ge.msda.api.docflow.dto.CorrectMistakenDTO;
import ge.msda.api.docflow.dto.DepartmentAct.AddDepartmentActDTO;
import ge.msda.api.docflow.dto.DepartmentAct.SignDepartmentActDTO;
import ge.msda.api.docflow.dto.DepartmentActNoDTO;
import ge.msda.api.docflow.dto.DestinationDTO;
import ge.msda.api.docflow.dto.DocumentContentDTO;
import ge.msda.api.docflow.dto.DocumentDeadLineDTO;
import ge.msda.api.docflow.dto.DocumentSearchDTO;
import ge.msda.api.docflow.dto.DocumentTypeDTO;
import ge.msda.api.docflow.dto.EditChancelleryDTO;
import ge.msda.api.docflow.dto.ExternalFormDTO;
import ge.msda.api.docflow.dto.FormFieldSearchDTO;
import ge.msda.api.docflow.dto.GenerateDocumentNoDTO;
import ge.msda.api.docflow.dto.GetHrVisaIssuersDTO;
import ge.msda.api.docflow.dto.InternalFormDTO;
import ge.msda.api.docflow.dto.MakeDecisionDTO;
import ge.msda.api.docflow.dto.MotionReceiverSearchDTO;
import ge.msda.api.docflow.dto.MyTaggedDocument.GetTaggedDocument;
import ge.msda.api.docflow.dto.NomenclatureDTO;
import ge.msda.api.docflow.dto.OrderDocumentNoDTO;
import ge.msda.api.docflow.dto.PersonalDocumentDTO;
import ge.msda.api.docflow.dto.PersonalFormDTO;
import ge.msda.api.docflow.dto.ResponseDraftDTO;
import ge.msda.api.docflow.dto.SendDeaDocumentDTO;
import ge.msda.api.docflow.dto.SendDecisionDTO;
import ge.msda.api.docflow.dto.SignDraftDTO;
import ge.msda.api.docflow.dto.SignExternalDocumentDTO;
import ge.msda.api.docflow.dto.SignInternalDocumentDTO;
import ge.msda.api.docflow.dto.SignPersonalDocumentDTO;
import ge.msda.api.docflow.dto.docRegister.ChancelleryApplicantDTO;
import ge.msda.api.docflow.dto.docRegister.ChancelleryDTO;
import ge.msda.api.docflow.dto.docRegister.ChancelleryDocumentContentDTO;
import ge.msda.api.docflow.dto.order.AddOrderDTO;
import ge.msda.api.docflow.dto.order.SignOrderDocumentDTO;
import ge.msda.api.docflow.dto.signatureStaff.SignatureStaffInfoGetByOrganizationDTO;
import ge.msda.api.docflow.dto.task.TaskCreateConsecutiveDTO;
import ge.msda.api.docflow.entity.AppConfiguration;
import ge.msda.api.docflow.entity.ApplicantPerson;
import ge.msda.api.docflow.entity.AttachmentPDF;
import ge.msda.api.docflow.entity.Category;
import ge.msda.api.docflow.entity.CategoryGroup;
import ge.msda.api.docflow.entity.ChancelleryApplicantGovernment;
import ge.msda.api.docflow.entity.ChancelleryApplicantOrganization;
import ge.msda.api.docflow.entity.ChancelleryForm;
import ge.msda.api.docflow.entity.DeaDocument;
import ge.msda.api.docflow.entity.DeaForm;
import ge.msda.api.docflow.entity.DeliveryByHand;
import ge.msda.api.docflow.entity.DepartmentActAddressat;
import ge.msda.api.docflow.entity.DepartmentActForm;
import ge.msda.api.docflow.entity.DepartmentActNo;
import ge.msda.api.docflow.entity.DocumentCaseStatus;
import ge.msda.api.docflow.entity.DocumentForm;
import ge.msda.api.docflow.entity.DocumentNo;
import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.entity.DocumentSendInfo;
import ge.msda.api.docflow.entity.DocumentStatusLog;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.DocumentValueList;
import ge.msda.api.docflow.entity.ExternalForm;
import ge.msda.api.docflow.entity.InternalForm;
import ge.msda.api.docflow.entity.OrderDocumentAddressat;
import ge.msda.api.docflow.entity.OrderDocumentNo;
import ge.msda.api.docflow.entity.OrderForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.entity.PersonalDocumentNo;
import ge.msda.api.docflow.entity.PersonalForm;
import ge.msda.api.docflow.entity.ProjectGroup;
import ge.msda.api.docflow.entity.ResponseForm;
import ge.msda.api.docflow.entity.SecondaryDocumentForm;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.entity.document.DocumentBaseMeta;
import ge.msda.api.docflow.entity.document.DocumentType;
import ge.msda.api.docflow.entity.selectors.DocumentBaseMetaSelector;
import ge.msda.api.docflow.entity.views.DocumentBaseStaffRelationView;
import ge.msda.api.docflow.entity.views.DocumentSendInfoView;
import ge.msda.api.docflow.entity.views.TaskDocumentView;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DepartmentActNoRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentBaseStaffRelationRepository;
import ge.msda.api.docflow.repository.DocumentIdRepository;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.repository.OrderDocumentNoRepository;
import ge.msda.api.docflow.repository.PersonalDocumentNoRepository;
import ge.msda.api.docflow.repository.ProjectGroupRepository;
import ge.msda.api.docflow.repository.SecondaryDocumentFormRepository;
import ge.msda.api.docflow.repository.TaskDocumentRepository;
import ge.msda.api.docflow.service.MyTaggedDocument.MyTaggedDocumentService;
import ge.msda.api.docflow.util.Util;
import ge.msda.api.docflow.wrappers.AddLetterWrapper;
import ge.msda.api.docflow.wrappers.AllDocumentWrapper;
import ge.msda.api.docflow.wrappers.AnswerTemplateWrapper;
import ge.msda.api.docflow.wrappers.AnswerWrapper;
import ge.msda.api.docflow.wrappers.CaseFileWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryFormWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryGovernmentWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryOrganizationWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryPersonWrapper;
import ge.msda.api.docflow.wrappers.ChancellerySecondaryDocumentWrapper;
import ge.msda.api.docflow.wrappers.ChancelleryWrapper;
import ge.msda.api.docflow.wrappers.DeaAttachedFileWrapper;
import ge.msda.api.docflow.wrappers.DeaDocumentBaseWrapper;
import ge.msda.api.docflow.wrappers.DeaFormWrapper;
import ge.msda.api.docflow.wrappers.DeaOrganisationWrapper;
import ge.msda.api.docflow.wrappers.DepartmentAct.DepartmentActFormWrapper;
import ge.msda.api.docflow.wrappers.DepartmentAct.DepartmentActWrapper;
import ge.msda.api.docflow.wrappers.DocumentCategoryWrapper;
import ge.msda.api.docflow.wrappers.DocumentFormWrapper;
import ge.msda.api.docflow.wrappers.DocumentReceiver;
import ge.msda.api.docflow.wrappers.DocumentRegisterWrapper;
import ge.msda.api.docflow.wrappers.DocumentSearchWrapper;
import ge.msda.api.docflow.wrappers.DocumentWrapper;
import ge.msda.api.docflow.wrappers.DraftFormWrapper;
import ge.msda.api.docflow.wrappers.EmployeeUnitGraphWrapper;
import ge.msda.api.docflow.wrappers.ExternalDraftWrapper;
import ge.msda.api.docflow.wrappers.ExternalFormWrapper;
import ge.msda.api.docflow.wrappers.FieldsetPojo;
import ge.msda.api.docflow.wrappers.FileInfoWrapper;
import ge.msda.api.docflow.wrappers.GiveTaskWrapper;
import ge.msda.api.docflow.wrappers.InternalDraftWrapper;
import ge.msda.api.docflow.wrappers.InternalFormWrapper;
import ge.msda.api.docflow.wrappers.LetterDocumentWrapper;
import ge.msda.api.docflow.wrappers.PersonalFormDraftWrapper;
import ge.msda.api.docflow.wrappers.PersonalFormWrapper;
import ge.msda.api.docflow.wrappers.ResponseDraftWrapper;
import ge.msda.api.docflow.wrappers.StaffWrapper;
import ge.msda.api.docflow.wrappers.TaskHelperWrapper;
import ge.msda.api.docflow.wrappers.TaskReceiverWrapper;
import ge.msda.api.docflow.wrappers.TaskVisaWrapper;
import ge.msda.api.docflow.wrappers.TaskWrapper;
import ge.msda.api.docflow.wrappers.order.OrderDocumentWrapper;
import ge.msda.api.docflow.wrappers.order.OrderFormWrapper;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestHelper;
import ge.msda.commons.rest.response.ResponseObject;
import static ge.msda.api.docflow.constants.DocFlowConstants.*;
import static ge.msda.api.docflow.specifications.DocumentBaseRelationSpecifications.*;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasCaseId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasClientId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasDocumentId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasDocumentNo;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasDocumentStatusId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasDocumentTypeId;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasIncomingTypeIdList;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.hasRegistrationDate;
import static ge.msda.api.docflow.specifications.DocumentBaseSpecifications.isNotProject;
import static org.springframework.data.jpa.domain.Specifications.where;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specifications;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose collaborators are all field-injected. Most public write methods declare
 * rollbackFor on Exception and ResponseObject, so an error code thrown through ErrorService undoes
 * the counter increments, document rows, forms and logs written earlier in the same call.
 */
@Service
public class DocumentService {

    /**
     * Daily counter rows for the general number series. Rows are keyed by day part and client, or
     * by day part with a null client for the no-argument generateDocId; insertInDocumentNo can
     * create them ahead of time.
     */
    @Autowired
    private DocumentIdRepository documentIdRepository;

    /**
     * Counter rows for order numbers, kept per day part, client and organisational unit, so two
     * units of one client count independently on the same day.
     */
    @Autowired
    private OrderDocumentNoRepository orderDocumentNoRepository;

    /**
     * Besides ordinary saves and lookups, findNextId reserves a document id before the row exists,
     * so forms, addressats and tasks can reference the id first; saveDocumentBase keeps a preset
     * id.
     */
    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private SecondaryDocumentFormRepository secondaryDocumentFormRepository;

    /**
     * Relation rows link docId to relatedDocId in one direction; the read methods query both
     * columns so a relation shows up when viewed from either end.
     */
    @Autowired
    private DocumentRelationshipRepository documentRelationshipRepository;

    /**
     * Counter rows for the personal number series, keyed by day part and client, separate from the
     * general series.
     */
    @Autowired
    private PersonalDocumentNoRepository personalDocumentNoRepository;

    /**
     * Backs getMyDocumentWithSpec, which queries a view of documents joined to staff units and can
     * therefore filter by staff unit.
     */
    @Autowired
    private DocumentBaseStaffRelationRepository documentBaseStaffRelationRepository;

    /**
     * A new ProjectGroup row is saved only to obtain its generated id, which groups a draft with
     * its sibling drafts until endProject marks them ended.
     */
    @Autowired
    private ProjectGroupRepository projectGroupRepository;

    @Autowired
    private CategoryGroupService categoryGroupService;

    @Autowired
    private DocumentTypeService documentTypeService;

    @Autowired
    private ChancelleryService chancelleryService;

    @Autowired
    private CategoryService categoryService;

    @Autowired
    private PersonService personService;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private DocumentFormService documentFormService;

    @Autowired
    private NomenclatureService nomenclatureService;

    @Autowired
    private DraftService draftService;

    @Autowired
    private DocumentValueService documentValueService;

    @Autowired
    private AnswerService answerService;

    @Autowired
    private DocumentStatusLogService documentStatusLogService;

    @Autowired
    private InternalFormService internalFormService;

    @Autowired
    private SignatureStaffService signatureStaffService;

    @Autowired
    private PriceService priceService;

    @Autowired
    private ExternalFormService externalFormService;

    @Autowired
    private DocumentCaseStatusService documentCaseStatusService;

    /**
     * Used only by sendDeaDocument, which posts the outgoing document package to doc/send and
     * reads correlationId from the reply map.
     */
    @Autowired
    private RequestHelper deaRequestHelper;

    @Autowired
    private ExternalVisaIssuerService externalVisaIssuerService;

    @Autowired
    private AppConfigurationService appConfigurationService;

    @Autowired
    private PostService postService;

    @Autowired
    private DocumentStaffRelationService documentStaffRelationService;

    @Autowired
    private TaskDocumentRepository taskDocumentRepository;

    /**
     * Used only by calculateRegisteredDocsStatistics, which translates category keywords through
     * translateEntry/search/by/keyword.
     */
    @Autowired
    private RequestHelper languageRequestHelper;

    @Autowired
    private OrderFormService orderFormService;

    @Autowired
    private DeaService deaService;

    @Autowired
    private DeaFormService deaFormService;

    @Autowired
    private OrderDocumentAddressatService orderDocumentAddressatService;

    @Autowired
    private DocumentBaseMetaService documentBaseMetaService;

    @Autowired
    private HrService hrService;

    @Autowired
    private DepartmentActAddressatService departmentActAddressatService;

    @Autowired
    private DepartmentActService departmentActService;

    @Autowired
    private DepartmentActNoRepository departmentActNoRepository;

    @Autowired
    private PersonalFormService personalFormService;

    @Autowired
    private ChancelleryCommentService chancelleryCommentService;

    @Autowired
    private PDFService pdfService;

    @Autowired
    private MyTaggedDocumentService myTaggedDocumentService;

    @Autowired
    private DeliveryByHandService deliveryByHandService;

    /**
     * Search index kept in step with the database; most methods that change a document's status or
     * content re-index it before returning, and save(List) re-indexes its whole batch.
     */
    @Autowired
    private ESService esService;

    @Autowired
    private DocumentRelationshipService documentRelationshipService;

    @Autowired
    private FormService formService;

    @Autowired
    private FieldService fieldService;

    /**
     * Stores the entity exactly as given; unlike saveDocumentBase it assigns no id or case, does
     * not reset the active and case-status flags, and does not re-index.
     */
    @Transactional
    public void cleanSave(DocumentBase documentBase) {
        documentBaseRepository.save(documentBase);
    }

    /**
     * Builds the next general number for today and the given client and increments that day's
     * counter row. The day part is the client's configured suffix, the two-digit year and the day
     * of year padded to three digits; the counter follows, and the incoming type decides how
     * prefix and suffix wrap the result.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String generateDocId(Integer incomingTypeId, String prefix, String suffix, Long clientId) throws ResponseObject {
        LocalDate nowDate = LocalDate.now();
        Integer year = nowDate.getYear();
        Integer day = nowDate.getDayOfYear();
        String yearStr = year.toString();
        // Keeps only the last two digits of the four-digit year.
        yearStr = yearStr.substring(2);
        String dayStr = day.toString();
        DocumentNo documentNo;

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(clientId);

        // Pads the day of year to three digits by appending zeros to the year text. With two-digit
        // year YY, day 5 gives YY005, day 45 gives YY045 and day 200 gives YY200, so every day
        // part has the same width and sorts in day order.
        if (dayStr.length() == 1) {
            yearStr = yearStr + "00";
        }
        if (dayStr.length() == 2) {
            yearStr = yearStr + "0";
        }

        // The client's configured suffix leads the day part, so each client's numbers start with
        // their own characters; findClient must return a configuration for this client.
        String firstPartId = appConfiguration.getSuffix() + yearStr + dayStr;
        documentNo = documentIdRepository.findByIdFirstPartAndClientId(firstPartId, clientId);

        // First number of a day, used only when no counter row exists yet; the new row stores
        // count 1 to match it.
        String finalId = firstPartId + "001";


        // With no counter row for this day and client, a new row of that client starting at 1 is
        // created.
        if (documentNo == null) {
            documentNo = new DocumentNo();
            documentNo.setIdFirstPart(firstPartId);
            documentNo.setIdSecondPart(1L);
            documentNo.setClientId(clientId);
        } else {
            // An existing row is incremented and the new count is appended as plain decimal text.
            // A row holding 41 yields the day part followed by 42. Rows pre-created by
            // insertInDocumentNo hold 0, so their first number ends in 1.
            Long secondPart = documentNo.getIdSecondPart();
            secondPart = secondPart + 1;
            finalId = firstPartId + secondPart.toString();
            documentNo.setIdSecondPart(secondPart);
        }
        // Stores either the new row or the incremented count. Because this joins the caller's
        // transaction, a later failure in the caller rolls the count back together with the
        // document.
        documentIdRepository.save(documentNo);

        // Incoming type 1 wraps as prefix/number-suffix; types 3, 4 and 5 as prefix-number; type 7
        // as prefix-number-suffix; any other type returns the bare number. For example, type 3
        // with prefix A gives A- followed by the number.
        switch (incomingTypeId) {
            case 1:
                //                //შემომავალი
                finalId = prefix + "/" + finalId + "-" + suffix;
                break;
            case 3:
                //         //შიდა
                finalId = prefix + "-" + finalId;
                break;
            case 4:
                //         //შიდა
                finalId = prefix + "-" + finalId;
                break;
            case 5:
                //                 //ადმინისტრაცია
                finalId = prefix + "-" + finalId;
                break;
            case 7:
                //        //გაცემული
                finalId = prefix + "-" + finalId + "-" + suffix;
                break;
            default:
                break;
        }

        return finalId;
    }

    /**
     * Uses the same day part and counter scheme as generateDocId, but over the personal counter
     * table, so personal documents number independently of general ones. Only the personal
     * incoming type gets the prefix and a dash in front of the number.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String generatePersonalDocId(Integer incomingTypeId, String prefix, String suffix,
                                        Long clientId) throws ResponseObject {
        LocalDate nowDate = LocalDate.now();
        Integer year = nowDate.getYear();
        Integer day = nowDate.getDayOfYear();
        String yearStr = year.toString();
        yearStr = yearStr.substring(2);
        String dayStr = day.toString();
        PersonalDocumentNo documentNo;

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(clientId);

        if (dayStr.length() == 1) {
            yearStr = yearStr + "00";
        }
        if (dayStr.length() == 2) {
            yearStr = yearStr + "0";
        }
        String firstPartId = appConfiguration.getSuffix() + yearStr + dayStr;
        // The lookup key is day part plus client, matching the rows that
        // insertInPersonalDocumentNo pre-creates.
        documentNo = personalDocumentNoRepository.findByIdFirstPartAndClientId(firstPartId, clientId);

        String finalId = firstPartId + "001";

        if (documentNo == null) {
            documentNo = new PersonalDocumentNo();
            documentNo.setIdFirstPart(firstPartId);
            documentNo.setIdSecondPart(1L);
            documentNo.setClientId(clientId);
        } else {
            Long secondPart = documentNo.getIdSecondPart();
            secondPart = secondPart + 1;
            finalId = firstPartId + secondPart.toString();
            documentNo.setIdSecondPart(secondPart);
        }
        personalDocumentNoRepository.save(documentNo);

        // The comparison uses == on Integer, which compares by value only when DocFlowConstants
        // holds a primitive int; if that constant is an Integer object, the check compares
        // references.
        if (incomingTypeId == DocFlowConstants.INCOMING_TYPE_ID_PERSONAL) {
            finalId = prefix + "-" + finalId;
        }
        return finalId;
    }

    /**
     * Order numbers use the same day part and counter, but the counter row is also keyed by
     * organisational unit, so each unit restarts at 1 each day. For incoming type 6 the result
     * becomes a fixed Georgian letter, the prefix, a dot and the number; other types get the bare
     * number.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String generateOrderDocId(Integer incomingTypeId, String prefix, String suffix,
                                     Long clientId, Long orgUnitId) throws ResponseObject {
        LocalDate nowDate = LocalDate.now();
        Integer year = nowDate.getYear();
        Integer day = nowDate.getDayOfYear();
        String yearStr = year.toString();
        yearStr = yearStr.substring(2);
        String dayStr = day.toString();
        OrderDocumentNo documentNo;

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(clientId);

        if (dayStr.length() == 1) {
            yearStr = yearStr + "00";
        }
        if (dayStr.length() == 2) {
            yearStr = yearStr + "0";
        }
        String firstPartId = appConfiguration.getSuffix() + yearStr + dayStr;
        // signDocumentBaseHelper passes the document's unitId as orgUnitId, while addOrderDocument
        // and signOrderDocument pass the org unit from their request.
        documentNo = orderDocumentNoRepository.findByIdFirstPartAndClientIdAndOrgUnitId(firstPartId, clientId, orgUnitId);

        String finalId = firstPartId + "001";

        if (documentNo == null) {
            documentNo = new OrderDocumentNo();
            documentNo.setIdFirstPart(firstPartId);
            documentNo.setIdSecondPart(1L);
            documentNo.setClientId(clientId);
            documentNo.setOrgUnitId(orgUnitId);

        } else {
            Long secondPart = documentNo.getIdSecondPart();
            secondPart = secondPart + 1;
            finalId = firstPartId + secondPart.toString();
            documentNo.setIdSecondPart(secondPart);
        }

        orderDocumentNoRepository.save(documentNo);

        switch (incomingTypeId) {
            case 6:
                //ბრძანებათა სერია
                finalId = "ბ" + prefix + "." + finalId;
                break;
            default:
                break;
        }
        return finalId;
    }

    /**
     * Department-act numbers mirror generateOrderDocId over their own counter table, keyed by day
     * part, client and unit. Incoming type 8 gets a different fixed letter, the prefix and a dot
     * in front; other types get the bare number.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String generateDocumentActDocId(Integer incomingTypeId, String prefix, String suffix,
                                           Long clientId, Long orgUnitId) throws ResponseObject {
        LocalDate nowDate = LocalDate.now();
        Integer year = nowDate.getYear();
        Integer day = nowDate.getDayOfYear();
        String yearStr = year.toString();
        yearStr = yearStr.substring(2);
        String dayStr = day.toString();

        DepartmentActNo documentNo;

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(clientId);

        if (dayStr.length() == 1) {
            yearStr = yearStr + "00";
        }
        if (dayStr.length() == 2) {
            yearStr = yearStr + "0";
        }
        String firstPartId = appConfiguration.getSuffix() + yearStr + dayStr;
        documentNo = departmentActNoRepository.findByIdFirstPartAndClientIdAndOrgUnitId(firstPartId, clientId, orgUnitId);

        String finalId = firstPartId + "001";

        if (documentNo == null) {
            documentNo = new DepartmentActNo();
            documentNo.setIdFirstPart(firstPartId);
            documentNo.setIdSecondPart(1L);
            documentNo.setClientId(clientId);
            documentNo.setOrgUnitId(orgUnitId);

        } else {
            Long secondPart = documentNo.getIdSecondPart();
            secondPart = secondPart + 1;
            finalId = firstPartId + secondPart.toString();
            documentNo.setIdSecondPart(secondPart);
        }

        departmentActNoRepository.save(documentNo);

        switch (incomingTypeId) {
            case 8:
                finalId = "ა" + prefix + "." + finalId;
                break;
            default:
                break;
        }
        return finalId;
    }

    /**
     * Client-less variant, used by sendDecision. The day part is the full four-digit year plus the
     * padded day, with no configured suffix. The counter row is the one whose client is null, and
     * no prefix or suffix is added. For example, day 45 gives the four year digits followed by
     * 045001 on the first call.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String generateDocId() throws ResponseObject {
        LocalDate nowDate = LocalDate.now();
        Integer year = nowDate.getYear();
        Integer day = nowDate.getDayOfYear();
        String yearStr = year.toString();
        String dayStr = day.toString();
        DocumentNo documentNo;

        if (dayStr.length() == 1) {
            yearStr = yearStr + "00";
        }
        if (dayStr.length() == 2) {
            yearStr = yearStr + "0";
        }
        String firstPartId = yearStr + dayStr;
        documentNo = documentIdRepository.findByIdFirstPartAndClientIdIsNull(firstPartId);

        String finalId = firstPartId + "001";


        if (documentNo == null) {
            documentNo = new DocumentNo();
            documentNo.setIdFirstPart(firstPartId);
            documentNo.setIdSecondPart(1L);
        } else {
            Long secondPart = documentNo.getIdSecondPart();
            secondPart = secondPart + 1;
            finalId = firstPartId + secondPart.toString();
            documentNo.setIdSecondPart(secondPart);
        }
        documentIdRepository.save(documentNo);
        return finalId;
    }

    /**
     * Pre-creates general counter rows with count 0 for each day from the start date up to, but
     * not including, the end date. Both Dates are converted to local dates in the system time
     * zone. A start on day 10 and an end on day 13 add rows for days 10, 11 and 12; an end on or
     * before the start adds none.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<DocumentNo> insertInDocumentNo(GenerateDocumentNoDTO generateDocumentNoDTO, ActionPerformer actionPerformer) {
        LocalDate startDay = generateDocumentNoDTO.getStartDate().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        LocalDate endDay = generateDocumentNoDTO.getEndDate().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        DocumentNo documentNo;
        Integer day;
        Integer year;
        List<DocumentNo> documentNos = new ArrayList<>();

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(actionPerformer.getClientId());
        // The suffix above comes from the performer's client configuration, while each row is
        // tagged with the request's clientId. Both must refer to the same client for generateDocId
        // to find these rows by day part and client.
        while (startDay.isBefore(endDay)) {
            documentNo = new DocumentNo();
            day = startDay.getDayOfYear();
            year = startDay.getYear();
            String dayStr = day.toString();
            String yearStr = year.toString();
            yearStr = yearStr.substring(2);

            if (dayStr.length() == 1) {
                yearStr = yearStr + "00";
            }
            if (dayStr.length() == 2) {
                yearStr = yearStr + "0";
            }
            documentNo.setIdFirstPart(appConfiguration.getSuffix() + yearStr + dayStr);
            // Count 0 sends the first number of the day through the increment branch of
            // generateDocId, which appends 1.
            documentNo.setIdSecondPart(0L);
            documentNo.setClientId(generateDocumentNoDTO.getClientId());
            documentNos.add(documentNo);

            startDay = startDay.plusDays(1);
        }
        // Saves the whole batch in one repository call and returns the same objects.
        documentIdRepository.save(documentNos);
        return documentNos;
    }

    /**
     * Same pre-creation as insertInDocumentNo for order counters. Each row is also stamped with
     * the request's org unit, so generateOrderDocId finds it by day part, client and unit.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<OrderDocumentNo> insertInOrderDocumentNo(OrderDocumentNoDTO orderDocumentNoDTO, ActionPerformer actionPerformer) {
        LocalDate startDay = orderDocumentNoDTO.getStartDate().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        LocalDate endDay = orderDocumentNoDTO.getEndDate().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        OrderDocumentNo documentNo;
        Integer day;
        Integer year;
        List<OrderDocumentNo> documentNos = new ArrayList<>();

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(actionPerformer.getClientId());
        while (startDay.isBefore(endDay)) {
            documentNo = new OrderDocumentNo();
            day = startDay.getDayOfYear();
            year = startDay.getYear();
            String dayStr = day.toString();
            String yearStr = year.toString();
            yearStr = yearStr.substring(2);

            if (dayStr.length() == 1) {
                yearStr = yearStr + "00";
            }
            if (dayStr.length() == 2) {
                yearStr = yearStr + "0";
            }
            documentNo.setIdFirstPart(appConfiguration.getSuffix() + yearStr + dayStr);
            documentNo.setIdSecondPart(0L);
            documentNo.setClientId(orderDocumentNoDTO.getClientId());
            documentNo.setOrgUnitId(orderDocumentNoDTO.getOrgUnitId());
            documentNos.add(documentNo);

            startDay = startDay.plusDays(1);
        }
        orderDocumentNoRepository.save(documentNos);
        return documentNos;
    }

    /**
     * Same pre-creation for department-act counters, stamped with the request's client and org
     * unit to match generateDocumentActDocId's lookup.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<DepartmentActNo> insertInDocumentActNo(DepartmentActNoDTO departmentActNoDTO, ActionPerformer actionPerformer) {
        LocalDate startDay = departmentActNoDTO.getStartDate().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        LocalDate endDay = departmentActNoDTO.getEndDate().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        DepartmentActNo documentNo;
        Integer day;
        Integer year;
        List<DepartmentActNo> documentNos = new ArrayList<>();

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(actionPerformer.getClientId());
        while (startDay.isBefore(endDay)) {
            documentNo = new DepartmentActNo();
            day = startDay.getDayOfYear();
            year = startDay.getYear();
            String dayStr = day.toString();
            String yearStr = year.toString();
            yearStr = yearStr.substring(2);

            if (dayStr.length() == 1) {
                yearStr = yearStr + "00";
            }
            if (dayStr.length() == 2) {
                yearStr = yearStr + "0";
            }
            documentNo.setIdFirstPart(appConfiguration.getSuffix() + yearStr + dayStr);
            documentNo.setIdSecondPart(0L);
            documentNo.setClientId(departmentActNoDTO.getClientId());
            documentNo.setOrgUnitId(departmentActNoDTO.getOrgUnitId());
            documentNos.add(documentNo);

            startDay = startDay.plusDays(1);
        }
        departmentActNoRepository.save(documentNos);
        return documentNos;
    }

    /**
     * Same pre-creation for personal counters, keyed only by day part and client, as
     * generatePersonalDocId looks them up.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<PersonalDocumentNo> insertInPersonalDocumentNo(PersonalDocumentDTO personalDocumentDTO, ActionPerformer actionPerformer) {
        LocalDate startDay = personalDocumentDTO.getStartDate().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        LocalDate endDay = personalDocumentDTO.getEndDate().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        PersonalDocumentNo documentNo;
        Integer day;
        Integer year;
        List<PersonalDocumentNo> documentNos = new ArrayList<>();

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(actionPerformer.getClientId());
        while (startDay.isBefore(endDay)) {
            documentNo = new PersonalDocumentNo();
            day = startDay.getDayOfYear();
            year = startDay.getYear();
            String dayStr = day.toString();
            String yearStr = year.toString();
            yearStr = yearStr.substring(2);

            if (dayStr.length() == 1) {
                yearStr = yearStr + "00";
            }
            if (dayStr.length() == 2) {
                yearStr = yearStr + "0";
            }
            documentNo.setIdFirstPart(appConfiguration.getSuffix() + yearStr + dayStr);
            documentNo.setIdSecondPart(0L);
            documentNo.setClientId(personalDocumentDTO.getClientId());
            documentNos.add(documentNo);

            startDay = startDay.plusDays(1);
        }
        personalDocumentNoRepository.save(documentNos);
        return documentNos;
    }

    /**
     * Produces the document signature: SHA-256 over the document number, the user id, the date's
     * toString text and, when values are given, each value's toString in ascending field-id order.
     * The result is 64 lowercase hex digits. The same inputs give the same hash, and Date.toString
     * keeps whole seconds, so the time contributes at one-second resolution.
     */
    public String uniqueHash(String docNo, Long userId, Date currentDate, List<DocumentValue> documentValues) throws ResponseObject {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every JDK must provide; this branch only maps a provider
            // failure to the SHA-256_ERROR response instead of a checked exception.
            throw ErrorService.initializeErrorResponse("SHA-256_ERROR");
        }

        StringBuilder sb = new StringBuilder();
        sb.append(docNo);
        // userId and currentDate are dereferenced, so both must be non-null. A null docNo is
        // appended by StringBuilder as the text null.
        sb.append(userId.toString());
        sb.append(currentDate.toString());
        if (documentValues != null && documentValues.size() > 0) {
            // Sorts the caller's list in place, so the list passed in comes back ordered by field
            // id. Sorting makes the hash independent of the order in which values arrived.
            Collections.sort(documentValues,
                    Comparator.comparing(DocumentValue::getDocumentFieldId));
            for (DocumentValue documentValue : documentValues) {
                sb.append(documentValue.toString());
            }
        }
        try {
            md.update(sb.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw ErrorService.initializeErrorResponse("SHA-256_ERROR");
        }
        byte[] digest = md.digest();
        // %064x pads the positive BigInteger to 64 hex digits and keeps the digest's leading
        // zeros; a digest starting with byte 0x0a yields text starting 0a rather than a.
        return String.format("%064x", new BigInteger(1, digest));
    }

    /**
     * Registers a document received through DEA directly as a new, numbered document, with no
     * draft stage. It numbers the document with generateDocId and sets a deadline 30 days from the
     * DEA document's date. It then stores values, the DEA form and the relations, creates the
     * first free tasks and closes the DEA item last.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addDeaDocument(AddDeaDocumentDTO addDeaDocumentDTO, ActionPerformer actionPerformer) throws ResponseObject {

        DeaDocument deaDocument = deaService.get(addDeaDocumentDTO.getDeaId());

        DocumentBase documentBase = new DocumentBase();
        Date nowDate = new Date();

        documentBase.setDocumentFormTypeId(addDeaDocumentDTO.getDocumentFormType());
        // A null case id makes saveDocumentBase turn this document into its own case and record an
        // active case status for it.
        documentBase.setCaseId(null);
        documentBase.setUnitId(addDeaDocumentDTO.getUnitId());
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_DEA);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_DEA);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
        documentBase.setRegistrationDate(nowDate);



        // Prefix and suffix come from the request; how they wrap the number depends on the DEA
        // incoming type's branch in generateDocId. The number also serves as the case number.
        String documentNo = generateDocId(DocFlowConstants.INCOMING_TYPE_ID_DEA, addDeaDocumentDTO.getPrefix(), addDeaDocumentDTO.getSuffix(), actionPerformer.getClientId());
        documentBase.setDocumentNo(documentNo);
        documentBase.setCaseNo(documentNo);

        documentBase.setRegistrarId(actionPerformer.getUserId());

        // The deadline base is the DEA registration date, or the DEA document date when no
        // registration date was recorded; priceService adds 30 days to that base.
        Date regDate = null;
        if(deaDocument.getRegistrationDate() != null) {
            regDate = deaDocument.getRegistrationDate();
        }else {
            regDate = deaDocument.getDocDate();
        }

        Date deadlineDate = priceService.addDaysToRegistrationDate(30, regDate);

        documentBase.setDeadLineDate(deadlineDate);

        // Saved first, so the generated id exists before values, the DEA form and relations
        // reference it.
        documentBase = saveDocumentBase(documentBase);

        List<DocumentValue> documentValues = addDeaDocumentDTO.getDocumentValues();

        documentValueService.insertDocumentValues(documentValues, documentBase.getId());

        List<DocumentRelationship> documentRelationships = new ArrayList<>();

        DeaFormWrapper deaFormWrapper = new DeaFormWrapper();

        deaFormWrapper.setDocId(documentBase.getId());
        deaFormWrapper.setPersonLocalId(addDeaDocumentDTO.getSenderLocalPersonId());
        deaFormWrapper.setOrganization(addDeaDocumentDTO.getSenderOrganization());
        deaFormWrapper.setDeaDocId(addDeaDocumentDTO.getDeaId());

        deaFormService.add(deaFormWrapper, actionPerformer);

        // Relations to ids not found for this client are skipped without error. The relation list
        // is iterated directly, so callers send an empty list when there are no relations.
        for (Long relatedId : addDeaDocumentDTO.getDocumentRelations()) {
            if (documentBaseRepository.findOneByIdAndClientId(relatedId, actionPerformer.getClientId()) == null) {
                continue;
            }
            DocumentRelationship documentRelationship = new DocumentRelationship();
            documentRelationship.setDocId(documentBase.getId());
            documentRelationship.setRelatedDocId(relatedId);
            documentRelationships.add(documentRelationship);
        }

        documentRelationshipRepository.save(documentRelationships);

        // Creating Tasks
        taskService.createInitialFreeTasks(addDeaDocumentDTO.getReceiverPerson(), addDeaDocumentDTO.getReceiverStaffId(), addDeaDocumentDTO.getUnitId(), documentBase.getId(), actionPerformer);
        
    	// Runs after everything else has succeeded, so an error earlier in the method stops before
    	// the DEA item is closed.
    	deaService.changeStatus(addDeaDocumentDTO.getDeaId(), DocFlowConstants.DEA_CHANCELLERY_STATUS_CLOSED);

        return documentBase;
    }

    /**
     * Loads a DEA-registered document with its values, the DEA form's sender person and
     * organisation, the fieldsets of its type, and documents related to it in either direction.
     * Lookups are scoped to the caller's client: a missing document throws DOCUMENT_NOT_FOUND, and
     * related ids outside that client are left out.
     */
    public DeaDocumentBaseWrapper getDeaDocumentByDocId(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(docId, actionPerformer.getClientId());
        Util.throwOnNUll(documentBase, "DOCUMENT_NOT_FOUND");
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(docId);
        DeaForm deaForm = deaFormService.get(documentBase.getId(), actionPerformer);
        Person sender = personService.getPersonById(deaForm.getPersonId());
        Organization organization = organizationService.getOrganizationById(deaForm.getOrganizationId());

        // Related Documents Aggregation...
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(documentBase.getId());
        // Relations are stored one way, so this second query finds the rows where this document is
        // the related side; a pair stored in both directions appears twice in the list.
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(documentBase.getId());

        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            if(documentRelationship.getRelatedDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOneByIdAndClientId(documentRelationship.getRelatedDocId(), actionPerformer.getClientId());

                if (relatedDocContent != null) {
                    relatedDocumentBaseList.add(relatedDocContent);
                }
            }
        }

        for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
            if(documentRelationship.getDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOneByIdAndClientId(documentRelationship.getDocId(), actionPerformer.getClientId());

                if (relatedDocContent != null) {
                    relatedDocumentBaseList.add(relatedDocContent);
                }
            }
        }

        List<FieldsetPojo> fieldsetPojos = documentFormService.getDocumentFormDataByDocTypeId(documentBase.getDocumentTypeId()).getFieldsetList();

        DeaDocumentBaseWrapper deaDocumentBaseWrapper = new DeaDocumentBaseWrapper();

        deaDocumentBaseWrapper.setDocumentBase(documentBase);
        deaDocumentBaseWrapper.setDocumentValues(documentValues);
        deaDocumentBaseWrapper.setRelatedDocumentBaseList(relatedDocumentBaseList);
        deaDocumentBaseWrapper.setSender(sender);
        deaDocumentBaseWrapper.setSenderOrg(organization);
        deaDocumentBaseWrapper.setFieldSets(fieldsetPojos);

        return deaDocumentBaseWrapper;
    }


    /**
     * Registers an applicant's submission at the chancellery as a draft. It resolves a document
     * type from the chosen categories, generates the number and signature, and takes deadline and
     * price from priceService. It then stores values, applicants, a status log and relations. The
     * draft becomes new only through acceptChancelleryDocument.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addChancelleryDocument(ChancelleryDTO chancelleryDTO, ActionPerformer actionPerformer) throws ResponseObject {

        ChancelleryDocumentContentDTO chancelleryDocumentContentDTO = chancelleryDTO.getDocumentContent();
        List<ActionCategoryDTO> categoryActionIds = chancelleryDocumentContentDTO.getCategoryActionIds();
        Integer caseId = chancelleryDocumentContentDTO.getCaseId();


        // The action categories resolve to a category group. Group, case id and related category
        // group together resolve to the document type id stored below.
        Long categoryGroupId = categoryGroupService.getCategoryGroupId(categoryActionIds);

        DocumentType documentType = new DocumentType();
        documentType.setCategoryGroupId(categoryGroupId);
        documentType.setCaseId(caseId);
        if(chancelleryDTO.getDocumentContent() != null) {
            documentType.setRelatedCategoryGroupId(chancelleryDTO.getDocumentContent().getRelatedCategoryGroupId());
        }

        Long documentTypId = documentTypeService.getDocumentTypeId(documentType);

        // The applicant index is the prefix and the department index the suffix, wrapped by the
        // chancellery incoming type's branch in generateDocId. The day's counter is consumed now,
        // even though the document is still a draft.
        String documentNo = generateDocId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY,
                chancelleryDTO.getApplicantIndex(), chancelleryDTO.getDepartmentIndex(), actionPerformer.getClientId());

        Date nowDate = new Date();

        // The signature covers the new number, the registrar, this timestamp and the submitted
        // values; uniqueHash sorts that value list in place.
        String generatedId = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, chancelleryDocumentContentDTO.getDocumentValues());

        // Deadline calculation
        DocumentDeadLineDTO documentDeadLineDTO = priceService.getDocumentFreeDeadLineDate(chancelleryDTO.getDocumentContent().getRelatedCategoryGroupId(), DocFlowConstants.DESTINATION_ID_CHANCELLERY, actionPerformer);
        DocumentBase documentBase = new DocumentBase();

        // Deadline, employee deadline and price were looked up above for the related category
        // group at the chancellery destination.
        documentBase.setDeadLineDate(documentDeadLineDTO.getDeadLineDate());
        documentBase.setDeadLineForEmployees(documentDeadLineDTO.getDeadLineDateForEmployee());
        documentBase.setPriceId(documentDeadLineDTO.getPriceId());
        documentBase.setDocumentTypeId(documentTypId);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
        documentBase.setAmountToPay(null);

        List<ChancelleryApplicantDTO> applicants = chancelleryDTO.getChancelleryApplicants();
        Boolean isOrganization = false;
        // Any applicant of type 2 or 3 makes the submission a letter. Otherwise it is an
        // announcement, including when the applicant list is empty.
        for(ChancelleryApplicantDTO applicant : applicants) {
            if(applicant.getApplicantType() == 2 || applicant.getApplicantType() == 3) {
                isOrganization = true;
            }
        }
        if(isOrganization) {
            documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_LETTER);
        }else {
            documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_ANNOUNCEMENT);
        }
        documentBase.setDocumentNo(documentNo);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY);
        documentBase.setIsActive(DocFlowConstants.IS_ACTIVE_ACTIVE);
        documentBase.setIsSecondary(0);
        documentBase.setRegistrationDate(nowDate);
        documentBase.setSignature(generatedId);
        documentBase.setUnitId(chancelleryDTO.getDocumentContent().getUnitId());
        documentBase.setRegistrarId(actionPerformer.getUserId());
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setCaseNo(documentNo);

        // The case id is still null here, so saveDocumentBase makes the document its own case; the
        // status log below therefore records the document's own id as the case.
        documentBase = saveDocumentBase(documentBase);

        documentValueService.insertDocumentValues(chancelleryDocumentContentDTO.getDocumentValues(), documentBase.getId());

        chancelleryService.addApplicants(chancelleryDTO.getChancelleryApplicants(), chancelleryDTO.getChancelleryForm(), documentBase.getId());
        
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
        
        documentStatusLogService.addLog(documentStatusLog);

        List<DocumentRelationship> documentRelationships = new ArrayList<>();

        // Only related ids that exist for this client are linked; unknown ids are dropped without
        // error.
        for (Long relatedId : chancelleryDTO.getRelationDocs()) {
            if (documentBaseRepository.findOneByIdAndClientId(relatedId, actionPerformer.getClientId()) == null) {
                continue;
            }
            DocumentRelationship documentRelationship = new DocumentRelationship();
            documentRelationship.setDocId(documentBase.getId());
            documentRelationship.setRelatedDocId(relatedId);
            documentRelationships.add(documentRelationship);
        }

        documentRelationshipRepository.save(documentRelationships);

        return documentBase;
    }

    /**
     * Moves a chancellery draft to new, records the signer file on its chancellery form, checks
     * its initial task, hands the document to employees and logs the change. setStatus saves and
     * re-indexes the new status before any task is created. Returns the text true; failures
     * surface only as thrown errors.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String acceptChancelleryDocument(AcceptDocumentDTO acceptDocumentDTO, ActionPerformer actionPerformer) throws ResponseObject {
        // Change Document Status
        setStatus(acceptDocumentDTO.getDocId(), actionPerformer.getClientId(), DocFlowConstants.DOCUMENT_STATUS_ID_NEW);

        // Set document signer
        chancelleryService.updateChancellerySigner(acceptDocumentDTO.getDocId(), acceptDocumentDTO.getSignerFileId());

        // Reloaded after setStatus so the status log below can take the document's number and case
        // id.
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(acceptDocumentDTO.getDocId(), actionPerformer.getClientId());
        // Check the document's initial task
        taskService.checkInitialTask(documentBase.getId(), documentBase.getCaseId(), actionPerformer);

        // Without a staff unit in the request, receivers are found by routing on client, unit,
        // chancellery destination and related category group. Otherwise the named person and staff
        // unit get free tasks directly.
        if(acceptDocumentDTO.getStaffUnitId() == null) {
            MotionReceiverSearchDTO motionReceiverSearchDTO = new MotionReceiverSearchDTO();

            motionReceiverSearchDTO.setClientId(actionPerformer.getClientId());
            motionReceiverSearchDTO.setUnitId(acceptDocumentDTO.getUnitId());
            motionReceiverSearchDTO.setDestinationId(DocFlowConstants.DESTINATION_ID_CHANCELLERY);
            motionReceiverSearchDTO.setRelatedCategoryGroupId(acceptDocumentDTO.getRelatedCategoryGroupId());

            taskService.createInitialTasks(motionReceiverSearchDTO, acceptDocumentDTO.getDocId(), actionPerformer);
        }else {
            taskService.createInitialFreeTasks(acceptDocumentDTO.getPerson(), acceptDocumentDTO.getStaffUnitId(), acceptDocumentDTO.getUnitId(), acceptDocumentDTO.getDocId(), actionPerformer);
        }

        Date nowDate = new Date();
        
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        

        documentStatusLogService.addLog(documentStatusLog);
        
        return "true";
    }
    
    /**
     * Marks a chancellery document as edited and logs it with a fixed note string; only the
     * document id is read from the request.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String editChancelleryDocument(EditChancelleryDTO chancelleryDTO, ActionPerformer actionPerformer) throws ResponseObject {
        // Change Document Status
        DocumentBase documentBase = setStatus(chancelleryDTO.getDocId(), actionPerformer.getClientId(), DocFlowConstants.DOCUMENT_STATUS_ID_EDITED);
        
        Date nowDate = new Date();
        
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_EDITED);
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setNote("amas dacer mere roca chaamateb chancelleryDTO-shi notes");

        documentStatusLogService.addLog(documentStatusLog);
        
        return "true";
    }
    
    /**
     * Same flow as editChancelleryDocument, with the denied-by-citizen status and the same fixed
     * note.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String denyChancelleryDocument(EditChancelleryDTO chancelleryDTO, ActionPerformer actionPerformer) throws ResponseObject {
        // Change Document Status
        DocumentBase documentBase = setStatus(chancelleryDTO.getDocId(), actionPerformer.getClientId(), DocFlowConstants.DOCUMENT_STATUS_ID_DENIED_BY_CITIZEN);
        
        Date nowDate = new Date();
        
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DENIED_BY_CITIZEN);
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setNote("amas dacer mere roca chaamateb chancelleryDTO-shi notes");

        documentStatusLogService.addLog(documentStatusLog);
        
        return "true";
    }

    /**
     * Assembles the chancellery view of a document: values and chancellery fieldsets, categories
     * of its type, person, organisation and government applicants with their signers and
     * responsible people, the chancellery form with couriers and representatives, nomenclature and
     * related documents.
     */
    public ChancelleryWrapper getChancelleryDocumentByDoc(String documentNo, Long docId, ActionPerformer actionPerformer) {
        ChancelleryWrapper chancelleryWrapper = new ChancelleryWrapper();
        DocumentBase documentBase = null;

        if (documentNo != null) {
            documentBase = getDocumentByDocumentNo(documentNo, actionPerformer.getClientId());
        }

        // When both a number and an id are given, the id lookup runs second and wins; a request
        // naming the number of document 7 and id 9 returns document 9.
        if (docId != null) {
            documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());
        }

        Util.throwOnNUll(documentBase, "DOCUMENT_NOT_FOUND");
        Long documentTypeId = documentBase.getDocumentTypeId();

        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        DestinationDTO destinationDTO = new DestinationDTO();
        destinationDTO.setIsChancellery(1);

        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentTypeId, destinationDTO);

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentTypeId);

        List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

        List<Long> categoryIds = new ArrayList<>();

        for (CategoryGroup categoryGroup : categoryGroups) {
            categoryIds.add(categoryGroup.getCategoryId());
        }

        List<Category> categories = categoryService.getByCategoryId(categoryIds);

        chancelleryWrapper.setDocumentBase(documentBase);
        chancelleryWrapper.setFieldSets(fieldsetPojos);
        chancelleryWrapper.setDocumentValues(documentValues);
        chancelleryWrapper.setCategories(categories);

        List<ChancelleryPersonWrapper> chancelleryPersonWrappers = new ArrayList<>();


        List<ApplicantPerson> applicantPersons = chancelleryService.getPersonApplicant(documentBase.getId());
        // An applicant wrapper list is set only when at least one applicant of that kind exists; a
        // missing kind leaves that wrapper field unset rather than set to an empty list.
        if (applicantPersons.size() > 0) {
            for (ApplicantPerson applicantPerson : applicantPersons) {

                Person person = personService.getPersonById(applicantPerson.getPersonId());

                ChancelleryPersonWrapper chancelleryPersonWrapper = new ChancelleryPersonWrapper();
                chancelleryPersonWrapper.setApplicantPerson(applicantPerson);
                chancelleryPersonWrapper.setPerson(person);
                chancelleryPersonWrappers.add(chancelleryPersonWrapper);
            }
            chancelleryWrapper.setChancelleryPersonWrappers(chancelleryPersonWrappers);
        }


        List<ChancelleryOrganizationWrapper> chancelleryOrganizationWrappers = new ArrayList<>();

        List<ChancelleryApplicantOrganization> applicantOrganizations = chancelleryService.getOrganizationApplicant(documentBase.getId());
        if (applicantOrganizations.size() > 0) {
            for (ChancelleryApplicantOrganization applicantOrganization : applicantOrganizations) {

                Organization organization = organizationService.getOrganizationById(applicantOrganization.getOrganizationId());

                ChancelleryOrganizationWrapper chancelleryOrganizationWrapper = new ChancelleryOrganizationWrapper();

                // Responsible person and signer are optional ids and are resolved only when
                // present.
                if (applicantOrganization.getResponsiblePerson() != null) {
                    chancelleryOrganizationWrapper.setResponsiblePerson(personService.getPersonById (applicantOrganization.getResponsiblePerson()));
                }

                if (applicantOrganization.getSignerId() != null) {
                    chancelleryOrganizationWrapper.setSigner(personService.getPersonById (applicantOrganization.getSignerId()));
                }

                chancelleryOrganizationWrapper.setOrganization(organization);

                chancelleryOrganizationWrapper.setChancelleryApplicantOrganization(applicantOrganization);
                chancelleryOrganizationWrappers.add(chancelleryOrganizationWrapper);
            }
            chancelleryWrapper.setChancelleryOrganizationWrappers(chancelleryOrganizationWrappers);
        }

        List<ChancelleryGovernmentWrapper> chancelleryGovernmentWrappers = new ArrayList<>();
        List<ChancelleryApplicantGovernment> applicantGovernments = chancelleryService.getGovernmentApplicant(documentBase.getId());
        if (applicantGovernments.size() > 0) {
            for (ChancelleryApplicantGovernment applicantGovernment : applicantGovernments) {
                Organization organization = organizationService.getOrganizationById(applicantGovernment.getOrganizationId());
                ChancelleryGovernmentWrapper chancelleryGovernmentWrapper = new ChancelleryGovernmentWrapper();

                if (applicantGovernment.getSignerId() != null) {
                    chancelleryGovernmentWrapper.setSigner(personService.getPersonById (applicantGovernment.getSignerId()));
                }

                chancelleryGovernmentWrapper.setOrganization(organization);

                chancelleryGovernmentWrapper.setChancelleryApplicantGovernment(applicantGovernment);
                chancelleryGovernmentWrappers.add(chancelleryGovernmentWrapper);
            }
            chancelleryWrapper.setChancelleryGovernmentWrappers(chancelleryGovernmentWrappers);
        }



        ChancelleryForm chancelleryForm = chancelleryService.getChancelleryForm(documentBase.getId());

        // The form part is optional; with no chancellery form, no form wrapper is set.
        if (chancelleryForm != null) {
            ChancelleryFormWrapper chancelleryFormWrapper = new ChancelleryFormWrapper();
            chancelleryFormWrapper.setChancelleryForm(chancelleryForm);

            if (chancelleryForm.getSenderOrgId() != null) {
                chancelleryFormWrapper.setSenderOrg(organizationService.getOrganizationById(chancelleryForm.getSenderOrgId()));
            }
            if (chancelleryForm.getGovernmentCourierId() != null) {
                chancelleryFormWrapper.setGovernmentCourier(personService.getPersonById(chancelleryForm.getGovernmentCourierId()));
            }
            if (chancelleryForm.getRepresentativeId() != null) {
                chancelleryFormWrapper.setRepresentative(personService.getPersonById(chancelleryForm.getRepresentativeId()));
            }
            if (chancelleryForm.getCourierId() != null) {
                chancelleryFormWrapper.setCourier(personService.getPersonById(chancelleryForm.getCourierId()));
            }

            if (chancelleryForm.getOtherRecipientId() != null) {
                chancelleryFormWrapper.setOtherRecipient(personService.getPersonById(chancelleryForm.getOtherRecipientId()));
            }
            chancelleryFormWrapper.setCourierMail(chancelleryForm.getCourierMail());
            chancelleryWrapper.setChancelleryFormWrapper(chancelleryFormWrapper);
        }

        List<NomenclatureDTO> nomenclatureDTOList = nomenclatureService.getNomenclatureByDocumentTypeId(documentTypeId);

        chancelleryWrapper.setNomenclature(nomenclatureDTOList);

        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(documentBase.getId());
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(documentBase.getId());

        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

        // Related documents are fetched with findOne by id in both directions, as in the other
        // draft views.
        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            if (documentRelationship.getRelatedDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }
        }

        for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
            if (documentRelationship.getDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }
        }

        chancelleryWrapper.setRelatedDocuments(relatedDocumentBaseList);

        return chancelleryWrapper;
    }

    /**
     * Flags a registered document as mistaken and stores the operator's comment under the acting
     * employee's personal id. It then logs the status and re-indexes. correctMistaken accepts only
     * documents in this status.
     */
    @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
    public void mistaken(Long docId, String comment, ActionPerformer actionPerformer, UnitAction unitAction) {
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(docId, actionPerformer.getClientId());
        Util.throwOnNUll(documentBase, "DOCUMENT_NOT_FOUND");
        documentBase.setDocumentStatusId(DOCUMENT_STATUS_ID_MISTAKEN);

        // save(DocumentBase) stores without re-indexing, which is why indexDocument is called at
        // the end.
        save(documentBase);

        ChancelleryCommentDTO chancelleryCommentDTO = new ChancelleryCommentDTO();
        chancelleryCommentDTO.setDocId(documentBase.getId());
        chancelleryCommentDTO.setComment(comment);
        chancelleryCommentDTO.setPrId(unitAction.getEmployee().getPrId());

        chancelleryCommentService.addComment(chancelleryCommentDTO, actionPerformer);

        Date nowDate = new Date();
        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DOCUMENT_STATUS_ID_MISTAKEN);
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLogService.addLog(documentStatusLog);

        esService.indexDocument(documentBase);

    }

    /**
     * Returns a mistaken document to new after an operator fixes it. It optionally replaces the
     * field values, moves the document to the given unit, recreates its first tasks and logs the
     * change. Any other current status is rejected with an empty error code before anything
     * changes.
     */
    @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
    public String correctMistaken(CorrectMistakenDTO correctMistakenDTO, ActionPerformer actionPerformer) throws ResponseObject {
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(correctMistakenDTO.getDocId(), actionPerformer.getClientId());
        Util.throwOnNUll(documentBase, "DOCUMENT_NOT_FOUND");

        if (!documentBase.getDocumentStatusId().equals(DOCUMENT_STATUS_ID_MISTAKEN)) {
            throw ErrorService.initializeErrorResponse("");
        }

        documentBase.setDocumentStatusId(DOCUMENT_STATUS_ID_NEW);
        documentBase.setUnitId(correctMistakenDTO.getUnitId());

        Date nowDate = new Date();

        // Values are replaced only when a non-empty list is sent: old values are deactivated, then
        // the new ones inserted. A null or empty list keeps the existing values.
        if (correctMistakenDTO.getDocumentValues() != null && !correctMistakenDTO.getDocumentValues().isEmpty()) {
            documentValueService.deactivateOldValues(documentBase.getId());
            documentValueService.insertDocumentValues(correctMistakenDTO.getDocumentValues(), documentBase.getId());
        }

        // A secondary document gets its task on its case again; any other type goes to the person
        // and staff unit named in the request.
        if (documentBase.getDocumentTypeId().equals(DOCUMENT_TYPE_ID_SECONDARY)) {
            taskService.createSecondaryDocumentTask(documentBase.getCaseId(), documentBase.getId(), actionPerformer);
        } else {
            taskService.createInitialFreeTasks(correctMistakenDTO.getPerson(), correctMistakenDTO.getStaffUnitId(), correctMistakenDTO.getUnitId(), correctMistakenDTO.getDocId(), actionPerformer);
        }

        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocumentStatusId(DOCUMENT_STATUS_ID_NEW);
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLogService.addLog(documentStatusLog);

        esService.indexDocument(documentBase);

        return "true";
    }

    /**
     * Creates an answer to a case as a project draft, then either signs and sends it at once or
     * starts the visa flow. It signs immediately only when no visa issuers are given and the
     * sender staff unit is the unit the user is acting in. In that case it numbers the draft,
     * creates the auto-sign tasks and registers one outgoing letter per receiver.
     */
    @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
    public DocumentBase addResponseDraftDocument(ResponseDraftDTO responseDraftDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {

        if (responseDraftDTO.getDocumentReceivers() == null || responseDraftDTO.getDocumentReceivers().isEmpty()) {
            throw ErrorService.initializeErrorResponse("RECEIVERS_NOT_FOUND");
        }

        if (responseDraftDTO.getDocumentFormTypeId() == null) {
            throw ErrorService.initializeErrorResponse("");
        }

        // The acting unit is the user's own unit unless an action type other than 0 is set, in
        // which case it is the unit acted for; action type 0 or null keeps the own unit.
        Long unitId = unitAction.getMyUnitId();

        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }

        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentFormTypeId(responseDraftDTO.getDocumentFormTypeId());

        Long documentTypeId = responseDraftDTO.getDocumentTypeId();
        // Only the two answer document types are accepted; any other type, or a null type id,
        // fails with WRONG_DOCUMENT_TYPE_ID before anything is written.
        if (documentTypeId == null || !(documentTypeId.equals(DOCUMENT_TYPE_ID_ANSWER) || documentTypeId.equals(DOCUMENT_TYPE_ID_ANSWER_GUARANTEE))) {
            throw ErrorService.initializeErrorResponse("WRONG_DOCUMENT_TYPE_ID");
        }

        // Reserves the id, sets a provisional number, attaches the draft to the given case
        // document and opens or joins a project group. Nothing is saved until saveDocumentBase
        // below.
        addDocumentBaseHelper(documentBase, responseDraftDTO.getCaseDocId(), actionPerformer, documentTypeId, INCOMING_TYPE_ID_ANSWER, responseDraftDTO.getProjectGroupId());

        DraftFormWrapper draftFormWrapper = new DraftFormWrapper();
        draftFormWrapper.setAuthor(responseDraftDTO.getAuthor());
        draftFormWrapper.setSender(personService.getPersonByPrId(responseDraftDTO.getSenderPersonId()));
        draftFormWrapper.setSenderStaffId(responseDraftDTO.getSenderStaffUnitId());
        draftFormWrapper.setDocId(documentBase.getId());
        draftFormWrapper.setAnswerDocumentTypeId(responseDraftDTO.getDocumentFormTypeId());
        draftFormWrapper.setResultTypeId(responseDraftDTO.getDocumentResultTypeId());
        draftFormWrapper.setIncomingTypeId(INCOMING_TYPE_ID_ANSWER);
        draftFormWrapper.setLetterInformationType(responseDraftDTO.getLetterInformationType());
        draftFormWrapper.setThematic(responseDraftDTO.getThematic());

        // The action type is recorded on the draft form only in the auto-sign case, which the same
        // test decides again below; getSenderStaffUnitId must be non-null for this test.
        if ((responseDraftDTO.getVisaIssuers() == null || responseDraftDTO.getVisaIssuers().isEmpty()) && responseDraftDTO.getSenderStaffUnitId().equals(unitId)) {
            draftFormWrapper.setActionTypeId(unitAction.getActionTypeId());
        }

        draftService.addDraftForm(draftFormWrapper);

        answerService.addAnswerReceivers(responseDraftDTO.getDocumentReceivers(), documentBase.getId(), responseDraftDTO.getCaseDocId());

        // Receivers are read back after being stored, so the letter step gets the same wrappers
        // that getAnswerReceivers returns.
        List<AnswerWrapper> answers = answerService.getAnswerReceivers(documentBase.getId());

        if (responseDraftDTO.getAttachmentId() != null) {
            pdfService.addAttachmentToDocument(documentBase.getId(), responseDraftDTO.getAttachmentId());
        }

        documentValueService.insertDocumentValues(responseDraftDTO.getDocumentValues(), documentBase.getId());

        if ((responseDraftDTO.getVisaIssuers() == null || responseDraftDTO.getVisaIssuers().isEmpty()) && responseDraftDTO.getSenderStaffUnitId().equals(unitId)) {
            // Signing replaces the provisional number with a real one, clears the project flags
            // and sets the signature. The empty suffix is kept as is, since signDocumentBaseHelper
            // turns only a null suffix into a space.
            signDocumentBaseHelper(documentBase, responseDraftDTO.getDepartmentIndex(), "", actionPerformer, responseDraftDTO.getDocumentValues(), responseDraftDTO.getDocumentResultTypeId());
            saveDocumentBase(documentBase);
            List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
            // One empty GiveTaskWrapper is passed, carrying no receiver or deadline.
            GiveTaskWrapper empty = new GiveTaskWrapper();
            giveTaskWrappers.add(empty);
            taskService.createInitialAutoSignTasks(unitAction, giveTaskWrappers, documentBase.getId(), documentBase.getCaseId(), 0, actionPerformer, responseDraftDTO.getParentTaskId(), documentBase.getIncomingTypeId());

            // Registers a letter for each answer receiver, using the response form that
            // addDraftForm stored above for this document.
            sendAnswerHelper(answers, documentBase, actionPerformer);

        } else {

            saveDocumentBase(documentBase);
            // Without visa issuers, the visa type defaults to 2 before the visa-flow tasks are
            // created.
            if (responseDraftDTO.getVisaIssuers() == null || responseDraftDTO.getVisaIssuers().isEmpty()) {
                responseDraftDTO.setVisaTypeId(2);
            }

            taskService.createInternalExternalInitialTasks(documentBase.getId(), unitAction.getMyUnitId(), responseDraftDTO.getAuthor().getPrId(), responseDraftDTO.getVisaIssuers(), null, responseDraftDTO.getSenderStaffUnitId(), responseDraftDTO.getSenderPersonId(), INCOMING_TYPE_ID_ANSWER, actionPerformer, unitAction, responseDraftDTO.getVisaTypeId(), documentBase.getUnitId(), responseDraftDTO.getParentTaskId());
        }

        esService.indexDocument(documentBase);

        return documentBase;

    }

    /**
     * Signs an answer draft by cloning it into a new document row, leaving the draft itself
     * unchanged. Values, response form, receivers and attachments are copied under a freshly
     * reserved id; the clone is numbered and signed, letters are registered, the sign task is
     * closed and the draft's project group ended. It can also close the whole case and cancel an
     * earlier returned version of the answer.
     */
    @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
    public DocumentBase signDraftDocument(SignDraftDTO signDraftDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        DocumentBase draftDocument = getDocumentByDocId(signDraftDTO.getDraftDocId(), actionPerformer.getClientId());
        DocumentBase documentBase = GeneralTools.getCloneOf(draftDocument);

        // The clone still carries the draft's id here, so these are the draft's values. The id is
        // then switched to a freshly reserved one, which saveDocumentBase keeps without adding a
        // case status, since the clone keeps the draft's case id.
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        // cloning draft document
        documentBase.setId(documentBaseRepository.findNextId());
        List<DocumentValue> newDocumentValues = new ArrayList<>();

        for (DocumentValue documentValue : documentValues) {
            DocumentValue newDocumentValue = GeneralTools.getCloneOf(documentValue);
            // Nulling the id makes each copied value insert as a new row under the new document.
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }
        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        // The signed answer belongs to the branch of the sender staff unit, not to the draft's
        // unit.
        BranchDTO branchDTO = hrService.getMyBranch(signDraftDTO.getSenderStaffId(), null, actionPerformer);
        documentBase.setUnitId(branchDTO.getBranchId());
        ResponseForm draftResponseForm = draftService.getResponseForm(draftDocument.getId());
        ResponseForm responseForm = GeneralTools.getCloneOf(draftResponseForm);
        responseForm.setId(null);

        responseForm.setDocId(documentBase.getId());
        // The copied form records the acting employee's local person id as the signer, together
        // with the current action type.
        responseForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
        responseForm.setActionTypeId(unitAction.getActionTypeId());
        draftService.save(responseForm);

        List<AnswerWrapper> answers = answerService.getAnswerReceivers(signDraftDTO.getDraftDocId());

        List<DocumentReceiver> documentReceivers = new ArrayList<>();
        for (AnswerWrapper answerWrapper : answers) {
            DocumentReceiver documentReceiver = new DocumentReceiver();
            documentReceiver.setOrganization(answerWrapper.getOrganization());
            documentReceiver.setCopy(answerWrapper.getIsCopy());
            documentReceiver.setPerson(answerWrapper.getPerson());
            documentReceiver.setTargetAddress(answerWrapper.getTargetAddress());
            documentReceiver.setSendingTypeId(answerWrapper.getSendingTypeId());
            documentReceivers.add(documentReceiver);


            // A receiver without a sending type aborts the signing with SENDING_TYPE_IS_NULL, and
            // the transaction rolls back, including the form copy saved above.
            if (documentReceiver.getSendingTypeId() == null) {
                throw ErrorService.initializeErrorResponse("SENDING_TYPE_IS_NULL");
            }
        }
        answerService.addAnswerReceivers(documentReceivers, documentBase.getId(), documentBase.getCaseId());

        // signDocumentBaseHelper renumbers the clone. Because its id is new while its case id is
        // the draft's, its case is renumbered only when the case number still begins with the
        // provisional prefix.
        signDocumentBaseHelper(documentBase, signDraftDTO.getDepartmentIndex(), "", actionPerformer, newDocumentValues, responseForm.getResultTypeId());
        documentBase = saveDocumentBase(documentBase);

        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        if (documentBase.getDocumentStatusId() != null)
            documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId());
        // The status log takes the registration date just set by signing as its insert time.
        documentStatusLog.setInsertDate(documentBase.getRegistrationDate());
        documentStatusLog.setResultTypeId(responseForm.getResultTypeId());
        documentStatusLogService.addLog(documentStatusLog);

        DocumentBase caseDoc = getDocumentByDocId(documentBase.getCaseId(), actionPerformer.getClientId());
        chancelleryService.getChancelleryForm(caseDoc.getId());

        // Letters are registered from the draft's receiver wrappers, while sendAnswerHelper reads
        // the response form stored for the new document above.
        sendAnswerHelper(answers, documentBase, actionPerformer);


        // Closes the parent sign task with the new number; the returned task becomes the parent of
        // the answer's first task below.
        Task task = taskService.signTask(signDraftDTO.getTaskId(), documentBase.getDocumentNo(), unitAction);
        endProject(draftDocument.getProjectGroupId());


        String name = "";
        // The first receiver names the new task: a person gives first and last name, otherwise the
        // organisation name is used. At least one receiver must exist.
        DocumentReceiver documentReceiver = documentReceivers.get( 0);
        if (documentReceiver.getPerson() != null) {
            name = documentReceiver.getPerson().getFirstName() + " " + documentReceiver.getPerson().getLastName();
        } else {
            name = documentReceiver.getOrganization().getOrganizationName();
        }


        taskService.createAnswerInitialTask(signDraftDTO.getSenderPersonId(), signDraftDTO.getSenderStaffId(),
                documentBase.getId(),
                documentBase.getCaseId(),
                task.getId(), actionPerformer, name);

        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        for(AttachmentPDF attachmentPDF:attachmentPDFList) {
        	pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }


        // The case is closed only when endCase is 1, using the draft form's result type and the
        // sender as responsible person.
        if(signDraftDTO.getEndCase()!=null&&signDraftDTO.getEndCase()==1)
        {
        	CaseEndDTO caseEndDTO=new CaseEndDTO();
        	caseEndDTO.setCaseId(documentBase.getCaseId());
        	caseEndDTO.setDocumentResultTypeId(draftResponseForm.getResultTypeId());
        	caseEndDTO.setResponsiblePersonPrId(signDraftDTO.getSenderPersonId());
        	caseEndDTO.setResponsiblePersonStaffId(signDraftDTO.getSenderStaffId());
        	endCase(caseEndDTO, actionPerformer);
        }

        // If the signed answer replaces a version returned from the chancellery, that older
        // document is cancelled through cancelOldDocumentWhenSignNew, which credits the user who
        // returned it.
        if (signDraftDTO.getActiveDocId() != null) {

            DocumentBase oldDocumentBase = getById(signDraftDTO.getActiveDocId());
            if (oldDocumentBase.getDocumentStatusId().equals(DocFlowConstants.DOCUMENT_RETURNED_FROM_CHANCELLERY))
                cancelOldDocumentWhenSignNew(signDraftDTO.getActiveDocId(), actionPerformer);
        }


        // indexing in elastic search
        esService.indexDocument(documentBase);

        return documentBase;
    }

    /**
     * Assembles an answer view: the response form with author, sender, acting signer and that
     * signer's signature file, plus visa tasks with receivers, values, fieldsets, attachments,
     * answer receivers, the metadata selector and registered letters.
     */
    public ResponseDraftWrapper getAnswerDraftDocumentByDoc(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        ResponseForm responseForm = draftService.getResponseForm(documentBase.getId());
        Person author = personService.getPersonById(responseForm.getAuthorId());
        Person actionSender = personService.getPersonById(responseForm.getSenderActionLocalPersonId());
        Person sender = personService.getPersonById(responseForm.getSenderId());
        // The signature file id stays empty text until a signing employee is recorded on the form.
        String fileId = "";
        if (actionSender != null) {
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
        }
        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());
        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
        for (Task task : visaTasks) {
            Person person = personService.getPersonById(task.getReceiverLocalPersonId());
            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);
            taskReceiverWrappers.add(taskReceiverWrapper);
        }

        List<FieldsetPojo> fieldsetPojos = documentFormService.getDocumentFormDataByDocTypeId(documentBase.getDocumentTypeId()).getFieldsetList();
        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);
        ResponseDraftWrapper responseDraftWrapper = new ResponseDraftWrapper();
        responseDraftWrapper.setDocumentBase(documentBase);
        responseDraftWrapper.setAuthor(author);
        responseDraftWrapper.setSender(sender);
        responseDraftWrapper.setResponseForm(responseForm);
        responseDraftWrapper.setTasksWithReceivers(taskReceiverWrappers);
        responseDraftWrapper.setDocumentValues(documentValues);
        responseDraftWrapper.setFieldSets(fieldsetPojos);
        responseDraftWrapper.setActionTypeId(responseForm.getActionTypeId());
        responseDraftWrapper.setActionSender(actionSender);
        responseDraftWrapper.setActionSenderFileId(fileId);
        responseDraftWrapper.setAttachmentPDFList(resultAttachments);

        List<AnswerWrapper> answerWrappers = answerService.getAnswerReceivers(docId);
        responseDraftWrapper.setReceivers(answerWrappers);
        DocumentBaseMetaSelector docBaseMetaSelector = documentBaseMetaService.getSelectorByDocId(docId);
        responseDraftWrapper.setDocumentBaseMeta(docBaseMetaSelector);

        // Each registered letter is paired with its target person or organisation when those ids
        // are set, and with its registrar as sender.
        List<DocumentSendInfoView> documentSendInfoList = postService.findByDocIdView(documentBase.getId(), actionPerformer);
        List<LetterDocumentWrapper> resultWrapper = new ArrayList<>();
        for (DocumentSendInfoView letter : documentSendInfoList) {
            LetterDocumentWrapper singleResult = new LetterDocumentWrapper();
            if (letter.getTargetPersonId() != null) {
                singleResult.setReceiver(personService.getPersonById(letter.getTargetPersonId()));
            }

            if (letter.getTargetOrgId() != null) {
                singleResult.setReceiverOrg(organizationService.getOrganizationById(letter.getTargetOrgId()));
            }
            singleResult.setDocumentSendInfo(letter);
            singleResult.setSender(personService.getPersonById(letter.getRegistrarLocalPersonId()));
            resultWrapper.add(singleResult);
        }
        responseDraftWrapper.setLetterDocumentWrapper(resultWrapper);

        return responseDraftWrapper;
    }

    /**
     * Lists the answers of a case that are not in draft status, whatever their current status.
     */
    public List<DocumentBase> getAnswerDocumentsByCaseDocId(Long caseDocId) {
        return documentBaseRepository.findByCaseIdAndDocumentTypeIdAndDocumentStatusIdIsNot(caseDocId, DocFlowConstants.DOCUMENT_TYPE_ID_ANSWER, DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
    }

    /**
     * Assembles an internal document view. Author, sender and acting signer come from the first
     * internal form, so the document must have at least one internal form.
     */
    public InternalDraftWrapper getInternalDraftDocumentByDoc(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());
        List<InternalForm> internalFormList = internalFormService.get(documentBase.getId());
        Person author = personService.getPersonById(internalFormList.get(0).getAuthorLocalPersonId());
        Person sender = personService.getPersonById(internalFormList.get(0).getSenderLocalPersonId());
        Person actionSender = personService.getPersonById(internalFormList.get(0).getSenderActionLocalPersonId());
        String fileId = "";
        if (actionSender != null) {
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
        }
        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());
        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
        for (Task task :
                visaTasks) {
            Person person = personService.getPersonById(task.getReceiverLocalPersonId());
            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);
            taskReceiverWrappers.add(taskReceiverWrapper);
        }
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        DestinationDTO destinationDTO = new DestinationDTO();

        // internal drafts always use the inner destination

        destinationDTO.setIsInner(1);
        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentBase.getDocumentTypeId(), destinationDTO);
        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);
        InternalDraftWrapper internalDraftWrapper = new InternalDraftWrapper();
        internalDraftWrapper.setDocumentBase(documentBase);
        internalDraftWrapper.setAuthor(author);
        internalDraftWrapper.setSender(sender);
        internalDraftWrapper.setInternalFormList(internalFormList);
        internalDraftWrapper.setTasksWithReceivers(taskReceiverWrappers);
        internalDraftWrapper.setDocumentValues(documentValues);
        internalDraftWrapper.setFieldSets(fieldsetPojos);
        internalDraftWrapper.setActionSender(actionSender);
        internalDraftWrapper.setActionTypeId(internalFormList.get(0).getActionTypeId());
        internalDraftWrapper.setActionSenderFileId(fileId);
        internalDraftWrapper.setAttachmentPDFList(resultAttachments);

        //getting categories

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());
        // Categories are set only when the document type exists and has a category group.
        if (documentType != null && documentType.getCategoryGroupId() != null) {
            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());
            List<Long> categoryIds = new ArrayList<>();
            for(CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }
            List<Category> categories = categoryService.getByCategoryId(categoryIds);
            internalDraftWrapper.setCategories(categories);
        }
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(documentBase.getId());
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(documentBase.getId());
        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            if (documentRelationship.getRelatedDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }
        }

        for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
            if (documentRelationship.getDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }
        }

        internalDraftWrapper.setDocumentRelations(relatedDocumentBaseList);

        return internalDraftWrapper;
    }

    /**
     * Creates an internal document addressed to staff units as a project draft, with one internal
     * form per receiver. It then either signs the draft at once or starts the visa flow, using the
     * same no-visa, same-unit test as answers. Both internal and external visa issuers are passed
     * to the visa flow.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addInternalDraftDocument(AddInternalDocumentDTO dto, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        DocumentBase documentBase;
        DocumentContentDTO documentContent = dto.getDocumentContent();
        List<ActionCategoryDTO> categoryList = documentContent.getCategoryActionIds();
        Integer caseId = documentContent.getCaseId();

        //add/get docType
        Long categoryGroupId = categoryGroupService.getCategoryGroupId(categoryList);
        DocumentType docType = new DocumentType();
        docType.setCategoryGroupId(categoryGroupId);
        docType.setCaseId(caseId);
        if (dto.getDocumentContent() != null) {
            docType.setRelatedCategoryGroupId(dto.getDocumentContent().getRelatedCategoryGroupId());
        }

        Long docTypId = documentTypeService.getDocumentTypeId(docType);

        Long unitId = unitAction.getMyUnitId();
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }

        documentBase = new DocumentBase();
        Date nowDate = new Date();

        documentBase.setDocumentFormTypeId(dto.getDocumentFormTypeId());
        // The sender organisation becomes the unit, but addDocumentBaseHelper replaces it with the
        // case document's unit when a case id is given.
        documentBase.setUnitId(dto.getSenderOrgId());
        addDocumentBaseHelper(documentBase, dto.getCaseDocId(), actionPerformer, docTypId, DocFlowConstants.INCOMING_TYPE_ID_INNER, dto.getProjectGroupId());


        List<InternalFormWrapper> internalFormWrappers = new ArrayList<>();

        for (InternalFormDTO internalFormDTO : dto.getInternalForm()) {

            SignatureStaffInfoGetByOrganizationDTO organizationDTO = new SignatureStaffInfoGetByOrganizationDTO();
            organizationDTO.setOperationDate(nowDate);
            organizationDTO.setOrganizationId(internalFormDTO.getReceiverOrgId());

            // Sending to one's own staff unit is refused with BAD_RECIPIENT. This check runs
            // first; a null receiver staff id passes it, because equals(null) is false, and then
            // fails with RECEIVERS_NOT_FOUND. getSenderStaffUnitId must be non-null.
            if (dto.getSenderStaffUnitId().equals(internalFormDTO.getReceiverStaffId())) {
                throw ErrorService.initializeErrorResponse("BAD_RECIPIENT");
            }

            if (internalFormDTO.getReceiverStaffId() == null) {
                throw ErrorService.initializeErrorResponse("RECEIVERS_NOT_FOUND");
            }

            InternalFormWrapper internalFormWrapper = new InternalFormWrapper();
            internalFormWrapper.setAuthorPersonId(dto.getAuthorPersonId());
            internalFormWrapper.setDocId(documentBase.getId());
            internalFormWrapper.setFileId(dto.getFileId());
            internalFormWrapper.setSenderPersonId(dto.getSenderPersonId());
            internalFormWrapper.setSenderStaffId(dto.getSenderStaffUnitId());
            internalFormWrapper.setReceiverOrgId(internalFormDTO.getReceiverOrgId());
            internalFormWrapper.setReceiverPersonId(internalFormDTO.getReceiverPersonId());
            internalFormWrapper.setReceiverStaffId(internalFormDTO.getReceiverStaffId());
            internalFormWrapper.setInternalDocTheme(dto.getInternalDocTheme());

            // getVisaIssuers must be non-null here and below. An empty list together with a sender
            // staff unit equal to the acting unit selects auto-signing.
            if (dto.getVisaIssuers().size() == 0 && dto.getSenderStaffUnitId().equals(unitId)) {
                internalFormWrapper.setActionTypeId(unitAction.getActionTypeId());
            }


            internalFormWrappers.add(internalFormWrapper);
        }

        internalFormService.add(internalFormWrappers);


        if (dto.getAttachmentId() != null) {
            pdfService.addAttachmentToDocument(documentBase.getId(), dto.getAttachmentId());
        }

        List<DocumentValue> documentValues = dto.getDocumentContent().getDocumentValues();


        documentValueService.insertDocumentValues(documentValues, documentBase.getId());

        documentRelationshipService.save(dto.getDocumentRelations(), documentBase.getId());


        if (dto.getVisaIssuers().size() == 0 && dto.getSenderStaffUnitId().equals(unitId)) {
            // The sender and receiver organisation indexes become the prefix and suffix of the new
            // number.
            signDocumentBaseHelper(documentBase, dto.getSenderOrganizationIndex(), dto.getReceiverOrganizationIndex(), actionPerformer, dto.getDocumentContent().getDocumentValues(), null);
            saveDocumentBase(documentBase);
            List<GiveTaskWrapper> giveTaskWrapperList = new ArrayList<>();

            // In auto-sign, each internal receiver gets a task carrying the deadline just set by
            // signing, 30 days ahead through priceService.
            for (InternalFormDTO internalFormDTO : dto.getInternalForm()) {
                GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
                giveTaskWrapper.setReceiver(personService.getPersonByPrId(internalFormDTO.getReceiverPersonId()));
                giveTaskWrapper.setReceiverUnitId(internalFormDTO.getReceiverStaffId());
                giveTaskWrapper.setDeadlineDate(documentBase.getDeadLineDate());
                giveTaskWrapperList.add(giveTaskWrapper);
            }

            taskService.createInitialAutoSignTasks(unitAction, giveTaskWrapperList, documentBase.getId(), documentBase.getCaseId(), 0, actionPerformer, dto.getParentTaskId(), documentBase.getIncomingTypeId());
        } else {

            saveDocumentBase(documentBase);
            taskService.createInternalExternalInitialTasks(documentBase.getId(), dto.getAuthorStaffId(), dto.getAuthorPersonId(), dto.getVisaIssuers(),
                    dto.getExternalVisaIssuers(), dto.getSenderStaffUnitId(), dto.getSenderPersonId(),
                    DocFlowConstants.INCOMING_TYPE_ID_INNER, actionPerformer, unitAction, dto.getVisaTypeId(), dto.getSenderOrgId(), dto.getParentTaskId());


        }

        esService.indexDocument(documentBase);

        return documentBase;
    }

    /**
     * Signs an internal draft by cloning it to a new id with copied values, numbering and signing
     * the clone, closing the parent task and ending the draft's project group. It copies each
     * internal form and creates a task from the signer to that form's receiver. Attachments are
     * linked to the clone, the draft's outgoing relations move to it, and a new relation points
     * from the clone back to the draft.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase signInternalDraftDocument(SignInternalDocumentDTO dto, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        DocumentBase documentBase;


        DocumentBase draftDocument = getDocumentByDocId(dto.getDocId(), actionPerformer.getClientId());
        documentBase = GeneralTools.getCloneOf(draftDocument);

        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        documentBase.setId(documentBaseRepository.findNextId());

        List<DocumentValue> newDocumentValues = new ArrayList<>();

        for (DocumentValue documentValue : documentValues) {

            DocumentValue newDocumentValue = GeneralTools.getCloneOf(documentValue);

            newDocumentValue.setId(null);

            newDocumentValues.add(newDocumentValue);
        }

        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        signDocumentBaseHelper(documentBase, dto.getSenderOrganizationIndex(), dto.getReceiverOrganizationIndex(), actionPerformer, newDocumentValues, null);
        documentBase = saveDocumentBase(documentBase);


        // Closing the parent task returns it; its receiver becomes the sender of each receiver's
        // new task below.
        Task task = taskService.signTask(dto.getParentTaskId(), documentBase.getDocumentNo(), unitAction);

        endProject(draftDocument.getProjectGroupId());

        List<InternalForm> internalDraftFormList = internalFormService.get(draftDocument.getId());

        for (InternalForm oldInternalForm : internalDraftFormList) {

            InternalForm internalForm = GeneralTools.getCloneOf(oldInternalForm);

            internalForm.setId(null);
            internalForm.setDocId(documentBase.getId());
            // Each copied form records the acting employee's local person id and the current
            // action type.
            internalForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
            internalForm.setActionTypeId(unitAction.getActionTypeId());
            internalFormService.save(internalForm);

            taskService.createInternalInitialTask(task.getReceiverPersonId(), task.getReceiverStaffUnitId(), documentBase.getId(), documentBase.getCaseId(), task.getId(), internalForm.getReceiverPersonId(), internalForm.getReceiverStaffId(), actionPerformer);

        }

        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }


        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(dto.getDocId());

        // Existing relation rows are edited in place, so saving them moves the draft's links to
        // the new document rather than copying them.
        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            documentRelationship.setDocId(documentBase.getId());
        }

        DocumentRelationship documentRelationship = new DocumentRelationship();
        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());

        relatedDocumentList.add(documentRelationship);

        documentRelationshipRepository.save(relatedDocumentList);

        esService.indexDocument(documentBase);

        return documentBase;
    }

    /**
     * Creates an outgoing external letter as a project draft, with one external form per receiver.
     * It checks each form's sending type and unidentified-receiver data, then either signs and
     * sends the letter at once or starts the visa flow. It returns the assembled external view of
     * the new document.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public ExternalDraftWrapper addExternalDraftDocument(AddExternalDocumentDTO dto, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {


        Long unitId = unitAction.getMyUnitId();
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }

        // At least one external form is required.
        if (dto.getExternalForms() == null || dto.getExternalForms().isEmpty()) {
           throw ErrorService.initializeErrorResponse("RECEIVERS_NOT_FOUND");
        }

        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentFormTypeId(dto.getDocumentFormTypeId());
        documentBase.setUnitId(dto.getSenderOrgId());
        addDocumentBaseHelper(documentBase, dto.getCaseDocId(), actionPerformer, DocFlowConstants.DOCUMENT_TYPE_ID_EXTERNAL, DocFlowConstants.INCOMING_TYPE_ID_EXTERNAL, dto.getProjectGroupId());

        List<ExternalFormWrapper> externalFormWrapperList = new ArrayList<>();

        for (ExternalFormDTO externalFormDTO : dto.getExternalForms()) {

            if(externalFormDTO.getSendingType() == null){
                throw ErrorService.initializeErrorResponse("SENDING_TYPE_IS_NULL");
            }

            ExternalFormWrapper externalFormWrapper = new ExternalFormWrapper();
            externalFormWrapper.setSenderPersonId(dto.getSenderPersonId());
            externalFormWrapper.setAuthorPersonId(dto.getAuthorPersonId());
            externalFormWrapper.setSenderStaffId(dto.getSenderStaffUnitId());
            externalFormWrapper.setSenderOrganizationDeaId(dto.getSenderOrganizationDeaId());
            externalFormWrapper.setReceiverOrganizationDeaId(externalFormDTO.getReceiverOrganizationDeaId());
            externalFormWrapper.setSendingType(externalFormDTO.getSendingType());
            externalFormWrapper.setReceiverPerson(externalFormDTO.getReceiverPerson());
            externalFormWrapper.setOrganization(externalFormDTO.getOrganization());

            // When only a DEA id identifies the receiver organisation, a transient Organization is
            // built from the DEA lookup's name and address and handed to externalFormService.add
            // with the form.
            if(externalFormDTO.getReceiverOrganizationDeaId() != null && externalFormDTO.getOrganization() == null){

                DeaOrganisationWrapper deaOrganisationDTO = deaService.getOrganisation(externalFormDTO.getReceiverOrganizationDeaId());
                Organization organization = new Organization();
                organization.setAddress(deaOrganisationDTO.getAddress());
                organization.setOrganizationName(deaOrganisationDTO.getName());
                externalFormWrapper.setOrganization(organization);
            }

            externalFormWrapper.setUnidentifiedName(externalFormDTO.getUnidentifiedName());
            externalFormWrapper.setUnidentifiedReceiverTypeId(externalFormDTO.getUnidentifiedReceiverTypeId());
            externalFormWrapper.setUnidentifiedAddress(externalFormDTO.getUnidentifiedAddress());
            externalFormWrapper.setThematic(externalFormDTO.getThematic());
            externalFormWrapper.setLetterInformationType(dto.getLetterInformationType());

            if (dto.getVisaIssuers().size() == 0 && dto.getSenderStaffUnitId().equals(unitId)) {
                externalFormWrapper.setActionTypeId(unitAction.getActionTypeId());
            }
            // An unidentified receiver name needs its receiver type. This is checked before any
            // form is stored.
            if (externalFormWrapper.getUnidentifiedName() != null && externalFormWrapper.getUnidentifiedReceiverTypeId() == null) {
                throw ErrorService.initializeErrorResponse("UNIDENTIFIED_TYPE_ID_REQUIRED");
            }
            externalFormWrapperList.add(externalFormWrapper);
        }

        List<ExternalForm> externalFormList = externalFormService.add(externalFormWrapperList, documentBase.getId());


        if (dto.getAttachmentId() != null) {
            pdfService.addAttachmentToDocument(documentBase.getId(), dto.getAttachmentId());
        }

        List<DocumentValue> documentValues = dto.getDocumentValues();

        documentValueService.insertDocumentValues(documentValues, documentBase.getId());

        if(dto.getDocumentRelations() != null && !dto.getDocumentRelations().isEmpty()){
            documentRelationshipService.save(dto.getDocumentRelations(), documentBase.getId());
        }

        // Auto-sign uses one empty task wrapper; sendExternalHelper then registers letters for the
        // forms whose sending type is not 1.
        if (dto.getVisaIssuers().size() == 0 && dto.getSenderStaffUnitId().equals(unitId)) {

            signDocumentBaseHelper(documentBase, dto.getSenderOrganizationIndex(), dto.getReceiverOrganizationIndex(), actionPerformer, dto.getDocumentValues(), null);
            saveDocumentBase(documentBase);

            List<GiveTaskWrapper> giveTaskWrapperList = new ArrayList<>();
            GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();

            giveTaskWrapperList.add(giveTaskWrapper);
            taskService.createInitialAutoSignTasks(unitAction, giveTaskWrapperList, documentBase.getId(), documentBase.getCaseId(), 0, actionPerformer, dto.getParentTaskId(), documentBase.getIncomingTypeId());
            sendExternalHelper(externalFormList, documentBase, dto.getSenderOrgId(), unitId, actionPerformer);

        } else {
            // Only internal visa issuers are passed here; the external issuer argument is null.
            saveDocumentBase(documentBase);
            taskService.createInternalExternalInitialTasks(documentBase.getId(), dto.getAuthorStaffId(), dto.getAuthorPersonId(),
                    dto.getVisaIssuers(), null, dto.getSenderStaffUnitId(),
                    dto.getSenderPersonId(), DocFlowConstants.INCOMING_TYPE_ID_EXTERNAL, actionPerformer, unitAction, dto.getVisaTypeId(), dto.getSenderOrgId(), dto.getParentTaskId());
        }

        esService.indexDocument(documentBase);

        return getExternalDraftDocumentByDoc(documentBase.getId(), actionPerformer);
    }

    /**
     * Assembles an external letter view: author, sender and signer from the first form, receiver
     * persons and organisations from all forms, plus visa tasks, values, fieldsets, attachments,
     * relations and registered letters. The document must have at least one external form.
     */
    public ExternalDraftWrapper getExternalDraftDocumentByDoc(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());

        List<ExternalForm> externalFormList = externalFormService.get(documentBase.getId());
        Person author = personService.getPersonById(externalFormList.get(0).getAuthorLocalPersonId());
        Person sender = personService.getPersonById(externalFormList.get(0).getSenderLocalPersonId());


        Person actionSender = personService.getPersonById(externalFormList.get(0).getSenderActionLocalPersonId());
        String fileId = "";
        if(actionSender != null){
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
        }
        List<Person> receiverPersons = new ArrayList<>();
        List<Organization> receiverOrganizations = new ArrayList<>();

        for (ExternalForm externalForm : externalFormList) {
            // A form can name a local person, a local organisation or neither; DEA-only and
            // unidentified receivers add nothing to these two lists.
            if (externalForm.getReceiverPersonLocalId() != null) {
                Person person = personService.getPersonById(externalForm.getReceiverPersonLocalId());
                receiverPersons.add(person);
            }
            if (externalForm.getReceiverOrganizationLocalId() != null) {
                Organization organization = organizationService.getOrganizationById(externalForm.getReceiverOrganizationLocalId());
                receiverOrganizations.add(organization);
            }
        }

        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());
        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
        for (Task task : visaTasks) {
            Person person = personService.getPersonById(task.getReceiverLocalPersonId());
            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);
            taskReceiverWrappers.add(taskReceiverWrapper);
        }
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        List<FieldsetPojo> fieldsetPojos = documentFormService.getDocumentFormDataByDocTypeId(documentBase.getDocumentTypeId()).getFieldsetList();

        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);


        ExternalDraftWrapper externalDraftWrapper = new ExternalDraftWrapper();
        externalDraftWrapper.setDocumentBase(documentBase);
        externalDraftWrapper.setAuthor(author);
        externalDraftWrapper.setSender(sender);
        externalDraftWrapper.setExternalFormList(externalFormList);
        externalDraftWrapper.setTasksWithReceivers(taskReceiverWrappers);
        externalDraftWrapper.setDocumentValues(documentValues);
        externalDraftWrapper.setFieldSets(fieldsetPojos);
        externalDraftWrapper.setReceiverOrganizations(receiverOrganizations);
        externalDraftWrapper.setReceiverPersons(receiverPersons);
        externalDraftWrapper.setActionTypeId(externalFormList.get(0).getActionTypeId());
        externalDraftWrapper.setActionSender(actionSender);
        externalDraftWrapper.setActionSenderFileId(fileId);
        externalDraftWrapper.setAttachmentPDFList(resultAttachments);

        // Relations are looked up by the first form's doc id, which is the id being viewed.
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(externalFormList.get(0).getDocId());
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(externalFormList.get(0).getDocId());


        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();
        if (relatedDocumentList != null && !relatedDocumentList.isEmpty()) {
            for (DocumentRelationship documentRelationship : relatedDocumentList) {
                if (documentRelationship.getRelatedDocId() != null) {
                    DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
                    relatedDocumentBaseList.add(relatedDocContent);
                }

            }

        }
        if (baseRelateDocumentList != null && !baseRelateDocumentList.isEmpty()) {
            for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
                if (documentRelationship.getDocId() != null) {
                    DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
                    relatedDocumentBaseList.add(relatedDocContent);
                }

            }

        }


        externalDraftWrapper.setDocumentRelations(relatedDocumentBaseList);

        List<DocumentSendInfoView> documentSendInfoList = postService.findByDocIdView(documentBase.getId(), actionPerformer);
        List<LetterDocumentWrapper> resultWrapper = new ArrayList<>();
        for (DocumentSendInfoView letter : documentSendInfoList) {
            LetterDocumentWrapper singleResult = new LetterDocumentWrapper();
            if (letter.getTargetPersonId() != null) {
                singleResult.setReceiver(personService.getPersonById(letter.getTargetPersonId()));
            }
            if (letter.getTargetOrgId() != null) {
                singleResult.setReceiverOrg(organizationService.getOrganizationById(letter.getTargetOrgId()));
            }
            singleResult.setDocumentSendInfo(letter);
            singleResult.setSender(personService.getPersonById(letter.getRegistrarLocalPersonId()));
            resultWrapper.add(singleResult);
        }

        externalDraftWrapper.setLetterDocumentWrapper(resultWrapper);
        return externalDraftWrapper;
    }

    /**
     * Signs an external draft into a new document. It copies values, attachments and forms, moves
     * relations, cancels a returned predecessor, closes the parent task, creates the external
     * initial task, ends the draft's project and registers letters for non-DEA forms. Forms with
     * sending type 1 are skipped by sendExternalHelper; sendDeaDocument posts those to DEA.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public ExternalDraftWrapper signExternalDraftDocumentFirstStep(SignExternalDocumentDTO signExternalDocumentDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {

        DocumentBase draftDocument = getDocumentByDocId(signExternalDocumentDTO.getDocId(), actionPerformer.getClientId());

        //create new Document
        DocumentBase documentBase = GeneralTools.getCloneOf(draftDocument);
        // The clone still has the draft's id at this point, so these are the draft's values; the
        // new id is reserved next.
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
        documentBase.setId(documentBaseRepository.findNextId());
        List<DocumentValue> newDocumentValues = new ArrayList<>();
        for (DocumentValue documentValue : documentValues) {
            DocumentValue newDocumentValue = GeneralTools.getCloneOf(documentValue);
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }
        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        Long senderStaffUnitId;

        // Action type 0 means acting in one's own unit; any other value means acting for another
        // unit. The action type must be non-null here.
        if(unitAction.getActionTypeId().equals(0)){
            senderStaffUnitId = unitAction.getMyUnitId();
        } else {
            senderStaffUnitId = unitAction.getActionUnitId();
        }
        BranchDTO branchDTO = hrService.getMyBranch(senderStaffUnitId, null, actionPerformer);
        documentBase.setUnitId(branchDTO.getBranchId());

        List<ExternalForm> externalDraftFormList = externalFormService.get(draftDocument.getId());
        List<ExternalForm> externalFormList = new ArrayList<>();

        // An empty suffix is passed and kept, since only a null suffix is turned into a space.
        signDocumentBaseHelper(documentBase, signExternalDocumentDTO.getSenderDepartmentIndex(), "", actionPerformer, newDocumentValues, null);
        saveDocumentBase(documentBase);

        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }

        for (ExternalForm externalDraftForm : externalDraftFormList) {
            ExternalForm externalForm = GeneralTools.getCloneOf(externalDraftForm);
            if(externalForm.getSendingType()==null){
                throw ErrorService.initializeErrorResponse("SENDING_TYPE_IS_NULL");
            }
            externalForm.setId(null);
            externalFormList.add(externalForm);
            externalForm.setDocId(documentBase.getId());
            externalForm.setActionTypeId(unitAction.getActionTypeId());
            externalForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
        }
        externalFormService.save(externalFormList);
        // The wrapper is built before relations are moved and tasks created, so its relation list
        // and visa tasks show the state at this point.
        ExternalDraftWrapper externalDraftWrapper = getExternalDraftDocumentByDoc(documentBase.getId(), actionPerformer);
        if(signExternalDocumentDTO.getParentTaskId()!=null) {
            externalDraftWrapper.setParentTaskId(signExternalDocumentDTO.getParentTaskId());
        }
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(signExternalDocumentDTO.getDocId());
        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            documentRelationship.setDocId(documentBase.getId());
        }
        DocumentRelationship documentRelationship = new DocumentRelationship();

        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());
        relatedDocumentList.add(documentRelationship);
        documentRelationshipRepository.save(relatedDocumentList);

        if(signExternalDocumentDTO.getActiveDocId()!= null){
            DocumentBase oldDocumentBase = getById(signExternalDocumentDTO.getActiveDocId());
            if(oldDocumentBase.getDocumentStatusId().equals(DocFlowConstants.DOCUMENT_RETURNED_FROM_CHANCELLERY)){
                cancelOldDocumentWhenSignNew(signExternalDocumentDTO.getActiveDocId(), actionPerformer);
            }
        }

//        CREATE TASK
        Task task = taskService.signTask(signExternalDocumentDTO.getParentTaskId(), documentBase.getDocumentNo(), unitAction);
        taskService.createExternalInitialTask(task.getReceiverPersonId(), task.getReceiverStaffUnitId(), documentBase.getId(), documentBase.getCaseId(), task.getId(), actionPerformer, signExternalDocumentDTO.getDeaName());
//          CLOSE PROJECT FOR DRAFT IF EXIST
        endProject(draftDocument.getProjectGroupId());

        // Letters are filed under the request's sender organisation unit or, when that is absent,
        // under the branch unit set on the document above.
        Long unitId = signExternalDocumentDTO.getSenderOrgUnitId();
        if (unitId == null){
            unitId = documentBase.getUnitId();
        }
        sendExternalHelper(externalFormList, documentBase, unitId, senderStaffUnitId, actionPerformer);

        esService.indexDocument(documentBase);
        return externalDraftWrapper;
    }


    /**
     * Posts a signed external document to DEA once for each form that has sending type 1 and a DEA
     * receiver id. For each send it records a letter with status 6 and stores the returned
     * correlation id on both the letter and the form. Returns true when any form has sending type
     * 1, even if none of them has a DEA receiver, and false otherwise.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public Boolean sendDeaDocument(SendDeaDocumentDTO sendDeaDocumentDTO, ActionPerformer actionPerformer) {

        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(sendDeaDocumentDTO.getDocId(), actionPerformer.getClientId());

        List<ExternalForm> externalFormList = externalFormService.get(sendDeaDocumentDTO.getDocId());

        // Every form must have a non-null sending type for this filter.
        List<ExternalForm> externalFormDea = externalFormList.stream().filter(form -> form.getSendingType().equals(1)).collect(Collectors.toList());

        if (externalFormDea != null && !externalFormDea.isEmpty()) {
            for(ExternalForm externalForm: externalFormDea) {
                // The sender is taken from the first DEA form, so every form is sent in that
                // person's name.
                Person sender = personService.getPersonById(externalFormDea.get(0).getSenderLocalPersonId());
                if (externalForm.getReceiverOrganizationDeaId() != null) {
                    // Sender entry: personType 1 with first and last name, the position from the
                    // request, and the sender organisation's DEA id as originId. The receiver
                    // entry below is personType 2 with only its DEA id.
                    HashMap senderPersonMap = new HashMap();
                    senderPersonMap.put("firstName", sender.getFirstName());
                    senderPersonMap.put("lastName", sender.getLastName());
                    senderPersonMap.put("originId", externalForm.getSenderOrganizationDeaId());
                    senderPersonMap.put("personType", 1);
                    senderPersonMap.put("position", sendDeaDocumentDTO.getSenderPositionName());

                    HashMap receiverPersonMap = new HashMap();
                    receiverPersonMap.put("originId",externalForm.getReceiverOrganizationDeaId());
                    receiverPersonMap.put("personType",2);

                    List<HashMap> persons = new ArrayList<>();
                    persons.add(senderPersonMap);
                    persons.add(receiverPersonMap);

                    // Main document: the request's base64 PDF, the document's form type id as
                    // docType, and a file name made of a fixed Georgian word followed by the
                    // document number.
                    HashMap mainDoc = new HashMap();
                    mainDoc.put("data", sendDeaDocumentDTO.getDocumentPDFBase64());
                    mainDoc.put("docType", documentBase.getDocumentFormTypeId());
                    mainDoc.put("contentType", "application/pdf");
                    mainDoc.put("fileName", "დოკუმენტი " + documentBase.getDocumentNo());

                    List<HashMap> attachedDocs = new ArrayList<>();
                    if (sendDeaDocumentDTO.getAttachedFiles() != null) {
                        for (DeaAttachedFileWrapper deaAttachedFile : sendDeaDocumentDTO.getAttachedFiles()) {
                            HashMap attachedFile = new HashMap();
                            attachedFile.put("data", deaAttachedFile.getBase64String());
                            attachedFile.put("contentType", deaAttachedFile.getContentType());
                            attachedFile.put("fileName", deaAttachedFile.getFileName());
                            attachedDocs.add(attachedFile);
                        }
                    }

                    // A fresh random UUID serves as the reference for each send, so two forms of
                    // the same document get different references.
                    UUID uid = UUID.randomUUID();
                    HashMap dataMap = new HashMap();
                    dataMap.put("persons", persons);
                    dataMap.put("mainDoc", mainDoc);
                    dataMap.put("docDate", documentBase.getRegistrationDate());
                    dataMap.put("docNumber", documentBase.getDocumentNo());
                    // attachedDocs is left out of the package entirely when there are no attached
                    // files.
                    if (!attachedDocs.isEmpty()) {
                        dataMap.put("attachedDocs", attachedDocs);
                    }
                    dataMap.put("reference", uid.toString());
                    // The subject is the form's thematic, or a fixed Georgian default when the
                    // thematic is null or empty.
                    if (externalForm.getThematic() != null && !externalForm.getThematic().equals("")) {
                        dataMap.put("subject", externalForm.getThematic());
                    } else {
                        dataMap.put("subject", "წერილი");
                    }

                    HashMap params = new HashMap();
                    params.put("data", dataMap);

                    // The package is wrapped under data; the reply map must carry correlationId.
                    HashMap res = deaRequestHelper.postForSingleResult("doc/send", params, HashMap.class);
                    // A null reply throws IS_NOT_SEND_IN_DEA, which rolls back the letters and
                    // correlation ids stored for earlier forms in this call.
                    if (res == null) {
                        throw ErrorService.initializeErrorResponse("IS_NOT_SEND_IN_DEA");
                    } else {
                        AddLetterWrapper letter = new AddLetterWrapper();
                        letter.setCaseId(documentBase.getCaseId());
                        letter.setDocId(documentBase.getId());
                        letter.setRegistrarLocalId(sender.getId());
                        letter.setRegistrarStaffId(externalForm.getSenderStaffId());
                        letter.setSendingTypeId(externalForm.getSendingType());
                        // The letter is filed under the document's unit.
                        Long unitId = documentBase.getUnitId();
                        if (unitId == null) {
                            unitId = documentBase.getUnitId();
                        }
                        letter.setOrgUnitId(unitId);
                        letter.setReceiverDeaId(externalForm.getReceiverOrganizationDeaId());
                        letter.setDeaCorrelationId(res.get("correlationId").toString());
                        letter.setStatus(6);
                        postService.addLetter(letter, actionPerformer);
                        externalForm.setDeaCorrelationId(res.get("correlationId").toString());
                        externalFormService.save(externalForm);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Creates a personal document as a project draft with one personal form per receiver, and
     * always creates its visa-flow tasks. When there are no visa issuers and the sender staff unit
     * is the acting unit, it then signs the draft immediately through signPersonalDocument. In
     * that case it returns the signed document instead of the draft.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addPersonalDocument(AddPersonalDocumentDTO addPersonalDocumentDTO,
                                            ActionPerformer actionPerformer,
                                            UnitAction unitAction) throws ResponseObject {
        Long unitId = unitAction.getMyUnitId();
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }
        DocumentContentDTO documentContent = addPersonalDocumentDTO.getDocumentContent();
        List<ActionCategoryDTO> categoryActionIds = documentContent.getCategoryActionIds();
        Integer caseId = documentContent.getCaseId();

        Long categoryGroupId = categoryGroupService.getCategoryGroupId(categoryActionIds);
        DocumentType documentType = new DocumentType();
        documentType.setCategoryGroupId(categoryGroupId);
        documentType.setCaseId(caseId);
        if (addPersonalDocumentDTO.getDocumentContent() != null) {
            documentType.setRelatedCategoryGroupId(addPersonalDocumentDTO.getDocumentContent().getRelatedCategoryGroupId());
        }
        Long documentTypId = documentTypeService.getDocumentTypeId(documentType);

        DocumentBase documentBase = new DocumentBase();
        Date nowDate = new Date();
        documentBase.setDocumentFormTypeId(addPersonalDocumentDTO.getDocumentFormTypeId());
        documentBase.setUnitId(addPersonalDocumentDTO.getSenderOrgId());

        //register document base entity
        addDocumentBaseHelper(documentBase, addPersonalDocumentDTO.getCaseDocId(), actionPerformer,
                documentTypId, DocFlowConstants.INCOMING_TYPE_ID_PERSONAL, addPersonalDocumentDTO.getProjectGroupId());
        // Saved before values and relations; the id reserved by addDocumentBaseHelper is kept.
        documentBase = saveDocumentBase(documentBase);

        List<DocumentValue> documentValues = addPersonalDocumentDTO.getDocumentContent().getDocumentValues();

        documentValueService.insertDocumentValues(documentValues, documentBase.getId());
        List<DocumentRelationship> documentRelationships = new ArrayList<>();

        // Null ids in the relation list are skipped.
        if (addPersonalDocumentDTO.getDocumentRelations() != null && !addPersonalDocumentDTO.getDocumentRelations().isEmpty()) {
                for (Long relatedId : addPersonalDocumentDTO.getDocumentRelations()) {
                    if (relatedId != null) {
                        DocumentRelationship docRelationShip = new DocumentRelationship();
                        docRelationShip.setDocId(documentBase.getId());
                        docRelationShip.setRelatedDocId(relatedId);
                        documentRelationships.add(docRelationShip);
                    }
                }
                documentRelationshipRepository.save(documentRelationships);
        }
        List<PersonalFormWrapper> personalFormWrappers = new ArrayList<>();
        for (PersonalFormDTO personalFormDTO : addPersonalDocumentDTO.getPersonalForm()) {
            // A receiver staff unit equal to the sender's is refused with BAD_RECIPIENT.
            if (addPersonalDocumentDTO.getSenderStaffUnitId().equals(personalFormDTO.getReceiverStaffId())) {
                throw ErrorService.initializeErrorResponse("BAD_RECIPIENT");
            }
            PersonalFormWrapper personalFormWrapper = new PersonalFormWrapper();
            personalFormWrapper.setAuthorPersonId(addPersonalDocumentDTO.getAuthorPersonId());
            personalFormWrapper.setDocId(documentBase.getId());
            personalFormWrapper.setFileId(addPersonalDocumentDTO.getFileId());
            personalFormWrapper.setSenderPersonId(addPersonalDocumentDTO.getSenderPersonId());
            personalFormWrapper.setSenderStaffId(addPersonalDocumentDTO.getSenderStaffUnitId());
            personalFormWrapper.setReceiverOrgId(personalFormDTO.getReceiverOrgId());
            personalFormWrapper.setReceiverPersonId(personalFormDTO.getReceiverPersonId());
            personalFormWrapper.setReceiverStaffId(personalFormDTO.getReceiverStaffId());
            personalFormWrapper.setPersonalFormTypeId(addPersonalDocumentDTO.getPersonalFormTypeId());
            personalFormWrapper.setThematic(personalFormDTO.getThematic());
            if (addPersonalDocumentDTO.getVisaIssuers().size() == 0 && addPersonalDocumentDTO.getSenderStaffUnitId().equals(unitId)) {
                personalFormWrapper.setActionTypeId(unitAction.getActionTypeId());
            }
            personalFormWrappers.add(personalFormWrapper);
        }

        personalFormService.addPersonalForms(personalFormWrappers, actionPerformer);


        //TASK CREATION

        List<Task> tasks = new ArrayList<>();

        //check if task `visa type id` is null, if it is, then set it to default value
        if (addPersonalDocumentDTO.getVisaTypeId() == null) addPersonalDocumentDTO.setVisaTypeId(2);
        // Tasks are created in both paths, so the immediate-sign branch below signs through these
        // tasks rather than through the auto-sign task creator.
        tasks = taskService.createInternalExternalInitialTasks(documentBase.getId(), addPersonalDocumentDTO.getAuthorStaffId(),
                addPersonalDocumentDTO.getAuthorPersonId(), addPersonalDocumentDTO.getVisaIssuers(), null,
                addPersonalDocumentDTO.getSenderStaffUnitId(), addPersonalDocumentDTO.getSenderPersonId(),
                DocFlowConstants.INCOMING_TYPE_ID_PERSONAL, actionPerformer, unitAction, addPersonalDocumentDTO.getVisaTypeId(),
                addPersonalDocumentDTO.getSenderOrgId(),
                addPersonalDocumentDTO.getParentTaskId());
        if (addPersonalDocumentDTO.getAttachmentId() != null) pdfService.addAttachmentToDocument(documentBase.getId(), addPersonalDocumentDTO.getAttachmentId());

        if(addPersonalDocumentDTO.getVisaIssuers().size()==0 && addPersonalDocumentDTO.getSenderStaffUnitId().equals(unitId) )
        {
            SignPersonalDocumentDTO signPersonalDocumentDTO = new SignPersonalDocumentDTO();
            // The second-to-last returned task is the parent task closed on signing; with tasks a,
            // b and c it is b. At least two tasks must be returned.
            Long parentTask = tasks.get(tasks.size()-2).getId();
            signPersonalDocumentDTO.setParentTaskId(parentTask);
            signPersonalDocumentDTO.setDocId(documentBase.getId());
            signPersonalDocumentDTO.setReceiverOrganizationIndex(addPersonalDocumentDTO.getReceiverOrganizationIndex());
            signPersonalDocumentDTO.setSenderOrganizationIndex(addPersonalDocumentDTO.getSenderOrganizationIndex());
            return signPersonalDocument(signPersonalDocumentDTO,actionPerformer,unitAction);

        }
        esService.indexDocument(documentBase);
        return documentBase;
    }

    /**
     * Assembles a personal document view. Author, sender and signer come from the first personal
     * form, and receivers from all forms, each looked up by local person id.
     */
    public PersonalFormDraftWrapper getPersonalDocumentByDocId(Long docId,
                                                               ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());
        List<PersonalForm> personalFormList = personalFormService.get(documentBase.getId());
        Person author = personService.getPersonById(personalFormList.get(0).getAuthorLocalPersonId());
        Person sender = personService.getPersonById(personalFormList.get(0).getSenderLocalPersonId());
        Person actionSender = personService.getPersonById(personalFormList.get(0).getSenderActionLocalPersonId());
        String fileId = "";
        if (actionSender != null) {
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
        }
        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());
        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
        for (Task task : visaTasks) {
            Person person = personService.getPersonById(task.getReceiverLocalPersonId());
            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);
            taskReceiverWrappers.add(taskReceiverWrapper);
        }
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        //get internal fieldsets for document content
        DestinationDTO destinationDTO = new DestinationDTO();
        destinationDTO.setIsInner(1);

        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentBase.getDocumentTypeId(), destinationDTO);

        List<Person> receiverPersons = new ArrayList<>();
        for (PersonalForm personalForm : personalFormList) {
            Person person = personService.getPersonById(personalForm.getReceiverLocalPersonId());
            receiverPersons.add(person);
        }
        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);
        PersonalFormDraftWrapper personalFormDraftWrapper = new PersonalFormDraftWrapper();
        personalFormDraftWrapper.setDocumentBase(documentBase);
        personalFormDraftWrapper.setAuthor(author);
        personalFormDraftWrapper.setSender(sender);
        personalFormDraftWrapper.setPersonalForms(personalFormList);
        personalFormDraftWrapper.setTasksWithReceivers(taskReceiverWrappers);
        personalFormDraftWrapper.setDocumentValues(documentValues);
        personalFormDraftWrapper.setFieldSets(fieldsetPojos);
        personalFormDraftWrapper.setActionSender(actionSender);
        personalFormDraftWrapper.setActionTypeId(personalFormList.get(0).getActionTypeId());
        personalFormDraftWrapper.setActionSenderFileId(fileId);
        personalFormDraftWrapper.setReceiverPersons(receiverPersons);
        personalFormDraftWrapper.setAttachmentPDFList(resultAttachments);

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());
        if (documentType != null && documentType.getCategoryGroupId() != null) {

            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());
            List<Long> categoryIds = new ArrayList<>();
            for (CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }
            List<Category> categories = categoryService.getByCategoryId(categoryIds);
            personalFormDraftWrapper.setCategories(categories);
        }
        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(personalFormList.get(0).getDocId());
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(personalFormList.get(0).getDocId());

        List<DocumentBase>relatedDocumentBaseList  = new ArrayList<>();
        for(DocumentRelationship documentRelationship : relatedDocumentList) {
            if(documentRelationship.getRelatedDocId() != null){
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }

        }
        for(DocumentRelationship documentRelationship : baseRelateDocumentList) {
            if(documentRelationship.getDocId() != null){
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }

        }

        personalFormDraftWrapper.setDocumentRelations(relatedDocumentBaseList);

        return personalFormDraftWrapper;
    }


    /**
     * Signs a personal draft into a new row with a personal-series number from
     * generatePersonalDocId, status new, the internal document type and a 30-day deadline. It then
     * copies values, forms and attachments, closes the parent task, ends the draft's project,
     * creates a task per receiver and moves the relations.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase signPersonalDocument(SignPersonalDocumentDTO signPersonalDocumentDTO,
                                             ActionPerformer actionPerformer,
                                             UnitAction unitAction) throws ResponseObject {
        DocumentBase draftDocument = getDocumentByDocId(signPersonalDocumentDTO.getDocId(), actionPerformer.getClientId());
        // The clone gets a null id below, so saveDocumentBase allocates the next id.
        DocumentBase documentBase = GeneralTools.getCloneOf(draftDocument, new String[]{});
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        //create a new document from the draft
        documentBase.setId(null);
        documentBase.setIsProject(null);
        documentBase.setProjectGroupId(null);
        Date deadlineDate = priceService.addDaysToNow(30);
        documentBase.setDeadLineDate(deadlineDate);
        Date nowDate = new Date();
        // A missing receiver index is replaced by a single space before numbering.
        if(signPersonalDocumentDTO.getReceiverOrganizationIndex()==null) signPersonalDocumentDTO.setReceiverOrganizationIndex(" ");
        String documentNo = generatePersonalDocId(DocFlowConstants.INCOMING_TYPE_ID_PERSONAL, signPersonalDocumentDTO.getSenderOrganizationIndex(),
                signPersonalDocumentDTO.getReceiverOrganizationIndex(), actionPerformer.getClientId());
        // No values are passed, so the signature covers only number, user and time.
        String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, null);
        documentBase.setDocumentNo(documentNo);
        documentBase.setSignature(signature);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_PERSONAL);
        documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_INTERNAL);
        documentBase.setRegistrationDate(nowDate);
        // If the draft was its own case, or its case number still begins with the provisional
        // prefix, the case id is cleared. saveDocumentBase then makes the new document its own
        // case and records an active case status; otherwise the document stays in the draft's
        // case.
        if(draftDocument.getCaseId().equals(draftDocument.getId()) || draftDocument.getCaseNo().charAt(0) == 'პ'){
            documentBase.setCaseId(null);
            documentBase.setCaseNo(documentNo);
        }
        documentBase = saveDocumentBase(documentBase);

        List<DocumentValue> newDocumentValues = new ArrayList<>();
        for (DocumentValue documentValue: documentValues){
            DocumentValue newDocumentValue = GeneralTools.getCloneOf(documentValue, new String[]{});
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }
        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        List<PersonalForm> personalDraftFormList = personalFormService.get(draftDocument.getId());
        List<PersonalForm> personalFormList = new ArrayList<>();
        //sign here

        Task task = taskService.signTask(signPersonalDocumentDTO.getParentTaskId(), documentNo, unitAction);
        endProject(draftDocument.getProjectGroupId());

        for (PersonalForm personalDraftForm : personalDraftFormList) {
            //create personal form
            PersonalForm personalForm = GeneralTools.getCloneOf(personalDraftForm, new String[]{});
            personalForm.setId(null);
            personalFormList.add(personalForm);
            personalForm.setDocId(documentBase.getId());
            personalForm.setActionTypeId(unitAction.getActionTypeId());
            personalForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());

            // Each receiver's task is created inside the loop, before the copied forms are saved
            // after it.
            taskService.createInternalInitialTask(task.getReceiverPersonId(), task.getReceiverStaffUnitId(),
                    documentBase.getId(), documentBase.getCaseId(), task.getId(),
                    personalForm.getReceiverPersonId(), personalForm.getReceiverStaffId(), actionPerformer);
        }
        //move attachment to document
        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }

        // The copied forms are saved only after every receiver's task exists.
        personalFormService.save(personalFormList);

        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(signPersonalDocumentDTO.getDocId());
        for (DocumentRelationship documentRelationship : relatedDocumentList){
            documentRelationship.setDocId(documentBase.getId());
        }
        DocumentRelationship documentRelationship = new DocumentRelationship();
        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());
        relatedDocumentList.add(documentRelationship);
        documentRelationshipRepository.save(relatedDocumentList);

        esService.indexDocument(documentBase);

        return documentBase;
    }
    /**
     * Registers an additional submission to an existing case as a draft with the
     * additional-announcement form type. It is numbered in the chancellery series and stored with
     * its secondary form and values; acceptSecondaryChancelleryDocument makes it new.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addSecondaryDocument(AddSecondaryDocumentDTO addSecondaryDocumentDTO,
                                             ActionPerformer actionPerformer) throws ResponseObject {

        Long documentTypeId = DocFlowConstants.DOCUMENT_TYPE_ID_SECONDARY;
        // The case document supplies unit and case number, so it must exist for this client.
        DocumentBase caseDoc = getDocumentByDocId(addSecondaryDocumentDTO.getCaseDocId(), actionPerformer.getClientId());

        Date nowDate = new Date();

        String documentNo = generateDocId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY, addSecondaryDocumentDTO.getApplicantIndex(),
                addSecondaryDocumentDTO.getDepartmentIndex(), actionPerformer.getClientId());
        String generatedId = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, addSecondaryDocumentDTO.getDocumentValues());

        DocumentRegisterWrapper documentRegisterWrapper = new DocumentRegisterWrapper();
        documentRegisterWrapper.setDocumentTypeId(documentTypeId);
        documentRegisterWrapper.setIsSecondary(1);
        documentRegisterWrapper.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY);
        documentRegisterWrapper.setNowDate(nowDate);
        documentRegisterWrapper.setDocumentNo(documentNo);
        documentRegisterWrapper.setSignature(generatedId);
        documentRegisterWrapper.setCaseId(addSecondaryDocumentDTO.getCaseDocId());
        documentRegisterWrapper.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_ADDITIONAL_ANNOUNCEMENT);


        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentTypeId(documentTypeId);
        documentBase.setIsSecondary(1);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_CHANCELLERY);
        documentBase.setRegistrationDate(nowDate);
        documentBase.setDocumentNo(documentNo);
        documentBase.setUnitId(caseDoc.getUnitId());
        documentBase.setSignature(generatedId);
        documentBase.setCaseId(addSecondaryDocumentDTO.getCaseDocId());
        documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_ADDITIONAL_ANNOUNCEMENT);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setRegistrarId(actionPerformer.getUserId());
        // Because the case id is set, saveDocumentBase assigns an id but adds no case status.
        documentBase.setCaseNo(caseDoc.getCaseNo());

        //save draft secondary document
        documentBase = saveDocumentBase(documentBase);
        //save draft document form
        chancelleryService.addSecondaryDocumentForm(addSecondaryDocumentDTO, documentBase.getId(), actionPerformer);
        //insert document values
        documentValueService.insertDocumentValues(addSecondaryDocumentDTO.getDocumentValues(), documentBase.getId());

        return documentBase;
    }

	/**
	 * Activates a secondary document. It sets the document to new and re-indexes it, creates its
	 * task on the case, logs the change, and records the signer file on the secondary form. It
	 * then moves the case document to in progress with its own log entry.
	 */
	@Transactional(rollbackFor = {Exception.class, ResponseObject.class})
	public String acceptSecondaryChancelleryDocument(AcceptSecondaryDocumentDTO acceptSecondaryDocumentDTO, ActionPerformer actionPerformer) throws ResponseObject {
		//set status of secondary document to new
		DocumentBase documentBase = setStatus(acceptSecondaryDocumentDTO.getDocId(), actionPerformer.getClientId(), DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
		//create and assign to employee tasks of secondary document
		taskService.createSecondaryDocumentTask(acceptSecondaryDocumentDTO.getCaseDocId(), acceptSecondaryDocumentDTO.getDocId(), actionPerformer);

		Date nowDate = new Date();
		//add new document status log
		DocumentStatusLog documentStatusLog = new DocumentStatusLog();
		documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
		documentStatusLog.setInsertDate(nowDate);
		documentStatusLog.setDocId(documentBase.getId());
		documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
		documentStatusLog.setCaseDocId(documentBase.getCaseId());
		documentStatusLogService.addLog(documentStatusLog);

		//update signer file id of secondary document form
		SecondaryDocumentForm secondaryDocumentForm = secondaryDocumentFormRepository.findByDocId(documentBase.getId());
		// A secondary form must exist for the document.
		secondaryDocumentForm.setSignerFileId(acceptSecondaryDocumentDTO.getSignerFileId());
		secondaryDocumentFormRepository.save(secondaryDocumentForm);

		//get case document and set it's status to "in progress"
		DocumentBase caseDoc = getDocumentByDocId(documentBase.getCaseId(), actionPerformer.getClientId());
		caseDoc.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS);
		// save(DocumentBase) does not re-index, so the case document's new status is not pushed to
		// the search index by this method.
		save(caseDoc);

		//add document status log
		DocumentStatusLog caseDocStatusLog = new DocumentStatusLog();
		caseDocStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS);
		caseDocStatusLog.setInsertDate(nowDate);
		caseDocStatusLog.setDocId(caseDoc.getId());
		caseDocStatusLog.setDocumentNo(caseDoc.getDocumentNo());
		caseDocStatusLog.setCaseDocId(caseDoc.getCaseId());
		documentStatusLogService.addLog(caseDocStatusLog);

		return "true";
	}

	/**
	 * Assembles a secondary document with its values, its secondary form with courier and
	 * government courier, and the chancellery fieldsets of its type. The secondary form must
	 * exist.
	 */
	public ChancellerySecondaryDocumentWrapper getChancellerySecondaryDocument(Long docId, ActionPerformer actionPerformer) {
		//get documentBase by docId
		DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());

		//get document values
		List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

		//get secondary document form
		SecondaryDocumentForm secondaryDocumentForm = chancelleryService.getChancellerySecondaryForm(docId);

		//create extended secondary document wrapper
		ChancellerySecondaryDocumentWrapper secondaryDocumentWrapper = new ChancellerySecondaryDocumentWrapper();

		if(secondaryDocumentForm.getCourierId() != null) {
			Person courier = personService.getPersonById(secondaryDocumentForm.getCourierId());
			secondaryDocumentWrapper.setCourier(courier);
		}

		if(secondaryDocumentForm.getGovernmentCourierId() != null) {
			Person governmentCourier = personService.getPersonById(secondaryDocumentForm.getGovernmentCourierId());
			secondaryDocumentWrapper.setGovernmentCourier(governmentCourier);
		}

		DocumentTypeDTO documentTypeDTO = new DocumentTypeDTO();
		documentTypeDTO.setId(documentBase.getDocumentTypeId());

		FormFieldSearchDTO formFieldSearchDTO = new FormFieldSearchDTO();
		formFieldSearchDTO.setIsChancellery(1);
		formFieldSearchDTO.setDocumentType(documentTypeDTO);

		List<FieldsetPojo> fieldsetPojos = documentFormService.searchFieldsets(formFieldSearchDTO);

		secondaryDocumentWrapper.setDocumentBase(documentBase);
		secondaryDocumentWrapper.setDocumentValues(documentValues);
		secondaryDocumentWrapper.setFieldSets(fieldsetPojos);
		secondaryDocumentWrapper.setSecondaryDocumentForm(secondaryDocumentForm);

		return secondaryDocumentWrapper;
	}

	/**
	 * Creates an order either as a directly registered document or as a project draft awaiting
	 * visas. Direct registration applies when there are no visa issuers and the sender staff unit
	 * is the acting unit: the order is numbered, becomes its own case with a 30-day deadline, and
	 * each addressat gets a task. Otherwise it gets a provisional number, a new or given case and
	 * project group, and visa-flow tasks, and the HR service is updated when the first task is an
	 * HR task.
	 */
	@Transactional(rollbackFor = {Exception.class, ResponseObject.class})
	public DocumentBase addOrderDocument(AddOrderDTO addOrderDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
		//create new base document and set it to order
		DocumentBase documentBase = new DocumentBase();
		Date nowDate = new Date();
		documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_ORDER);
		documentBase.setClientId(actionPerformer.getClientId());
		documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_ORDER);
		documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ORDER);
		documentBase.setRegistrationDate(nowDate);
		documentBase.setUnitId(addOrderDTO.getSenderOrgId());

		Long unitId = unitAction.getMyUnitId();
		if(unitAction.getActionTypeId()!=null && !unitAction.getActionTypeId().equals(0)) {
			unitId = unitAction.getActionUnitId();
		}

		//set document id to the next free document id
		Long id = documentBaseRepository.findNextId();
		// The id is reserved up front so the order form can reference it before the document is
		// saved. saveDocumentBase then keeps it and skips its case-status step.
		documentBase.setId(id);

		//create and save order form
		OrderFormWrapper orderFormWrapper = new OrderFormWrapper();
		orderFormWrapper.setSenderPersonId(addOrderDTO.getSenderPersonId());
		orderFormWrapper.setAuthorPersonId(addOrderDTO.getAuthorPersonId());
		orderFormWrapper.setDocId(documentBase.getId());

		orderFormWrapper.setSenderStaffId(addOrderDTO.getSenderStaffUnitId());
		orderFormWrapper.setAuthorStaffId(addOrderDTO.getAuthorStaffId());

		orderFormWrapper.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
		// The action type is recorded only in the direct-registration case, tested here with visa
		// issuers null or empty.
		if((addOrderDTO.getVisaIssuers() == null || addOrderDTO.getVisaIssuers().size()==0) && addOrderDTO.getSenderStaffUnitId().equals(unitId)) {
			orderFormWrapper.setActionTypeId(unitAction.getActionTypeId());
		}

		orderFormWrapper.setThematic(addOrderDTO.getThematic());

		orderFormService.add(orderFormWrapper);

		// A null visa issuer list becomes an empty list, so the size test and the visa flow below
		// receive a list.
		if (addOrderDTO.getVisaIssuers() == null) {
			List<StaffWrapper> visaIssuers = new ArrayList<>();
			addOrderDTO.setVisaIssuers(visaIssuers);
		}
		//without visa issuers and when the sender is the current unit, the order is registered directly
		if(addOrderDTO.getVisaIssuers().size()==0 && addOrderDTO.getSenderStaffUnitId().equals(unitId)) {
			//set document status new
			documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);
			//generate order doc no
			String documentNo = generateOrderDocId(DocFlowConstants.INCOMING_TYPE_ID_ORDER, addOrderDTO.getOrganizationIndex(), "", actionPerformer.getClientId(), addOrderDTO.getOrgUnitId());
			//set doc no to doc base
			documentBase.setDocumentNo(documentNo);
			//set case_id to document's id and case no to document's doc_no
			documentBase.setCaseId(id);
			// A directly registered order is its own case, numbered in the order series for the
			// request's org unit.
			documentBase.setCaseNo(documentNo);

			//set order deadline date to 30 days from now
			Date deadlineDate = priceService.addDaysToNow(30);
			documentBase.setDeadLineDate(deadlineDate);

			//get document signature
			String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, addOrderDTO.getDocumentValues());
			//set document signature to doc base
			documentBase.setSignature(signature);
			//add document base to db
			documentBase = saveDocumentBase(documentBase);

			List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
			//looping throw all addressats in dto
			for(OrderDocumentAddressat orderDocumentAddressat : addOrderDTO.getAddressats()) {
				GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
				giveTaskWrapper.setReceiver(personService.getPersonByPrId(orderDocumentAddressat.getPersonId()));
				giveTaskWrapper.setReceiverUnitId(orderDocumentAddressat.getStaffUnitId());
				giveTaskWrappers.add(giveTaskWrapper);
				//add document id to addressat
				orderDocumentAddressat.setDocId(documentBase.getId());
			}
			orderDocumentAddressatService.save(addOrderDTO.getAddressats());

			// Parent task 0 and a null sign task id mark these as the first tasks of a newly
			// registered order.
			taskService.createOrderDocumentInitialTask(addOrderDTO.getSenderPersonId(), addOrderDTO.getSenderStaffUnitId(), documentBase.getId(), documentBase.getCaseId(),
					0, actionPerformer, giveTaskWrappers, unitAction,null);
		} else {
			// Draft orders get the provisional number: the fixed prefix followed by the id, so id
			// 1234 gives the prefix and 1234.
			String caseNo = "პ/" + id.toString();

			DocumentBase caseDocument = null;
			//if case id is null, this document creates new project
			if(addOrderDTO.getCaseId() == null) {
				//add case id = document id and case no
				documentBase.setCaseId(id);
				documentBase.setCaseNo(caseNo);

				//create and save new project group, project group id would be the id of the new project group
				ProjectGroup projectGroup = new ProjectGroup();
				Long groupId = projectGroupRepository.save(projectGroup).getId();
				documentBase.setProjectGroupId(groupId);

			} else {
				//case id id = dto case id. add new document to existing case
				documentBase.setCaseId(addOrderDTO.getCaseId());
				//get document by case id in orded to get it's casa no
				caseDocument = documentBaseRepository.findOne(addOrderDTO.getCaseId());
				// The case document is found by id alone and must exist.
				documentBase.setCaseNo(caseDocument.getCaseNo());

				//if dto has project group id, set it to new document
				if(addOrderDTO.getProjectGroupId()!=null) {
					documentBase.setProjectGroupId(addOrderDTO.getProjectGroupId());
				} else {
					//if dto has no project group id, create it and set created project group id to new document
					ProjectGroup projectGroup = new ProjectGroup();
					Long groupId = projectGroupRepository.save(projectGroup).getId();
					documentBase.setProjectGroupId(groupId);
				}
			}
			//set document no to document base
			documentBase.setDocumentNo(caseNo);
			//set document is project
			documentBase.setIsProject(1);

			//set document status to draft
			documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);

			//save document base
			documentBase = saveDocumentBase(documentBase);

			List<OrderDocumentAddressat> orderDocumentAddressats = addOrderDTO.getAddressats();
			//looping through all addressats
			for(OrderDocumentAddressat orderDocumentAddressat : orderDocumentAddressats) {
				//set addressat document id to document id of sent document
				orderDocumentAddressat.setDocId(documentBase.getId());
			}
			//save addressats
			orderDocumentAddressatService.save(orderDocumentAddressats);

			//create document tasks and return them
			List<Task> taskList = taskService.createInternalExternalInitialTasks(documentBase.getId(), addOrderDTO.getAuthorStaffId(), addOrderDTO.getAuthorPersonId(),
					addOrderDTO.getVisaIssuers(), null, addOrderDTO.getSenderStaffUnitId(), addOrderDTO.getSenderPersonId(), DocFlowConstants.INCOMING_TYPE_ID_ORDER, actionPerformer, unitAction, addOrderDTO.getVisaTypeId(), addOrderDTO.getSenderOrgId(),
					addOrderDTO.getParentTaskId());
			// If the first created task is an HR task, the HR service is told that the order
			// awaits visas. The visa issuer list comes from the tasks that are neither document
			// nor sign tasks, and the request's case id is sent as the statement.
			if(taskList.get(0).getIsHrTask()!=null && taskList.get(0).getIsHrTask().equals(1)) {
				ContractAddDTO contractAddDTO = new ContractAddDTO();
				contractAddDTO.setStatus(DocFlowConstants.DOCUMENT_HR_STATUS_ORDER_VISA_PENDING);
				contractAddDTO.setEmployeePersonId(unitAction.getEmployee().getPrId());
				contractAddDTO.setUnitId(unitId);
				ContractDocumentDTO documentOrderDTO = new ContractDocumentDTO();
				documentOrderDTO.setId(documentBase.getId());
				documentOrderDTO.setNumber(documentBase.getDocumentNo());
				documentOrderDTO.setRegistrationDate(documentBase.getRegistrationDate());
				List<TaskVisaWrapper> taskVisaWrapperList = new ArrayList<>();
				taskList.forEach(task -> {
					if (task.getTypeId() != DocFlowConstants.TASK_TYPE_ID_DOCUMENT && task.getTypeId() != DocFlowConstants.TASK_TYPE_ID_SIGN) {
						TaskVisaWrapper taskVisaWrapper = new TaskVisaWrapper();
						taskVisaWrapper.setTaskId(task.getId());
						taskVisaWrapper.setTaskStatus(task.getStatusId());
						Person person = personService.getPersonById(task.getReceiverLocalPersonId());
						taskVisaWrapper.setVisaIssuerFirstName(person.getFirstName());
						taskVisaWrapper.setVisaIssuerLastName(person.getLastName());
						taskVisaWrapper.setStaffUnitId(task.getReceiverStaffUnitId());
						taskVisaWrapperList.add(taskVisaWrapper);
					}
				});
				EmployeeUnitGraphWrapper signatory = new EmployeeUnitGraphWrapper();
				signatory.setPrId(addOrderDTO.getSenderPersonId());
				signatory.setId(addOrderDTO.getSenderStaffUnitId());
				documentOrderDTO.setSignatory(signatory);
				documentOrderDTO.setVisaIssuers(taskVisaWrapperList);
				contractAddDTO.setOrder(documentOrderDTO);

				ContractDocumentDTO documentStatementDTO = new ContractDocumentDTO();
				documentStatementDTO.setId(addOrderDTO.getCaseId());
				contractAddDTO.setStatement(documentStatementDTO);
				hrService.editContract(contractAddDTO, actionPerformer);
			}
		}

		if(addOrderDTO.getAttachmentId() != null) {
			pdfService.addAttachmentToDocument(documentBase.getId(), addOrderDTO.getAttachmentId());
		}

		//save order document values
		List<DocumentValue> documentValues = new ArrayList<>();
		// Ids of the caller's value objects are nulled in place, so they insert as new rows.
		for (DocumentValue documentValue : addOrderDTO.getDocumentValues()) {
			documentValue.setId(null);
			documentValues.add(documentValue);
		}
		documentValueService.insertDocumentValues(documentValues, documentBase.getId());

		//save document relations
		List<DocumentRelationship> documentRelationships = new ArrayList<>();
		// getDocumentRelations must be non-null.
		for(Long relatedDocId : addOrderDTO.getDocumentRelations()) {
			DocumentRelationship documentRelationship = new DocumentRelationship();
			documentRelationship.setRelatedDocId(relatedDocId);
			documentRelationship.setDocId(documentBase.getId());
			documentRelationships.add(documentRelationship);
		}

		documentRelationshipRepository.save(documentRelationships);
		//update indexes in elastic search
  		esService.indexDocument(documentBase);

		return documentBase;
	}

	/**
	 * Assembles an order view: the order form with author, sender and signer, the signer's
	 * signature file, visa tasks, values, fieldsets, addressats, attachments and relations in both
	 * directions.
	 */
	public OrderDocumentWrapper getOrderDocument(Long docId, ActionPerformer actionPerformer) {
		//getting document by docId
		DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());

		//get order form
		OrderForm orderForm = orderFormService.get(documentBase.getId());

		//get order document author
		Person author = personService.getPersonById(orderForm.getAuthorLocalPersonId());

		//get order document sender
		Person sender = personService.getPersonById(orderForm.getSenderLocalPersonId());
		Person actionSender = personService.getPersonById(orderForm.getSenderActionLocalPersonId());

		//get signature file of the action sender
		String fileId = "";
		if(actionSender != null) {
			fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();
		}
		//get all visa tasks
		List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());

		List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();
		//Looping throw all tasks
		for(Task task : visaTasks) {
			//for each task get task's person
			Person person = personService.getPersonById(task.getReceiverLocalPersonId());
			//wrap person and task and add to list
			TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
			taskReceiverWrapper.setTask(task);
			taskReceiverWrapper.setReceiver(person);
			taskReceiverWrappers.add(taskReceiverWrapper);
		}

		//get document values
		List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

		//get document fields
		List<FieldsetPojo> fieldsetPojos = documentFormService.getDocumentFormDataByDocTypeId(documentBase.getDocumentTypeId()).getFieldsetList();

		//get order document addressats
		List<OrderDocumentAddressat> orderDocumentAddressats = orderDocumentAddressatService.getByDocumentId(documentBase.getId());

		//get order document attachments
		List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);

		OrderDocumentWrapper orderDocumentWrapper = new OrderDocumentWrapper();
		orderDocumentWrapper.setDocumentBase(documentBase);
		orderDocumentWrapper.setAuthor(author);
		orderDocumentWrapper.setSender(sender);
		orderDocumentWrapper.setOrderForm(orderForm);
		orderDocumentWrapper.setTasksWithReceivers(taskReceiverWrappers);
		orderDocumentWrapper.setDocumentValues(documentValues);
		orderDocumentWrapper.setFieldSets(fieldsetPojos);
		orderDocumentWrapper.setActionSender(actionSender);
		orderDocumentWrapper.setActionTypeId(orderForm.getActionTypeId());
		orderDocumentWrapper.setOrderDocumentAddressats(orderDocumentAddressats);
		orderDocumentWrapper.setActionSenderFileId(fileId);
		orderDocumentWrapper.setAttachmentPDFList(resultAttachments);

		//Array for entities, that has relationship with orderForm
		List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(orderForm.getDocId());
		List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(orderForm.getDocId());
		List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

		for (DocumentRelationship documentRelationship : relatedDocumentList) {
			if(documentRelationship.getRelatedDocId() != null) {
				DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
				relatedDocumentBaseList.add(relatedDocContent);
			}
		}
		for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
			if(documentRelationship.getDocId() != null) {
				DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
				relatedDocumentBaseList.add(relatedDocContent);
			}
		}

		orderDocumentWrapper.setDocumentRelations(relatedDocumentBaseList);

		return orderDocumentWrapper;
	}

    /**
     * Signs an order draft into a new done document numbered in the order series for the request's
     * org unit. It copies values, form, addressats and attachments, closes the parent task, ends
     * the draft's project and gives each addressat a task. When the first task is an HR task, the
     * HR contract is marked valid with the sign task's receiver as signatory.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase signOrderDocument(SignOrderDocumentDTO signOrderDocumentDTO,
                                          ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {

        DocumentBase draftDocument = getDocumentByDocId(signOrderDocumentDTO.getDocId(), actionPerformer.getClientId());
        DocumentBase documentBase = GeneralTools.getCloneOf(draftDocument);
        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        documentBase.setId(documentBaseRepository.findNextId());
        documentBase.setIsProject(null);
        documentBase.setProjectGroupId(null);

        Date deadlineDate = priceService.addDaysToNow(30);
        documentBase.setDeadLineDate(deadlineDate);

        OrderForm orderDraftForm = orderFormService.get(draftDocument.getId());
        OrderForm orderForm = GeneralTools.getCloneOf(orderDraftForm);
        orderForm.setId(null);

        Date nowDate = new Date();
        List<DocumentValue> newDocumentValues = new ArrayList<>();
        for (DocumentValue documentValue : documentValues) {
            DocumentValue newDocumentValue = GeneralTools.getCloneOf(documentValue);
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }

        String documentNo = generateOrderDocId(DocFlowConstants.INCOMING_TYPE_ID_ORDER,
                                               signOrderDocumentDTO.getOrganizationIndex(),
                                               null, actionPerformer.getClientId(), signOrderDocumentDTO.getOrgUnitId());
        String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, newDocumentValues);
        documentBase.setDocumentNo(documentNo);
        documentBase.setSignature(signature);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ORDER);
        documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_ORDER);
        documentBase.setRegistrationDate(nowDate);

        // The clone has a fresh id but keeps the draft's case id, so the id test matches only if
        // that case id already equals the new id. A provisional case number makes the order its
        // own case: draft 500 in case 500 with a provisional number gives clone 501 as case 501
        // under the new number.
        if (documentBase.getCaseId().equals(documentBase.getId()) || documentBase.getCaseNo().charAt(0) == 'პ') {
            documentBase.setCaseNo(documentNo);
            documentBase.setCaseId(documentBase.getId());
        }
        documentBase = saveDocumentBase(documentBase);
        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        orderForm.setDocId(documentBase.getId());
        orderForm.setActionTypeId(unitAction.getActionTypeId());
        orderForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
        orderFormService.save(orderForm);

        Task signTask = taskService.signTask(signOrderDocumentDTO.getParentTaskId(), documentNo, unitAction);
        endProject(draftDocument.getProjectGroupId());
        List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
        List<OrderDocumentAddressat> orderDocumentAddressats = orderDocumentAddressatService.getByDocumentId(draftDocument.getId());

        List<OrderDocumentAddressat> newOrderDocumentAddressats = new ArrayList<>();
        for (OrderDocumentAddressat orderDocumentAddressat : orderDocumentAddressats) {
            GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
            giveTaskWrapper.setReceiver(personService.getPersonByPrId(orderDocumentAddressat.getPersonId()));
            giveTaskWrapper.setReceiverUnitId(orderDocumentAddressat.getStaffUnitId());
            giveTaskWrappers.add(giveTaskWrapper);

            OrderDocumentAddressat orderDocumentAddressatNew = GeneralTools.getCloneOf(orderDocumentAddressat);
            orderDocumentAddressatNew.setId(null);
            orderDocumentAddressatNew.setDocId(documentBase.getId());
            newOrderDocumentAddressats.add(orderDocumentAddressatNew);
        }
        orderDocumentAddressatService.save(newOrderDocumentAddressats);

        // A null parent task and the sign task's id distinguish this from the direct path, which
        // passes 0 and null.
        List<Task> taskList = taskService.createOrderDocumentInitialTask(signTask.getReceiverPersonId(), signTask.getReceiverStaffUnitId(),
                documentBase.getId(), documentBase.getCaseId(), null, actionPerformer, giveTaskWrappers, unitAction, signTask.getId());

        if (taskList.get(0).getIsHrTask() != null && taskList.get(0).getIsHrTask().equals(1)) {
            Long unitId = unitAction.getMyUnitId();
            if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
                unitId = unitAction.getActionUnitId();
            }

            ContractAddDTO contractAddDTO = new ContractAddDTO();

            contractAddDTO.setStatus(DocFlowConstants.DOCUMENT_HR_STATUS_VALID);
            contractAddDTO.setEmployeePersonId(unitAction.getEmployee().getPrId());

            contractAddDTO.setUnitId(unitId);

            ContractDocumentDTO documentOrderDTO = new ContractDocumentDTO();
            documentOrderDTO.setId(documentBase.getId());
            documentOrderDTO.setNumber(documentBase.getDocumentNo());
            documentOrderDTO.setRegistrationDate(documentBase.getRegistrationDate());

            EmployeeUnitGraphWrapper signatory = new EmployeeUnitGraphWrapper();
            signatory.setPrId(signTask.getReceiverPersonId());
            signatory.setId(signTask.getReceiverStaffUnitId());
            documentOrderDTO.setSignatory(signatory);

            contractAddDTO.setOrder(documentOrderDTO);

            ContractDocumentDTO documentStatementDTO = new ContractDocumentDTO();
            // The contract's statement is the draft's case id.
            documentStatementDTO.setId(draftDocument.getCaseId());

            contractAddDTO.setStatement(documentStatementDTO);

            hrService.editContract(contractAddDTO, actionPerformer);
        }

        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(signOrderDocumentDTO.getDocId());
        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            documentRelationship.setDocId(documentBase.getId());
        }
        DocumentRelationship documentRelationship = new DocumentRelationship();
        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());
        relatedDocumentList.add(documentRelationship);
        documentRelationshipRepository.save(relatedDocumentList);
        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);
        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }

        esService.indexDocument(documentBase);

        return documentBase;
    }

    /**
     * Creates a department act with the same two paths as addOrderDocument. With no visa issuers
     * and the sender staff unit equal to the acting unit, it is numbered in the act series,
     * becomes its own case and gives each addressat a task. Otherwise it becomes a
     * provisional-numbered project draft with visa-flow tasks. The document type is resolved from
     * the content's categories.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addDepartmentAct(AddDepartmentActDTO addDepartmentActDTO, ActionPerformer actionPerformer, UnitAction unitAction) throws ResponseObject {
        DocumentContentDTO documentContent = addDepartmentActDTO.getDocumentContent();
        List<ActionCategoryDTO> categoryActionIds = documentContent.getCategoryActionIds();
        Integer caseId = documentContent.getCaseId();

        Long categoryGroupId = categoryGroupService.getCategoryGroupId(categoryActionIds);

        DocumentType documentType = new DocumentType();
        documentType.setCategoryGroupId(categoryGroupId);
        documentType.setCaseId(caseId);

        if (addDepartmentActDTO.getDocumentContent() != null) {
            documentType.setRelatedCategoryGroupId(addDepartmentActDTO.getDocumentContent().getRelatedCategoryGroupId());
        }

        Long documentTypId = documentTypeService.getDocumentTypeId(documentType);

        DocumentBase documentBase = new DocumentBase();

        Date nowDate = new Date();

        documentBase.setDocumentFormTypeId(DocFlowConstants.DOCUMENT_FORM_TYPE_DEPARTMENT_ACT);
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setDocumentTypeId(documentTypId);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT);
        documentBase.setRegistrationDate(nowDate);

        documentBase.setUnitId(addDepartmentActDTO.getSenderOrgId());

        Long unitId = unitAction.getMyUnitId();
        if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
            unitId = unitAction.getActionUnitId();
        }

        // The id is reserved so the act form can reference it before saving; saveDocumentBase
        // keeps it.
        Long id = documentBaseRepository.findNextId();
        documentBase.setId(id);

        DepartmentActFormWrapper departmentActFormWrapper = new DepartmentActFormWrapper();
        departmentActFormWrapper.setSenderPersonId(addDepartmentActDTO.getSenderPersonId());
        departmentActFormWrapper.setAuthorPersonId(addDepartmentActDTO.getAuthorPersonId());
        departmentActFormWrapper.setDocId(documentBase.getId());
        departmentActFormWrapper.setSenderStaffId(addDepartmentActDTO.getSenderStaffUnitId());
        departmentActFormWrapper.setAuthorStaffId(addDepartmentActDTO.getAuthorStaffId());
        departmentActFormWrapper.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());

        if (addDepartmentActDTO.getVisaIssuers().size() == 0 && addDepartmentActDTO.getSenderStaffUnitId().equals(unitId)) {
            departmentActFormWrapper.setActionTypeId(unitAction.getActionTypeId());
        }
        departmentActFormWrapper.setThematic(addDepartmentActDTO.getThematic());

        departmentActService.add(departmentActFormWrapper);

        // This direct-registration test matches the one that set the action type on the form
        // above; getVisaIssuers must be non-null.
        if (addDepartmentActDTO.getVisaIssuers().size() == 0 && addDepartmentActDTO.getSenderStaffUnitId().equals(unitId)) {
            documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_NEW);

            String documentNo = generateDocumentActDocId(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT,
                                                         addDepartmentActDTO.getOrganizationIndex(), "", actionPerformer.getClientId(), addDepartmentActDTO.getOrgUnitId());
            documentBase.setDocumentNo(documentNo);
            documentBase.setCaseId(id);
            documentBase.setCaseNo(documentNo);

            String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, addDepartmentActDTO.getDocumentContent().getDocumentValues());
            documentBase.setSignature(signature);

            Date deadlineDate = priceService.addDaysToNow(30);
            documentBase.setDeadLineDate(deadlineDate);

            documentBase = saveDocumentBase(documentBase);

            List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
            for (DepartmentActAddressat departmentActAddressat : addDepartmentActDTO.getAddressats()) {
                GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
                giveTaskWrapper.setReceiver(personService.getPersonByPrId(departmentActAddressat.getPersonId()));
                giveTaskWrapper.setReceiverUnitId(departmentActAddressat.getStaffUnitId());
                giveTaskWrappers.add(giveTaskWrapper);

                departmentActAddressat.setDocId(documentBase.getId());
            }

            taskService.createDepartmentActInitialTask(addDepartmentActDTO.getSenderPersonId(), addDepartmentActDTO.getSenderStaffUnitId(), documentBase.getId(),
                                                       documentBase.getCaseId(), 0, actionPerformer, giveTaskWrappers, unitAction, null);

            // In this path addressats are saved after their tasks; in the draft path they are
            // saved before the tasks.
            departmentActAddressatService.save(addDepartmentActDTO.getAddressats());
        } else {
            String caseNo = "პ/" + id.toString();
            DocumentBase caseDocument = null;

            if (addDepartmentActDTO.getCaseId() == null) {
                documentBase.setCaseId(id);
                documentBase.setCaseNo(caseNo);

                ProjectGroup projectGroup = new ProjectGroup();
                Long groupId = projectGroupRepository.save(projectGroup).getId();
                documentBase.setProjectGroupId(groupId);
            } else {
                documentBase.setCaseId(addDepartmentActDTO.getCaseId());

                caseDocument = documentBaseRepository.findOne(addDepartmentActDTO.getCaseId());
                documentBase.setCaseNo(caseDocument.getCaseNo());

                if (addDepartmentActDTO.getProjectGroupId() != null) {
                    documentBase.setProjectGroupId(addDepartmentActDTO.getProjectGroupId());
                } else {
                    ProjectGroup projectGroup = new ProjectGroup();
                    Long groupId = projectGroupRepository.save(projectGroup).getId();
                    documentBase.setProjectGroupId(groupId);
                }
            }

            documentBase.setDocumentNo(caseNo);
            documentBase.setIsProject(1);
            documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);

            documentBase = saveDocumentBase(documentBase);

            List<DepartmentActAddressat> departmentActAddressats = addDepartmentActDTO.getAddressats();
            for (DepartmentActAddressat departmentActAddressat : departmentActAddressats) {
                departmentActAddressat.setDocId(documentBase.getId());
            }

            departmentActAddressatService.save(departmentActAddressats);

            taskService.createInternalExternalInitialTasks(documentBase.getId(),
                                                           addDepartmentActDTO.getAuthorStaffId(), addDepartmentActDTO.getAuthorPersonId(),
                                                           addDepartmentActDTO.getVisaIssuers(), null,
                                                           addDepartmentActDTO.getSenderStaffUnitId(), addDepartmentActDTO.getSenderPersonId(),
                                                           DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT, actionPerformer, unitAction,
                                                           addDepartmentActDTO.getVisaTypeId(), addDepartmentActDTO.getSenderOrgId(), addDepartmentActDTO.getParentTaskId());
        }

        // Ids of the caller's value objects are nulled in place, so they insert as new rows.
        List<DocumentValue> documentValues = new ArrayList<>();
        for (DocumentValue documentValue : addDepartmentActDTO.getDocumentContent().getDocumentValues()) {
            documentValue.setId(null);
            documentValues.add(documentValue);
        }
        documentValueService.insertDocumentValues(documentValues, documentBase.getId());

        List<DocumentRelationship> documentRelationships = new ArrayList<>();
        // getDocumentRelations must be non-null.
        for (Long relatedDocId : addDepartmentActDTO.getDocumentRelations()) {

            DocumentRelationship documentRelationship = new DocumentRelationship();
            documentRelationship.setDocId(documentBase.getId());
            documentRelationship.setRelatedDocId(relatedDocId);

            documentRelationships.add(documentRelationship);
        }

        if (addDepartmentActDTO.getAttachmentId() != null) {
            pdfService.addAttachmentToDocument(documentBase.getId(), addDepartmentActDTO.getAttachmentId());
        }

        documentRelationshipRepository.save(documentRelationships);

        esService.indexDocument(documentBase);
        return documentBase;
    }

    /**
     * Assembles a department act view: the act form with author, sender and signer, the signer's
     * signature file, visa tasks, values, inner fieldsets, addressats, attachments, categories and
     * relations in both directions.
     */
    public DepartmentActWrapper getDepartmentAct(Long docId, ActionPerformer actionPerformer) {
        DocumentBase documentBase = getDocumentByDocId(docId, actionPerformer.getClientId());

        DepartmentActForm departmentActForm = departmentActService.get(documentBase.getId());

        Person author = personService.getPersonById(departmentActForm.getAuthorLocalPersonId());

        Person sender = personService.getPersonById(departmentActForm.getSenderLocalPersonId());

        Person actionSender = personService.getPersonById(departmentActForm.getSenderActionLocalPersonId());

        String fileId = "";
        if (actionSender != null)
            fileId = hrService.getEmployeeByPrId(actionSender.getPrId(), actionPerformer).getSignatureFileId();

        List<Task> visaTasks = taskService.findVisaTask(documentBase.getId());

        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();

        for (Task task : visaTasks) {

            Person person = personService.getPersonById(task.getReceiverLocalPersonId());

            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setTask(task);
            taskReceiverWrapper.setReceiver(person);

            taskReceiverWrappers.add(taskReceiverWrapper);
        }


        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        DestinationDTO destinationDTO = new DestinationDTO();
        destinationDTO.setIsInner(1);

        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentBase.getDocumentTypeId(), destinationDTO);

        List<DepartmentActAddressat> departmentActAddressats = departmentActAddressatService.getByDocumentId(documentBase.getId());

        List<AttachmentPDF> resultAttachments = pdfService.getAttachmentByDocId(docId, actionPerformer);

        DepartmentActWrapper departmentActWrapper = new DepartmentActWrapper();
        departmentActWrapper.setDocumentBase(documentBase);
        departmentActWrapper.setAuthor(author);
        departmentActWrapper.setSender(sender);
        departmentActWrapper.setDepartmentActForm(departmentActForm);
        departmentActWrapper.setTasksWithReceivers(taskReceiverWrappers);
        departmentActWrapper.setDocumentValues(documentValues);
        departmentActWrapper.setFieldSets(fieldsetPojos);
        departmentActWrapper.setActionSender(actionSender);
        departmentActWrapper.setActionTypeId(departmentActForm.getActionTypeId());
        departmentActWrapper.setDepartmentActAddressats(departmentActAddressats);
        departmentActWrapper.setActionSenderFileId(fileId);
        departmentActWrapper.setAttachmentPDFList(resultAttachments);

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());

        if(documentType != null && documentType.getCategoryGroupId() != null) {

            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

            List<Long> categoryIds = new ArrayList<>();

            for (CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }

            List<Category> categories = categoryService.getByCategoryId(categoryIds);

            departmentActWrapper.setCategories(categories);
        }

        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(docId);
        List<DocumentRelationship> baseRelateDocumentList = documentRelationshipRepository.findAllByRelatedDocId(docId);
        List<DocumentBase> relatedDocumentBaseList = new ArrayList<>();

        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            if (documentRelationship.getRelatedDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getRelatedDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }
        }

        for (DocumentRelationship documentRelationship : baseRelateDocumentList) {
            if (documentRelationship.getDocId() != null) {
                DocumentBase relatedDocContent = documentBaseRepository.findOne(documentRelationship.getDocId());
                relatedDocumentBaseList.add(relatedDocContent);
            }
        }

        departmentActWrapper.setDocumentRelations(relatedDocumentBaseList);

        return departmentActWrapper;
    }


    /**
     * Signs a department act into a new done document numbered in the act series for the request's
     * org unit. It copies values, form, addressats and attachments, closes the parent task and
     * ends the draft project. Each addressat gets a task from the sign task's receiver, and the
     * relations move to the new document.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase signDepartmentAct(SignDepartmentActDTO signDepartmentActDTO,
                                          ActionPerformer actionPerformer,
                                          UnitAction unitAction) throws ResponseObject {


        DocumentBase draftDocument = getDocumentByDocId(signDepartmentActDTO.getDocId(), actionPerformer.getClientId());

        DocumentBase documentBase = GeneralTools.getCloneOf(draftDocument);

        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        documentBase.setId(documentBaseRepository.findNextId());
        documentBase.setIsProject(null);
        documentBase.setProjectGroupId(null);
        Date deadlineDate = priceService.addDaysToNow(30);
        documentBase.setDeadLineDate(deadlineDate);

        DepartmentActForm departmentActDraftForm = departmentActService.get(draftDocument.getId());

        DepartmentActForm departmentActForm = GeneralTools.getCloneOf(departmentActDraftForm);
        departmentActForm.setId(null);

        Date nowDate = new Date();

        List<DocumentValue> newDocumentValues = new ArrayList<>();
        for (DocumentValue documentValue : documentValues) {
            DocumentValue newDocumentValue = GeneralTools.getCloneOf(documentValue);
            newDocumentValue.setId(null);
            newDocumentValues.add(newDocumentValue);
        }

        String documentNo = generateDocumentActDocId(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT, signDepartmentActDTO.getOrganizationIndex(), null, actionPerformer.getClientId(), signDepartmentActDTO.getOrgUnitId());
        String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, newDocumentValues);

        documentBase.setDocumentNo(documentNo);
        documentBase.setSignature(signature);

        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_DEPARTMENT_ACT);
        documentBase.setRegistrationDate(nowDate);
        // Unlike orders and personal documents, the act becomes its own case unconditionally and
        // leaves the draft's case.
        documentBase.setCaseId(documentBase.getId());
        documentBase.setCaseNo(documentNo);

        documentBase = saveDocumentBase(documentBase);

        documentValueService.insertDocumentValues(newDocumentValues, documentBase.getId());

        departmentActForm.setDocId(documentBase.getId());
        departmentActForm.setActionTypeId(unitAction.getActionTypeId());
        departmentActForm.setSenderActionLocalPersonId(personService.getPersonByPrId(unitAction.getEmployee().getPrId()).getId());
        departmentActService.save(departmentActForm);

        Task task = taskService.signTask(signDepartmentActDTO.getParentTaskId(), documentNo, unitAction);

        endProject(draftDocument.getProjectGroupId());

        List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
        List<DepartmentActAddressat> departmentActAddressats = departmentActAddressatService.getByDocumentId(draftDocument.getId());
        List<DepartmentActAddressat> departmentActAddressatsNew = new ArrayList<>();

        for (DepartmentActAddressat departmentActAddressat : departmentActAddressats) {
            GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
            giveTaskWrapper.setReceiver(personService.getPersonByPrId(departmentActAddressat.getPersonId()));
            giveTaskWrapper.setReceiverUnitId(departmentActAddressat.getStaffUnitId());
            giveTaskWrappers.add(giveTaskWrapper);

            DepartmentActAddressat newDepartmentActAddressat = GeneralTools.getCloneOf(departmentActAddressat);
            newDepartmentActAddressat.setId(null);
            newDepartmentActAddressat.setDocId(documentBase.getId());
            departmentActAddressatsNew.add(newDepartmentActAddressat);
        }

        departmentActAddressatService.save(departmentActAddressatsNew);

        taskService.createDepartmentActInitialTask(task.getReceiverPersonId(), task.getReceiverStaffUnitId(), documentBase.getId(), documentBase.getCaseId(), null, actionPerformer, giveTaskWrappers, unitAction, task.getId());

        List<AttachmentPDF> attachmentPDFList = pdfService.getAttachmentByDocId(draftDocument.getId(), actionPerformer);

        for (AttachmentPDF attachmentPDF : attachmentPDFList) {
            pdfService.addAttachmentToDocument(documentBase.getId(), attachmentPDF.getId());
        }

        List<DocumentRelationship> relatedDocumentList = documentRelationshipRepository.findAllByDocId(signDepartmentActDTO.getDocId());

        for (DocumentRelationship documentRelationship : relatedDocumentList) {
            documentRelationship.setDocId(documentBase.getId());
        }

        DocumentRelationship documentRelationship = new DocumentRelationship();

        documentRelationship.setRelatedDocId(draftDocument.getId());
        documentRelationship.setDocId(documentBase.getId());
        relatedDocumentList.add(documentRelationship);

        documentRelationshipRepository.save(relatedDocumentList);

        esService.indexDocument(documentBase);

        return documentBase;
    }


    /**
     * Generic document creation. It resolves the type from the content, prepares the draft with
     * addDocumentBaseHelper, stores the supplied forms and values under the reserved id and saves.
     * taskHelper then decides any follow-up work from the type's categories.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase addDocument(AddDocumentDTO addDocumentDTO,
                                    ActionPerformer actionPerformer,
                                    UnitAction unitAction) {


        Long documentTypeId = documentTypeService.getDocumentTypeIdByDocumentContent(addDocumentDTO.getDocumentContent());

        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentFormTypeId(addDocumentDTO.getDocumentFormTypeId());
        documentBase.setUnitId(addDocumentDTO.getUnitId());

        addDocumentBaseHelper(documentBase,
                              addDocumentDTO.getCaseDocId(),
                              actionPerformer,
                              documentTypeId,
                              addDocumentDTO.getIncomingTypeId(),
                              addDocumentDTO.getProjectGroupId());

        Long docId = documentBase.getId();

        // Each form request is stamped with the reserved id before formService stores them.
        addDocumentDTO.getFormDTOList().forEach(item -> item.setDocId(docId));

        formService.addDocumentForms(addDocumentDTO.getFormDTOList(),
                                     addDocumentDTO.getIncomingTypeId(),
                                     actionPerformer,
                                     unitAction);

        List<DocumentValue> documentValues = addDocumentDTO.getDocumentContent().getDocumentValues();
        documentValueService.insertDocumentValues(documentValues, documentBase.getId());
        // Saved after the values are inserted; both the values and this save use the id reserved
        // by addDocumentBaseHelper.
        documentBase = saveDocumentBase(documentBase);


        TaskHelperWrapper taskHelper = new TaskHelperWrapper();
        taskHelper.setPrefix(addDocumentDTO.getPrefix());
        taskHelper.setSuffix(addDocumentDTO.getSuffix());
        taskHelper.setTempExecutors(addDocumentDTO.getTempExecutors());

        // The resolved document type must exist, because its category group is read directly.
        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentTypeId);
        List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

        List<Long> categoryIds = new ArrayList<>();
        for (CategoryGroup categoryGroup : categoryGroups) {
            categoryIds.add(categoryGroup.getCategoryId());
        }

        List<Category> categories = categoryService.getByCategoryId(categoryIds);

        taskHelper(taskHelper, documentBase, documentValues, categories, unitAction, actionPerformer);


        return documentBase;
    }

    /**
     * Assembles a document from its generic forms, resolving author, signer, receiver and receiver
     * organisation where set. It adds visa tasks from findVisaTaskNew, values, inner-destination
     * fieldsets and categories.
     */
    public DocumentWrapper getDocument(Long docId, ActionPerformer actionPerformer) {

        // The lookup is scoped to the caller's client. A document of another client is not found.
        DocumentBase documentBase = documentBaseRepository.findOneByIdAndClientId(docId, actionPerformer.getClientId());
        Util.throwOnNUll(documentBase, "DOCUMENT_NOT_FOUND");
        List<DocumentForm> documentFormList = formService.getDocumentForm(docId);

        List<DocumentFormWrapper> documentFormWrapperList = new ArrayList<>();
        DocumentWrapper documentWrapper = new DocumentWrapper();

        documentFormList.forEach(form -> {

            DocumentFormWrapper documentFormWrapper = new DocumentFormWrapper();
            documentFormWrapper.setDocumentForm(form);

            if (form.getAuthorLocalPersonId() != null) {
                Person author = personService.getPersonById(form.getAuthorLocalPersonId());
                documentFormWrapper.setAuthor(author);
            }
            if (form.getSignerLocalPersonId() != null) {
                Person signer = personService.getPersonById(form.getSignerLocalPersonId());
                documentFormWrapper.setSigner(signer);
            }
            if (form.getReceiverLocalPersonId() != null) {
                Person receiver = personService.getPersonById(form.getReceiverLocalPersonId());
                documentFormWrapper.setReceiver(receiver);
            }
            if (form.getReceiverOrganizationLocalId() != null) {
                Organization receiverOrganization = organizationService.getOrganizationById(form.getReceiverOrganizationLocalId());
                documentFormWrapper.setReceiverOrganization(receiverOrganization);
            }

            documentFormWrapperList.add(documentFormWrapper);

        });

        List<Task> visaTasks = taskService.findVisaTaskNew(documentBase.getId());

        List<TaskReceiverWrapper> taskReceiverWrappers = new ArrayList<>();

        for (Task task : visaTasks) {

            Person person = personService.getPersonById(task.getReceiverLocalPersonId());

            TaskReceiverWrapper taskReceiverWrapper = new TaskReceiverWrapper();
            taskReceiverWrapper.setReceiver(person);
            taskReceiverWrapper.setTask(task);

            taskReceiverWrappers.add(taskReceiverWrapper);
        }

        List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());

        DestinationDTO destinationDTO = new DestinationDTO();
        destinationDTO.setIsInner(1);

        List<FieldsetPojo> fieldsetPojos = documentFormService.getFieldsetsByDocTypeIdAndDestination(documentBase.getDocumentTypeId(), destinationDTO);

        DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());

        if(documentType != null && documentType.getCategoryGroupId() != null) {

            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

            List<Long> categoryIds = new ArrayList<>();

            for (CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }

            List<Category> categories = categoryService.getByCategoryId(categoryIds);

            documentWrapper.setCategories(categories);
        }


        documentWrapper.setDocumentBase(documentBase);
        documentWrapper.setDocumentValues(documentValues);
        documentWrapper.setFieldsetPojoList(fieldsetPojos);
        documentWrapper.setFormList(documentFormWrapperList);
        documentWrapper.setTaskReceivers(taskReceiverWrappers);

        return documentWrapper;
    }

    /**
     * Pairs each document with the categories of its type's category group. Every document's type
     * must exist; an empty input list gives an empty result.
     */
    public List<AllDocumentWrapper> getDocumentsAndCategory(List<DocumentBase> documentBaseList) {

        List<AllDocumentWrapper> documentWrappers = new ArrayList<>();

        for (DocumentBase documentBase : documentBaseList) {
            Long documentTypeId = documentBase.getDocumentTypeId();

            DocumentType documentType = documentTypeService.getByDocumentTypeId(documentTypeId);

            List<CategoryGroup> categoryGroups = categoryGroupService.getByCategoryGroupId(documentType.getCategoryGroupId());

            List<Long> categoryIds = new ArrayList<>();
            for (CategoryGroup categoryGroup : categoryGroups) {
                categoryIds.add(categoryGroup.getCategoryId());
            }

            List<Category> categories = categoryService.getByCategoryId(categoryIds);

            AllDocumentWrapper documentWrapper = new AllDocumentWrapper();
            documentWrapper.setCategories(categories);
            documentWrapper.setDocumentBase(documentBase);
            documentWrappers.add(documentWrapper);
        }

        return documentWrappers;
    }

    /**
     * Copies the search request onto a wrapper, then sets the performer's client, the case, the
     * incoming types and the statuses explicitly before the specification query runs.
     */
    public Page<DocumentBase> searchDocument(DocumentSearchDTO documentSearchDTO, ActionPerformer actionPerformer, Pageable pageable) {

        DocumentSearchWrapper documentSearchWrapper = new DocumentSearchWrapper();

        GeneralTools.mergeObjectsFromTo(documentSearchDTO, documentSearchWrapper);
        // Set after the merge, so it takes precedence over any client id copied from the request.
        documentSearchWrapper.setClientId(actionPerformer.getClientId());
        documentSearchWrapper.setCaseId(documentSearchDTO.getCaseId());
        documentSearchWrapper.setIncomingTypeIdList(documentSearchDTO.getIncomingTypeIdList());
        documentSearchWrapper.setDocumentStatusIdList(documentSearchDTO.getDocumentStatusId());

        return getDocumentWithSpec(documentSearchWrapper, pageable);
    }

	/**
	 * Runs the staff-relation search for the performer's client and turns each row into a summary:
	 * categories, sender, receivers, thematic, case applicants, latest case status and tag
	 * folders. The returned page keeps the underlying total count.
	 */
	public Page<DocumentCategoryWrapper> searchMyDocuments(DocumentSearchDTO documentSearchDTO,
			ActionPerformer actionPerformer, Pageable pageable) {
		DocumentSearchWrapper documentSearchWrapper = new DocumentSearchWrapper();
		GeneralTools.mergeObjectsFromTo(documentSearchDTO, documentSearchWrapper);
		documentSearchWrapper.setClientId(actionPerformer.getClientId());
		documentSearchWrapper.setCaseId(documentSearchDTO.getCaseId());
		documentSearchWrapper.setIncomingTypeIdList(documentSearchDTO.getIncomingTypeIdList());
		documentSearchWrapper.setDocumentStatusIdList(documentSearchDTO.getDocumentStatusId());
		documentSearchWrapper.setIsNotProject(documentSearchDTO.getIsNotProject());
		Page<DocumentBaseStaffRelationView> documentBases = getMyDocumentWithSpec(documentSearchWrapper, pageable);
		List<DocumentCategoryWrapper> results = new ArrayList<DocumentCategoryWrapper>();
		// Tags are loaded once for the user and matched to each row by document id.
		List<GetTaggedDocument> getTaggedDocumentList = myTaggedDocumentService.getAllUserDocuments(actionPerformer);
		if (documentBases != null) {
			for (DocumentBaseStaffRelationView documentBase : documentBases.getContent()) {
				String thematic = "";
				DocumentType documentType = documentTypeService.getByDocumentTypeId(documentBase.getDocumentTypeId());
				List<Category> categories = new ArrayList<Category>();
				DocumentBase caseDocument = null;
				// Categories come from the row's own type for non-secondary documents with
				// incoming type 1 or 2. Secondary documents use the type of their case document,
				// and other rows get an empty list.
				if (documentBase.getIsSecondary() != null && documentBase.getIsSecondary() == 0 && documentType != null
						&& documentType.getCategoryGroupId() != null
						&& (documentBase.getIncomingTypeId().equals(1) || documentBase.getIncomingTypeId().equals(2))) {
					List<CategoryGroup> categoryGroups = categoryGroupService
							.getByCategoryGroupId(documentType.getCategoryGroupId());
					List<Long> categoryIds = new ArrayList<Long>();
					for (CategoryGroup categoryGroup : categoryGroups) {
						categoryIds.add(categoryGroup.getCategoryId());
					}
					categories = categoryService.getByCategoryId(categoryIds);
				} else if (documentBase.getIsSecondary() != null && documentBase.getIsSecondary() == 1) {
					caseDocument = getDocumentByDocId(documentBase.getCaseId(), documentBase.getClientId());
					documentType = documentTypeService.getByDocumentTypeId(caseDocument.getDocumentTypeId());
					if (documentType != null && documentType.getCategoryGroupId() != null) {
						List<CategoryGroup> categoryGroups = categoryGroupService
								.getByCategoryGroupId(documentType.getCategoryGroupId());
						List<Long> categoryIds = new ArrayList<Long>();
						for (CategoryGroup categoryGroup : categoryGroups) {
							categoryIds.add(categoryGroup.getCategoryId());
						}
						categories = categoryService.getByCategoryId(categoryIds);
					}
				}
				DocumentCategoryWrapper result = new DocumentCategoryWrapper();
				List<Person> zeroTaskPersons = new ArrayList<>();
				List<Organization> zeroTaskOrganizations = new ArrayList<Organization>();
				Person sender = new Person();
				List<Person> receiverList = new ArrayList<>();
				List<Organization> receiverOrgList = new ArrayList<Organization>();
				List<Long> receiverDeaIdList = new ArrayList<>();
				List<String> receiverUnidentifiedName = new ArrayList<>();
				// the incoming type decides where sender, receivers and thematic are taken from
				switch (documentBase.getIncomingTypeId()) {
				case 1:
					List<Task> taskList = taskService.getDocumentTask(documentBase.getDocId(), actionPerformer);
					// Like type 7 below, a document with no task visible here has no receiver.
					if (!taskList.isEmpty()) {
						receiverList.add(personService.getPersonById(taskList.get(0).getReceiverLocalPersonId()));
					}
					break;
				// Internal documents take sender and thematic from the first internal form, which
				// must exist, and one receiver from each form.
				case 3:
					List<InternalForm> internalFormList = internalFormService.get(documentBase.getDocId());
					sender = personService.getPersonById(internalFormList.get(0).getSenderLocalPersonId());
					for (InternalForm internalForm : internalFormList) {
						Person receiver = personService.getPersonById(internalForm.getReceiverLocalPersonId());
						receiverList.add(receiver);
					}
					thematic = internalFormList.get(0).getInternalDocTheme();
					break;
				case 4:
					// The answer's sender is the acting signer recorded on its response form;
					// receivers split into persons and organisations.
					List<AnswerWrapper> answerWrapperList = answerService.getAnswerReceivers(documentBase.getDocId());
					ResponseForm responseForm = draftService.getResponseForm(documentBase.getDocId());
					sender = personService.getPersonById(responseForm.getSenderActionLocalPersonId());
					for (AnswerWrapper answerWrapper : answerWrapperList) {
						if (answerWrapper.getPerson() != null) {
							receiverList.add(answerWrapper.getPerson());
						}
						if (answerWrapper.getOrganization() != null) {
							receiverOrgList.add(answerWrapper.getOrganization());
						}
					}
					thematic = responseForm.getThematic();
					break;
				// External documents list local receiver persons, organisations, DEA receiver ids
				// and unidentified names separately, with the acting signer as sender.
				case 5:
					List<ExternalForm> externalFormList = externalFormService.get(documentBase.getDocId());
					sender = personService.getPersonById(externalFormList.get(0).getSenderActionLocalPersonId());
					for (ExternalForm externalForm : externalFormList) {
						if (externalForm.getReceiverPersonLocalId() != null) {
							receiverList.add(personService.getPersonById(externalForm.getReceiverPersonLocalId()));
						}
						if (externalForm.getReceiverOrganizationLocalId() != null) {
							receiverOrgList.add(organizationService
									.getOrganizationById(externalForm.getReceiverOrganizationLocalId()));
						}
						if (externalForm.getReceiverOrganizationDeaId() != null) {
							receiverDeaIdList.add(externalForm.getReceiverOrganizationDeaId());
						}
						if (externalForm.getReceiverUnidentifiedName() != null) {
							receiverUnidentifiedName.add(externalForm.getReceiverUnidentifiedName());
						}
					}
					thematic = externalFormList.get(0).getThematic();
					break;
				case 6:
					List<OrderDocumentAddressat> orderDocumentAddressatList = orderDocumentAddressatService
							.getByDocumentId(documentBase.getDocId());
					OrderForm orderForm = orderFormService.get(documentBase.getDocId());
					sender = personService.getPersonById(orderForm.getSenderActionLocalPersonId());
					for (OrderDocumentAddressat orderDocumentAddressat : orderDocumentAddressatList) {
						receiverList.add(personService.getPersonByPrId(orderDocumentAddressat.getPersonId()));
					}
					thematic = orderForm.getThematic();
					break;
				case 7:
					DeaForm deaForm = deaFormService.get(documentBase.getDocId(), actionPerformer);
					if (deaForm.getDeaDocId() != null) {
						DeaDocument deaDocument = deaService.get(deaForm.getDeaDocId());
						thematic = deaDocument.getSubject();
					}
					if (deaForm.getPersonId() != null) {
						sender = personService.getPersonById(deaForm.getPersonId());
					}
					List<Task> deaTaskList = taskService.getDocumentTask(documentBase.getDocId(), actionPerformer);
					if (deaTaskList != null && !deaTaskList.isEmpty()) {
						receiverList.add(personService.getPersonById(deaTaskList.get(0).getReceiverLocalPersonId()));
					}
					break;
				case 8:
					DepartmentActForm departmentActForm = departmentActService.get(documentBase.getDocId());
					sender = personService.getPersonById(departmentActForm.getSenderActionLocalPersonId());
					List<DepartmentActAddressat> departmentActAddressatList = departmentActAddressatService
							.getByDocumentId(documentBase.getDocId());
					for (DepartmentActAddressat departmentActAddressat : departmentActAddressatList) {
						receiverList.add(personService.getPersonByPrId(departmentActAddressat.getPersonId()));
					}
					thematic = departmentActForm.getThematic();
					break;
				case 9:
					List<PersonalForm> personalFormList = personalFormService.get(documentBase.getDocId());
					sender = personService.getPersonById(personalFormList.get(0).getSenderLocalPersonId());
					for (PersonalForm personalForm : personalFormList) {
						receiverList.add(personService.getPersonById(personalForm.getReceiverLocalPersonId()));
					}
					thematic = personalFormList.get(0).getThematic();
					break;
				default:
					break;
				}
				// Applicants are looked up by the row's case id, so every document of a case shows
				// that case's applicants.
				List<ApplicantPerson> applicantPersons = chancelleryService.getPersonApplicant(documentBase.getCaseId());
				for (ApplicantPerson applicantPerson : applicantPersons) {
					Person person = personService.getPersonById(applicantPerson.getPersonId());
					zeroTaskPersons.add(person);
				}
				List<ChancelleryApplicantOrganization> applicantOrganizations = chancelleryService
						.getOrganizationApplicant(documentBase.getCaseId());
				for (ChancelleryApplicantOrganization applicantOrganization : applicantOrganizations) {
					Organization organization = organizationService
							.getOrganizationById(applicantOrganization.getOrganizationId());
					zeroTaskOrganizations.add(organization);
				}
				List<ChancelleryApplicantGovernment> applicantGovernments = chancelleryService
						.getGovernmentApplicant(documentBase.getCaseId());
				for (ChancelleryApplicantGovernment applicantGovernment : applicantGovernments) {
					Organization organization = organizationService
							.getOrganizationById(applicantGovernment.getOrganizationId());
					zeroTaskOrganizations.add(organization);
				}
				List<DocumentCaseStatus> caseStatusList = documentCaseStatusService.getCaseStatusByCaseId(documentBase.getCaseId(),
						actionPerformer);
				// Case statuses are sorted by insert date, newest first, and only the newest is
				// shown.
				if (!caseStatusList.isEmpty()) {
					Collections.sort(caseStatusList,
							Collections.reverseOrder(Comparator.comparing(DocumentCaseStatus::getInsertDate)));
					result.setDocumentCaseStatus(caseStatusList.get(0));
				}

				List<GetTaggedDocument> getTaggedDocumentListResult = getTaggedDocumentList.stream()
						.filter(taggedDocument -> documentBase.getDocId().equals(taggedDocument.getDocumentId()))
						.collect(Collectors.toList());
				result.setZeroTaskAuthorOrganization(zeroTaskOrganizations);
				result.setZeroTaskAuthorPerson(zeroTaskPersons);
				result.setCategories(categories);
				result.setDocumentBase(documentBase);
				result.setReceivers(receiverList);
				result.setReceiverUnidentifiedName(receiverUnidentifiedName);
				result.setReceiverDeaIdList(receiverDeaIdList);
				result.setSender(sender);
				result.setReceiversOrg(receiverOrgList);
				result.setThematic(thematic);
				if (getTaggedDocumentListResult != null && !getTaggedDocumentListResult.isEmpty()) {
					// Folder names are joined with a semicolon after each, so folders A and B give
					// A;B;.
					String folders = "";
					for (GetTaggedDocument getTaggedDocument : getTaggedDocumentListResult) {
						folders += getTaggedDocument.getFolderName() + ";";
					}
					result.setIsTagged(1);
					result.setInFolder(folders);
				} else {
					result.setIsTagged(0);
				}
				results.add(result);
			}
			Page<DocumentCategoryWrapper> resultPage = new PageImpl<DocumentCategoryWrapper>(results, pageable,
					documentBases.getTotalElements());
			return resultPage;
		} else {
			Page<DocumentCategoryWrapper> resultPage = new PageImpl<DocumentCategoryWrapper>(results, pageable, 0);
			return resultPage;
		}
	}

	/**
	 * Closes a case. Each document of the case for this client that is new or in progress becomes
	 * done, with a log carrying the comment, file and result type. The case then gets status 0 and
	 * the task service ends its unfinished tasks. Documents in other statuses, such as drafts, are
	 * left as they are.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public String endCase(CaseEndDTO caseEndDTO, ActionPerformer actionPerformer) throws ResponseObject {
		Date nowDate = new Date();
		List<DocumentBase> documentBases = documentBaseRepository.findByCaseIdAndClientId(caseEndDTO.getCaseId(),
				actionPerformer.getClientId());
		List<DocumentBase> endDocumentBaseList = new ArrayList<>();
		List<DocumentStatusLog> documentStatusLogList = new ArrayList<DocumentStatusLog>();
		for (DocumentBase documentBase : documentBases) {
			if (documentBase.getDocumentStatusId() == (DocFlowConstants.DOCUMENT_STATUS_ID_NEW)
					|| documentBase.getDocumentStatusId() == (DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS)) {
				documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
				endDocumentBaseList.add(documentBase);
				DocumentStatusLog documentStatusLog = new DocumentStatusLog();
				documentStatusLog.setDocId(documentBase.getId());
				documentStatusLog.setCaseDocId(caseEndDTO.getCaseId());
				documentStatusLog.setNote(caseEndDTO.getComment());
				documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
				documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId());
				documentStatusLog.setInsertDate(nowDate);
				documentStatusLog.setFileId(caseEndDTO.getFileId());
				documentStatusLog.setResultTypeId(caseEndDTO.getDocumentResultTypeId());
				documentStatusLogList.add(documentStatusLog);
				// Each closed document is indexed here, and again by save(List) below.
				esService.indexDocument(documentBase);
			}
		}
		save(endDocumentBaseList);
		documentStatusLogService.addLogs(documentStatusLogList);
		documentCaseStatusService.addCaseStatus(caseEndDTO.getCaseId(), 0, actionPerformer);
		taskService.endAllUnfinishedTasks(caseEndDTO.getCaseId(), actionPerformer.getClientId());
		return "true";
	}

	/**
	 * Sets any status without validation, re-indexes and saves; the document must exist for the
	 * client. Callers add their own status log.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public DocumentBase setStatus(Long docId, Long clientId, Integer status) throws ResponseObject {
		DocumentBase documentToEdit = getDocumentByDocId(docId, clientId);
		documentToEdit.setDocumentStatusId(status);
		esService.indexDocument(documentToEdit);
		return save(documentToEdit);
	}

	/**
	 * Number lookup scoped to one client; returns whatever the repository finds, or null.
	 */
	public DocumentBase getDocumentByDocumentNo(String documentNo, Long clientId) {
		return documentBaseRepository.findOneByDocumentNoAndClientId(documentNo, clientId);
	}

	/**
	 * Id lookup scoped to one client; most read and sign methods use it to load documents.
	 */
	public DocumentBase getDocumentByDocId(Long docId, Long clientId) {
		return documentBaseRepository.findOneByIdAndClientId(docId, clientId);
	}

	/**
	 * Looks up by id alone, across all clients.
	 */
	public DocumentBase getById(Long docId) {
		return documentBaseRepository.findOne(docId);
	}

	/**
	 * Builds an AND of filters starting from the client id. Each optional filter is added only
	 * when its field is set; list filters need a non-empty list, and the date range needs both
	 * start and end.
	 */
	public Page<DocumentBase> getDocumentWithSpec(DocumentSearchWrapper documentSearchWrapper, Pageable pageable) {
		Specifications spec = where(hasClientId(documentSearchWrapper.getClientId()));
		if (documentSearchWrapper.getDocumentTypeId() != null) {
			spec = spec.and(hasDocumentTypeId(documentSearchWrapper.getDocumentTypeId()));
		}
		if (documentSearchWrapper.getDocumentId() != null) {
			spec = spec.and(hasDocumentId(documentSearchWrapper.getDocumentId()));
		}
		if (documentSearchWrapper.getStartDate() != null && documentSearchWrapper.getEndDate() != null) {
			spec = spec.and(hasRegistrationDate(documentSearchWrapper.getStartDate(), documentSearchWrapper.getEndDate()));
		}
		if (documentSearchWrapper.getDocumentNo() != null) {
			spec = spec.and(hasDocumentNo(documentSearchWrapper.getDocumentNo()));
		}
		if (documentSearchWrapper.getIncomingTypeIdList() != null && !documentSearchWrapper.getIncomingTypeIdList().isEmpty()) {
			spec = spec.and(hasIncomingTypeIdList(documentSearchWrapper.getIncomingTypeIdList()));
		}
		if (documentSearchWrapper.getCaseId() != null) {
			spec = spec.and(hasCaseId(documentSearchWrapper.getCaseId()));
		}
		if (documentSearchWrapper.getDocumentStatusIdList() != null
				&& documentSearchWrapper.getDocumentStatusIdList().size() > 0) {
			spec = spec.and(hasDocumentStatusId(documentSearchWrapper.getDocumentStatusIdList()));
		}
		if (documentSearchWrapper.getIsNotProject() != null) {
			spec = spec.and(isNotProject());
		}
		if (documentSearchWrapper.getStaffUnitId() != null) {
		}
		return documentBaseRepository.findAll(spec, pageable);
	}

    /**
     * Same filters as getDocumentWithSpec plus the staff unit, applied to the document and
     * staff-relation view.
     */
    public Page<DocumentBaseStaffRelationView> getMyDocumentWithSpec(DocumentSearchWrapper documentSearchWrapper,
                                                                     Pageable pageable) {
        Specifications spec = Specifications.where(hasClientId(documentSearchWrapper.getClientId()));
        if (documentSearchWrapper.getDocumentTypeId() != null) {
            spec = spec.and(hasDocumentTypeId(documentSearchWrapper.getDocumentTypeId()));
        }
        if (documentSearchWrapper.getDocumentId() != null) {
            spec = spec.and(hasDocumentId(documentSearchWrapper.getDocumentId()));
        }
        if (documentSearchWrapper.getStartDate() != null && documentSearchWrapper.getEndDate() != null) {
            spec = spec.and(hasRegistrationDate(documentSearchWrapper.getStartDate(), documentSearchWrapper.getEndDate()));
        }
        if (documentSearchWrapper.getDocumentNo() != null) {
            spec = spec.and(hasDocumentNo(documentSearchWrapper.getDocumentNo()));
        }
        if (documentSearchWrapper.getIncomingTypeIdList() != null && !documentSearchWrapper.getIncomingTypeIdList().isEmpty()) {
            spec = spec.and(hasIncomingTypeIdList(documentSearchWrapper.getIncomingTypeIdList()));
        }
        if (documentSearchWrapper.getCaseId() != null) {
            spec = spec.and(hasCaseId(documentSearchWrapper.getCaseId()));
        }
        if (documentSearchWrapper.getDocumentStatusIdList() != null && documentSearchWrapper.getDocumentStatusIdList().size() > 0) {
            spec = spec.and(hasDocumentStatusId(documentSearchWrapper.getDocumentStatusIdList()));
        }
        if (documentSearchWrapper.getIsNotProject() != null) {
            spec = spec.and(isNotProject());
        }
        if (documentSearchWrapper.getStaffUnitId() != null) {
            spec = spec.and(hasStaffUnitId(documentSearchWrapper.getStaffUnitId()));
        }
        return documentBaseStaffRelationRepository.findAll(spec, pageable);
    }

    /**
     * Common save for new and changed documents. A missing id is filled from findNextId, and a new
     * document without a case becomes its own case with an active case status recorded. The active
     * flag and case status are then reset to active on every call, whatever they held before.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase saveDocumentBase(DocumentBase documentBase) {
        if (documentBase.getId() == null) {
            Long id = documentBaseRepository.findNextId();
            documentBase.setId(id);
            if (documentBase.getCaseId() == null) {
                documentBase.setCaseId(id);
                // A bare performer carrying only the document's client id is built for the
                // case-status service.
                ActionPerformer actionPerformer = new ActionPerformer();
                actionPerformer.setClientId(documentBase.getClientId());
                documentCaseStatusService.addCaseStatus(id, DocFlowConstants.CASE_STATUS_ACTIVE, actionPerformer);
            }
        }
        documentBase.setIsActive(DocFlowConstants.IS_ACTIVE_ACTIVE);
        documentBase.setCaseStatus(DocFlowConstants.CASE_STATUS_ACTIVE);
        return save(documentBase);
    }

    /**
     * Idempotent: a document already in progress is returned unchanged, with no save, log or
     * indexing.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase makeDocumentInProgress(Long documentId, ActionPerformer actionPerformer) throws ResponseObject {
        DocumentBase documentBase = getDocumentByDocId(documentId, actionPerformer.getClientId());
        if (!documentBase.getDocumentStatusId().equals(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS)) {
            documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS);
            save(documentBase);
            DocumentStatusLog documentStatusLog = new DocumentStatusLog();
            documentStatusLog.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_IN_PROGRESS);
            documentStatusLog.setInsertDate(new Date());
            documentStatusLog.setDocId(documentBase.getId());
            documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
            documentStatusLog.setCaseDocId(documentBase.getCaseId());
            documentStatusLogService.addLog(documentStatusLog);
            esService.indexDocument(documentBase);
            return documentBase;
        }
        return documentBase;
    }

    /**
     * Opens an answer draft in a case for an executor's decision. It sets draft status and the
     * answer incoming type, leaves unit, deadline and price empty, and copies the case document's
     * case number. It adds a response form with sender and result type, and an executor decision
     * task under the given parent task. The document has no number yet; sendDecision issues one.
     */
    public DocumentBase createDecisionDocument(MakeDecisionDTO makeDecisionDTO,
                                               ActionPerformer actionPerformer,
                                               UnitAction unitAction) {

        Date nowDate = new Date();

        DocumentBase caseDoc = getDocumentByDocId(makeDecisionDTO.getCaseDocId(), actionPerformer.getClientId());

        DocumentBase documentBase = new DocumentBase();
        documentBase.setDocumentTypeId(DocFlowConstants.DOCUMENT_TYPE_ID_ANSWER);
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DRAFT);
        documentBase.setDeadLineDate(null);
        documentBase.setAmountToPay(null);
        documentBase.setDeadLineForEmployees(null);
        documentBase.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ANSWER);
        // saveDocumentBase overwrites this with the active flag; the preset case id means no new
        // case status is added.
        documentBase.setIsActive(null);
        documentBase.setIsSecondary(0);
        documentBase.setPriceId(null);
        documentBase.setRegistrationDate(nowDate);
        documentBase.setUnitId(null);

        documentBase.setRegistrarId(actionPerformer.getUserId());
        documentBase.setCaseId(makeDecisionDTO.getCaseDocId());
        documentBase.setClientId(actionPerformer.getClientId());
        documentBase.setCaseNo(caseDoc.getCaseNo());

        documentBase = saveDocumentBase(documentBase);

        DraftFormWrapper draftFormWrapper = new DraftFormWrapper();
        draftFormWrapper.setSender(personService.getPersonByPrId((makeDecisionDTO.getSenderPersonId())));
        draftFormWrapper.setSenderStaffId(makeDecisionDTO.getSenderStaffUnitId());
        draftFormWrapper.setDocId(documentBase.getId());
        draftFormWrapper.setResultTypeId(makeDecisionDTO.getDocumentResultTypeId());
        draftFormWrapper.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ANSWER);

        draftService.addDraftForm(draftFormWrapper);

        taskService.createExecutorDecisionTask(documentBase.getId(),
                makeDecisionDTO.getParentTaskId(),
                makeDecisionDTO.getFileId(),
                makeDecisionDTO.getParentNote(),
                actionPerformer, unitAction);

        esService.indexDocument(documentBase);
        return documentBase;

    }

    /**
     * Issues a decision by cloning the draft into a new done document numbered by the client-less
     * generateDocId, and marks the case document done with the draft's result type. It stores
     * values, receivers and a new response form, closes the task and creates the answer's first
     * task. It can also end the case and store answer template metadata.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public DocumentBase sendDecision(SendDecisionDTO sendDecisionDTO, ActionPerformer actionPerformer) throws ResponseObject {

        DocumentBase draftDocument = getDocumentByDocId(sendDecisionDTO.getDraftDocId(), actionPerformer.getClientId());
        DocumentBase documentBase = GeneralTools.getCloneOf(draftDocument);
        documentBase.setId(null);
        ResponseForm oldResponseForm = draftService.getResponseForm(draftDocument.getId());
        Date nowDate = new Date();
        // The no-argument generator is used, so the number carries no client suffix, prefix or
        // suffix.
        String documentNo = generateDocId();
        String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, null);

        DocumentBase caseDocument = documentBaseRepository.findOne(documentBase.getCaseId());
        // The case document is found by id alone and marked done with the draft's result type
        // before the answer itself is saved.
        caseDocument.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        caseDocument.setResultTypeId(oldResponseForm.getResultTypeId());
        save(caseDocument);

        documentBase.setDocumentNo(documentNo);
        documentBase.setSignature(signature);
        documentBase.setRegistrationDate(nowDate);
        documentBase.setResultTypeId(oldResponseForm.getResultTypeId());
        documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_STATUS_ID_DONE);
        documentBase.setDocumentFormTypeId(sendDecisionDTO.getDocumentFormTypeId());

        documentBase = saveDocumentBase(documentBase);

        documentValueService.insertDocumentValues(sendDecisionDTO.getDocumentValues(), documentBase.getId());

        DocumentStatusLog documentStatusLog = new DocumentStatusLog();
        documentStatusLog.setDocId(documentBase.getId());
        documentStatusLog.setCaseDocId(documentBase.getCaseId());
        documentStatusLog.setDocumentNo(documentBase.getDocumentNo());
        documentStatusLog.setDocumentStatusId(documentBase.getDocumentStatusId().intValue());
        documentStatusLog.setInsertDate(nowDate);
        documentStatusLog.setResultTypeId(oldResponseForm.getResultTypeId());
        documentStatusLogService.addLog(documentStatusLog);

        answerService.addAnswerReceivers(sendDecisionDTO.getDocumentReceivers(), documentBase.getId(),
                documentBase.getCaseId());

        DraftFormWrapper draftFormWrapper = new DraftFormWrapper();
        draftFormWrapper.setAuthor(sendDecisionDTO.getAuthor());
        draftFormWrapper.setSender(personService.getPersonById(oldResponseForm.getSenderId()));
        draftFormWrapper.setSenderStaffId(oldResponseForm.getSenderStaffId());
        draftFormWrapper.setDocId(documentBase.getId());
        draftFormWrapper.setAnswerDocumentTypeId(sendDecisionDTO.getDocumentFormTypeId());
        draftFormWrapper.setResultTypeId(oldResponseForm.getResultTypeId());
        draftFormWrapper.setIncomingTypeId(DocFlowConstants.INCOMING_TYPE_ID_ANSWER);

        // addDraftForm returns the stored form, which is then saved once more.
        ResponseForm responseForm = draftService.addDraftForm(draftFormWrapper);
        draftService.save(responseForm);

        // At least one receiver must be sent; the first one names the follow-up task.
        DocumentReceiver documentReceiver = sendDecisionDTO.getDocumentReceivers().get(0);
        String name = "";
        if (documentReceiver.getPerson() != null) {
            name = documentReceiver.getPerson().getFirstName() + " " + documentReceiver.getPerson().getLastName();
        }else{
            name = documentReceiver.getOrganization().getOrganizationName();
        }

        Task task = taskService.findTaskById(sendDecisionDTO.getTaskId());
        task.setStatusId(DocFlowConstants.TASK_STATUS_ID_DONE);
        task.setNote(documentBase.getDocumentNo());
        task.setFinishDate(nowDate);
        taskService.save(task);

        Person sender = personService.getPersonById(responseForm.getSenderId());

        taskService.createAnswerInitialTask(sender.getPrId(), responseForm.getSenderStaffId(), documentBase.getId(),
                documentBase.getCaseId(), task.getId(), actionPerformer, name);

        if (sendDecisionDTO.getEndCase() != null && sendDecisionDTO.getEndCase() == 1) {
            CaseEndDTO caseEndDTO = new CaseEndDTO();
            caseEndDTO.setCaseId(documentBase.getCaseId());
            caseEndDTO.setDocumentResultTypeId(responseForm.getResultTypeId());
            caseEndDTO.setResponsiblePersonPrId(sender.getPrId());
            caseEndDTO.setResponsiblePersonStaffId(responseForm.getSenderStaffId());
            endCase(caseEndDTO, actionPerformer);
        }

        // Only non-null template fields overwrite the metadata, and a metadata row must exist for
        // the new document.
        if (sendDecisionDTO.getAnswerTemplateWrapper() != null) {
            AnswerTemplateWrapper answerTemplateWrapper = sendDecisionDTO.getAnswerTemplateWrapper();
            DocumentBaseMeta documentBaseMeta = documentBaseMetaService.getByDocId(documentBase.getId());
            if(answerTemplateWrapper.getAnswerTemplateId() != null) {
                documentBaseMeta.setAnswerTemplateId(answerTemplateWrapper.getAnswerTemplateId());
            }
            if(answerTemplateWrapper.getAnswerTemplateLowId() != null) {
                documentBaseMeta.setAnswerTemplateLowId(answerTemplateWrapper.getAnswerTemplateLowId());
            }
            if(answerTemplateWrapper.getAnswerTemplateNoteId() != null) {
                documentBaseMeta.setAnswerTemplateNoteId(answerTemplateWrapper.getAnswerTemplateNoteId());
            }
            if(answerTemplateWrapper.getAnswerMotivationText() != null) {
                documentBaseMeta.setAnswerMotivationText(answerTemplateWrapper.getAnswerMotivationText());
            }
            documentBaseMetaService.save(documentBaseMeta);
        }
        esService.indexDocument(documentBase);
        return documentBase;
    }

    /**
     * Collects file references for each document of a case that has a number. These include files
     * in values and value lists, applicant passports named after the applicant, the chancellery
     * form's representative and signer files under fixed Georgian labels, and task files named by
     * task id. Documents without files are left out.
     */
    public List<CaseFileWrapper> getAllCaseFiles(Long caseId, ActionPerformer actionPerformer) {
        List<CaseFileWrapper> caseFileWrappers = new ArrayList<>();
        List<DocumentBase> allCaseDocs = documentBaseRepository.findByCaseIdAndClientId(caseId, actionPerformer.getClientId());
        for (DocumentBase documentBase: allCaseDocs) {
            // Drafts carry provisional numbers and pass this test; only documents with a null
            // number are skipped.
            if(documentBase.getDocumentNo() != null) {
                List<FileInfoWrapper> fileInfoWrappers = new ArrayList<>();
                List<DocumentValue> documentValues = documentValueService.findByDocumentId(documentBase.getId());
                for (DocumentValue documentValue: documentValues) {
                    if(documentValue.getFileId() != null){
                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(documentValue.getStringValue(), documentValue.getFileId());
                        fileInfoWrappers.add(fileInfoWrapper);
                    }
                    if(documentValue.getDocValueList()!= null && !documentValue.getDocValueList().isEmpty()){
                        for(DocumentValueList documentValueList: documentValue.getDocValueList()){
                            if(documentValueList.getFileId() != null){
                                FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(documentValueList.getStringValue(), documentValueList.getFileId());
                                fileInfoWrappers.add(fileInfoWrapper);
                            }
                        }
                    }
                }
                List<ApplicantPerson> applicantPersons = chancelleryService.getPersonApplicant(documentBase.getId());
                if(applicantPersons.size() > 0){
                    for(ApplicantPerson applicantPerson: applicantPersons){
                        Person person = personService.getPersonById(applicantPerson.getPersonId());
                        if(person.getPassportFileId() != null){
                            String fileName = person.getFirstName() + " " + person.getLastName();
                            FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(fileName, person.getPassportFileId());
                            fileInfoWrappers.add(fileInfoWrapper);
                        }
                    }
                }
                ChancelleryForm chancelleryForm = chancelleryService.getChancelleryForm(documentBase.getId());
                if(chancelleryForm != null){
                    if(chancelleryForm.getRepresentativeFileId() != null){
                        String fileName = "წარმომადგენლის დამადასტურებელი დოკუმენტი";
                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(fileName, chancelleryForm.getRepresentativeFileId());
                        fileInfoWrappers.add(fileInfoWrapper);
                    }
                    if(chancelleryForm.getSignerFileId() != null) {
                        String fileName = "სამახსოვრო ბარათი";
                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(fileName, chancelleryForm.getSignerFileId());
                        fileInfoWrappers.add(fileInfoWrapper);
                    }
                }
                List<Task> docTasks = taskService.getAllDocumentTasks(documentBase.getId());
                for (Task task: docTasks) {
                    if(task.getFileId() != null){
                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(task.getId().toString(), task.getFileId());
                        fileInfoWrappers.add(fileInfoWrapper);
                    }
                }

                if(fileInfoWrappers.size() > 0){
                    CaseFileWrapper caseFileWrapper = new CaseFileWrapper(documentBase, fileInfoWrappers);
                    caseFileWrappers.add(caseFileWrapper);
                }
            }
        }
        return caseFileWrappers;
    }

  /**
   * Cancels a document that has not been dispatched. Any non-new letter, sent DEA form or hand
   * delivery blocks it with DOCUMENT_IS_ALREADY_SENT. A project also gets its end flag and all its
   * tasks cancelled. The cancellation is logged with the performer as user, and letters still new
   * are set to status 0.
   */
  @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
  public DocumentBase cancelDocument(CancelDocumentDTO cancelDocumentDTO, ActionPerformer actionPerformer) throws ResponseObject {

    List<DocumentSendInfo> allDocVariantsFromDocumentSendInfo = postService.getAllDocsWhichAreNotNews(cancelDocumentDTO.getDocId());

    List<ExternalForm> allFromDeaDocs = externalFormService.getAllSendDocs(cancelDocumentDTO.getDocId());

    DeliveryByHand deliveryByHands = deliveryByHandService.getOneByDocId(cancelDocumentDTO.getDocId());

    if (allDocVariantsFromDocumentSendInfo.isEmpty() && allFromDeaDocs.isEmpty() && deliveryByHands == null) {
      Date nowDate = new Date();
      // Found by id alone; the document must exist.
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

      // Pending letters are parked at status 0, the status sendAgainInChancellery looks for when
      // it restores them to new.
      List<DocumentSendInfo> documentSendInfos = this.postService.findByDocIdAndStatusId(documentBase.getId(), DocFlowConstants.LETTER_STATUS_ID_NEW);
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
      // Re-indexes by id rather than by entity.
      esService.indexDocument(documentBase.getId());
      return documentBase;
    }
    throw ErrorService.initializeErrorResponse("DOCUMENT_IS_ALREADY_SENT");
  }

  /**
   * Returns an undispatched document from the chancellery, with the same dispatch guard as
   * cancelDocument. It sets the returned status, logs the comment and file, creates a return task
   * for the operator, and parks new letters at status 0.
   */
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

      List<DocumentSendInfo> documentSendInfos = this.postService.findByDocIdAndStatusId(documentBase.getId(), DocFlowConstants.LETTER_STATUS_ID_NEW);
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

  /**
   * Sends a returned document back to the chancellery. It closes the given task, restores the
   * status logged before the most recent entry, logs that status, and puts letters parked at
   * status 0 back to new.
   */
  @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
  public DocumentBase sendAgainInChancellery(SendInChancelleryDTO sendInChancelleryDTO, ActionPerformer actionPerformer) {

    Task task = taskService.findTaskById(sendInChancelleryDTO.getTaskId());
    task.setStatusId(DocFlowConstants.TASK_STATUS_ID_DONE);
    taskService.save(task);

    Date    nowDate    = new Date();
    DocumentBase documentBase = documentBaseRepository.findOne(sendInChancelleryDTO.getDocId());
    documentBase.setDocumentStatusId(DocFlowConstants.DOCUMENT_RETURNED_FROM_CHANCELLERY);

    List<DocumentStatusLog> documentStatusLogs = this.documentStatusLogService.getDocumentStatusLogs(sendInChancelleryDTO.getDocId(), actionPerformer);
    // The restored status is the second-to-last log entry, so logs new, in progress, returned
    // restore in progress. With fewer than two log entries the document becomes done.
    if (documentStatusLogs != null && documentStatusLogs.size() > 1) {
      documentBase.setDocumentStatusId(documentStatusLogs.get(documentStatusLogs.size() - 2).getDocumentStatusId());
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
        documentSendInfo.setStatusId(DocFlowConstants.LETTER_STATUS_ID_NEW);
        saveInfoData.add(documentSendInfo);
      }
      if (!saveInfoData.isEmpty()) {
        postService.save(saveInfoData);
      }
    }
    esService.indexDocument(documentBase);
    return save(documentBase);
  }

  /**
   * Cancels an older version when its newest log entry is the return from the chancellery. It
   * reuses that entry's note and file and credits that entry's user; otherwise it returns null and
   * changes nothing. cancelDocument's dispatch guard still applies.
   */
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

  /**
   * Plain repository save without indexing; callers that need search to reflect the change index
   * separately.
   */
  @Transactional
  public DocumentBase save(final DocumentBase documentBase) {
    return documentBaseRepository.save(documentBase);
  }

  /**
   * Saves the batch and re-indexes all of it.
   */
  @Transactional
  public List<DocumentBase> save(final List<DocumentBase> documentBaseList) {
    documentBaseRepository.save(documentBaseList);
    esService.indexDocument(documentBaseList);
    return documentBaseList;
  }

  public List<DocumentBase> findByCaseIdAndClientId(Long caseId, Long clientId) {
    return this.documentBaseRepository.findByCaseIdAndClientId(caseId, clientId);
  }

  /**
   * Writes a comma-separated report for one page of the client's documents to standard output and
   * returns the text true. A line is printed for each document that has a real number (not null,
   * empty or the text null), an incoming type other than 4, and at least one task.
   */
  public String calculateRegisteredDocsStatistics(Pageable page, ActionPerformer actionPerformer) {
    Page<DocumentBase> allDocs=this.documentBaseRepository.findByClientId(page,actionPerformer.getClientId());
    // Counts documents that pass the number and type test, including those without tasks; the
    // count is printed after the lines.
    int cnt=0;
    System.out.println(allDocs.getSize());
    for (DocumentBase doc:allDocs) {
      if (doc.getDocumentNo()!=null && !doc.getDocumentNo().isEmpty() && !"null".equals(doc.getDocumentNo()) && doc.getIncomingTypeId()!=4) {
        cnt+=1;
        DocumentType documentType = documentTypeService.getByDocumentTypeId(doc.getDocumentTypeId());
        List<TaskDocumentView> allTasks=taskDocumentRepository.findAllByDocId(doc.getId());
        // Tasks are listed in ascending task id.
        Collections.sort(allTasks, (p1, p2) -> p1.getTaskId().compareTo(p2.getTaskId()));
        if (allTasks.size()>0) {
          // A line starts with number, registration date and case number. For non-secondary
          // documents, each category's name follows, translated through the language service's ge
          // entry.
          String line=doc.getDocumentNo()+","+doc.getRegistrationDate().toString()+","+doc.getCaseNo()+",";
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
                  line += result.get("ge").toString() + ",";
                }
              }
            } else line+=" ,";
          } else line+=" ,";
          // Incoming types 1, 3 and 5 add a fixed Georgian label; other types add nothing here.
          if (doc.getIncomingTypeId()==1)
            line+="კანცელარიის დოკუმენტი,";
          else if (doc.getIncomingTypeId()==3)
            line+="შიდა,";
          else if (doc.getIncomingTypeId()==5)
            line+="გარე,";
          // Each task adds its id, type word, creation time, author and receiver names when known,
          // and its note, with segments separated by commas.
          for (TaskDocumentView task:allTasks) {
            line+="N: "+task.getTaskId()+" " + DocFlowConstants.taskTypeWords.get(task.getTypeId()) +" " + task.getCreatedAt().toString();
            if (task.getSenderPersonId()!=null) {
              Person sender=personService.getPersonByPrId(task.getSenderPersonId());
              line+=" ავტორი: "+sender.getFirstName()+" "+sender.getLastName();
            }
            if (task.getReceiverPersonId()!=null) {
              Person receiver=personService.getPersonByPrId(task.getReceiverPersonId());
              line+=" მიმღები: "+receiver.getFirstName()+" "+receiver.getLastName();
            }
            line+=","+task.getNote()+",";
          }
          // Drops the trailing comma.
          line=line.substring(0, line.length() - 1);
          System.out.println(line);
        }
      }
    }
    System.out.println(cnt);
    return "true";
  }

  /**
   * Delegates to the repository's query for documents not yet synced, one page at a time.
   */
  public Page<DocumentBase> getNotSyncedDocuments(PageRequest pageRequest) {
    return documentBaseRepository.getNotSyncedDocuments(pageRequest);
  }

  public Page<DocumentBase> getTmpNotSyncedDocuments(PageRequest pageRequest) {
    return documentBaseRepository.getTmpNotSyncedDocuments(pageRequest);
  }

  /**
   * Ends a project group. Documents in it flagged as projects get endProject 1, every document of
   * the group is saved, and the group is re-indexed as a batch. Sign methods pass the draft's
   * group id after signing.
   */
  @Transactional(rollbackFor = { Exception.class, ResponseObject.class })
  public void endProject(Long groupId) {
    List<DocumentBase> documentBaseList = documentBaseRepository.findByProjectGroupId(groupId);
    documentBaseList.forEach(documentBase -> {
      // isProject must be non-null for every document in the group.
      if (documentBase.getIsProject().equals(1)) {
        documentBase.setEndProject(1);
      }
      save(documentBase);
    });
    esService.indexDocument(documentBaseList);
  }

  /**
   * Prepares an unsaved draft: client, type, incoming type, draft status, the current time as
   * registration date, registrar, a reserved id, the project flag and a provisional number made of
   * a fixed prefix and the id. With a case id the draft joins that case, taking its unit and case
   * number, and uses the given project group or a new one; without, it becomes its own case in a
   * new group. Callers save it through saveDocumentBase.
   */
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

    // For id 1234 the provisional number is the fixed prefix followed by 1234; the sign methods
    // recognise provisional case numbers by its first letter.
    documentNo = "პ/"+id.toString();

    documentBase.setIsProject(1);

    if (caseId != null) {
      DocumentBase caseDoc = this.getDocumentByDocId(caseId, actionPerformer.getClientId());

      documentBase.setCaseId(caseId);
      // The case document's unit replaces any unit the caller set before this call.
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
      // The case id equals the id, which makes signDocumentBaseHelper later give the case the real
      // number.
      documentBase.setCaseId(id);
      documentBase.setId(id);
      documentBase.setCaseNo(documentNo);
      documentBase.setDocumentNo(documentNo);
      ProjectGroup projectGroup = new ProjectGroup();
      Long         groupId      = projectGroupRepository.save(projectGroup).getId();
      documentBase.setProjectGroupId(groupId);
    }
  }

  /**
   * Turns a prepared document into a signed one without saving it. It sets status new (done for
   * incoming type 4), clears the project flags, sets the registration time to now and the deadline
   * 30 days ahead, applies an optional result type, and takes a number from the generator for its
   * incoming type. The case is renumbered when the document is the parent, and the signature comes
   * from uniqueHash.
   */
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

    // Only a null suffix becomes a space; an empty suffix is kept.
    if (suffix == null) {
      suffix = " ";
    }

    if (resultTypeId != null) {
      documentBase.setResultTypeId(resultTypeId);
    }

    documentNo = "";

    // Types 1, 3, 4, 5 and 7 use the general series; 6 the order series and 8 the act series, both
    // keyed by the document's unit; 9 the personal series. Any other type gets an empty number and
    // still a signature.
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
      // A new draft with id 1234 and case 1234 passes the first test, so its case takes the new
      // number. A clone with a fresh id keeps its case unless the case number still begins with
      // the provisional prefix. The case number must be non-empty for charAt.
      documentBase.setCaseNo(documentNo);
      documentBase.setCaseId(documentBase.getId());
    }

    // The signature is computed after numbering, so it covers the final number.
    String signature = uniqueHash(documentNo, actionPerformer.getUserId(), nowDate, documentValues);
    documentBase.setSignature(signature);
  }

	/**
	 * Registers one postal letter per external form whose sending type is not 1, filling the
	 * receiver from the form's organisation, person or unidentified receiver. When a form names
	 * more than one, later branches overwrite the cached name, address and contact set by earlier
	 * ones; an organisation plus a person gives the person's details.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public void sendExternalHelper(List<ExternalForm> externalFormList, DocumentBase documentBase, Long senderOrgUnitId,
			Long senderStaffId, ActionPerformer actionPerformer) {
		for (ExternalForm externalForm : externalFormList) {
			if (!externalForm.getSendingType().equals(1)) {
				AddLetterWrapper letter = new AddLetterWrapper();
				letter.setCaseId(documentBase.getCaseId());
				letter.setDocId(documentBase.getId());
				letter.setRegistrarLocalId(externalForm.getSenderLocalPersonId());
				letter.setRegistrarStaffId(senderStaffId);
				letter.setSendingTypeId(externalForm.getSendingType());
				// Falls back to the document's unit when no sender organisation unit is given.
				Long unitId = senderOrgUnitId != null ? senderOrgUnitId : documentBase.getUnitId();
				letter.setOrgUnitId(unitId);
				if (externalForm.getReceiverOrganizationLocalId() != null) {
					Organization organization = organizationService
							.getOrganizationById(externalForm.getReceiverOrganizationLocalId());
					letter.setTargetOrgId(organization.getId());
					letter.setCachedReceiverName(organization.getOrganizationName());
					letter.setTargetAddress(organization.getAddress());
					letter.setContactId(organization.getContactId());
				}
				if (externalForm.getReceiverPersonLocalId() != null) {
					Person receiver = personService.getPersonById(externalForm.getReceiverPersonLocalId());
					letter.setCachedReceiverName(receiver.getFirstName() + " " + receiver.getLastName());
					letter.setTargetPersonId(receiver.getId());
					letter.setContactId(receiver.getContactId());
					letter.setTargetAddress(receiver.getLivingPlace());
				}
				if (externalForm.getReceiverUnidentifiedName() != null) {
					// An unidentified receiver without a type aborts with
					// UNIDENTIFIED_TYPE_ID_REQUIRED, rolling back the letters registered earlier
					// in the loop.
					if (externalForm.getReceiverUnidentifiedTypeId() == null) {
						throw ErrorService.initializeErrorResponse("UNIDENTIFIED_TYPE_ID_REQUIRED");
					}
					letter.setUnidentifiedReceiverName(externalForm.getReceiverUnidentifiedName());
					letter.setCachedReceiverName(externalForm.getReceiverUnidentifiedName());
					letter.setTargetAddress(externalForm.getReceiverUnidentifiedAddress());
					letter.setUnidentifiedReceiverTypeId(externalForm.getReceiverUnidentifiedTypeId());
				}
				postService.addLetter(letter, actionPerformer);
			}
		}
	}

	/**
	 * Registers one letter per answer receiver, with registrar and staff unit from the document's
	 * response form, which must exist. An organisation receiver takes precedence; otherwise the
	 * person must be set.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public void sendAnswerHelper(List<AnswerWrapper> answers, DocumentBase documentBase,
			ActionPerformer actionPerformer) {
		ResponseForm responseForm = draftService.getResponseForm(documentBase.getId());
		for (AnswerWrapper answerWrapper : answers) {
			AddLetterWrapper letter = new AddLetterWrapper();
			letter.setCaseId(documentBase.getCaseId());
			letter.setDocId(documentBase.getId());
			letter.setRegistrarLocalId(responseForm.getSenderId());
			letter.setRegistrarStaffId(responseForm.getSenderStaffId());
			letter.setSendingTypeId(answerWrapper.getSendingTypeId());
			letter.setTargetAddress(answerWrapper.getTargetAddress());
			Long unitId = documentBase.getUnitId();
			unitId = unitId != null ? unitId : documentBase.getUnitId();
			letter.setOrgUnitId(unitId);
			if (answerWrapper.getOrganization() != null) {
				letter.setCachedReceiverName(answerWrapper.getOrganization().getOrganizationName());
				letter.setTargetOrgId(answerWrapper.getOrganization().getId());
				// The wrapper's own target address wins; the organisation's address is used only
				// when none is given, as is the person's living place below.
				if (answerWrapper.getTargetAddress() == null) {
					letter.setTargetAddress(answerWrapper.getOrganization().getAddress());
				}
				letter.setContactId(answerWrapper.getOrganization().getContactId());
			} else {
				letter.setCachedReceiverName(
						answerWrapper.getPerson().getFirstName() + " " + answerWrapper.getPerson().getLastName());
				letter.setTargetPersonId(answerWrapper.getPerson().getId());
				letter.setContactId(answerWrapper.getPerson().getContactId());
				if (answerWrapper.getTargetAddress() == null) {
					letter.setTargetAddress(answerWrapper.getPerson().getLivingPlace());
				}
			}
			postService.addLetter(letter, actionPerformer);
		}
	}

	/**
	 * Follow-up step for generic documents. It acts only for incoming type 9 with a non-negative
	 * document type id, and only when a category carries both an HR action and an HR sub-action.
	 * It then signs and saves the document, gives the HR addressee a task waiting for visas,
	 * chains the HR visa issuers as consecutive visa tasks under it, and reports the contract to
	 * the HR service. Otherwise the document stays a draft.
	 */
	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public void taskHelper(TaskHelperWrapper taskWrapper, DocumentBase documentBase, List<DocumentValue> documentValues,
			List<Category> categories, UnitAction unitAction, ActionPerformer actionPerformer) {
		Long unitId = unitAction.getMyUnitId();
		if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
			unitId = unitAction.getActionUnitId();
		}

		switch (documentBase.getIncomingTypeId()) {
		case 9:
			if (documentBase.getDocumentTypeId().compareTo(0L) >= 0) {
				// The first category with an HR action id is used; its sub-action must also be
				// set.
				Category category = categories.stream().filter(item -> item.getActionIdInHr() != null).findFirst()
						.orElse(null);
				if (category != null && category.getSubActionIdInHr() != null) {
					signDocumentBaseHelper(documentBase, taskWrapper.getPrefix(), taskWrapper.getSuffix(),
							actionPerformer, documentValues, null);
					saveDocumentBase(documentBase);
					GetHrVisaIssuersDTO getHrVisaIssuersDTO = hrService.getHrVisaIssuers(category.getSubActionIdInHr(),
							unitId, actionPerformer);
					List<GiveTaskWrapper> giveTaskWrappers = new ArrayList<>();
					GiveTaskWrapper giveTaskWrapper = new GiveTaskWrapper();
					giveTaskWrapper
							.setReceiver(personService.getPersonByPrId(getHrVisaIssuersDTO.getAddressee().getPrId()));
					giveTaskWrapper.setReceiverUnitId(getHrVisaIssuersDTO.getAddressee().getId());
					giveTaskWrapper.setDeadlineDate(documentBase.getDeadLineDate());
					giveTaskWrapper.setTaskStatusId(DocFlowConstants.TASK_STATUS_ID_WAITING_FOR_VISA);
					giveTaskWrapper.setIsHrTask(1);
					giveTaskWrappers.add(giveTaskWrapper);
					List<Task> tasks = taskService.createInitialAutoSignTasks(unitAction, giveTaskWrappers,
							documentBase.getId(), documentBase.getCaseId(), 0, actionPerformer, null,
							documentBase.getIncomingTypeId());
					TaskCreateConsecutiveDTO taskDTO = new TaskCreateConsecutiveDTO();
					// The addressee's task is the parent of the consecutive visa chain.
					taskDTO.setParentTaskId(tasks.get(0).getId());
					List<StaffWrapper> visaIssuers = new ArrayList<>();
					getHrVisaIssuersDTO.getVisators().forEach(item -> {
						StaffWrapper visaIssuer = new StaffWrapper();
						visaIssuer.setPersonId(item.getPrId());
						visaIssuer.setStaffUnitId(item.getId());
						visaIssuers.add(visaIssuer);
					});
					taskDTO.setIsHrTask(1);
					taskDTO.setVisaIssuers(visaIssuers);
					List<Task> taskList = taskService.createConsecutiveVisa(taskDTO, actionPerformer, unitAction);
					ContractAddDTO contractAddDTO = new ContractAddDTO();
					TaskWrapper hrTask = new TaskWrapper();
					hrTask.setId(tasks.get(0).getId());
					hrTask.setReceiverPersonId(tasks.get(0).getReceiverPersonId());
					hrTask.setReceiverUnitId(tasks.get(0).getReceiverStaffUnitId());
					hrTask.setSenderPersonId(tasks.get(0).getSenderPersonId());
					hrTask.setSenderUnitId(tasks.get(0).getSenderStaffUnitId());
					contractAddDTO.setTask(hrTask);
					contractAddDTO.setStatus(DocFlowConstants.DOCUMENT_HR_STATUS_VISA_PENDING);
					// field types: 203 active from, 204 active to, 205 temporary executors
					for (DocumentValue documentValue : documentValues) {
						// Each value's field definition is loaded to read its field type.
						if (fieldService.getDocumentFieldById(documentValue.getDocumentFieldId()).getFieldTypeId()
								.equals(203L)) {
							contractAddDTO.setActiveFrom(documentValue.getDateValue());
						}
						if (fieldService.getDocumentFieldById(documentValue.getDocumentFieldId()).getFieldTypeId()
								.equals(204L)) {
							contractAddDTO.setActiveTo(documentValue.getDateValue());
						}
						if (fieldService.getDocumentFieldById(documentValue.getDocumentFieldId()).getFieldTypeId()
								.equals(205L)) {
							List<EmployeeUnitGraphWrapper> employeeExecutorList = new ArrayList<>();
							// Temporary executors are sent only when a field of that type is
							// present and executors were given in the request.
							if (taskWrapper.getTempExecutors() != null && !taskWrapper.getTempExecutors().isEmpty()) {
								for (StaffWrapper staffWrapper : taskWrapper.getTempExecutors()) {
									EmployeeUnitGraphWrapper emp = new EmployeeUnitGraphWrapper();
									emp.setPrId(staffWrapper.getPersonId());
									emp.setId(staffWrapper.getStaffUnitId());
									emp.setClientId(actionPerformer.getClientId());
									employeeExecutorList.add(emp);
								}
								contractAddDTO.setTempExecutors(employeeExecutorList);
							}
						}
					}
					contractAddDTO.setEmployeePersonId(unitAction.getEmployee().getPrId());
					contractAddDTO.setSubTypeId(category.getSubActionIdInHr().longValue());
					contractAddDTO.setUnitId(unitId);
					ContractDocumentDTO documentDTO = new ContractDocumentDTO();
					documentDTO.setId(documentBase.getId());
					documentDTO.setNumber(documentBase.getDocumentNo());
					documentDTO.setRegistrationDate(documentBase.getRegistrationDate());
					List<TaskVisaWrapper> taskVisaWrapperList = new ArrayList<>();
					taskList.forEach(task -> {
						TaskVisaWrapper taskVisaWrapper = new TaskVisaWrapper();
						taskVisaWrapper.setTaskId(task.getId());
						taskVisaWrapper.setTaskStatus(task.getStatusId());
						Person person = personService.getPersonById(task.getReceiverLocalPersonId());
						taskVisaWrapper.setVisaIssuerFirstName(person.getFirstName());
						taskVisaWrapper.setVisaIssuerLastName(person.getLastName());
						taskVisaWrapper.setStaffUnitId(task.getReceiverStaffUnitId());
						taskVisaWrapperList.add(taskVisaWrapper);
					});
					documentDTO.setVisaIssuers(taskVisaWrapperList);
					EmployeeUnitGraphWrapper signatory = new EmployeeUnitGraphWrapper();
					signatory.setPrId(unitAction.getEmployee().getPrId());
					// The signatory is the acting employee in the acting unit.
					signatory.setId(unitId);
					documentDTO.setSignatory(signatory);
					contractAddDTO.setStatement(documentDTO);
					hrService.addContract(contractAddDTO, actionPerformer);
				}
			}
			break;
		default:
			break;
		}
	}
}
