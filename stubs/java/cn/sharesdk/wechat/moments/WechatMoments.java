package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK WeChat Moments platform: no ShareSDK and no WeChat client is installed
 * here. Get it with ShareSDK.getPlatform(WechatMoments.NAME); see Platform for what its calls do.
 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
