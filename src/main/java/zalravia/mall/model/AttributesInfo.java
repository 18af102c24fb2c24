/*
 * Spec group for the spec dialog, with values as plain strings instead of the name-and-image items
 * of Attributes; both fields have setters, so a group can be built in code.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 选规格弹窗里的一组规格:组名和各规格值
 */
public class AttributesInfo {

    private String tabName;
    private List<String> attributesItem;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<String> getAttributesItem() {
        return attributesItem;
    }

    public void setAttributesItem(List<String> attributesItem) {
        this.attributesItem = attributesItem;
    }
}
