/*
 * Carries the filters of a letter search as a mutable bean whose getters and setters only read and
 * write fields. Every filter is a reference type and may be left null, and the setters accept any
 * value unchecked. Beside its own text, date and id filters, it holds an ESDocumentSearchDTO for
 * the letter's document. That object can in turn hold an EsTaskSearchDTO, so one request can reach
 * from letters through documents to tasks.
 */
package ge.msda.api.docflow.es.dto;

/**
 * Filters of a letter search; a null filter is not applied. Dates are epoch milliseconds.
 * documentSearchParams filters on the letter's document.
 */
public class ESDocumentSendInfoSearchDTO {

    /**
     * A general free-text filter, independent of receiverFullText and senderFullText. None is
     * derived from the others here.
     */
    private String fullTextSearch;

    private String receiverFullText;

    private String senderFullText;

    /**
     * Lower bound paired with deliveryDateTo. The two are separate fields with no order check, so
     * a From later than its To is kept as given.
     */
    private Long deliveryDateFrom;

    private Long deliveryDateTo;

    /**
     * Lower bound paired with createDateTo, held independently in the same way.
     */
    private Long createDateFrom;

    private Long createDateTo;

    /**
     * Lower bound paired with inEnvelopeDateTo, held independently in the same way.
     */
    private Long inEnvelopeDateFrom;

    private Long inEnvelopeDateTo;

    /**
     * Each of these ids is a single boxed Long, so it filters on at most one value.
     */
    private Long courierId;

    private Long orgUnitId;

    private Long postId;

    private Long registerId;

    /**
     * Single Integer codes, not lists, unlike the id lists of ESDocumentSearchDTO.
     */
    private Integer sendingTypeId;

    private Integer statusId;

    /**
     * The document filter for the letter, held by reference. It may itself carry task filters
     * through its taskSearchParams.
     */
    private ESDocumentSearchDTO documentSearchParams;

    public String getFullTextSearch() {
        return fullTextSearch;
    }

    public void setFullTextSearch(String fullTextSearch) {
        this.fullTextSearch = fullTextSearch;
    }

    public String getReceiverFullText() {
        return receiverFullText;
    }

    public void setReceiverFullText(String receiverFullText) {
        this.receiverFullText = receiverFullText;
    }

    public String getSenderFullText() {
        return senderFullText;
    }

    public void setSenderFullText(String senderFullText) {
        this.senderFullText = senderFullText;
    }

    public Long getDeliveryDateFrom() {
        return deliveryDateFrom;
    }

    public void setDeliveryDateFrom(Long deliveryDateFrom) {
        this.deliveryDateFrom = deliveryDateFrom;
    }

    public Long getDeliveryDateTo() {
        return deliveryDateTo;
    }

    public void setDeliveryDateTo(Long deliveryDateTo) {
        this.deliveryDateTo = deliveryDateTo;
    }

    public Long getCreateDateFrom() {
        return createDateFrom;
    }

    public void setCreateDateFrom(Long createDateFrom) {
        this.createDateFrom = createDateFrom;
    }

    public Long getCreateDateTo() {
        return createDateTo;
    }

    public void setCreateDateTo(Long createDateTo) {
        this.createDateTo = createDateTo;
    }

    public Long getInEnvelopeDateFrom() {
        return inEnvelopeDateFrom;
    }

    public void setInEnvelopeDateFrom(Long inEnvelopeDateFrom) {
        this.inEnvelopeDateFrom = inEnvelopeDateFrom;
    }

    public Long getInEnvelopeDateTo() {
        return inEnvelopeDateTo;
    }

    public void setInEnvelopeDateTo(Long inEnvelopeDateTo) {
        this.inEnvelopeDateTo = inEnvelopeDateTo;
    }

    public Long getCourierId() {
        return courierId;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public Long getRegisterId() {
        return registerId;
    }

    public void setRegisterId(Long registerId) {
        this.registerId = registerId;
    }

    public Integer getSendingTypeId() {
        return sendingTypeId;
    }

    public void setSendingTypeId(Integer sendingTypeId) {
        this.sendingTypeId = sendingTypeId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public ESDocumentSearchDTO getDocumentSearchParams() {
        return documentSearchParams;
    }

    public void setDocumentSearchParams(ESDocumentSearchDTO documentSearchParams) {
        this.documentSearchParams = documentSearchParams;
    }
}
