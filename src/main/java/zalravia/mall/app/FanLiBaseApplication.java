package zalravia.mall.app;

import com.privomex.framework.application.MyApplication;

import org.xutils.x;

import zalravia.mall.constant.Constant;
import zalravia.mall.util.FanliUtil;

/**
 * The app's Application (named in AndroidManifest.xml): keeps the instance for code that has no
 * Context at hand, names the image cache folder, starts xutils, whose x.http() downloads the
 * app updates, and restores the member saved at the last login.
 */
public class FanLiBaseApplication extends MyApplication {

    private static FanLiBaseApplication instance;

    public static FanLiBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        x.Ext.init(this);
        // the member saved at the last login stays logged in
        Constant.account = FanliUtil.getUserData(this);
        if (Constant.account != null) {
            Constant.cache_token = FanliUtil.getCache_Token(this);
        }
    }

    @Override
    public String getCacheName() {
        return "mall/cache";
    }
}
