/*
 * Holds two repair sweeps with no schedule of their own. Each sweep moves through results one page
 * per call, and the page number sits in a public static counter that survives between calls. One
 * sweep loads Elasticsearch documents lacking a resultTypeId, fills the status and result type in
 * from the database, and deletes index entries whose database row is gone. The other compares
 * database tasks with their indexed copies and sets tmpIsSynced back to 0 on those that differ.
 */
package ge.msda.api.docflow.es.schedulers;

import ge.msda.api.docflow.entity.Task;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.document.ESDocument;
import ge.msda.api.docflow.es.document.ESTask;
import ge.msda.api.docflow.es.repository.ESDocumentRepository;
import ge.msda.api.docflow.es.repository.ESTaskRepository;
import ge.msda.api.docflow.repository.DocumentBaseRepository;
import ge.msda.api.docflow.repository.TaskRepository;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.Date;

import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.data.elasticsearch.core.query.NativeSearchQueryBuilder;
import org.springframework.data.elasticsearch.core.query.SearchQuery;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SyncScheduledTasks {

    // Page processed by updateTaskStatuses; advanced by one on every call, back to the first after
    // the last
    public static int page = -1;

    // Page processed by syncDocumentResultTypesAndStatuses, in the same way
    public static int resultTypePage = -1;
    @Autowired
    private ESDocumentRepository esDocumentRepository;

    @Autowired
    private ElasticsearchTemplate elasticsearchTemplate;

    @Autowired
    private DocumentBaseRepository documentBaseRepository;

    @Autowired
    private ESTaskRepository esTaskRepository;

    @Autowired
    private TaskRepository taskRepository;

    /**
     * For example, if 250 documents match and none change, calls one to three read pages 0, 1 and
     * 2. The third call finds no next page and resets the counter to -1, so the fourth call starts
     * again at page 0.
     */
    public void syncDocumentResultTypesAndStatuses() throws ResponseObject {

        // 100 matches a call; fixed documents gain a resultTypeId and drop out of the query, and
        // the page advances past the documents that keep none, so repeated calls move through the
        // rest.
        resultTypePage++;
        Page<ESDocument> esDocuments = getDocumentResultTypesAndStatuses(new PageRequest(resultTypePage, 100));
        // hasNext is also false for an empty page past the end, so an overshoot resets the counter
        // as well.
        if (!esDocuments.hasNext()) {
            resultTypePage = -1;
        }

        // getSize reports the requested page size of 100, not the number of documents returned.
        System.out.println("sam: esDocuments " + esDocuments.getSize() + " total : " + esDocuments.getTotalElements());

        for (ESDocument esDocument : esDocuments) {
            // The index id must parse as a long; a non-numeric id throws NumberFormatException and
            // ends the call.
            DocumentBase documentBase = documentBaseRepository.findOne(Long.valueOf(esDocument.getId()));

            if (documentBase == null) {
                // An index entry whose database row no longer exists is removed, not repaired.
                esDocumentRepository.delete(esDocument);
            } else {
                // Setting resultTypeId takes the document out of the query only if the database
                // value is non-null; documents with a null value stay in it.
                esDocument.setDocumentStatusId(documentBase.getDocumentStatusId());
                esDocument.setResultTypeId(documentBase.getResultTypeId());
                esDocumentRepository.save(esDocument);
            }
        }
    }

    /**
     * Matches documents without a resultTypeId value. A null pageable falls back to the first page
     * of 100.
     */
    public Page<ESDocument> getDocumentResultTypesAndStatuses(Pageable pageable) {
        if (pageable == null) {
            pageable = new PageRequest(0, 100);
        }
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();

        boolQuery.mustNot(QueryBuilders.existsQuery("resultTypeId"));

        SearchQuery searchQuery = new NativeSearchQueryBuilder()
                .withQuery(boolQuery)
                .withPageable(pageable)
                .build();

        Page<ESDocument> esDocuments = elasticsearchTemplate.queryForPage(searchQuery, ESDocument.class);

        return esDocuments;
    }


    /**
     * Flags a task for re-indexing by resetting tmpIsSynced to 0, the opposite of the 1 that
     * syncTaskAndDocument writes after it indexes a task.
     */
    @Transactional
    public void updateTaskStatuses() {

        page++;


        System.out.println("start, page" + new Date() + " page " + page);

        // Reads 1000 tasks per call, newest id first. Tasks inserted between calls push older rows
        // onto later pages.
        Page<Task> tasks = taskRepository.findAll(new PageRequest(page, 1000, Sort.Direction.DESC, "id"));
        if (tasks.getNumberOfElements() > 0) {
            int ramdeni = 0;
            for (Task task : tasks) {
                boolean mustUpdate = false;

                // A task missing from the index leaves mustUpdate false, so this sweep never flags
                // it.
                ESTask esTask = esTaskRepository.findOne(task.getId().toString());

                // Mark the task for re-sync when its status or read flag differs from the indexed copy
                if (esTask != null) {
                    // A null on one side and a value on the other counts as different. For
                    // example, status 3 against an indexed null flags the task, while null on both
                    // sides does not.
                    if ((task.getStatusId() != null && esTask.getStatusId() == null) || (task.getStatusId() == null && esTask.getStatusId() != null))
                        mustUpdate = true;
                    else if (task.getStatusId() != null && esTask.getStatusId() != null && !esTask.getStatusId().equals(task.getStatusId())) {
                        mustUpdate = true;
                    }


                    if ((task.getIsRead() != null && esTask.getIsRead() == null) || (task.getIsRead() == null && esTask.getIsRead() != null))
                        mustUpdate = true;
                    else if (task.getIsRead() != null && esTask.getIsRead() != null && !esTask.getIsRead().equals(task.getIsRead())) {
                        mustUpdate = true;
                    }
                }

                if (mustUpdate) {
                    task.setTmpIsSynced(0);
                    // Counts the tasks flagged on this page, for the print after the loop.
                    ramdeni++;
                    taskRepository.save(task);
                }

            }
            System.out.println("end" + new Date() + " ramdeni daapdata" + ramdeni);
        }
        // Also resets after an empty page past the end, so the next call starts again at page 0.
        if (!tasks.hasNext()) {
            page = -1;
        }
    }
}
