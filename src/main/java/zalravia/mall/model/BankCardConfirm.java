/*
 * Reply to a bank card check: err_code, err_msg and a DataBean giving the bank id, card type and
 * bank name.
 */
package zalravia.mall.model;

import com.google.gson.annotations.SerializedName;

/**
 * 银行卡校验结果
 */
public class BankCardConfirm {

    private String err_code;
    private String err_msg;
    // BundCardActivity1 reads getData(); the reply carries it under result, as every envelope does.
    @SerializedName("result")
    private DataBean data;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Read-only; its fields are set only from the reply.
     */
    public static class DataBean {

        private String bank_id;
        private String card_type;
        private String bank_name;

        public String getBank_id() {
            return bank_id;
        }

        public String getCard_type() {
            return card_type;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
