package ge.msda.api.docflow.service;

import ge.msda.api.docflow.constants.DocFlowConstants;
import ge.msda.api.docflow.dto.DepartmentActNoDTO;
import ge.msda.api.docflow.dto.GenerateDocumentNoDTO;
import ge.msda.api.docflow.dto.OrderDocumentNoDTO;
import ge.msda.api.docflow.dto.PersonalDocumentDTO;
import ge.msda.api.docflow.entity.AppConfiguration;
import ge.msda.api.docflow.entity.DepartmentActNo;
import ge.msda.api.docflow.entity.DocumentNo;
import ge.msda.api.docflow.entity.DocumentValue;
import ge.msda.api.docflow.entity.OrderDocumentNo;
import ge.msda.api.docflow.entity.PersonalDocumentNo;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.repository.DepartmentActNoRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentBaseStaffRelationRepository;
import ge.msda.api.docflow.repository.DocumentIdRepository;
import ge.msda.api.docflow.repository.DocumentIdRepository2;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.api.docflow.repository.OrderDocumentNoRepository;
import ge.msda.api.docflow.repository.PersonalDocumentNoRepository;
import ge.msda.api.docflow.repository.ProjectGroupRepository;
import ge.msda.api.docflow.repository.SecondaryDocumentFormRepository;
import ge.msda.api.docflow.repository.TaskDocumentRepository;
import ge.msda.api.docflow.service.MyTaggedDocument.MyTaggedDocumentService;
import ge.msda.clients.errorservice.ErrorService;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestHelper;
import ge.msda.commons.rest.response.ResponseObject;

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
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentService {

    @Autowired
    private DocumentIdRepository documentIdRepository;

    @Autowired
    private OrderDocumentNoRepository orderDocumentNoRepository;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private SecondaryDocumentFormRepository secondaryDocumentFormRepository;

    @Autowired
    private DocumentRelationshipRepository documentRelationshipRepository;

    @Autowired
    private DocumentIdRepository2 documentIdRepository2;

    @Autowired
    private PersonalDocumentNoRepository personalDocumentNoRepository;

    @Autowired
    private DocumentBaseStaffRelationRepository documentBaseStaffRelationRepository;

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

    @Autowired
    private ESService esService;

    @Autowired
    private DocumentRelationshipService documentRelationshipService;

    @Autowired
    private FormService formService;

    @Autowired
    private FieldService fieldService;



    /**
     * Saves the entity as given, with no other side effects.
     */
    @Transactional
    public void cleanSave(DocumentBase documentBase) {
        documentBaseRepository.save(documentBase);
    }

    /**
     * Issues the next daily document number for a client, in the form suffix + yy + ddd + counter,
     * and then adds decoration by incoming type. A missing client configuration makes getSuffix
     * fail.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public String generateDocId(Integer incomingTypeId, String prefix, String suffix, Long clientId) throws ResponseObject {
        LocalDate nowDate = LocalDate.now();
        Integer year = nowDate.getYear();
        Integer day = nowDate.getDayOfYear();
        String yearStr = year.toString();
        yearStr = yearStr.substring(2);
        String dayStr = day.toString();
        DocumentNo documentNo;

        //suffix per client
        AppConfiguration appConfiguration = appConfigurationService.findClient(clientId);

        // Pads the day of year to three digits by adding zeros to the year part. Day 5 of 2024
        // gives "24" + "00" + "5" = "24005". Day 45 gives "24045" and day 245 gives "24245".
        // Without the padding, the first parts of different days could collide or sort wrongly.
        if (dayStr.length() == 1) {
            yearStr = yearStr + "00";
        }
        if (dayStr.length() == 2) {
            yearStr = yearStr + "0";
        }

        // The first part is the client's configured suffix, then the two-digit year, then the
        // three-digit day. With suffix "A" on day 45 of 2024 it is "A24045". The counter row is
        // looked up by this string and client, so it must be built exactly the same way as in
        // insertInDocumentNo.
        String firstPartId = appConfiguration.getSuffix() + yearStr + dayStr;
        documentNo = documentNo = documentIdRepository.findByIdFirstPartAndClientId(firstPartId, clientId);

        // A first number for the day starts at "001". Later numbers append the counter without
        // padding, so counter 2 gives "...2" rather than "...002". Only counters of 100 and above
        // have three digits.
        String finalId = firstPartId + "001";


        // With no counter row for this day and client, a new row starting at 1 is created. The new
        // row gets no clientId here, so a later lookup by firstPart and clientId may not find it.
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
        // The incremented counter is saved in the same transaction. The read and increment are not
        // locked here, so two calls at the same moment can read the same value.
        documentIdRepository.save(documentNo);

        // Incoming type picks the layout. Type 1 gives prefix/number-suffix. Types 3, 4 and 5 give
        // prefix-number. Type 7 gives prefix-number-suffix. Any other type returns the bare
        // number.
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
     * Same numbering as generateDocId, but it uses the personal-document counter table. Only
     * INCOMING_TYPE_ID_PERSONAL gets the "prefix-" decoration.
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
        documentNo = personalDocumentNoRepository.findByIdFirstPartAndClientId(firstPartId, clientId);

        String finalId = firstPartId + "001";

        if (documentNo == null) {
            documentNo = new PersonalDocumentNo();
            documentNo.setIdFirstPart(firstPartId);
            documentNo.setIdSecondPart(1L);
        } else {
            Long secondPart = documentNo.getIdSecondPart();
            secondPart = secondPart + 1;
            finalId = firstPartId + secondPart.toString();
            documentNo.setIdSecondPart(secondPart);
        }

        // The updated counter is not saved in this method, so the stored counter does not advance
        // here. The comparison uses == on Integer, which compares by value only when
        // DocFlowConstants holds a primitive int; if that constant is an Integer object, the check
        // compares references.
        if (incomingTypeId == DocFlowConstants.INCOMING_TYPE_ID_PERSONAL) {
            finalId = prefix + "-" + finalId;
        }
        return finalId;
    }

    /**
     * Order numbers keep a separate counter per client and org unit, so each unit numbers its
     * orders on its own.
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
        documentNo = orderDocumentNoRepository.findByIdFirstPartAndClientIdAndOrgUnitId(firstPartId, clientId, orgUnitId);

        String finalId = firstPartId + "001";

        if (documentNo == null) {
            documentNo = new OrderDocumentNo();
            documentNo.setIdFirstPart(firstPartId);
            documentNo.setIdSecondPart(1L);

        } else {
            Long secondPart = documentNo.getIdSecondPart();
            secondPart = secondPart + 1;
            finalId = firstPartId + secondPart.toString();
            documentNo.setIdSecondPart(secondPart);
        }

        orderDocumentNoRepository.save(documentNo);

        // Type 6 gives the order series form "ბ" + prefix + "." + number. Other types return the
        // bare number.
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
     * Department act numbers keep a separate counter per client and org unit, in the same way as
     * order numbers.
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

        } else {
            Long secondPart = documentNo.getIdSecondPart();
            secondPart = secondPart + 1;
            finalId = firstPartId + secondPart.toString();
            documentNo.setIdSecondPart(secondPart);
        }

        departmentActNoRepository.save(documentNo);

        // Type 8 gives "ა" + prefix + "." + number. Other types return the bare number.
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
     * Global counter with no client. The year is kept at four digits, so day 45 of 2024 gives
     * first part "2024045". It looks up only rows whose clientId is null.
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
     * Pre-creates counter rows with value 0 for each day from the start date up to but not
     * including the end date. The first number issued after pre-creation is then firstPart + "1",
     * not "001". Equal dates create nothing and return an empty list.
     */
    @Transactional(rollbackFor = {Exception.class, ResponseObject.class})
    public List<DocumentNo> insertInDocumentNo(GenerateDocumentNoDTO generateDocumentNoDTO, ActionPerformer actionPerformer) {
        // Both dates are converted to local dates in the server's default time zone. A different
        // zone can move the range by a day.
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
            // Must match the first-part format built in generateDocId, or the pre-created rows
            // will never be found.
            documentNo.setIdFirstPart(appConfiguration.getSuffix() + yearStr + dayStr);
            documentNo.setIdSecondPart(0L);
            documentNo.setClientId(generateDocumentNoDTO.getClientId());
            documentNos.add(documentNo);

            startDay = startDay.plusDays(1);
        }
        // Saves all rows at once in one transaction. Rerunning over the same days adds more rows
        // for the same first part, which can break single-row lookups.
        documentIdRepository.save(documentNos);
        return documentNos;
    }

    /**
     * Same as insertInDocumentNo, but each row also carries the DTO's org unit to match
     * generateOrderDocId lookups.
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
     * Same as insertInOrderDocumentNo, for the department act counter table.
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
     * Same as insertInDocumentNo, for the personal counter table.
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
     * Hash input is docNo, userId, currentDate.toString() and each value's toString(), in that
     * order. Any change to that order, the separators or a toString() changes every hash. Values
     * are sorted by field id first, so the same set of values in any list order gives the same
     * hash. The sort reorders the caller's list in place.
     */
    public String uniqueHash(String docNo, Long userId, Date currentDate, List<DocumentValue> documentValues) throws ResponseObject {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // This checked exception is turned into the service's error response. SHA-256 is
            // required on every Java platform.
            throw ErrorService.initializeErrorResponse("SHA-256_ERROR");
        }

        StringBuilder sb = new StringBuilder();
        sb.append(docNo);
        sb.append(userId.toString());
        sb.append(currentDate.toString());
        if (documentValues != null && documentValues.size() > 0) {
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
        // Signum 1 makes the 32 digest bytes read as a non-negative number. %064x pads with
        // leading zeros, so the result is always 64 lowercase hex characters. A digest starting
        // with a zero byte would otherwise come out shorter.
        return String.format("%064x", new BigInteger(1, digest));
    }

}
