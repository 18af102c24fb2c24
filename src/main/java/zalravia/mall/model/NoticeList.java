/*
 * Wraps an announcement-list response: an error code, an error message and a list of NoticeBean
 * items, any of which may be null.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:公告列表
 */
public class NoticeList {

    private String err_code;
    private String err_msg;
    private List<NoticeBean> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<NoticeBean> getResult() {
        return result;
    }
}
