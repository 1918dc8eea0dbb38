package ge.msda.api.docflow.es.dto;

import ge.msda.api.docflow.es.document.ESDocument;
import ge.msda.api.docflow.es.document.ESDocumentSendInfo;

import java.util.List;

/**
 * A document search result: the properties of ESDocument (copied by name), the document's
 * letters, and whether the caller tagged it (isTagged 1) with the folders it is in.
 */
public class ESDocumentDTO extends ESDocument {

    /**
     * A list per result. It stays null until a setter fills it.
     */
    private List<ESDocumentSendInfo> documentSendInfos;

    /**
     * An Integer flag, 1 when tagged as the class comment says. It stays null until set.
     */
    private Integer isTagged;

    /**
     * A single String, even when the document sits in several folders.
     */
    private String inFolder;

    public List<ESDocumentSendInfo> getDocumentSendInfos() {
        return documentSendInfos;
    }

    public void setDocumentSendInfos(List<ESDocumentSendInfo> documentSendInfos) {
        this.documentSendInfos = documentSendInfos;
    }

    public Integer getIsTagged() {
        return isTagged;
    }

    public void setIsTagged(Integer isTagged) {
        this.isTagged = isTagged;
    }

    public String getInFolder() {
        return inFolder;
    }

    public void setInFolder(String inFolder) {
        this.inFolder = inFolder;
    }
}
