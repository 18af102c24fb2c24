package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK QZone platform: no ShareSDK and no QZone client is installed here. Get it
 * with ShareSDK.getPlatform(QZone.NAME); see Platform for what its calls do.
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
