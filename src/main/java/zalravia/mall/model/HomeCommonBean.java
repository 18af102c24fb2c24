/*
 * One home page entry, used for the ads of several sections and for the launch image; every field
 * is a string.
 */
package zalravia.mall.model;

/**
 * 首页广告
 */
public class HomeCommonBean {

    /**
     * type is text, so callers compare it as "2", not 2.
     */
    private String type;//跳转类型：1跳转app页面，2跳转商品详情，3跳转商品列表，4跳转第三级分类列表，5跳转店铺详情，6跳转h5，7秒杀，8拼团
    private String ad_name;
    private String ad_pic;
    private String ad_url;
    private String ad_goods_id;
    private String goods_id;
    private String parent_id;
    private String store_id;
    private String advertisement_img;//启动页广告图

    public String getType() {
        return type;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_pic() {
        return ad_pic;
    }

    public String getAdvertisement_img() {
        return advertisement_img;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getAd_goods_id() {
        return ad_goods_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getStore_id() {
        return store_id;
    }
}
