/*
 * Models the response for exchange records: an error code and message around a
 * TransformCoinRecordList with a total and the records. Each record holds the recommend and
 * consumption coin amounts, the service charge and a time, all as strings.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:兑换记录
 */
public class TransformCoinRecordInfo {

    private String err_code;
    private String err_msg;
    private TransformCoinRecordList result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public TransformCoinRecordList getResult() {
        return result;
    }

    public static class TransformCoinRecordList {
        /**
         * Total kept as text, apart from transformList; nothing here ties it to the list's length.
         */
        private String total;
        private List<TransformCoinRecord> transformList;

        public String getTotal() {
            return total;
        }

        public List<TransformCoinRecord> getTransformList() {
            return transformList;
        }

        public static class TransformCoinRecord {
            private String recommend_coin;//推荐银果
            private String coin;//消费银果
            private String service_charge;//手续费
            /**
             * Time kept as text; no date parsing happens here.
             */
            private String time;

            public String getRecommend_coin() {
                return recommend_coin;
            }

            public String getCoin() {
                return coin;
            }

            public String getService_charge() {
                return service_charge;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
