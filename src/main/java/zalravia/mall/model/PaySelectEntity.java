/*
 * Describes one payment option in a selectable list: its numeric pay type, display name, selected
 * flag and an int image resource, each only stored and returned.
 */
package zalravia.mall.model;

/**
 * 支付方式选择实体类
 **/

public class PaySelectEntity {

    /**
     * 支付方式
     **/
    private int pay_type;

    /**
     * 支付方式 名称
     **/
    private String pay_name;

    /**
     * 是否选中 true选中，false不选中
     **/
    private boolean is_select;

    /**
     * 图片资源
     **/
    private int resource_img;

    public int getResource_img() {
        return resource_img;
    }

    public void setResource_img(int resource_img) {
        this.resource_img = resource_img;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    /**
     * This getter uses the field name is_select() as its method name, so bean introspection does
     * not treat it as the read side of setIs_select.
     */
    public boolean is_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
