/*
 * Settings screen that routes each row's click to a sub-screen or an action: safety, about, FAQ,
 * update check, cache clearing, back and logout. At start it reads the installed versionName into
 * versionCode and shows the cache size in mory. The update check sends request 61 and compares the
 * returned version string with versionCode. On a mismatch it offers a dialog whose confirm button
 * downloads from Constant.ImageUrl plus the server's upload path. The logout dialog's confirm ends
 * the analytics profile, clears user data, deletes the push alias, opens LoginActivity and
 * finishes this screen.
 */
package zalravia.mall.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.model.AppVersionInfo;
import zalravia.mall.util.CleanMessageUtil;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;

/**
 * 设置界面
 */
public class SettingActivity extends BZYBaseActivity implements View.OnClickListener {

    private View userSafeBtn;//安全
    private LinearLayout aboutBtn;//关于
    private LinearLayout termsBtn;//常见问题
    private View cache_clear_ll;
    private TextView mory;
    public static final int REQUEST_TELL=101;//联系客服
    private TextView phoneId;
    private TextView tv_appVersion;
    /**
     * Holds the package versionName, not the integer versionCode; it is set by getAppVersionInfo
     * and compared with the server's version string.
     */
    private String versionCode;
    /**
     * Last string returned by CleanMessageUtil.getTotalCacheSize; it is refreshed on start and
     * after each clear.
     */
    private String cacheSize;
    /**
     * Full download URL kept in a field so the dialog's confirm listener can read it after
     * onResponse has returned.
     */
    private String loadUrl;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        // Runs after findView so that versionCode is filled before the user can tap the update
        // row.
        getAppVersionInfo(this);
    }

    private void findView() {
        userSafeBtn=onfindViewById(R.id.userSafeBtn);
        aboutBtn=(LinearLayout) onfindViewById(R.id.aboutBtn);

        cache_clear_ll=onfindViewById(R.id.cache_clear_ll);
        cache_clear_ll.setOnClickListener(this);
        userSafeBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        termsBtn=(LinearLayout)findViewById(R.id.termsBtn);
        termsBtn.setOnClickListener(this);
        // The function_ll row starts the update check through onClick.
        onfindViewById(R.id.function_ll).setOnClickListener(this);
        ((TextView)onfindViewById(R.id.title_tv)).setText("设置");
        ImageView left_iv=(ImageView)onfindViewById(R.id.left_iv);
        left_iv.setImageResource(R.mipmap.back);
        left_iv.setOnClickListener(this);
        onfindViewById(R.id.exit_tv).setOnClickListener(this);
        mory=(TextView)onfindViewById(R.id.mory);
        try {
            cacheSize=CleanMessageUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A "0K" result is shown as "0M", so an empty cache reads in megabytes; any other size is
        // shown exactly as returned.
        if (cacheSize.equals("0K")){
            mory.setText("0M");
        }else {
            mory.setText(cacheSize) ;
        }
    }

    public void getAppVersion() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("platform", "android");
        // Request 61 with platform=android, parsed as AppVersionInfo; only err_code "10000" gets a
        // reply, and other codes show nothing.
        MyHttpUtil.getInstance(this).getData(61, param,new ResultCallback<AppVersionInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                showToast("检查更新失败,请稍后重试");
            }

            @Override
            public void onResponse(AppVersionInfo response) {
                if (response.getErr_code().equals("10000")){
                    // A null result counts as already up to date.
                    if (response.getResult()==null){
                        showToast("已经是最新版本");
                    }else{
                        String version=response.getResult().getVersion();
                        // Plain string inequality, not ordering: a local "1.2.0" against a server
                        // "1.1.9" still prompts for an update.
                        if (!versionCode.equals(version)){
                            // Server gives a path; it is prefixed with Constant.ImageUrl to form
                            // the download address.
                            loadUrl = Constant.ImageUrl+response.getResult().getUpload_url();
                            ReturnDialog.Builder builder=new ReturnDialog.Builder(SettingActivity.this);
                            builder.setMessage("检测到有最新版本,是否更新到最新版本?");
                            builder.setTitle("提示");
                            builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder. setPositiveButton("确定",   new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateApk(loadUrl);
                                }

                            });
                            builder.create().show();
                        }else {
                            showToast("已经是最新版本");
                        }
                    }
                }
            }
        });
    }
    /**
     * Hands the URL to MyHttpUtil.downloadFile; nothing else here follows the download.
     */
    public void updateApk( String load) {
        MyHttpUtil.getInstance(this).downloadFile(load);
    }
    /**
     * Reads this app's own PackageInfo with flags 0; if the name is not found, versionCode keeps
     * its previous value, which is null on first run.
     */
    public void getAppVersionInfo(Context ctx){
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode=info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv://            返回
                finish();
                break;
            case R.id.userSafeBtn:
                Intent intent1=new Intent(this,UserSafeActivity.class);
                startActivity(intent1);
                break;
            case R.id.aboutBtn:
                Intent intent2=new Intent(this,AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.termsBtn:
                // 条文界面
                AppConfigInfo.AppConfigbean appConfig = FanliUtil.getAppConfig(this);
                Intent intent = new Intent(SettingActivity.this, TermsActivity.class);
                intent.putExtra("title_name","常见问题");
                intent.putExtra("url",appConfig.getFAQ());
                startActivity(intent);
                break;
            case R.id.function_ll:
                getAppVersion();
                break;
            case R.id.cache_clear_ll:
                // The toast appears before clearing. The size is then measured again and shown
                // with the same "0K" to "0M" rule as in findView.
                showToast("清理完成");
                CleanMessageUtil.clearAllCache(this);
                try {
                    cacheSize=CleanMessageUtil.getTotalCacheSize(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cacheSize.equals("0K")){
                    mory.setText("0M");
                }else {
                    mory.setText(cacheSize) ;
                }
                break;
            case R.id.exit_tv:
                ReturnDialog.Builder builder=new ReturnDialog.Builder(this);
                builder.setMessage("是否退出登录");
                builder.setTitle("提示");
                builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder. setPositiveButton("确定",   new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sign-off runs in this order: analytics profile, stored user data, push
                        // alias with sequence 1, and only then the login screen opens and this
                        // screen closes.
                        MobclickAgent.onProfileSignOff();
                        FanliUtil.clearUserData(SettingActivity.this);
                        JPushInterface.deleteAlias(SettingActivity.this, 1);
                        Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                builder.create().show();
                break;
            default:
                break;
        }

    }




}
