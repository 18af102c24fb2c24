/*
 * Holds a response envelope of err_code and err_msg plus a MidReBean result with String totals and
 * a list of RebateListBean entries. Both nested classes are static, so each can be created without
 * an outer instance. Every accessor only stores or returns a field, and the totals are never
 * computed from the list here.
 */
package zalravia.mall.model;

import java.util.List;

public class MidRebateInfo {

    private String err_code;

    private String err_msg;

    /**
     * Null until set. Nothing here ties it to err_code.
     */
    private MidReBean result;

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

    public MidReBean getResult() {
        return result;
    }

    public void setResult(MidReBean result) {
        this.result = result;
    }

    public static class MidReBean {

        /**
         * Totals are kept as Strings just as set, so they may disagree with the sums of the
         * rebate_list entries. Callers must parse them and handle null.
         */
        private String total_amount;
        private String total_people_num;
        private String total_flower_num;
        private List<RebateListBean> rebate_list;

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getTotal_people_num() {
            return total_people_num;
        }

        public void setTotal_people_num(String total_people_num) {
            this.total_people_num = total_people_num;
        }

        public String getTotal_flower_num() {
            return total_flower_num;
        }

        public void setTotal_flower_num(String total_flower_num) {
            this.total_flower_num = total_flower_num;
        }

        /**
         * Returns the stored list itself, or null when unset. Callers must check for null before
         * iterating.
         */
        public List<RebateListBean> getRebate_list() {
            return rebate_list;
        }

        public void setRebate_list(List<RebateListBean> rebate_list) {
            this.rebate_list = rebate_list;
        }

        /**
         * One entry per time value. total_flower_num and actual_num_flower are separate Strings,
         * and nothing here checks one against the other.
         */
        public static class RebateListBean {

            private String time;
            private String total_flower_num;

            private String actual_num_flower;

            private String shop_total_consume_money;

            /**
             * An amount as text, so any arithmetic needs parsing by the caller.
             */
            public String getShop_total_consume_money() {
                return shop_total_consume_money;
            }

            public void setShop_total_consume_money(String shop_total_consume_money) {
                this.shop_total_consume_money = shop_total_consume_money;
            }

            public String getTotal_flower_num() {
                return total_flower_num;
            }

            public void setTotal_flower_num(String total_flower_num) {
                this.total_flower_num = total_flower_num;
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
