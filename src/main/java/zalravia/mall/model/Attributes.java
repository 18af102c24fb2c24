/*
 * Spec group as the server sends it: a group name and a list of values, each with a name and an
 * image.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格分组
 */
public class Attributes implements Serializable {

    private String tabName;//规格名
    private List<AttributesItemBean> attributesItem;

    public String getTabName() {
        return tabName;
    }

    public List<AttributesItemBean> getAttributesItem() {
        return attributesItem;
    }

    /**
     * Serializable like its outer class, since a serialized Attributes writes each item in its
     * list.
     */
    public static class AttributesItemBean implements Serializable {

        private String item_name;//规格值
        private String item_img;//规格图片

        public String getItem_name() {
            return item_name;
        }

        public String getItem_img() {
            return item_img;
        }
    }
}
