/*
 * Main screen of the app: a five-tab bottom bar that swaps fragments, plus background work started
 * when the screen opens. initView builds the tab views and picks the first fragment from the
 * "type" extra. It then may check for a new app version, always fetches app config, and schedules
 * a location lookup one second later. The location lookup checks permissions, chooses a provider,
 * reverse-geocodes the last known position and stores the address under Constant.LOCATION_ADDRESS.
 * Tab clicks go through BottomnClickListener, which uses restore and oldIndex to keep exactly one
 * tab highlighted. Pressing back twice within two seconds closes every activity.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.fragment.ClassifyFragment;
import zalravia.mall.fragment.HomeFragment;
import zalravia.mall.fragment.MiddleEarningFragment;
import zalravia.mall.fragment.PersonalFragment;
import zalravia.mall.fragment.ShopCartFragment;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.model.AppVersionInfo;
import zalravia.mall.model.GoogleAddressInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;

/**
 * 描述:主界面
 */

public class MainActivity extends BZYBaseActivity {

    /** 首页 */
    public static final int BOTTOM_SHOPPING = 0;
    /** 分类 */
    public static final int BOTTOM_CLASSIFY = 1;
    /** 赚钱 */
    public static final int BOTTOM_STATISTICS = 2;

    /** 购物车 */
    public static final int BOTTOM_CAR = 3;
    /** 我的 */
    public static final int BOTTOM_PERSON = 4;
    /**
     * Icon name suffixes in the same order as the BOTTOM_* constants. Each is joined with a
     * "normal" or "click" prefix to form a mipmap name, e.g. index 3 gives "click_shop" when
     * selected.
     */
    private static final String IDS[] = {"_home", "_search", "_shuoyi", "_shop", "_person"};
    /**
     * 底部图片集合
     */
    private List<ImageView> bottomImageViews;
    /**
     * 底部文字集合
     */
    private List<TextView> bottomTextViews;
    /**
     * 退出系统系统
     */
    private long exitTime = 0;
    /**
     * 显示的条目
     */
    private int oldIndex = 0;
    private LinearLayout root_ll;
    /**
     * Download URL built in getAppVersion and read by the dialog's confirm button.
     */
    private String load;
    /**
     * Installed versionName, compared by string equality with the server's version.
     */
    private String VersionCode;
    /**
     * Initial tab chosen from the intent: 0 home, 1 cart, 2 personal. It is reset to 0 as soon as
     * the user taps a tab.
     */
    private int type;


    @Override
    public void initView() {
        setVisibleTitleLayout(true);

        initBottomView();

        // Any value other than 0, 1 or 2 adds no fragment and highlights no tab.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            add(HomeFragment.class);
            // oldIndex is still 0 here, so the home icon and text are highlighted.
            bottomImageViews.get(oldIndex).setImageResource(getBackGroundIdwithAll("click" + IDS[oldIndex]));
            bottomTextViews.get(oldIndex).setTextColor(getResources().getColor(R.color.title_bg));
        } else if (type == 1) {
            add(ShopCartFragment.class);
            // 3 equals BOTTOM_CAR, so the next restore call un-highlights the cart tab rather than
            // home.
            oldIndex = 3;
            bottomImageViews.get(oldIndex).setImageResource(getBackGroundIdwithAll("click" + IDS[oldIndex]));
            bottomTextViews.get(oldIndex).setTextColor(getResources().getColor(R.color.title_bg));
        } else if (type == 2) {
            add(PersonalFragment.class);
            oldIndex = 4;
            bottomImageViews.get(oldIndex).setImageResource(getBackGroundIdwithAll("click" + IDS[oldIndex]));
            bottomTextViews.get(oldIndex).setTextColor(getResources().getColor(R.color.title_bg));
        }


        // Read before getAppVersion, because its callback compares the server version against this
        // value.
        VersionCode = getAPPVersionCodeFromAPP(this);
        // Cancelling the update dialog sets this flag to false, so later openings skip the check
        // while the flag stays false.
        if (Constant.isUpdate) {
            getAppVersion();
        }

        getAppConfig();
        // The location lookup runs on the main thread one second after initView returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLocationData();
            }
        }, 1000);


    }

    /**
     * Assigned in getLocationData; onRequestPermissionsResult reuses it, which works because the
     * permission request is only issued after this assignment.
     */
    LocationManager locationManager;
    private String locationProvider;

    Handler handler = new Handler();

    /**
     * Without either location permission it only requests permissions, and the rest continues in
     * onRequestPermissionsResult. Otherwise it reads the cached position directly.
     */
    private void getLocationData() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //确认你的APP应用已经赋予了相应的权限。lint会在没有权限的情况下提醒您使用新的API
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Requests all three entries of PERMISSIONS_CONTACT under request code
            // REQUEST_CONTACTS (100).
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_CONTACT,
                    REQUEST_CONTACTS);

        } else {
            //得到定位器中可用的定位方式的List集合
            List<String> providers = locationManager.getProviders(true);

            // GPS is preferred over network. If neither provider is enabled, nothing is looked up
            // and the stored address is left as it was.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                return;
            }

            //根据上面选择的定位方式来创建Location对象
            //这行代码在没有权限的情况下lint并不会完成检测并提示你加异常捕捉
            Location location = locationManager.getLastKnownLocation(locationProvider);

            // getLastKnownLocation returns null when no fix is cached; in that case no geocoding
            // happens.
            if (location != null) {
                //显示地理位置经纬度
                showLocation(location);
            }

        }
    }

    /**
     * Order matters: the result handler checks only grantResults[0], which is coarse location.
     */
    private String[] PERMISSIONS_CONTACT = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result (coarse location) decides whether to continue. The provider choice
        // and cached-location read repeat the grant path of getLocationData.
        if (requestCode == REQUEST_CONTACTS && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //得到定位器中可用的定位方式的List集合
                List<String> providers = locationManager.getProviders(true);
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    locationProvider = LocationManager.GPS_PROVIDER;
                } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                } else {
                    return;
                }
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (location != null) {
                    //显示地理位置经纬度
                    showLocation(location);
                }
            } else {
                Toast.makeText(activity, "请打开定位权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(activity, "请打开定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private int REQUEST_CONTACTS = 100;

    /**
     * 展示位置经纬度
     *
     * @param location
     */
    private void showLocation(Location location) {

        // Latitude then longitude, comma-separated, e.g. "31.23,121.47".
        String locationStr = location.getLatitude() + "," + location.getLongitude();
        String url = "http://maps.google.cn/maps/api/geocode/json?latlng=" + locationStr + "&sensor=true&language=zh-CN";
        // The JSON reply is parsed into GoogleAddressInfo. Request errors are ignored, so the
        // previously stored address stays.
        MyHttpUtil.getInstance(this).get(url, new ResultCallback<GoogleAddressInfo>() {
            @Override
            public void onError(Call request, Exception info) {
            }

            @Override
            public void onResponse(GoogleAddressInfo info) {
                String totalAddress = "";
                // If the status is not "OK", nothing is written.
                if ("OK".equals(info.getStatus())) {
                    List<GoogleAddressInfo.ResultsBean> results = info.getResults();
                    for (int i = 0; i < results.size(); i++) {
                        List<String> types = results.get(i).getTypes();
                        // First pass: take the first result typed sublocality_level_1, with "中国"
                        // removed from its formatted address.
                        if (types.contains("sublocality_level_1")) {
                            String location_address = results.get(i).getFormatted_address().replace("中国", "");
                            totalAddress = location_address;
                            break;
                        }
                    }
                    // Fallback: take the first result typed both country and political. If neither
                    // pass matches, an empty string is stored, replacing any earlier address.
                    if (TextUtils.isEmpty(totalAddress)) {
                        for (int i = 0; i < results.size(); i++) {
                            List<String> types = results.get(i).getTypes();
                            if (types.contains("country") && types.contains("political")) {
                                String location_address = results.get(i).getFormatted_address().replace("中国", "");
                                totalAddress = location_address;
                                break;
                            }
                        }
                    }
                    SharedUtil.putString(MainActivity.this, Constant.LOCATION_ADDRESS, totalAddress);
                }

            }
        });

    }

    /**
     * Posts request id 118 with no parameters. On err_code "10000" the result is saved through
     * FanliUtil; otherwise the server's err_msg is shown as a toast. Network errors are ignored.
     */
    public void getAppConfig() {
        HashMap<String, String> param = new HashMap<>();
        MyHttpUtil.getInstance(this).getData(118, param, new ResultCallback<AppConfigInfo>() {
            @Override
            public void onError(Call request, Exception info) {

            }

            @Override
            public void onResponse(AppConfigInfo info) {
                if (info.getErr_code().equals("10000")) {
                    AppConfigInfo.AppConfigbean result = info.getResult();
                    FanliUtil.savaAppConfig(MainActivity.this, result);
                } else {

                    showToast(info.getErr_msg());

                }

            }
        });

    }

    /**
     * 描述:获取APP的版本号名字
     */
    public String getAPPVersionCodeFromAPP(Context ctx) {

        // Returns versionName, not versionCode, or "" if the package lookup fails.
        String currentVersionCode = "";
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            currentVersionCode = info.versionName;
            return currentVersionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionCode;

    }

    /**
     * 下载升级文件
     *
     * @param load
     */
    public void updateApk(String load) {
        // Download is handed to MyHttpUtil with the full URL.
        MyHttpUtil.getInstance(this).downloadFile(load);
    }

    /**
     * 获取升级文件的方法
     */
    public void getAppVersion() {
        HashMap<String, String> param = new HashMap<>();
        // Request id 61 with platform=android asks for the latest Android release.
        param.put("platform", "android");


        MyHttpUtil.getInstance(this).getData(61, param, new ResultCallback<AppVersionInfo>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(AppVersionInfo response) {
                // Logs the whole response as JSON at error level.
                Log.e("获取app信息", "" + new Gson().toJson(response));
                if (response.getErr_code().equals("10000")) {
                    if (response.getResult() != null) {
                        String version = response.getResult().getVersion();
                        // Any difference prompts, including a server version lower than the
                        // installed one, since only equality is tested.
                        if (!VersionCode.equals(version)) {

                            // The server returns a relative path, which is prefixed with
                            // Constant.ImageUrl.
                            load = Constant.ImageUrl + response.getResult().getUpload_url();
                            ReturnDialog.Builder builder = new ReturnDialog.Builder(MainActivity.this);
                            builder.setMessage("检测到有最新版本,是否更新到最新版本?");
                            builder.setTitle("提示");


                            builder.setNegativeButton("取消",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Clearing the flag stops initView from checking for
                                            // updates again while it stays false.
                                            Constant.isUpdate = false;
                                        }
                                    });

                            builder.setPositiveButton("确定",
                                    new android.content.DialogInterface.OnClickListener() {


                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Uses the load field set just before the dialog was
                                            // built.
                                            updateApk(load);

                                        }
                                    });
                            builder.create().show();
                        }
                    }


                }

            }
        });

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * List positions must match the BOTTOM_* constants and IDS, because restore and the click
     * listener index all three the same way.
     */
    private void initBottomView() {

        bottomImageViews = new ArrayList<>();
        bottomTextViews = new ArrayList<>();


        bottomImageViews.add((ImageView) onfindViewById(R.id.shopping_mall_iv));
        bottomImageViews.add((ImageView) onfindViewById(R.id.classify_iv));
        bottomImageViews.add((ImageView) onfindViewById(R.id.content_iv));
        bottomImageViews.add((ImageView) onfindViewById(R.id.car_iv));
        bottomImageViews.add((ImageView) onfindViewById(R.id.person_iv));

        bottomTextViews.add((TextView) onfindViewById(R.id.shopping_mall_tv));
        bottomTextViews.add((TextView) onfindViewById(R.id.classify_tv));
        bottomTextViews.add((TextView) onfindViewById(R.id.content_tv));
        bottomTextViews.add((TextView) onfindViewById(R.id.car_tv));
        bottomTextViews.add((TextView) onfindViewById(R.id.person_tv));

        onfindViewById(R.id.shopping_mall_ll).setOnClickListener(new BottomnClickListener(BOTTOM_SHOPPING));
        onfindViewById(R.id.classify_ll).setOnClickListener(new BottomnClickListener(BOTTOM_CLASSIFY));
        onfindViewById(R.id.content_ll).setOnClickListener(new BottomnClickListener(BOTTOM_STATISTICS));
        onfindViewById(R.id.car_ll).setOnClickListener(new BottomnClickListener(BOTTOM_CAR));
        onfindViewById(R.id.person_ll).setOnClickListener(new BottomnClickListener(BOTTOM_PERSON));
    }

    @Override
    public int setTitleLayoutBg() {
        return R.color.title_bg;
    }

    @Override
    public int setTitleStrColor() {
        return R.color.white;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main;
    }

    @Override
    public int getParentId() {
        return R.id.content_frame;
    }

    /**
     * Un-highlights oldIndex, then highlights index. When both are equal the tab ends up
     * highlighted, because the highlight is applied second.
     */
    public void restore(int index) {
        //先恢复以前选中的布局
        bottomImageViews.get(oldIndex).setImageResource(getBackGroundIdwithAll("normal" + IDS[oldIndex]));
        bottomTextViews.get(oldIndex).setTextColor(getResources().getColor(R.color.text));
        //刷新选中的
        bottomImageViews.get(index).setImageResource(getBackGroundIdwithAll("click" + IDS[index]));
        bottomTextViews.get(index).setTextColor(getResources().getColor(R.color.title_bg));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled. Returning true stops the default back behaviour
        // from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitSystem();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 描述:退出系统
     */
    private void exitSystem() {
        // First press, or a press more than 2000 ms after the last one, shows a hint and records
        // the time. A second press within 2000 ms closes all activities.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActivityStackUtil.getInstance().KillActivity();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Tells the fragment currently shown that it is visible again after the activity restarts.
        getOldFragment().onShow();
    }

    /**
     * One instance per tab, holding that tab's BOTTOM_* index.
     */
    class BottomnClickListener implements View.OnClickListener {

        private final int index;

        /**
         * @param index 点击的条目
         */
        public BottomnClickListener(int index) {
            super();
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The cart tab requires Constant.account. Without it LoginActivity opens and the
            // highlight and fragment stay unchanged.
            if (index == BOTTOM_CAR && Constant.account == null) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                type = 0;
                //将所有的图片先恢复原样
                restore(index);
                //判断是否被选中如果没有被选中重新添加
                if (index != oldIndex) {
                    oldIndex = index;
                    switch (index) {
                        case BOTTOM_SHOPPING:
                            add(HomeFragment.class);
                            break;
                        case BOTTOM_CLASSIFY:
                            add(ClassifyFragment.class);
                            break;
                        case BOTTOM_STATISTICS:
                            add(MiddleEarningFragment.class);
                            break;

                        case BOTTOM_CAR:
                            add(ShopCartFragment.class);
                            break;
                        case BOTTOM_PERSON:
                            add(PersonalFragment.class);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Looks up a mipmap by name in this package; getIdentifier returns 0 when no resource has that
     * name.
     */
    public int getBackGroundIdwithAll(String idName) {
        return this.getResources().getIdentifier(idName, "mipmap", this.getPackageName());
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Runs on every call, so each getColor call above also re-applies the default
        // configuration.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
