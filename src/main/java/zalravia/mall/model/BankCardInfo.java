/*
 * Reply listing the bound bank cards; each card is a BankCardEntity made of string fields.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 已绑定的银行卡列表
 */
public class BankCardInfo {

    private String err_code;
    private String err_msg;
    private List<BankCardEntity> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<BankCardEntity> getResult() {
        return result;
    }

    /**
     * Cards are Serializable while the envelope is not, so a single card can be passed on in an
     * Intent extra.
     */
    public static class BankCardEntity implements Serializable {

        private String id;
        /**
         * Card and id numbers are strings, which keeps leading zeros and lengths beyond what an
         * int can hold, e.g. a 16-digit card number.
         */
        private String card_num;//卡号
        private String card_name;//银行名
        private String kind;//卡类型
        private String logo;
        private String realname;
        private String id_num;//身份证号
        private String phone;
        private String open_account;//开户行

        public String getId() {
            return id;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getKind() {
            return kind;
        }

        public String getLogo() {
            return logo;
        }

        public String getRealname() {
            return realname;
        }

        public String getId_num() {
            return id_num;
        }

        public String getPhone() {
            return phone;
        }

        public String getOpen_account() {
            return open_account;
        }
    }
}
