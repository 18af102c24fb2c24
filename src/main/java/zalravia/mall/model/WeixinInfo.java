/*
 * Holds a WeChat user profile: openid, nickname, sex and unionid, read through getters only. Every
 * field is a string, sex included.
 */
package zalravia.mall.model;

/**
 * Describe:微信用户信息
 */
public class WeixinInfo {

    private String openid;
    private String nickname;
    private String sex;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
