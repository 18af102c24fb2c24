/*
 * One goods parameter as a name and value pair; Serializable, so it can be written as part of a
 * Serializable object.
 */
package zalravia.mall.model;

import java.io.Serializable;

/**
 * 商品参数
 */
public class GoodAttr implements Serializable {

    private String attr_name;
    private String attr_value;

    public String getAttr_name() {
        return attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }
}
