/*
 * Holds the response to placing or paying for an order: an error code and message plus one payment
 * payload. The payload gives the order id, the payment type and the payment data, either a single
 * Alipay string or a WXPayData group of WeChat Pay request fields.
 */
package zalravia.mall.model;

/**
 * Describe:下单/支付返回
 */
public class Order {

    private String err_code;
    private String err_msg;
    private MyPayInfo result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public MyPayInfo getResult() {
        return result;
    }

    public static class MyPayInfo {
        private String order_id;
        private String pay_type;//1 支付宝 2 微信 3 余额
        private String alipay_data;//支付宝支付串
        private WXPayData wxpay_data;//微信支付参数

        public String getOrder_id() {
            return order_id;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getAlipay_data() {
            return alipay_data;
        }

        public WXPayData getWxpay_data() {
            return wxpay_data;
        }

        /**
         * Groups the six WeChat Pay request fields; every one, timestamp included, is a String and
         * is returned as stored.
         */
        public static class WXPayData {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
