// Replacement for the organisation's library class ge.msda.commons.rest.request.RequestObject,
// which no registry serves: only the members the docflow code calls.
package ge.msda.commons.rest.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * The body of every request: its data, who performs it and, for searches, the page asked for
 * ({"page": 0, "size": 10} in the JSON).
 */
public class RequestObject<T> {

    private T data;

    private ActionPerformer actionPerformer;

    private Paging paging;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ActionPerformer getActionPerformer() {
        return actionPerformer;
    }

    public void setActionPerformer(ActionPerformer actionPerformer) {
        this.actionPerformer = actionPerformer;
    }

    /**
     * The page asked for, or null when the request carries none.
     */
    @JsonIgnore
    public Pageable getPaging() {
        if (paging == null || paging.getSize() == null) {
            return null;
        }
        return new PageRequest(paging.getPage() == null ? 0 : paging.getPage(), paging.getSize());
    }

    @JsonProperty("paging")
    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public static class Paging {

        private Integer page;

        private Integer size;

        public Integer getPage() {
            return page;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }
    }
}
