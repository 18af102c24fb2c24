/*
 * Carries one entry of a mixed home-screen list, with the int type choosing which one of its other
 * fields the entry uses while the rest stay null. Nothing here ties type to the fields that are
 * set, so a reader must check type before calling the matching getter.
 */
package zalravia.mall.model;

import java.util.List;

public class HomeMsg {
    /**
     * Fields have package access, so other classes in this package can read or write them without
     * the accessors.
     */
    NoticeBean notice;
    HomeInfo.HomeInfoBean.GoodsBean.InfoBean goodsBean;
    List<HomeCommonBean> homeCommonBeanList;
    //轮播
    HomeCommonBean homeCommonBean;
    //标题
    String title;
    // 0：公告
    // 1：标题
    // 2：轮播
    // 3：商品
    int type;

    /**
     * An unset type is 0, the notice code, even if no notice was stored.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HomeCommonBean getHomeCommonBean() {
        return homeCommonBean;
    }

    public void setHomeCommonBean(HomeCommonBean homeCommonBean) {
        this.homeCommonBean = homeCommonBean;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public HomeInfo.HomeInfoBean.GoodsBean.InfoBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(HomeInfo.HomeInfoBean.GoodsBean.InfoBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public List<HomeCommonBean> getHomeCommonBeanList() {
        return homeCommonBeanList;
    }

    public void setHomeCommonBeanList(List<HomeCommonBean> homeCommonBeanList) {
        this.homeCommonBeanList = homeCommonBeanList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
