/*
 * Holds an error code, message and a YesterdayFlowerBean result. That result pairs one
 * yes_flower_value string with a list of RebateRecordBean rows, each giving an order amount, a
 * flower count and a time. The classes only store and return values. Unlike SilverConsumptionInfo
 * they do not implement Serializable, so Java serialization of an instance fails.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 昨日花朵
 */
public class YesterdayFlowerInfo {

    private String err_code;
    private String err_msg;
    private YesterdayFlowerBean result;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public YesterdayFlowerBean getResult() {
        return result;
    }

    public void setResult(YesterdayFlowerBean result) {
        this.result = result;
    }

    public static class YesterdayFlowerBean {

        /**
         * yes_flower_value is set apart from rebate_record and is not summed from the rows'
         * actual_num_flower, so the two can disagree.
         */
        private String yes_flower_value;
        private List<RebateRecordBean> rebate_record;

        public String getYes_flower_value() {
            return yes_flower_value;
        }

        public void setYes_flower_value(String yes_flower_value) {
            this.yes_flower_value = yes_flower_value;
        }

        public List<RebateRecordBean> getRebate_record() {
            return rebate_record;
        }

        public void setRebate_record(List<RebateRecordBean> rebate_record) {
            this.rebate_record = rebate_record;
        }

        /**
         * Every figure in a row, time included, is a string. Nothing parses or sorts the rows, so
         * the list keeps the order it was given.
         */
        public static class RebateRecordBean {

            private String total_order_amount;
            private String actual_num_flower;
            private String time;

            public String getTotal_order_amount() {
                return total_order_amount;
            }

            public void setTotal_order_amount(String total_order_amount) {
                this.total_order_amount = total_order_amount;
            }

            public String getActual_num_flower() {
                return actual_num_flower;
            }

            public void setActual_num_flower(String actual_num_flower) {
                this.actual_num_flower = actual_num_flower;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
