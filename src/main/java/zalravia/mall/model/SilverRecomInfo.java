/*
 * Holds a referral-earnings response: an error code and message around one payload with current
 * and total earnings and a list of records. Each record gives the referred user's name and id,
 * their spend, the reward paid on it and a date, all as Strings.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:推荐收益
 */
public class SilverRecomInfo {

    private String err_code;
    private String err_msg;
    private SilverRecomBean result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public SilverRecomBean getResult() {
        return result;
    }

    public static class SilverRecomBean {
        /**
         * Current and total earnings are two stored Strings; neither is summed from recommend_list
         * here.
         */
        private String now_recommend_earnings;//当前推荐收益
        private String all_recommend_earnings;//累计推荐收益
        private List<RecommendListBean> recommend_list;

        public String getNow_recommend_earnings() {
            return now_recommend_earnings;
        }

        public String getAll_recommend_earnings() {
            return all_recommend_earnings;
        }

        public List<RecommendListBean> getRecommend_list() {
            return recommend_list;
        }

        public static class RecommendListBean {
            private String username;
            private String member_id;
            private String order_amount;//消费金额
            /**
             * No note of its own; in RecommendInfo the same field name holds the referral reward.
             */
            private String distribution_money;
            private String date;

            public String getUsername() {
                return username;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getDistribution_money() {
                return distribution_money;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
