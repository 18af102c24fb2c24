package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK WeChat platform: no ShareSDK and no WeChat client is installed here. Get it
 * with ShareSDK.getPlatform(Wechat.NAME); see Platform for what its calls do.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
