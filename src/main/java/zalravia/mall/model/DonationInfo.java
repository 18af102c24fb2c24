/*
 * Wraps an error code, an error message and one DonationBean that holds three money-related values
 * as Strings. Getters and setters pass references through unchanged, and both classes are
 * Serializable, so the nested bean is written along with the outer one.
 */
package zalravia.mall.model;

import java.io.Serializable;

public class DonationInfo implements Serializable {

    private String err_code;
    private String err_msg;
    private DonationBean result;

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

    public DonationBean getResult() {
        return result;
    }

    public void setResult(DonationBean result) {
        this.result = result;
    }

    /**
     * Static and Serializable on its own, so it can be created or serialized without the outer
     * object; balance, recommend_money and undrawn are not checked against each other.
     */
    public static class DonationBean implements Serializable {

        private String balance;
        private String recommend_money;
        private String undrawn;

        public String getUndrawn() {
            return undrawn;
        }

        public void setUndrawn(String undrawn) {
            this.undrawn = undrawn;
        }

        public String getRecommend_money() {
            return recommend_money;
        }

        public void setRecommend_money(String recommend_money) {
            this.recommend_money = recommend_money;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
