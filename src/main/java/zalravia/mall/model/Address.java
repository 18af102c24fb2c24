/*
 * Shipping address with a getter and a setter for each of its seven string fields. It is
 * Serializable, so a whole address can go into an Intent or Bundle extra as one value.
 */
package zalravia.mall.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {

    private String address_id;
    private String consignee;//收货人
    private String mobile;
    /**
     * district is one text field for the region levels together, not separate ids.
     */
    private String district;//省市区
    private String address;//详细地址
    private String is_default;//1 默认地址
    private String tags;//家、公司、学校、其他

    public String getAddress_id() {
        return address_id;
    }

    /**
     * Every field has a setter, so an address can be filled field by field as well as from a
     * reply.
     */
    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
