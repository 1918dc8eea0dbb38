/*
 * Checks each search request before handing it to ESSearchService. Every method requires non-null
 * data and paging, which are rejected with the codes REQUEST_PARAM_IS_REQUIRED and
 * PAGING_IS_REQUIRED. Every method also requires the action performer to carry a clientId. Only
 * the document search writes that clientId into the search data, and all three methods pass the
 * performer on to the service.
 */
package ge.msda.api.docflow.filter;

import ge.msda.api.docflow.es.document.ESDocumentSendInfo;
import ge.msda.api.docflow.es.document.ESTask;
import ge.msda.api.docflow.es.dto.ESDocumentDTO;
import ge.msda.api.docflow.es.dto.ESDocumentSearchDTO;
import ge.msda.api.docflow.es.dto.ESDocumentSendInfoSearchDTO;
import ge.msda.api.docflow.es.dto.EsTaskSearchDTO;
import ge.msda.api.docflow.es.service.ESSearchService;
import ge.msda.api.docflow.util.Util;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestObject;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
public class EsFL {

    @Autowired
    private ESSearchService esSearchService;

    /**
     * Checks the performer before the data. It then overwrites any clientId in the request with
     * the performer's own; ro.getData() returns the same DTO, so the service receives the
     * overwritten value.
     */
    public Page<ESDocumentDTO> searchDocuments(RequestObject<ESDocumentSearchDTO> ro) {
        ActionPerformer actionPerformer = ro.getActionPerformer();
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));

        ESDocumentSearchDTO documentSearchDTO = ro.getData();
        Pageable pageable = ro.getPaging();
        Util.throwOnNUll(documentSearchDTO, "REQUEST_PARAM_IS_REQUIRED");
        Util.throwOnNUll(pageable, "PAGING_IS_REQUIRED");
        documentSearchDTO.setClientId(actionPerformer.getClientId());
        return esSearchService.searchDocuments(ro.getData(), ro.getPaging(), ro.getActionPerformer());
    }

    /**
     * Checks data and paging before the performer, and leaves the DTO's client fields as sent; the
     * service receives the performer separately.
     */
    public Page<ESTask> searchTasks(RequestObject<EsTaskSearchDTO> ro) {
        EsTaskSearchDTO esTaskSearchDTO = ro.getData();
        Pageable pageable = ro.getPaging();
        Util.throwOnNUll(esTaskSearchDTO, "REQUEST_PARAM_IS_REQUIRED");
        Util.throwOnNUll(pageable, "PAGING_IS_REQUIRED");
        ActionPerformer actionPerformer = ro.getActionPerformer();
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        return esSearchService.searchTasks(esTaskSearchDTO, pageable, ro.getActionPerformer());
    }

    /**
     * Follows the same check order as searchTasks and makes no change to the search parameters.
     */
    public Page<ESDocumentSendInfo> searchDocumentSendInfo(RequestObject<ESDocumentSendInfoSearchDTO> ro) {
        ESDocumentSendInfoSearchDTO params = ro.getData();
        Pageable pageable = ro.getPaging();
        Util.throwOnNUll(params, "REQUEST_PARAM_IS_REQUIRED");
        Util.throwOnNUll(pageable, "PAGING_IS_REQUIRED");
        ActionPerformer actionPerformer = ro.getActionPerformer();
        GeneralTools.checkRequiredProperties(actionPerformer, Arrays.asList("clientId"));
        return esSearchService.searchDocumentSendInfo(params, pageable, ro.getActionPerformer());
    }

}
