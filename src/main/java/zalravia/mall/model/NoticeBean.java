/*
 * Holds one announcement with its title, publish time and content: read-only Strings that stay
 * null when not supplied.
 */
package zalravia.mall.model;

/**
 * Describe:公告
 */
public class NoticeBean {

    private String title;
    private String addtime;//发布时间
    private String content;

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }
}
