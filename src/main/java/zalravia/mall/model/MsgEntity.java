/*
 * Holds a message-list response: an error code and message around a list of messages, each with a
 * type, title, push time and content, all kept as unparsed Strings.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:消息列表
 */
public class MsgEntity {

    private String err_code;
    private String err_msg;
    private List<MsgInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<MsgInfo> getResult() {
        return result;
    }

    public static class MsgInfo {
        /**
         * Kept as a String, so compare type codes as text rather than as numbers.
         */
        private String type;//消息类型
        private String title;
        private String push_time;//推送时间
        private String content;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPush_time() {
            return push_time;
        }

        public String getContent() {
            return content;
        }
    }
}
