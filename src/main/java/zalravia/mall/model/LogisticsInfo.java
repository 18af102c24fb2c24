/*
 * Holds a shipment-tracking response in three nested levels. The outer wrapper carries the error
 * code, the message and one Logistics object. That object holds the carrier, the tracking number,
 * the item count and a thumbnail, plus a list of timestamped tracking entries. Every value is a
 * String, so counts and times must be parsed before use.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:物流信息
 */
public class LogisticsInfo {

    private String err_code;
    private String err_msg;
    private Logistics result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public Logistics getResult() {
        return result;
    }

    public static class Logistics {
        private String state;//物流状态
        private String shipping_name;//快递公司
        private String shipping_sn;//快递单号
        private String goods_total_number;//商品件数
        private String goods_thumb;
        /**
         * Named result like the outer wrapper's field, but this one is the inner list of tracking
         * entries, not the response payload.
         */
        private List<LogisticsDetails> result;//物流跟踪记录

        public String getState() {
            return state;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public String getShipping_sn() {
            return shipping_sn;
        }

        public String getGoods_total_number() {
            return goods_total_number;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public List<LogisticsDetails> getResult() {
            return result;
        }

        public static class LogisticsDetails {
            private String time;//时间
            private String context;//物流描述

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
