/*
 * Groups ratings for one order: the order id, two star values, and a list of GoodsEvaluationBean
 * entries, each giving a goods id with its own stars, text and image list. Star values are
 * Strings, so no numeric range is enforced here, and both lists are stored and returned by
 * reference.
 */
package zalravia.mall.model;

import java.util.List;

public class EvaluationGoods {

    private String order_id;
    private String shipping_stars;
    private String attitude_stars;
    private List<GoodsEvaluationBean> goods_evaluation;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getShipping_stars() {
        return shipping_stars;
    }

    public void setShipping_stars(String shipping_stars) {
        this.shipping_stars = shipping_stars;
    }

    public String getAttitude_stars() {
        return attitude_stars;
    }

    public void setAttitude_stars(String attitude_stars) {
        this.attitude_stars = attitude_stars;
    }

    public List<GoodsEvaluationBean> getGoods_evaluation() {
        return goods_evaluation;
    }

    public void setGoods_evaluation(List<GoodsEvaluationBean> goods_evaluation) {
        this.goods_evaluation = goods_evaluation;
    }

    /**
     * Static nested, so entries can be built without an EvaluationGoods; nothing requires one
     * entry per goods id, so duplicates in goods_evaluation are kept.
     */
    public static class GoodsEvaluationBean {

        private String goods_id;
        private String goods_stars;
        private String evaluation_content;
        /**
         * evaluation_imgs may be null or empty; the getter returns whatever list was last set.
         */
        private List<String> evaluation_imgs;

        public List<String> getEvaluation_imgs() {
            return evaluation_imgs;
        }

        public void setEvaluation_imgs(List<String> evaluation_imgs) {
            this.evaluation_imgs = evaluation_imgs;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_stars() {
            return goods_stars;
        }

        public void setGoods_stars(String goods_stars) {
            this.goods_stars = goods_stars;
        }

        public String getEvaluation_content() {
            return evaluation_content;
        }

        public void setEvaluation_content(String evaluation_content) {
            this.evaluation_content = evaluation_content;
        }
    }
}
