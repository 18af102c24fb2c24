package zalravia.mall.model;

/**
 * Describe:公告
 */
public class Notice {
}
