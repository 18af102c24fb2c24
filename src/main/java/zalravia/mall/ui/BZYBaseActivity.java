/*
 * Base class for the app's screens. On creation it stores a reference to itself in activity and
 * sets a light status bar with a white color. It answers the camera permission request with code
 * 200 by starting a photo capture or showing a toast.
 */
package zalravia.mall.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.privomex.framework.base.BaseActivity;

import zalravia.mall.R;
import zalravia.mall.util.StatusBarUtil;
import zalravia.mall.util.TakePhotoUtil;

public abstract class BZYBaseActivity extends BaseActivity {
    public BZYBaseActivity activity;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        activity = this;
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only request code 200 is handled, and only the first grant result is checked;
                // other codes do nothing here.
                if (requestCode == 200) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //调用系统拍照功能
                        TakePhotoUtil.takePhoto(BZYBaseActivity.this);
                    } else {
                        showToast("该功能需要相机和读写文件权限");
                    }

                }
            }
        });
    }

}
