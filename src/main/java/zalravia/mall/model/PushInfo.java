package zalravia.mall.model;

/**
 * Describe:极光推送附加字段
 */
public class PushInfo {

    private String type;//1 系统消息 2 轮播地址 3 余额变动 4 我的分红 5 额外支付权利 6 店铺分类 7 上下级分享 8 其他
    private String id;//type 为2时的跳转: 1 商品详情 2 商品广告 3 商品分类 4 店铺 5 网页 6 限时购 8 全部分类
    private String goods_id;
    private String title;
    private String ad_goods_id;
    private String parent_id;
    private String store_id;
    private String url;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAd_goods_id() {
        return ad_goods_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getUrl() {
        return url;
    }
}
