/*
 * A splash screen that waits 3 seconds and then sends first-time users to LeadActivity. Other
 * users go straight to MainActivity, or, if an advertisement image path has arrived by then, first
 * see a 5-second countdown over the ad. initView starts the ad request (setData) and the delay
 * (getMain) back to back, and MyRunnable reads imgPath only when it fires, so a slower response
 * means no ad. The single handler field both shows the ad image and runs both runnables, and
 * onDestroy removes both. For a logged-in account with a WeChat openid but no unionid, it also
 * asks the installed WeChat client for user info and uploads the unionid.
 */
package zalravia.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.okhttp.callback.ResultCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;
import zalravia.mall.model.Notice;
import zalravia.mall.model.StartpageInfo;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.model.WeixinInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;

/**
 * Describe:启动页
 */
public class StartActivity extends BaseActivity implements View.OnClickListener{

    private ImageView start_iv;
    private Notice mNotice;
    private MyRunnable runnable;
    private String imgPath;
    /**
     * Seconds left on the countdown. It is shown as "5秒" when the ad appears, and each tick lowers
     * it and shows 4 down to 0. The tick after "0秒" takes it to -1, which leaves for MainActivity,
     * so the ad stays about six seconds.
     */
    private int timeNum=5;
    private MyTimerRunnable timerRunnable;
    private TextView time_btn;
    /**
     * Created during construction on the main thread, so posted runnables and the image display
     * run on the UI thread. Each message's obj holds the relative ad image path, which is appended
     * to Constant.ImageUrl_Original before loading into start_iv.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getImageLoader().displayImage(Constant.ImageUrl_Original + msg.obj, start_iv);
        }
    };
    private int mScreenWidth;
    private int mScreenHeight;
    private SharedPreferences preferences;
    /**
     * Advertisement data from the last successful setData response; it stays null if the request
     * failed or had no result, and onClick then ignores taps on the image.
     */
    private HomeCommonBean bean;
    private RelativeLayout start_rl;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_start;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));

        runnable = new MyRunnable();
        timerRunnable = new MyTimerRunnable();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Filled in before setData runs, because setData sends these values as the resolution
        // string.
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();

        time_btn = onfindViewById(R.id.start_tv);
        start_iv = onfindViewById(R.id.start_iv);
        start_iv.setOnClickListener(this);
        start_rl = (RelativeLayout) findViewById(R.id.start_rl);
        // The ad container stays hidden until MyRunnable finds an image path for a returning user.
        start_rl.setVisibility(View.GONE);

        // The key defaults to true and is set to false only inside MyRunnable, so the countdown
        // button is hidden on the very first launch, which goes to LeadActivity instead.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("isFirst", true);
        if (isFirst){
            time_btn.setVisibility(View.GONE);
        }else {
            time_btn.setVisibility(View.VISIBLE);
        }
        // Skipping removes timerRunnable so the countdown cannot start MainActivity a second time
        // after this click already has.
        time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                handler.removeCallbacks(timerRunnable);
                finish();
            }
        });
        StatusBarUtil.transparencyBar(this);

        setData();

        // The 3-second timer starts right after the ad request is sent, so the two race:
        // MyRunnable decides whether to show the ad from whatever imgPath holds at that moment.
        getMain();
        // The WeChat lookup runs only when the account has a non-empty openid, an empty or null
        // unionid, and a usable WeChat client on the device.
        if (Constant.account != null && Constant.account.getResult().getWx_app_openid() != null && !Constant.account.getResult().getWx_app_openid().equals("")){
            if (Constant.account.getResult().getWx_unionid() == null || Constant.account.getResult().getWx_unionid().equals("")){
                final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                boolean clientValid = wechat.isClientValid();
                if (clientValid){
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // The callback map is turned into JSON and back so Gson can map its
                            // keys onto WeixinInfo fields.
                            Gson mGson = new Gson();
                            String res = mGson.toJson(hashMap);
                            WeixinInfo bean = mGson.fromJson(res, WeixinInfo.class);
                            String unionid = bean.getUnionid(); // 获取unionid的值，即当前用户的唯一标识
                            if (unionid == null || unionid.equals("")){
                                return;
                            }
                            // The request takes the member id first and the unionid second, sent
                            // as request code 143.
                            List<String> list = new ArrayList<>();
                            // 用户的唯一标识
                            list.add(Constant.account.getResult().getMid());
                            // 获取unionid的值，即当前用户的唯一标识
                            list.add(unionid);
                            MyHttpUtil.getInstance(StartActivity.this).getData(143, list, new ResultCallback<StringResultInfo>() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    dismissLoadDialog();
                                }

                                @Override
                                public void onBefore(Request request) {
                                    showLoadDialog();
                                }

                                @Override
                                public void onResponse(StringResultInfo response) {
                                    dismissLoadDialog();
                                    // 添加unionId成功
                                    if (response.getErr_code().equals("10000")){
                                    }else if (!response.getErr_code().equals("10032")) {    //登录失效
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            dismissLoadDialog();
                        }
                    });
                    // This call starts the lookup; its outcome arrives in the listener set above.
                    wechat.showUser(null);// 获取微信用户信息
                }
            }
        }

    }

    /**
     * Asks for the startup ad with the platform name and the screen size as "width*height", for
     * example "1080*1920". A result with data stores the ad details and hands the image path to
     * the handler for display. A failed request is ignored, so imgPath stays null and MyRunnable
     * goes straight to MainActivity.
     */
    public void setData() {
        List<String> list=new ArrayList<>();
        list.add("android");
        list.add(mScreenWidth+"*"+mScreenHeight);//分辨率
        MyHttpUtil.getInstance(this).getData(107, list, new ResultCallback<StartpageInfo>() {
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(StartpageInfo response) {
                if (response.getResult() != null){
                    bean = response.getResult();
                    imgPath = response.getResult().getAdvertisement_img();
                    Message message = handler.obtainMessage();
                    message.obj = imgPath;
                    handler.sendMessage(message);
                }

            }
        });

    }

    /**
     * Posts MyRunnable once, 3000 ms from now, through the shared handler.
     */
    private void getMain() {
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(timerRunnable);
    }


    /**
     * Runs once when the splash delay ends. A first launch records isFirst as false and opens
     * LeadActivity. A later launch either reveals the ad with the countdown or, without an image
     * path, opens MainActivity at once.
     */
    public class MyRunnable implements Runnable{
        @Override
        public void run() {
            SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            boolean isFirst = preferences.getBoolean("isFirst", true);
            if (isFirst){ // 第一次进入
                //创建存取器对象
                SharedPreferences.Editor edit = getSharedPreferences(getPackageName(),MODE_PRIVATE).edit();
                //存数据
                edit.putBoolean("isFirst",false);
                //提交数据
                edit.commit();
                Intent intent = new Intent(StartActivity.this, LeadActivity.class);
                startActivity(intent);
                finish();
            }else{ // 不是第一次进入
                if (!TextUtils.isEmpty(imgPath)){
                    start_rl.setVisibility(View.VISIBLE);
                    time_btn.setText(timeNum+"秒");
                    // Starts the countdown; each MyTimerRunnable run reposts itself every 1000 ms
                    // until timeNum drops below zero.
                    handler.postDelayed(timerRunnable, 1000);
                }else {
                    // This activity is finished on this path.
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();
                }
            }
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * One countdown tick: while timeNum is still 0 or more after the decrement it updates the
     * label and reposts itself, otherwise it opens MainActivity and ends the splash.
     */
    public class MyTimerRunnable implements Runnable{

        @Override
        public void run() {
            timeNum--;
            if (timeNum >= 0){
                time_btn.setText(timeNum+"秒");
                handler.postDelayed(this, 1000);
            }else {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                handler.removeCallbacks(this);
                finish();
            }
        }
    }

    /**
     * Only start_iv is registered with this listener. An empty or "1" type does nothing and the
     * splash continues. Types 2 to 7 and 9 open their screen with isStart set to true, so that
     * screen can fall back to MainActivity. "8" breaks out before finish(), leaving the splash
     * running, and any other type just finishes. Finishing leads to onDestroy, which removes the
     * pending runnables.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_iv: //广告图
                if (bean != null) {
                    String type=bean.getType();//跳转类型：1跳转app页面，2跳转商品详情，3跳转商品列表，4跳转第三级分类列表，5跳转店铺详情，6跳转h5(terms 将传入标题和URL)，7秒杀，8拼团，9：首页分类,
                    if(TextUtils.isEmpty(type))
                        return;
                    if (!type.equals("1")) {
                        if(type.equals("2"))
                        {
                            Intent  i = new Intent(this,GoodDetailsActivity.class);
                            i.putExtra("gid",bean.getAd_goods_id());
                            i.putExtra("isStart",true);
                            startActivity(i);
                        }
                        else if(type.equals("3")){//商品列表
                            Intent intent = new Intent(this, GoodListActivity.class);
                            intent.putExtra("title", bean.getAd_name());
                            intent.putExtra("id", bean.getGoods_id());
                            intent.putExtra("isStart",true);
                            intent.putExtra("isHome",true);
                            startActivity(intent);
                        }
                        else if(type.equals("4")){
                            Intent intent = new Intent(this, GoodListActivity.class);
                            intent.putExtra("title", bean.getAd_name());
                            intent.putExtra("id", bean.getParent_id());
                            intent.putExtra("isStart",true);
                            startActivity(intent);
                        }
                        else if(type.equals("5")){
                            Intent intent = new Intent(this, StoreDetailsActivity.class);
                            intent.putExtra("rid", bean.getStore_id());
                            intent.putExtra("store_name", bean.getAd_name());
                            intent.putExtra("isStart",true);
                            startActivity(intent);
                        }
                        else if(type.equals("6")){
                            Intent intent = new Intent(this, TermsActivity.class);
                            intent.putExtra("title_name", bean.getAd_name());
                            intent.putExtra("url", bean.getAd_url());
                            intent.putExtra("isStart",true);
                            startActivity(intent);
                        }
                        else if(type.equals("7")){
                            Intent intent = new Intent(this, TimePurchaseActivity.class);
                            intent.putExtra("isStart",true);
                            startActivity(intent);
                        }
                        else if(type.equals("8")){
                            break;
                        }
                        else if(type.equals("9")){
                            Intent intent = new Intent(this, GoodsCategoryActivity.class);
                            intent.putExtra("isStart",true);
                            startActivity(intent);
                        }
                        finish();

                    }
                }
                break;
        }
    }

    /**
     * Compares Build.MANUFACTURER with the exact, case-sensitive text "HUAWEI".
     */
    public static boolean isHUAWEI(){
        return Build.MANUFACTURER.equals("HUAWEI");
    };

    /**
     * Starts from the framework's config_showNavigationBar resource, or false if that resource id
     * is not found. It then reads the hidden system property qemu.hw.mainkeys through reflection:
     * "1" forces false, "0" forces true, and any other value keeps the resource result. Any
     * exception keeps whatever value was reached so far.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

}
