/*
 * Holds a response envelope of err_code and err_msg text with a MidRoundBean result that carries
 * String totals and a list of RebateRecordBean entries. The nested classes are static, and every
 * accessor just stores or returns a field, so no total is worked out from the records here.
 */
package zalravia.mall.model;

import java.util.List;

public class MidYesterday {

    private String err_code;

    private String err_msg;

    private MidRoundBean result;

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

    public MidRoundBean getResult() {
        return result;
    }

    public void setResult(MidRoundBean result) {
        this.result = result;
    }

    public static class MidRoundBean {

        /**
         * Totals are Strings as set. They are not summed from rebate_record, so they can differ
         * from its entries.
         */
        private String total_member_flowers;
        private String total_earnings;

        private List<RebateRecordBean> rebate_record;

        public String getTotal_member_flowers() {
            return total_member_flowers;
        }

        public void setTotal_member_flowers(String total_member_flowers) {
            this.total_member_flowers = total_member_flowers;
        }

        public String getTotal_earnings() {
            return total_earnings;
        }

        public void setTotal_earnings(String total_earnings) {
            this.total_earnings = total_earnings;
        }

        /**
         * Returns the stored list itself, null until set, so changes made to it show up in this
         * object.
         */
        public List<RebateRecordBean> getRebate_record() {
            return rebate_record;
        }

        public void setRebate_record(List<RebateRecordBean> rebate_record) {
            this.rebate_record = rebate_record;
        }

        /**
         * Each record carries rebate_id, rebate_name, member_flowers and rebate_money as Strings.
         * None is checked or parsed here.
         */
        public static class RebateRecordBean {

            private String rebate_id;
            private String rebate_name;

            private String member_flowers;

            /**
             * An amount kept as text, so callers must parse it and handle null.
             */
            private String rebate_money;

            public String getRebate_name() {
                return rebate_name;
            }

            public void setRebate_name(String rebate_name) {
                this.rebate_name = rebate_name;
            }

            public String getRebate_id() {
                return rebate_id;
            }

            public void setRebate_id(String rebate_id) {
                this.rebate_id = rebate_id;
            }

            public String getMember_flowers() {
                return member_flowers;
            }

            public void setMember_flowers(String member_flowers) {
                this.member_flowers = member_flowers;
            }

            public String getRebate_money() {
                return rebate_money;
            }

            public void setRebate_money(String rebate_money) {
                this.rebate_money = rebate_money;
            }
        }
    }
}
