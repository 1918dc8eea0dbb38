package ge.msda.api.docflow.es.nested;

/**
 * One chunk (at most about 8000 characters) of the cleaned text of a document's values.
 */
public class ESDocValuesFullTextNested {

    /**
     * One chunk only. A text of 20000 characters takes about three chunks, so a phrase across a
     * chunk border may not match.
     */
    private String documentValueFullText;

    public String getDocumentValueFullText() {
        return documentValueFullText;
    }

    public void setDocumentValueFullText(String documentValueFullText) {
        this.documentValueFullText = documentValueFullText;
    }
}
