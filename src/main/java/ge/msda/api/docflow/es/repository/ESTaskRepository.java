/*
 * Exposes ESTask records keyed by String through the inherited Spring Data Elasticsearch
 * repository methods, declaring no queries of its own.
 */
package ge.msda.api.docflow.es.repository;

import ge.msda.api.docflow.es.document.ESTask;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ESTaskRepository extends ElasticsearchRepository<ESTask, String> {
}
