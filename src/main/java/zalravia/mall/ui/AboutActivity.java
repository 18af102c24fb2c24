/*
 * Shows the about screen: the app's version name from the package manager, the office phone from
 * the app config, and links to the terms page, the feedback screen and a phone call. Clicks come
 * into onClick. A call goes through a confirm dialog, then TellPermission, then tellIntent. If
 * CALL_PHONE is not yet granted, the call is resumed from onRequestPermissionsResult once the user
 * allows it. The number that is dialled is read back from the phoneId view, so whatever that view
 * shows at the time is the number used.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import zalravia.mall.R;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.util.FanliUtil;

public class AboutActivity extends BZYBaseActivity implements View.OnClickListener {

    /**
     * phoneId is both the label the user sees and the source of the dialled number, so changing
     * its text changes the call target.
     */
    private TextView title_tv, phoneId,about_version;

    private String versionName;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; 0X65 is
     * 101.
     */
    public static final int REQUEST_TELL = 0X65;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView must run before getAppVersionInfo, because that method writes into
        // about_version, which is only assigned here; in the reverse order setText would hit a
        // null field.
        findView();
        getAppVersionInfo(this);
    }

    private void findView() {
        onfindViewById(R.id.about_terms_service).setOnClickListener(this);
        onfindViewById(R.id.about_feedback).setOnClickListener(this);
        onfindViewById(R.id.about_phone).setOnClickListener(this);
        phoneId = (TextView) onfindViewById(R.id.about_phone_number);
        about_version = (TextView) onfindViewById(R.id.set_about_version);

        onfindViewById(R.id.title_back).setOnClickListener(this);
        title_tv = (TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("关于我们");

        // The configured phone replaces the layout text only when it is non-empty, so an empty or
        // missing value leaves the layout's own number in place.
        String phone = FanliUtil.getAppConfig(this).getOffice_phone();
        if (!TextUtils.isEmpty(phone))
            phoneId.setText(phone);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_about;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_terms_service:
                AppConfigInfo.AppConfigbean appConfig = FanliUtil.getAppConfig(AboutActivity.this);
                Intent intent = new Intent(AboutActivity.this, TermsActivity.class);
                intent.putExtra("title_name", "服务条款");
                // The terms page gets its URL from the config's getFuwu value, read at click time
                // rather than cached.
                intent.putExtra("url", appConfig.getFuwu());
                startActivity(intent);
                break;
            case R.id.about_feedback:
                Intent intent2 = new Intent(AboutActivity.this, FeedBackActivity.class);
                startActivity(intent2);
                break;
            case R.id.about_phone:

                // The prompt embeds the number currently shown, so the user confirms exactly the
                // number tellIntent will dial.
                final ReturnDialog.Builder builder = new ReturnDialog.Builder(this);
                builder.setMessage("是否拨打" + phoneId.getText().toString());
                builder.setTitle("提示");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button only starts the permission check; the call itself
                        // happens in tellIntent, either now or after the permission prompt.
                        TellPermission();
                    }
                });
                builder.create().show();


                break;

            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Looks up this app's own package with flags 0; if the lookup throws, the version view keeps
     * its layout text and versionName stays null.
     */
    public void getAppVersionInfo(Context ctx) {
        PackageManager manager = ctx.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
            about_version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void TellPermission() {
        // When permission is missing, the request is asynchronous and this method returns; the
        // call continues in onRequestPermissionsResult under REQUEST_TELL.
        int checkCallPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        if (checkCallPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AboutActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_TELL);
        } else
            tellIntent();
    }

    private void tellIntent() {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE must be granted first; the shown text "12345" becomes the URI "tel:12345".
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + phoneId.getText().toString()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only grantResults[0] is checked; an empty array,
        // which comes back when the prompt is dismissed, falls through to the failure toast.
        if (requestCode == REQUEST_TELL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                tellIntent();
            } else {
                showToast("操作失败");
            }
        }
    }
}
