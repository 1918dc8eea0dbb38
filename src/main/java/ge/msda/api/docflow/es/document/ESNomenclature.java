package ge.msda.api.docflow.es.document;

import ge.msda.api.docflow.dto.NomenclatureDTO;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;

/**
 * The nomenclature of one document type, cached in the "docflow" index (mapping type
 * "nomenclatures") under the document type id.
 */
@Document(indexName = "docflow", type = "nomenclatures")
public class ESNomenclature {

    /**
     * The document type id, so each type has one entry, and saving again under that id replaces
     * its whole list.
     */
    @Id
    private String id;

    /**
     * Without a field annotation this list gets the default object mapping. Its entries are
     * flattened, so one query condition on two fields can be met by two different entries.
     */
    private List<NomenclatureDTO> nomenclatures;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<NomenclatureDTO> getNomenclatures() {
        return nomenclatures;
    }

    public void setNomenclatures(List<NomenclatureDTO> nomenclatures) {
        this.nomenclatures = nomenclatures;
    }
}
