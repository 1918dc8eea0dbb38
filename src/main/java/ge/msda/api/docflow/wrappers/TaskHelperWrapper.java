/*
 * Carries a prefix, a suffix and a list of StaffWrapper person and staff-unit pairs in a mutable
 * bean. The getter returns the stored list itself, so a caller that changes it changes this
 * object's state.
 */
package ge.msda.api.docflow.wrappers;

import java.util.List;

/**
 * Numbering and temporary executors used after a document is added.
 */
public class TaskHelperWrapper {

    private String prefix;

    private String suffix;

    private List<StaffWrapper> tempExecutors;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public List<StaffWrapper> getTempExecutors() {
        return tempExecutors;
    }

    public void setTempExecutors(List<StaffWrapper> tempExecutors) {
        this.tempExecutors = tempExecutors;
    }
}
