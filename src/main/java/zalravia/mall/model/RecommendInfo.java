/*
 * Holds a referral response: an error code and message around one payload with the number of
 * people referred and a list of referral records. Each record has the referred member's avatar,
 * id, phone, date, reward and spend, all as Strings.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:推荐列表
 */
public class RecommendInfo {

    private String err_code;
    private String err_msg;
    private RecomBean result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public RecomBean getResult() {
        return result;
    }

    public static class RecomBean {
        /**
         * Stored separately from distribution_record, not counted from its size here.
         */
        private String total_people;//推荐人数
        private List<DistributionRecordBean> distribution_record;

        public String getTotal_people() {
            return total_people;
        }

        public List<DistributionRecordBean> getDistribution_record() {
            return distribution_record;
        }

        public static class DistributionRecordBean {
            private String avatar;
            private String member_id;
            private String phone;
            private String date;
            /**
             * Reward and spend are separate stored Strings; this class computes no ratio between
             * them.
             */
            private String distribution_money;//推荐奖励
            private String order_amount;//消费金额

            public String getAvatar() {
                return avatar;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getPhone() {
                return phone;
            }

            public String getDate() {
                return date;
            }

            public String getDistribution_money() {
                return distribution_money;
            }

            public String getOrder_amount() {
                return order_amount;
            }
        }
    }
}
