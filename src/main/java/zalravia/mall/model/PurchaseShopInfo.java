/*
 * Holds a limited-time sale response: an error code and message around one payload. The payload
 * has the banner image strings and a list of sale sessions, each with an id, a name, a start and
 * an end time.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:限时购
 */
public class PurchaseShopInfo {

    private String err_code;
    private String err_msg;
    private PurchaseSale result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public PurchaseSale getResult() {
        return result;
    }

    public static class PurchaseSale {
        private List<String> logo;//轮播图
        private List<TimeListBean> timeList;//场次

        public List<String> getLogo() {
            return logo;
        }

        public List<TimeListBean> getTimeList() {
            return timeList;
        }

        public static class TimeListBean {
            private String time_id;
            private String time;//场次名称
            /**
             * Both times are Strings; comparing them needs parsing with the stated pattern first,
             * and end_time carries no format note of its own.
             */
            private String date;//开始时间 yyyy-MM-dd HH:mm:ss
            private String end_time;//结束时间

            public String getTime_id() {
                return time_id;
            }

            public String getTime() {
                return time;
            }

            public String getDate() {
                return date;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
