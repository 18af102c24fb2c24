/*
 * Home page reply: err_code and a result that gathers every section. The carousel, mobile, best
 * selection and general zone sections share HomeCommonBean; goods is a list of titled groups, each
 * holding InfoBean rows. The data nests four levels deep, HomeInfo, HomeInfoBean, GoodsBean,
 * InfoBean, and all of it is read-only through getters.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 首页数据
 */
public class HomeInfo {

    private String err_code;
    private HomeInfoBean result;

    public String getErr_code() {
        return err_code;
    }

    public HomeInfoBean getResult() {
        return result;
    }

    public static class HomeInfoBean {

        /**
         * Four ad sections use one entry type, so code that draws one of these sections can draw
         * the others.
         */
        private List<HomeCommonBean> carousel_advertising;//轮播图
        private NoticeBean notice;//公告
        private List<HomeCommonBean> mobilie_adv;//手机专享
        private List<HomeCommonBean> best_selection;//精选活动
        private List<HomeCommonBean> general_zone;//首页广告图
        private List<GoodsBean> goods;//商品列表

        public List<HomeCommonBean> getCarousel_advertising() {
            return carousel_advertising;
        }

        public NoticeBean getNotice() {
            return notice;
        }

        public List<HomeCommonBean> getMobilie_adv() {
            return mobilie_adv;
        }

        public List<HomeCommonBean> getBest_selection() {
            return best_selection;
        }

        public List<HomeCommonBean> getGeneral_zone() {
            return general_zone;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * One titled block of goods on the home page; its title and rows come together from the
         * reply.
         */
        public static class GoodsBean {

            private String title;
            private List<InfoBean> info;

            public String getTitle() {
                return title;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            /**
             * Goods row; price and limit are strings, so a limit of 3 arrives as "3" and must be
             * parsed before it is used as a count.
             */
            public static class InfoBean {

                private String goods_id;
                private String rid;
                private String goods_name;
                private String goods_thumb;
                private String shop_price;
                private String rebate_name;
                private String is_limited;//1 限购
                private String limited_number;//限购数量

                public String getGoods_id() {
                    return goods_id;
                }

                public String getRid() {
                    return rid;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public String getRebate_name() {
                    return rebate_name;
                }

                public String getIs_limited() {
                    return is_limited;
                }

                public String getLimited_number() {
                    return limited_number;
                }
            }
        }
    }
}
