/*
 * The outer class has no fields of its own; FeedBack carries one feedback entry, a date and a
 * message, both settable.
 */
package zalravia.mall.model;

/**
 * 意见反馈
 */
public class FeedBackDetail {

    public static class FeedBack {

        private String date;
        private String feeback_msg;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFeeback_msg() {
            return feeback_msg;
        }

        public void setFeeback_msg(String feeback_msg) {
            this.feeback_msg = feeback_msg;
        }
    }
}
