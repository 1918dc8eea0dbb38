/*
 * Builds Elasticsearch boolean queries from search DTOs and runs them, paged, through the Spring
 * Data template for documents, tasks and document send records. Each public search falls back to
 * page 0 of size 25 when no Pageable is given. It adds one clause per supplied filter under must,
 * so every filter given narrows the hits. Task and send-record searches can also filter on an
 * embedded document through addDocSearchQueries, and document search can filter on its tasks
 * through addTaskSearchQueriesToDocumentSearch. Document hits are then converted to DTOs and
 * enriched with send records from the repository and with the caller's own folder tags.
 */
package ge.msda.api.docflow.es.service;

import ge.msda.api.docflow.es.document.ESDocument;
import ge.msda.api.docflow.es.document.ESDocumentSendInfo;
import ge.msda.api.docflow.es.document.ESTask;
import ge.msda.api.docflow.es.dto.ESDocumentDTO;
import ge.msda.api.docflow.es.dto.ESDocumentSearchDTO;
import ge.msda.api.docflow.es.dto.ESDocumentSendInfoSearchDTO;
import ge.msda.api.docflow.es.dto.ESReceiverStaffWithStatusesDTO;
import ge.msda.api.docflow.es.dto.ESSenderStaffWithStatusesDTO;
import ge.msda.api.docflow.es.dto.EsTaskSearchDTO;
import ge.msda.api.docflow.es.nested.ESGetTaggedDocument;
import ge.msda.api.docflow.es.repository.ESDocumentSendInfoRepository;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.MatchQueryBuilder;
import org.elasticsearch.index.query.NestedQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.data.elasticsearch.core.query.NativeSearchQueryBuilder;
import org.springframework.data.elasticsearch.core.query.SearchQuery;
import org.springframework.stereotype.Service;

@Service
public class ESSearchService {

    /**
     * Runs every query built here and maps the hits to the entity class passed with each call.
     */
    @Autowired
    private ElasticsearchTemplate elasticsearchTemplate;

    /**
     * Used only by searchDocuments, to load the send records of each document hit by its numeric
     * id.
     */
    @Autowired
    private ESDocumentSendInfoRepository esDocumentSendInfoRepository;

    /**
     * Builds the document query, runs it, then converts each hit to a DTO with its send records
     * and tag folders attached. The returned page keeps the caller's pageable and the total hit
     * count reported by Elasticsearch. documentSearchDTO and actionPerformer are dereferenced
     * without null checks, so both must be non-null.
     */
    public Page<ESDocumentDTO> searchDocuments(ESDocumentSearchDTO documentSearchDTO, Pageable pageable, ActionPerformer actionPerformer) {

        // Without a pageable the query returns page 0 with 25 hits, and that same default is used
        // when the result page is built.
        if (pageable == null) {
            pageable = new PageRequest(0, 25);
        }

        // Root query; each filter below is attached to it as a must clause, so all supplied
        // filters have to match.
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        BoolQueryBuilder requestTextQueryParent = QueryBuilders.boolQuery();
        if (documentSearchDTO.getRequestTextFullText() != null && !documentSearchDTO.getRequestTextFullText().isEmpty()) {


            // Runs of whitespace collapse to one space before splitting, so "john   smith" yields
            // the terms "john" and "smith" rather than an extra blank term between them.
            final List<String> fulTextTerms = Arrays.asList(documentSearchDTO.getRequestTextFullText().replaceAll("\\s+", " ").split(" "));

            for (final String term : fulTextTerms) {
                // Each term becomes a *term* wildcard under must, so every term has to appear
                // somewhere in the field. With "john smith", *john* and *smith* must both match.
                requestTextQueryParent.must(QueryBuilders.wildcardQuery("requestTextFullText", "*" + term + "*"));
            }
            boolQuery.must(requestTextQueryParent);

        }
        // The receiver, receiver person and receiver organization filters tokenize the same way
        // but add their wildcards straight to the root query, which has the same effect of
        // requiring every term.
        if (documentSearchDTO.getReceiverFullText() != null && !documentSearchDTO.getReceiverFullText().isEmpty()) {

            final List<String> fulTextTerms = Arrays.asList(documentSearchDTO.getReceiverFullText().replaceAll("\\s+", " ").split(" "));
            for (final String term : fulTextTerms) {
                boolQuery.must(QueryBuilders.wildcardQuery("receiverFullText", "*" + term + "*"));
            }
        }

        if (documentSearchDTO.getReceiverPersonFullText() != null && !documentSearchDTO.getReceiverPersonFullText().isEmpty()) {

            final List<String> fulTextTerms = Arrays.asList(documentSearchDTO.getReceiverPersonFullText().replaceAll("\\s+", " ").split(" "));
            for (final String term : fulTextTerms) {
                boolQuery.must(QueryBuilders.wildcardQuery("receiverPersonFullText", "*" + term + "*"));
            }
        }

        if (documentSearchDTO.getReceiverOrganizationFullText() != null && !documentSearchDTO.getReceiverOrganizationFullText().isEmpty()) {
            final List<String> fulTextTerms = Arrays.asList(documentSearchDTO.getReceiverOrganizationFullText().replaceAll("\\s+", " ").split(" "));
            for (final String term : fulTextTerms) {
                boolQuery.must(QueryBuilders.wildcardQuery("receiverOrganizationFullText", "*" + term + "*"));
            }
        }

        // Unlike the field filters above, the free-text terms go under should on the _all field. A
        // bool query with only should clauses needs at least one of them, so any single term
        // matching is enough.
        BoolQueryBuilder fullTextParentBoolQuery = QueryBuilders.boolQuery();
        if (documentSearchDTO.getFullTextSearch() != null && !documentSearchDTO.getFullTextSearch().isEmpty()) {

            // Tokenize incoming each term of input query and add it to boolean query

            final List<String> fulTextTerms = Arrays.asList(documentSearchDTO.getFullTextSearch().replaceAll("\\s+", " ").split(" "));

            for (final String term : fulTextTerms) {
                fullTextParentBoolQuery.should(QueryBuilders.wildcardQuery("_all", "*" + term + "*"));
            }
            boolQuery.must(fullTextParentBoolQuery);
        }

        // Exact term match on the registrar id, with no analysis of the value.
        if (documentSearchDTO.getRegistrarId() != null) {
            boolQuery.must(QueryBuilders.termQuery("registrarId", documentSearchDTO.getRegistrarId()));
        }
        // Document number and announcement id are wrapped in wildcards as one whole string,
        // without splitting, so "12 3" must appear as that exact substring.
        if (documentSearchDTO.getDocumentNo() != null) {
            QueryBuilder qb = QueryBuilders.wildcardQuery(
                    "documentNo", "*" + documentSearchDTO.getDocumentNo() + "*"
            );
            boolQuery.must(qb);
        }

        if (documentSearchDTO.getAnnouncementDocIdFullText() != null) {
            QueryBuilder qb = QueryBuilders.wildcardQuery(
                    "announcementDocIdFullText", "*" + documentSearchDTO.getAnnouncementDocIdFullText() + "*"
            );
            boolQuery.must(qb);
        }
        // Each bound is its own nested query on announcementDocDates, so the lower and the upper
        // bound may each be satisfied by a different nested date entry of the same document.
        if (documentSearchDTO.getAnnouncementDocDateFrom() != null) {
            boolQuery.must(QueryBuilders.nestedQuery("announcementDocDates", QueryBuilders.rangeQuery("announcementDocDates.announcementDocDate").gte(documentSearchDTO.getAnnouncementDocDateFrom())));
        }
        if (documentSearchDTO.getAnnouncementDocDateTo() != null) {
            boolQuery.must(QueryBuilders.nestedQuery("announcementDocDates", QueryBuilders.rangeQuery("announcementDocDates.announcementDocDate").lte(documentSearchDTO.getAnnouncementDocDateTo())));
        }
        // Both bounds are inclusive; given together they form the closed interval [from, to] on
        // registrationDate.
        if (documentSearchDTO.getRegistrationDateFrom() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("registrationDate").gte(documentSearchDTO.getRegistrationDateFrom()));
        }
        if (documentSearchDTO.getRegistrationDateTo() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("registrationDate").lte(documentSearchDTO.getRegistrationDateTo()));
        }
        // Id-list filters use a terms query, which matches when the field equals any id in the
        // list; an empty list is skipped rather than matching nothing.
        if(documentSearchDTO.getDocumentStatusIds()!=null&&!documentSearchDTO.getDocumentStatusIds().isEmpty()){
            QueryBuilder qb=QueryBuilders.termsQuery("documentStatusId",documentSearchDTO.getDocumentStatusIds());
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getResultTypeIds()!=null&&!documentSearchDTO.getResultTypeIds().isEmpty()){
            QueryBuilder qb=QueryBuilders.termsQuery("resultTypeId",documentSearchDTO.getResultTypeIds());
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getDocumentFormTypeIds()!=null&&!documentSearchDTO.getDocumentFormTypeIds().isEmpty()){
            QueryBuilder qb=QueryBuilders.termsQuery("documentFormTypeId",documentSearchDTO.getDocumentFormTypeIds());
            boolQuery.must(qb);
        }
        // Client and unit ids are matched as a phrase, so the analyzed tokens of the value must
        // appear in order.
        if(documentSearchDTO.getClientId()!=null){
            QueryBuilder qb=QueryBuilders
                    .matchQuery("clientId", documentSearchDTO.getClientId())
                    .type(MatchQueryBuilder.Type.PHRASE);
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getUnitId()!=null){
            QueryBuilder qb=QueryBuilders
                    .matchQuery("unitId", documentSearchDTO.getUnitId())
                    .type(MatchQueryBuilder.Type.PHRASE);
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getIncomingTypeIds()!=null&&!documentSearchDTO.getIncomingTypeIds().isEmpty()){
            QueryBuilder qb=QueryBuilders.termsQuery("incomingTypeId",documentSearchDTO.getIncomingTypeIds());
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getCaseStatus()!=null){
            QueryBuilder qb = QueryBuilders.termQuery("caseStatus", documentSearchDTO.getCaseStatus());
            boolQuery.must(qb);
        }
        // The registrar name is split on single spaces into a terms query, which matches when the
        // field holds any one of the tokens, unlike the wildcard filters that need all of them.
        if(documentSearchDTO.getRegistrarFullText()!=null){
            QueryBuilder queryBuilder = QueryBuilders.termsQuery("registrarFullText",documentSearchDTO.getRegistrarFullText().split(" "));
            boolQuery.must(queryBuilder);
        }
        if(documentSearchDTO.getRegistrarFirstNameLastName()!=null){
            QueryBuilder queryBuilder = QueryBuilders.termsQuery("registrarFirstNameLastName",documentSearchDTO.getRegistrarFirstNameLastName().split(" "));
            boolQuery.must(queryBuilder);
        }
        // Phrase-prefix match, so a partial personal number matches registrars whose pid starts
        // with it.
        if(documentSearchDTO.getRegistrarPersonalNo()!=null){
            QueryBuilder qb=QueryBuilders
                    .matchQuery("documentRegistrar.pid", documentSearchDTO.getRegistrarPersonalNo())
                    .type(MatchQueryBuilder.Type.PHRASE_PREFIX);
            boolQuery.must(qb);
        }
        // Author-person terms are all required, as with the request text. When no text is given
        // this bool stays empty, and an empty bool query matches every document, so adding it
        // below under must narrows nothing.
        BoolQueryBuilder docAuthorPersonFullTextParent = QueryBuilders.boolQuery();
        if (documentSearchDTO.getDocAuthorPersonFullText() != null && !documentSearchDTO.getDocAuthorPersonFullText().isEmpty()) {

            final List<String> fulTextTerms = Arrays.asList(documentSearchDTO.getDocAuthorPersonFullText().replaceAll("\\s+", " ").split(" "));
            for (final String term : fulTextTerms) {
                docAuthorPersonFullTextParent.must(QueryBuilders.wildcardQuery("applicantPersonFullText", "*" + term + "*"));
            }
        }
        // Attached whether or not it has clauses; see the note above on empty bool queries.
        boolQuery.must(docAuthorPersonFullTextParent);

        BoolQueryBuilder docAuthorOrganizationFullTextParent = QueryBuilders.boolQuery();
        if (documentSearchDTO.getDocAuthorOrganizationFullText() != null && !documentSearchDTO.getDocAuthorOrganizationFullText().isEmpty()) {
            final List<String> fulTextTerms = Arrays.asList(documentSearchDTO.getDocAuthorOrganizationFullText().replaceAll("\\s+", " ").split(" "));
            for (final String term : fulTextTerms) {
                docAuthorOrganizationFullTextParent.must(QueryBuilders.wildcardQuery("organizationFullText", "*" + term + "*"));
            }
        }
        boolQuery.must(docAuthorOrganizationFullTextParent);

        // Groups the staff-unit and project filters; it is attached even when empty, which then
        // matches all documents.
        BoolQueryBuilder staffUnitParentBoolQuery = QueryBuilders.boolQuery();
        if (documentSearchDTO.getStaffUnitId() != null) {
            // The staff unit id must equal the staffUnitId of at least one nested
            // documentStaffRelations entry.
            staffUnitParentBoolQuery.must(QueryBuilders.nestedQuery("documentStaffRelations", QueryBuilders.termQuery("documentStaffRelations.staffUnitId", documentSearchDTO.getStaffUnitId())));
        }
        // Only the presence of the flag is checked, not its value; whenever it is non-null,
        // documents that have any isProject value are excluded.
        if(documentSearchDTO.getIsNotProject()!=null){
            staffUnitParentBoolQuery.mustNot(QueryBuilders.existsQuery("isProject"));
        }
        boolQuery.must(staffUnitParentBoolQuery);

        // Task filters are applied as one nested query on the document's tasks; see
        // addTaskSearchQueriesToDocumentSearch.
        if (documentSearchDTO.getTaskSearchParams()!=null){
            addTaskSearchQueriesToDocumentSearch(boolQuery,documentSearchDTO.getTaskSearchParams());
        }
        // The pageable sets the offset and size of the single request sent to Elasticsearch.
        SearchQuery searchQuery = new NativeSearchQueryBuilder().withQuery(boolQuery).withPageable(pageable).build();

        Page<ESDocument> esDocuments = elasticsearchTemplate.queryForPage(searchQuery, ESDocument.class);

        List<ESDocumentDTO> esDocumentList=new ArrayList<>();
        // Iterates only the hits on the requested page, so the repository is called once per hit,
        // not once per total match.
        for (ESDocument esDocument:esDocuments){
            ESDocumentDTO esDocumentDTO=new ESDocumentDTO();
            // Copies the indexed document into the DTO before the send records and tag fields are
            // set on top of it.
            GeneralTools.mergeObjectsFromTo(esDocument,esDocumentDTO);
            // The document id from the index is parsed as a long, so a non-numeric id throws
            // NumberFormatException and fails the whole search.
            List<ESDocumentSendInfo> esDocumentSendInfos=esDocumentSendInfoRepository.findAllByDocId(Long.parseLong(esDocument.getId()));
            esDocumentDTO.setDocumentSendInfos(esDocumentSendInfos);
            List<ESGetTaggedDocument> esGetTaggedDocuments=esDocument.getGetTaggedDocuments();
            if(esGetTaggedDocuments!=null&&!esGetTaggedDocuments.isEmpty()){
                // Removes tags through the iterator so the list can be shrunk while it is being
                // walked; this changes the tag list held by the hit itself.
                Iterator<ESGetTaggedDocument> i = esGetTaggedDocuments.iterator();
                while(i.hasNext()){
                    ESGetTaggedDocument esGetTaggedDocument=i.next();
                    // Keeps a tag only when both its user id and its client id equal the caller's;
                    // every other tag is removed.
                    if (esGetTaggedDocument.getUserId().equals(actionPerformer.getUserId())&&esGetTaggedDocument.getClientId().equals(actionPerformer.getClientId()))
                        continue;
                    i.remove();
                }
                // isTagged and inFolder are set only when at least one of the caller's tags is
                // left; otherwise they keep whatever the merge copied.
                if(!esGetTaggedDocuments.isEmpty()){
                    String inFolder = "";
                    for (ESGetTaggedDocument esGetTaggedDocument:esGetTaggedDocuments){
                        // Each folder name is followed by "; ", so the folders "A" and "B" give
                        // "A; B; ", with the separator after the last name too.
                        inFolder=inFolder+esGetTaggedDocument.getFolderName()+"; ";
                    }
                    esDocumentDTO.setIsTagged(1);
                    esDocumentDTO.setInFolder(inFolder);
                }
            }
            esDocumentList.add(esDocumentDTO);
        }

        // The total comes from the Elasticsearch page rather than the list size, so page counts
        // reflect every match and not just the up to 25 DTOs built here.
        Page<ESDocumentDTO> esDocumentDTOPageList=new PageImpl(esDocumentList,pageable,esDocuments.getTotalElements());

        return esDocumentDTOPageList;
    }

    /**
     * Searches tasks by their own fields, optionally narrowed by fields of each task's embedded
     * document, and returns the hits exactly as Elasticsearch maps them.
     */
    public Page<ESTask> searchTasks(EsTaskSearchDTO params, Pageable pageable, ActionPerformer actionPerformer) {

        if (pageable == null) {
            pageable = new PageRequest(0, 25);
        }

        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        BoolQueryBuilder fullTextParentBoolQuery = QueryBuilders.boolQuery();
        if (params.getFullTextSearch() != null && !params.getFullTextSearch().isEmpty()) {
            // Tokenize incoming each term of input query and add it to boolean query

            final List<String> fulTextTerms = Arrays.asList(params.getFullTextSearch().replaceAll("\\s+", " ").split(" "));
            // Each free-text term becomes a phrase-prefix match on _all under should, so a task
            // matches when at least one term is a prefix of its indexed text.
            for (final String term : fulTextTerms) {
                fullTextParentBoolQuery.should(QueryBuilders
                        .matchQuery("_all", term).type(MatchQueryBuilder.Type.PHRASE_PREFIX));
            }
            boolQuery.must(fullTextParentBoolQuery);
        }
        if (params.getIsRead() != null) {
            QueryBuilder qb = QueryBuilders.termQuery("isRead", params.getIsRead());
            boolQuery.must(qb);
        }
        // Receiver and sender staff units go under should in this bool, so with both given a task
        // matches if either unit fits, with one given that unit is required, and with neither the
        // empty bool matches all.
        BoolQueryBuilder receiverSenderParent = QueryBuilders.boolQuery();
        // Scopes the search to the caller's client only when the performer carries a client id;
        // without one, tasks of all clients can match.
        if (actionPerformer.getClientId() != null) {
            QueryBuilder qb = QueryBuilders.termQuery("clientId", actionPerformer.getClientId());
            boolQuery.must(qb);
        }
        if (params.getReceiverStaffUnitId() != null) {
            QueryBuilder qb = QueryBuilders.termQuery("receiverStaffUnitId", params.getReceiverStaffUnitId());
            receiverSenderParent.should(qb);
        }


        if (params.getSenderStaffUnitId() != null) {
            QueryBuilder qb = QueryBuilders.termQuery("senderStaffUnitId", params.getSenderStaffUnitId());
            receiverSenderParent.should(qb);
        }
        boolQuery.must(receiverSenderParent);

        if (params.getStatusIdList() != null && !params.getStatusIdList().isEmpty()) {
            QueryBuilder qb = QueryBuilders.termsQuery("statusId", params.getStatusIdList());
            boolQuery.must(qb);
        }

        if (params.getTypeIdList() != null && !params.getTypeIdList().isEmpty()) {
            QueryBuilder qb = QueryBuilders.termsQuery("typeId", params.getTypeIdList());
            boolQuery.must(qb);
        }

        // Inclusive bounds on createdAt; given together they form a closed interval.
        if (params.getTaskRegistrationDateFrom() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("createdAt").gte(params.getTaskRegistrationDateFrom()));
        }
        if (params.getTaskRegistrationDateTo() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("createdAt").lte(params.getTaskRegistrationDateTo()));
        }

        // Phrase prefix on the task id, so a partial id such as "12" also matches ids that start
        // with it.
        if (params.getTaskId() != null) {
            boolQuery.must(QueryBuilders.matchQuery("id", params.getTaskId())
                    .type(MatchQueryBuilder.Type.PHRASE_PREFIX));
        }

        // Document filters target the task's "document." fields on this same root query.
        if (params.getDocumentSearchParams() != null) {
            addDocSearchQueries(boolQuery, params.getDocumentSearchParams());
        }
        SearchQuery searchQuery = new NativeSearchQueryBuilder().withQuery(boolQuery).withPageable(pageable).build();

        Page<ESTask> esTasks = elasticsearchTemplate.queryForPage(searchQuery, ESTask.class);

        return esTasks;
    }

    /**
     * Adds the document filters to a query over records that embed a document, prefixing every
     * field with "document.". It covers fewer filters than searchDocuments: receiver, free-text
     * and result-type filters are not applied. It adds must clauses to the caller's bool query and
     * returns nothing.
     */
    private void addDocSearchQueries(BoolQueryBuilder boolQuery, ESDocumentSearchDTO documentSearchDTO) {
        if (documentSearchDTO.getDocumentNo() != null) {
            QueryBuilder qb = QueryBuilders.wildcardQuery(
                    "document.documentNo", "*" + documentSearchDTO.getDocumentNo() + "*"
            );
            boolQuery.must(qb);
        }
        if (documentSearchDTO.getRegistrarId() != null) {
            boolQuery.must(QueryBuilders.termQuery("document.registrarId", documentSearchDTO.getRegistrarId()));
        }
        if (documentSearchDTO.getAnnouncementDocIdFullText() != null) {
            QueryBuilder qb = QueryBuilders.wildcardQuery(
                    "document.announcementDocIdFullText", "*" + documentSearchDTO.getAnnouncementDocIdFullText() + "*"
            );
            boolQuery.must(qb);
        }
        if (documentSearchDTO.getAnnouncementDocDateFrom() != null) {
            boolQuery.must(QueryBuilders.nestedQuery("document.announcementDocDates", QueryBuilders.rangeQuery("document.announcementDocDates.announcementDocDate").gte(documentSearchDTO.getAnnouncementDocDateFrom())));
        }
        if (documentSearchDTO.getAnnouncementDocDateTo() != null) {
            boolQuery.must(QueryBuilders.nestedQuery("document.announcementDocDates", QueryBuilders.rangeQuery("document.announcementDocDates.announcementDocDate").lte(documentSearchDTO.getAnnouncementDocDateTo())));
        }
        if (documentSearchDTO.getRegistrationDateFrom() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("document.registrationDate").gte(documentSearchDTO.getRegistrationDateFrom()));
        }
        if (documentSearchDTO.getRegistrationDateTo() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("document.registrationDate").lte(documentSearchDTO.getRegistrationDateTo()));
        }
        if(documentSearchDTO.getDocumentStatusIds()!=null&&!documentSearchDTO.getDocumentStatusIds().isEmpty()){
            QueryBuilder qb=QueryBuilders.termsQuery("document.documentStatusId",documentSearchDTO.getDocumentStatusIds());
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getDocumentFormTypeIds()!=null&&!documentSearchDTO.getDocumentFormTypeIds().isEmpty()){
            QueryBuilder qb=QueryBuilders.termsQuery("document.documentFormTypeId",documentSearchDTO.getDocumentFormTypeIds());
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getClientId()!=null){
            QueryBuilder qb=QueryBuilders.matchQuery("document.clientId", documentSearchDTO.getClientId()).type(MatchQueryBuilder.Type.PHRASE);
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getUnitId()!=null){
            QueryBuilder qb=QueryBuilders.matchQuery("document.unitId", documentSearchDTO.getUnitId())
                    .type(MatchQueryBuilder.Type.PHRASE);
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getIncomingTypeIds()!=null&&!documentSearchDTO.getIncomingTypeIds().isEmpty()){
            QueryBuilder qb=QueryBuilders.termsQuery("document.incomingTypeId",documentSearchDTO.getIncomingTypeIds());
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getCaseStatus()!=null){
            QueryBuilder qb=QueryBuilders.termQuery("document.caseStatus", documentSearchDTO.getCaseStatus());
            boolQuery.must(qb);
        }
        if(documentSearchDTO.getRegistrarFullText()!=null){
            QueryBuilder queryBuilder = QueryBuilders.termsQuery("document.registrarFullText",documentSearchDTO.getRegistrarFullText().split(" "));
            boolQuery.must(queryBuilder);
        }
        if(documentSearchDTO.getRegistrarFirstNameLastName()!=null){
            QueryBuilder queryBuilder = QueryBuilders.termsQuery("document.registrarFirstNameLastName",documentSearchDTO.getRegistrarFirstNameLastName().split(" "));
            boolQuery.must(queryBuilder);
        }
        if(documentSearchDTO.getRegistrarPersonalNo()!=null){
            QueryBuilder qb=QueryBuilders.matchQuery("document.documentRegistrar.pid", documentSearchDTO.getRegistrarPersonalNo()).type(MatchQueryBuilder.Type.PHRASE_PREFIX);
            boolQuery.must(qb);
        }
        // Here the author texts are not tokenized; the whole value becomes one *value* wildcard,
        // so multi-word input must appear as one substring.
        if (documentSearchDTO.getDocAuthorPersonFullText() != null) {
            QueryBuilder qb = QueryBuilders.wildcardQuery(
                    "document.applicantPersonFullText", "*" + documentSearchDTO.getDocAuthorPersonFullText() + "*"
            );
            boolQuery.must(qb);
        }
        if (documentSearchDTO.getDocAuthorOrganizationFullText() != null) {
            QueryBuilder qb = QueryBuilders.wildcardQuery(
                    "document.organizationFullText", "*" + documentSearchDTO.getDocAuthorOrganizationFullText() + "*"
            );
            boolQuery.must(qb);
        }
        // As in searchDocuments, this bool is attached even when empty, which then matches all;
        // isNotProject is likewise checked only for presence.
        BoolQueryBuilder staffUnitParentBoolQuery = QueryBuilders.boolQuery();
        if (documentSearchDTO.getStaffUnitId() != null) {
            staffUnitParentBoolQuery.must(QueryBuilders.nestedQuery("document.documentStaffRelations", QueryBuilders.termQuery("document.documentStaffRelations.staffUnitId", documentSearchDTO.getStaffUnitId())));
        }
        if(documentSearchDTO.getIsNotProject()!=null){
            staffUnitParentBoolQuery.mustNot(QueryBuilders.existsQuery("document.isProject"));
        }
        boolQuery.must(staffUnitParentBoolQuery);
    }

    /**
     * Collects every task filter into one bool and wraps it in a single nested query on "tasks". A
     * document therefore matches only when one and the same task satisfies all the given filters
     * together, not when different tasks satisfy different ones.
     */
    private void addTaskSearchQueriesToDocumentSearch(BoolQueryBuilder boolQuery, EsTaskSearchDTO params) {
        BoolQueryBuilder nestedQueryBuilder = QueryBuilders.boolQuery();
        // Receiver and sender units go under should, so either one fitting the task is enough; if
        // neither is given the empty bool matches any task.
        BoolQueryBuilder receiverSenderParent = QueryBuilders.boolQuery();
        if (params.getReceiverStaffUnitId() != null) {
            QueryBuilder qb = QueryBuilders.termQuery("tasks.receiverStaffUnitId", params.getReceiverStaffUnitId());
            receiverSenderParent.should(qb);
        }


        if (params.getSenderStaffUnitId() != null) {
            QueryBuilder qb = QueryBuilders.termQuery("tasks.senderStaffUnitId", params.getSenderStaffUnitId());
            receiverSenderParent.should(qb);
        }
        nestedQueryBuilder.must(receiverSenderParent);


        // Pairs each staff unit with its own status list: a task fits when it matches the receiver
        // pair or the sender pair, each pair's unit and statuses both being required.
        BoolQueryBuilder receiverSenderWithStatusesParentQuery = QueryBuilders.boolQuery();


        if (params.getReceiverStaffWithStatuses() != null) {
            ESReceiverStaffWithStatusesDTO receiverStaffWithStatuses = params.getReceiverStaffWithStatuses();
            BoolQueryBuilder receiverWithStatusesParent = QueryBuilders.boolQuery();
            if (receiverStaffWithStatuses.getReceiverStaffUnitId() != null) {
                receiverWithStatusesParent.must(QueryBuilders.termQuery("tasks.receiverStaffUnitId", receiverStaffWithStatuses.getReceiverStaffUnitId()));
            }
            if (receiverStaffWithStatuses.getStatusIdList() != null && !receiverStaffWithStatuses.getStatusIdList().isEmpty()) {
                receiverWithStatusesParent.must(QueryBuilders.termsQuery("tasks.statusId", receiverStaffWithStatuses.getStatusIdList()));
            }
            // A receiver pair whose unit and status list are both absent adds an empty bool here,
            // which matches every task and so satisfies this should by itself.
            receiverSenderWithStatusesParentQuery.should(receiverWithStatusesParent);
        }

        if (params.getSenderStaffWithStatuses() != null) {
            ESSenderStaffWithStatusesDTO senderStaffWithStatuses = params.getSenderStaffWithStatuses();
            BoolQueryBuilder senderWithStatusesParent = QueryBuilders.boolQuery();

            if (senderStaffWithStatuses.getSenderStaffUnitId() != null) {
                senderWithStatusesParent.must(QueryBuilders.termQuery("tasks.senderStaffUnitId", senderStaffWithStatuses.getSenderStaffUnitId()));
            }
            if (senderStaffWithStatuses.getStatusIdList() != null && !senderStaffWithStatuses.getStatusIdList().isEmpty()) {
                senderWithStatusesParent.must(QueryBuilders.termsQuery("tasks.statusId", senderStaffWithStatuses.getStatusIdList()));
            }
            receiverSenderWithStatusesParentQuery.should(senderWithStatusesParent);
        }

        // Attached even when neither pair was given; the empty bool then matches every task.
        nestedQueryBuilder.must(receiverSenderWithStatusesParentQuery);

        if (params.getIsRead() != null) {
            QueryBuilder qb = QueryBuilders.termQuery("tasks.isRead", params.getIsRead());
            nestedQueryBuilder.must(qb);
        }

        // These task-wide statuses are required in addition to any per-unit status lists above, so
        // a task must fit both.
        if (params.getStatusIdList() != null && !params.getStatusIdList().isEmpty()) {
            QueryBuilder qb = QueryBuilders.termsQuery("tasks.statusId", params.getStatusIdList());
            nestedQueryBuilder.must(qb);
        }

        if (params.getTypeIdList() != null && !params.getTypeIdList().isEmpty()) {
            QueryBuilder qb = QueryBuilders.termsQuery("tasks.typeId", params.getTypeIdList());
            nestedQueryBuilder.must(qb);
        }

        if (params.getTaskRegistrationDateFrom() != null) {
            nestedQueryBuilder.must(QueryBuilders.rangeQuery("tasks.createdAt").gte(params.getTaskRegistrationDateFrom()));
        }
        if (params.getTaskRegistrationDateTo() != null) {
            nestedQueryBuilder.must(QueryBuilders.rangeQuery("tasks.createdAt").lte(params.getTaskRegistrationDateTo()));
        }

        if (params.getTaskId() != null) {
            nestedQueryBuilder.must(QueryBuilders.matchQuery("tasks.id", params.getTaskId())
                    .type(MatchQueryBuilder.Type.PHRASE_PREFIX));
        }
        // The nested path must match the tasks mapping of the document index; the inner field
        // names all carry the "tasks." prefix for that reason.
        NestedQueryBuilder nqb = QueryBuilders.nestedQuery("tasks", nestedQueryBuilder);
        boolQuery.must(nqb);
    }

    /**
     * Searches document send records, always scoped to the caller's client, with optional filters
     * on the record and on its embedded document.
     */
    public Page<ESDocumentSendInfo> searchDocumentSendInfo(ESDocumentSendInfoSearchDTO params, Pageable pageable, ActionPerformer actionPerformer) {
        if (pageable == null) {
            pageable = new PageRequest(0, 25);
        }

        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        BoolQueryBuilder fullTextParentBoolQuery = QueryBuilders.boolQuery();
        if (params.getFullTextSearch() != null && !params.getFullTextSearch().isEmpty()) {
            // Tokenize incoming each term of input query and add it to boolean query

            final List<String> fulTextTerms = Arrays.asList(params.getFullTextSearch().replaceAll("\\s+", " ").split(" "));
            // Free-text terms match as phrase prefixes on _all under should, so any one matching
            // term is enough.
            for (final String term : fulTextTerms) {
                fullTextParentBoolQuery.should(QueryBuilders
                        .matchQuery("_all", term).type(MatchQueryBuilder.Type.PHRASE_PREFIX));
            }
            boolQuery.must(fullTextParentBoolQuery);
        }
        // Receiver and sender texts are matched as one phrase prefix, not split into terms.
        if (params.getReceiverFullText() != null) {
            boolQuery.must(QueryBuilders.matchQuery("receiverFullText", params.getReceiverFullText())
                    .type(MatchQueryBuilder.Type.PHRASE_PREFIX));
        }
        if (params.getSenderFullText() != null) {
            boolQuery.must(QueryBuilders.matchQuery("senderFullText", params.getSenderFullText())
                    .type(MatchQueryBuilder.Type.PHRASE_PREFIX));
        }
        if (params.getDeliveryDateFrom()!= null) {
            boolQuery.must(QueryBuilders.rangeQuery("deliveryDate").gte(params.getDeliveryDateFrom()));
        }
        if (params.getDeliveryDateTo() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("deliveryDate").lte(params.getDeliveryDateTo()));
        }
        if (params.getCreateDateFrom()!= null) {
            boolQuery.must(QueryBuilders.rangeQuery("createDate").gte(params.getCreateDateFrom()));
        }
        if (params.getCreateDateTo() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("createDate").lte(params.getCreateDateTo()));
        }
        // The in-envelope bounds are applied to the inEnvelope field, and all date bounds here are
        // inclusive.
        if (params.getInEnvelopeDateFrom() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("inEnvelope").gte(params.getInEnvelopeDateFrom()));
        }
        if (params.getInEnvelopeDateTo() != null) {
            boolQuery.must(QueryBuilders.rangeQuery("inEnvelope").lte(params.getInEnvelopeDateTo()));
        }
        if (params.getCourierId() != null) {
            boolQuery.must(QueryBuilders.termQuery("courierId", params.getCourierId()));
        }
        // Builds the list of organization-unit ids that the orgUnitId terms query accepts.
        if (params.getOrgUnitId() != null) {
            List<Long> longList = new ArrayList<>();

            // An id of 0 or 943 is replaced by a fixed list of seventeen ids, which includes both
            // 943 and 0; any other id is used alone.
            if (!params.getOrgUnitId().equals(0L) && !params.getOrgUnitId().equals(943L)) {
                longList.add(params.getOrgUnitId());
            } else{
                longList.add(943L);
                longList.add(960L);
                longList.add(938L);
                longList.add(939L);
                longList.add(927L);
                longList.add(933L);
                longList.add(931L);
                longList.add(926L);
                longList.add(936L);
                longList.add(900L);
                longList.add(995L);
                longList.add(2314L);
                longList.add(940L);
                longList.add(962L);
                longList.add(242L);
                longList.add(4393L);
                longList.add(0L);
            }
            // A terms query, so a record matches when its orgUnitId equals any id in the list.
            boolQuery.must(QueryBuilders.termsQuery("orgUnitId", longList));
        }
        if(params.getPostId() != null){
            boolQuery.must(QueryBuilders.termQuery("postId", params.getPostId()));
        }
        if(params.getRegisterId() != null){
            boolQuery.must(QueryBuilders.termQuery("registerId", params.getRegisterId()));
        }
        if(params.getSendingTypeId() != null){
            boolQuery.must(QueryBuilders.termQuery("sendingTypeId", params.getSendingTypeId()));
        }
        if(params.getCourierId() != null){
            boolQuery.must(QueryBuilders.termQuery("courierId", params.getCourierId()));
        }
        if(params.getStatusId() != null){
            boolQuery.must(QueryBuilders.termQuery("statusId", params.getStatusId()));
        }

        // Added unconditionally, so the performer's client id is always required to match the
        // record's clientId.
        boolQuery.must(QueryBuilders.termQuery("clientId", actionPerformer.getClientId()));

        // Document filters go through the same "document."-prefixed helper as task search, so the
        // send-record index must embed the document under that name.
        if (params.getDocumentSearchParams() != null) {
            addDocSearchQueries(boolQuery, params.getDocumentSearchParams());
        }
        SearchQuery searchQuery = new NativeSearchQueryBuilder().withQuery(boolQuery).withPageable(pageable).build();

        // Hits are returned as mapped, with no DTO conversion or enrichment as done for documents.
        Page<ESDocumentSendInfo> esDocumentSendInfoList = elasticsearchTemplate.queryForPage(searchQuery,ESDocumentSendInfo.class);

        return esDocumentSendInfoList;
    }
}
