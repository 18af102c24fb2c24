/*
 * Models the response for gift-transfer records: an error code and message around a
 * TradeGoldEntityInfo, which carries a total and a list of records. Each record names the giver
 * and the receiver by id and name, with the date and the coin amount, all as strings.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:转赠记录
 */
public class TradeGoldInfo {

    private String err_code;
    private String err_msg;
    private TradeGoldEntityInfo result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public TradeGoldEntityInfo getResult() {
        return result;
    }

    public static class TradeGoldEntityInfo {
        /**
         * Total kept as text, separate from record; nothing here ties it to the list's size.
         */
        private String total;
        private List<TradeGoldEntity> record;

        public String getTotal() {
            return total;
        }

        public List<TradeGoldEntity> getRecord() {
            return record;
        }

        public static class TradeGoldEntity {
            private String date;
            private String give_id;//转出人id
            private String give_name;
            private String get_id;//接收人id
            private String get_name;
            /**
             * Amount moved, kept as text, so parsing or display is left to the reader.
             */
            private String coin;

            public String getDate() {
                return date;
            }

            public String getGive_id() {
                return give_id;
            }

            public String getGive_name() {
                return give_name;
            }

            public String getGet_id() {
                return get_id;
            }

            public String getGet_name() {
                return get_name;
            }

            public String getCoin() {
                return coin;
            }
        }
    }
}
