/*
 * Copies rows not yet flagged as temp-synced from the database into Elasticsearch, using three
 * jobs that each run again 5 seconds after the previous run ends. Each job reads the first page of
 * its rows: 10 tasks, 100 documents or 100 send infos. It builds the index objects through
 * ESService, sets each row's flag to 1 inside the transaction and then sends everything in one
 * bulk index request. Each run reads page 0 again, so a job moves on only as far as the flags it
 * writes remove rows from that query.
 */
package ge.msda.api.docflow.es.schedulers;

import ge.msda.api.docflow.entity.DocumentSendInfo;
import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.document.ESDocument;
import ge.msda.api.docflow.es.document.ESDocumentSendInfo;
import ge.msda.api.docflow.es.document.ESTask;
import ge.msda.api.docflow.es.nested.ESDocumentNested;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.DocumentSendInfoRepository;
import ge.msda.api.docflow.service.DocumentService;
import ge.msda.api.docflow.service.TaskService;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.data.elasticsearch.core.query.IndexQuery;
import org.springframework.data.elasticsearch.core.query.IndexQueryBuilder;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SearchIndexingScheduledTasks {

    @Autowired
    private ESService esService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private DocumentService documentService;

    @Autowired
    private ElasticsearchTemplate elasticsearchTemplate;

    @Autowired
    private DocumentSendInfoRepository documentSendInfoRepository;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    /**
     * Indexes each task together with its document. The document is sent on its own and also
     * embedded in the task, so one task yields at least two index queries.
     */
    @Transactional
    @Scheduled(fixedDelay = 5000)
    public void syncTaskAndDocument() throws ResponseObject {

        Page<Task> tasks = taskService.getTmpNotSyncedTasks(new PageRequest(0, 10));
        if (tasks.getNumberOfElements() > 0) {
            List<IndexQuery> indexQueries = new ArrayList<>();
            for (Task task : tasks) {
                ESDocument esDocumentForIndex = new ESDocument();
                // The service fills the empty esDocumentForIndex and receives the shared list, so
                // it can append queries of its own before the two added below.
                esService.addESDocumentToIndexQueries(task.getDocId(), indexQueries, esDocumentForIndex, task);

                ESTask esTaskForIndex = new ESTask();
                esService.addESTaskToIndexQueries(task, esTaskForIndex);
                ESDocumentNested esDocumentNested = new ESDocumentNested();
                GeneralTools.mergeObjectsFromTo(esDocumentForIndex, esDocumentNested);
                esTaskForIndex.setDocument(esDocumentNested);
                indexQueries.add(new IndexQueryBuilder().withId(esTaskForIndex.getId()).withObject(esTaskForIndex).build());
                indexQueries.add(new IndexQueryBuilder().withId(esDocumentForIndex.getId()).withObject(esDocumentForIndex).build());

                // The flag is saved before the bulk call at the end of the loop, so every task in
                // the page is flagged whether or not its index request later succeeds.
                task.setTmpIsSynced(1);
                taskService.cleanSave(task);
            }
            elasticsearchTemplate.bulkIndex(indexQueries);
        }
    }


    /**
     * Same flow as syncTaskAndDocument, but for documents alone, 100 per run; the prints mark
     * start and end on standard output.
     */
    @Transactional
    @Scheduled(fixedDelay = 5000)
    public void syncDocuments() throws ResponseObject {

        System.out.println("start date" + new Date());

        Page<DocumentBase> documents = documentService.getTmpNotSyncedDocuments(new PageRequest(0, 100));
        if (documents.getNumberOfElements() > 0) {
            List<IndexQuery> indexQueries = new ArrayList<>();
            for (DocumentBase documentBase : documents) {
                ESDocument esDocumentForIndex = new ESDocument();

                // Passing null as the task builds the document without task context.
                esService.addESDocumentToIndexQueries(documentBase.getId(), indexQueries, esDocumentForIndex, null);
                indexQueries.add(new IndexQueryBuilder().withId(esDocumentForIndex.getId()).withObject(esDocumentForIndex).build());

                documentBase.setIsTmpSynced(1);
                // The database flag is written by an update by id through the repository; the
                // setter above changes only the loaded entity.
                documentBaseRepository.markAsSyncedTmpSynced(documentBase.getId());
            }
            elasticsearchTemplate.bulkIndex(indexQueries);
            System.out.println("DONE");
        }
        System.out.println("DONE - WITHOUT SAVE");
    }


    @Transactional
    @Scheduled(fixedDelay = 5000)
    public void syncDocumentSendInfo() throws ResponseObject {

        Page<DocumentSendInfo> documentSendInfos =
                documentSendInfoRepository.getTmpNotSyncedDocumentSendInfos(new PageRequest(0, 100));

        if (documentSendInfos.getNumberOfElements() > 0) {
            List<IndexQuery> indexQueries = new ArrayList<>();

            for (DocumentSendInfo documentSendInfo : documentSendInfos) {
                ESDocumentSendInfo esDocumentSendInfo = esService.getESDocumentSendInfo(documentSendInfo, indexQueries);

                // IndexQuery takes a String id, so the send info's id is converted with toString.
                indexQueries.add(new IndexQueryBuilder().withId(esDocumentSendInfo.getId().toString()).withObject(esDocumentSendInfo).build());
                documentSendInfo.setIsTmpSynced(1);
                // Unlike syncDocuments, the flag is stored by saving the whole entity.
                documentSendInfoRepository.save(documentSendInfo);
            }
            elasticsearchTemplate.bulkIndex(indexQueries);
        }
    }
}
