/*
 * Spending detail reply: a total plus a list of order records, each with an order number, an
 * amount and a time.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 消费明细
 */
public class ExpenseDetailsInfo {

    private String err_code;
    private String err_msg;
    private ExpenseDetailBean result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public ExpenseDetailBean getResult() {
        return result;
    }

    public static class ExpenseDetailBean {

        /**
         * Amounts are strings, so any sum or formatting is up to the caller, e.g. parsing "12.50"
         * before adding.
         */
        private String total_amount;//合计金额
        private List<RecordListBean> record_list;

        public String getTotal_amount() {
            return total_amount;
        }

        public List<RecordListBean> getRecord_list() {
            return record_list;
        }

        public static class RecordListBean {

            private String order_sn;
            private String order_amount;
            /**
             * add_time is kept as sent, with no date parsing here.
             */
            private String add_time;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
