/*
 * Holds a recharge-history response: an error code and message around one payload with the
 * recharge total and a list of records, each with pay type, pay time and amount paid.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:充值记录
 */
public class RechargeDetails {

    private String err_code;
    private String err_msg;
    private RechargeInfoBean result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public RechargeInfoBean getResult() {
        return result;
    }

    public static class RechargeInfoBean {
        private String total;//充值总额
        private List<RechargeRecordBean> recharge_record;

        public String getTotal() {
            return total;
        }

        public List<RechargeRecordBean> getRecharge_record() {
            return recharge_record;
        }

        public static class RechargeRecordBean {
            /**
             * Every unlisted code counts as the last case, so a test must match "2" and "3" first
             * and treat anything else as that case.
             */
            private String pay_type;//2 微信 3 平台充值 其他 支付宝
            private String pay_time;
            private String total_paid;//充值金额

            public String getPay_type() {
                return pay_type;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getTotal_paid() {
                return total_paid;
            }
        }
    }
}
