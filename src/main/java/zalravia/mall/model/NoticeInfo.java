/*
 * Carries only an announcement's content text, read through one getter.
 */
package zalravia.mall.model;

/**
 * Describe:公告
 */
public class NoticeInfo {

    private String content;

    public String getContent() {
        return content;
    }
}
