/*
 * Holds two Integer flags. Being boxed, each can be null as well as any int value, and nothing
 * here limits the range.
 */
package ge.msda.api.docflow.dto;

public class DestinationDTO {

    private Integer isChancellery;

    private Integer isInner;

    public Integer getIsChancellery() {
        return isChancellery;
    }

    public void setIsChancellery(Integer isChancellery) {
        this.isChancellery = isChancellery;
    }

    public Integer getIsInner() {
        return isInner;
    }

    public void setIsInner(Integer isInner) {
        this.isInner = isInner;
    }
}
