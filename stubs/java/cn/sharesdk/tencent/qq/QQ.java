package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK QQ platform: no ShareSDK and no QQ client is installed here. Get it
 * with ShareSDK.getPlatform(QQ.NAME); see Platform for what its calls do.
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
