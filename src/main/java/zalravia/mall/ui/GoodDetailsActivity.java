/*
 * Shows one goods item's detail page: initView binds the views, loads a web description for the
 * "gid" extra, then getGoodDate fetches the goods record and a share image path, and setGoodInfo
 * fills the page from that record, builds the image banner, and starts its auto-switch and any
 * flash-sale countdown. Fields such as goodInfo, isCollect, IsLimited and location_address carry
 * state between the server callbacks and the click handlers, so onClick ignores taps until
 * goodInfo has arrived. Buying goes through setBuy's size popup, which calls back into buyType1 (a
 * cart request) or buyType2 (the order confirmation screen). The delivery area is checked with
 * isInRegion at start-up and again whenever an address is picked.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.AppUtil;
import com.privomex.framework.utils.SharedUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import zalravia.mall.R;
import zalravia.mall.adapter.GoodEvaluateAdapter;
import zalravia.mall.adapter.GoodMsgAdapter;
import zalravia.mall.app.FanLiBaseApplication;
import zalravia.mall.callback.OnShareChoseMethodsListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.ManageAddressDialog;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.dialog.RewardsMechanismDialog;
import zalravia.mall.libAddress.BottomDialog;
import zalravia.mall.libAddress.OnAddressSelectedListener;
import zalravia.mall.libAddress.model.City;
import zalravia.mall.libAddress.model.County;
import zalravia.mall.libAddress.model.Province;
import zalravia.mall.libAddress.model.Street;
import zalravia.mall.model.Address;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.model.Evaluations;
import zalravia.mall.model.General;
import zalravia.mall.model.GoodAttr;
import zalravia.mall.model.GoodDetails;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.ScopeInfo;
import zalravia.mall.model.ShopInfo;
import zalravia.mall.popupwindows.ChooseSizePopupWindows;
import zalravia.mall.popupwindows.ImageViewPopupWindows;
import zalravia.mall.popupwindows.QrSharePopupWindow;
import zalravia.mall.popupwindows.SelectParameterPopupWindow;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.MyListView;
import zalravia.mall.view.MyScrollView;
import zalravia.mall.view.PullUpToLoadMore;

/**
 * 商品详情
 */

public class GoodDetailsActivity extends BZYBaseActivity implements HttpUrl, View.OnClickListener,PlatformActionListener{

    private ImageView left_iv,iv_share;
    private TextView collect_tv,tv_shop_time_period,tv_shop_type ,goods_time_tv;
    private TextView postage_tv, name_tv, current_price_tv, original_price_tv,sales_tv,add_buy_car_tv;
    private LinearLayout pull_down_ll;
    private PullUpToLoadMore ptlm;
    private TabLayout mTab;
    private TabLayout.Tab tab1,tab2;
    private RelativeLayout first_ll,title_rl;
    private MyScrollView myScrollView;
    private WebView webView;
    /**
     * Measured pixel height of the square top banner area; the title bar reaches full opacity once
     * the scroll offset passes this value.
     */
    private int height;
    private ImageView store_iv,iv_share_hint, collect__iv;
    private TextView store_name, sales_value, collect_num, look_comments;
    private ManageAddressDialog addressDialog;
    private MyListView msg_lv, evaluate_lv;
    private BannerAdapter viewPaperAdapter;
    /**
     * Attribute rows shown in msg_lv; the same list object is given to the adapter and to
     * SelectParameterPopupWindow, so setGoodInfo clears and refills it in place instead of
     * replacing it.
     */
    private List<GoodAttr> msgList = new ArrayList<>();
    private ArrayList<ImageView> views;
    private ArrayList<View> dots;
    private GoodMsgAdapter msgAdapter;
    private GoodEvaluateAdapter evaluateAdapter;
    private List<Evaluations> mEvalDatas;
    private TextView store_join,goods_page;
    private LinearLayout viewPaper_bottomPoint_layout;
    private ViewPager bannerVp;
    private GoodInfo goodInfo;
    /**
     * Whether the current member has collected this goods item; it chooses which request the
     * collect button sends and is first set from goodInfo's is_collect value.
     */
    private boolean isCollect;
    /**
     * imgs holds the stock or thumbnail images for the popup opened from the size popup; picImgs
     * holds the banner image names for the popup opened by tapping a banner page.
     */
    private List<String> imgs,picImgs;
    private ImageViewPopupWindows imagePopupWindows,imagePicPopupWindows;
    private SelectParameterPopupWindow popupWindow;
    private LinearLayout ll_select_parameter;
    private TextView current_price2,select_specification,tv_address,tv_delivery_address,tv_express_cost,tv_rebate_size;
    private LinearLayout ll_shop_time,ll_sample_entry,ll_delivery_address,ll_rebate;
    private ImageView car_join;
    private ChooseSizePopupWindows chooseSizePopupWindows1;
    private BottomDialog dialog;
    private String location_address;
    /**
     * Set from the "isStart" extra; when true, leaving the page also starts MainActivity, both
     * from the back arrow and from the back key.
     */
    private boolean isStart;
    /**
     * -1 means a tab change came from the user and must scroll the page; 0 or 1 marks a change
     * made by the pull callback or by pull_down_ll, so the tab listener skips its scroll once and
     * then resets the value to -1.
     */
    private int  current=-1;
    /**
     * Comma-joined spec item IDs and values of the chosen stock entry; both are reset at the start
     * of every buyType1 or buyType2 call with a non-zero quantity.
     */
    private String chooseIds = "",valueAttr = "";
    private MyRunnable runnable;
    private SwitchTask task;
    /**
     * Date-time text in "yyyy-MM-dd HH:mm:ss", read as GMT+8, that the countdown runs towards;
     * setTimeStart swaps the start time for the end time once the start has passed.
     */
    private String timeStart;
    /**
     * Milliseconds left until timeStart, recomputed on every countdown tick.
     */
    private long times;
    /**
     * Main-thread handler that posts the one-second countdown ticks of MyRunnable.
     */
    private Handler handlerTime = new Handler();
    /**
     * Banner image names split from goods_img; BannerAdapter builds each page's image address from
     * the entry at that page's index.
     */
    private String[] imageList;
    /**
     * Request code matched in onRequestPermissionsResult for the call-phone permission.
     */
    public static final int REQUEST_TELL = 0x0065;
    /**
     * isFirstCost keeps the loading dialog hidden for the first isInRegion request; IsLimited
     * mirrors goodInfo's is_limited flag and blocks adding the item to the cart.
     */
    private boolean isFirstCost=true,IsLimited = false;
    /**
     * Share image path returned by the 142 request; the share button does nothing while it is
     * empty.
     */
    private String shareUrl ="";
    /**
     * Share images are saved in a "zalravia" folder at the root of external storage.
     */
    private String path = Environment.getExternalStorageDirectory().toString()+ File.separator+"zalravia"+File.separator;

    /**
     * Binds views and listeners, configures the description web view, then starts the goods
     * request and the first region check; setDatas runs after the web view settings so the page
     * loads with them.
     */
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // Picks the delivery location in priority order: the address the user last picked, then
        // the located address, then a fixed default district text.
        String select_address=SharedUtil.getString(this, Constant.SELECTADDRESS);
        if (TextUtils.isEmpty(select_address)) {
            location_address=SharedUtil.getString(this, Constant.LOCATION_ADDRESS);
            if (TextUtils.isEmpty(location_address)) {
                location_address="广东省广州市天河区";
            }
        }else {
            location_address=select_address;
        }
        iv_share_hint = (ImageView)findViewById(R.id.iv_share_hint);
        tv_rebate_size= (TextView)findViewById(R.id.tv_rebate_size);
        ll_rebate= (LinearLayout)findViewById(R.id.ll_rebate);
        collect_tv =(TextView) findViewById(R.id.collect_tv);
        picImgs = new ArrayList<>();
        tv_express_cost = (TextView) findViewById(R.id.tv_express_cost);
        tv_delivery_address = (TextView) findViewById(R.id.tv_delivery_address);
        tv_shop_time_period= (TextView) findViewById(R.id.tv_shop_time_period);
        tv_shop_type= (TextView) findViewById(R.id.tv_shop_type);
        goods_page = (TextView) findViewById(R.id.goods_page);
        goods_time_tv= (TextView) findViewById(R.id.goods_time_tv);
        select_specification = (TextView) findViewById(R.id.select_specification);
        isStart = getIntent().getBooleanExtra("isStart", false);
        current_price2=(TextView)findViewById(R.id.current_price2);
        left_iv=(ImageView)findViewById(R.id.left_iv);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_sample_entry=(LinearLayout)findViewById(R.id.ll_sample_entry);
        ll_delivery_address=(LinearLayout)findViewById(R.id.ll_delivery_address);
        imgs = new ArrayList<>();
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isStart set, MainActivity is opened before finishing so the user does not
                // leave the app when this page was the entry point.
                if (isStart) {
                    Intent intent = new Intent(GoodDetailsActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
            }
        });
        ll_shop_time= (LinearLayout) findViewById(R.id.ll_shop_time);
        ll_shop_time.setVisibility(View.GONE);
        pull_down_ll = (LinearLayout) findViewById(R.id.pull_down_ll);
        pull_down_ll.setOnClickListener(this);
        ptlm = (PullUpToLoadMore) findViewById(R.id.ptlm);
        // The pull view reports which half is showing (1 for the details half, anything else for
        // the goods half); current is set before select() so the tab listener does not scroll the
        // view again.
        ptlm.setChangeInterface(new PullUpToLoadMore.ChangeInterface() {
            @Override
            public void chage(int i) {
                if (i==1) {
                    current = 1;
                    tab2.select();
                    return;
                }
                current = 0;
                tab1.select();
            }
        });
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);

        mTab = (TabLayout) findViewById(R.id.tab);
        tab1 = mTab.newTab().setText("商品");
        tab2 = mTab.newTab().setText("详情");
        mTab.addTab(tab1);
        mTab.addTab(tab2);
        // Unselected tabs use goods_tab and the selected tab uses title_bg.
        mTab.setTabTextColors(getResources().getColor(R.color.goods_tab),getResources().getColor(R.color.title_bg));

        car_join= (ImageView) findViewById(R.id.car_join);
        car_join.setOnClickListener(this);
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls only for user tab changes; after any selection current is put back to -1
                // so the next user tap scrolls again.
                if (current==-1) {
                    if (tab.getPosition() == 0) {
                        ptlm.scrollToTop();
                    } else {
                        ptlm.scrollToBoot();
                    }
                }
                current = -1;
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        webView = (WebView) onfindViewById(R.id.webView);
        // Single-column layout with a wide viewport and overview mode fits the description page to
        // the screen width; JavaScript and DOM storage let the page script run, and the app cache
        // is capped at 1024 * 1024 * 8 = 8,388,608 bytes.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        setDatas();
        store_name = (TextView) findViewById(R.id.store_name);
        sales_value = (TextView) findViewById(R.id.sales_value);
        collect_num = (TextView) findViewById(R.id.collect_num);
        store_iv = (ImageView) findViewById(R.id.store_iv);
        look_comments = (TextView) findViewById(R.id.look_comments);
        name_tv = (TextView) onfindViewById(R.id.name_tv);
        current_price_tv = (TextView) onfindViewById(R.id.current_price_tv);
        original_price_tv = (TextView) onfindViewById(R.id.original_price_tv);
        // Draws the crossed-out price with a strike-through line.
        original_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        postage_tv = (TextView) onfindViewById(R.id.postage_tv);
        sales_tv = (TextView) onfindViewById(R.id.sales_tv);
        msg_lv = (MyListView) onfindViewById(R.id.msg_lv);
        collect__iv = (ImageView) onfindViewById(R.id.collect__iv);
        // Adapters are bound to the empty lists now; setGoodInfo later fills the same lists and
        // notifies the adapters.
        msgAdapter = new GoodMsgAdapter(msgList, this);
        msg_lv.setAdapter(msgAdapter);
        mEvalDatas = new ArrayList<>();
        evaluate_lv = (MyListView) onfindViewById(R.id.evaluate_lv);
        store_join = (TextView) findViewById(R.id.store_join);
        store_join.setOnClickListener(this);


        look_comments.setOnClickListener(this);
        evaluateAdapter = new GoodEvaluateAdapter(mEvalDatas, this);
        evaluate_lv.setAdapter(evaluateAdapter);
        // Collect button toggles the favourite state; a logged-out user is sent to the login
        // screen and nothing is requested.
        onfindViewById(R.id.collect__ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                if (Constant.account == null) {
                    showToast("请先登陆");
                            Intent intent = new Intent(GoodDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                }else {
                    // Request parameters are the member id followed by either the collect record
                    // id (removal, type 59) or the goods id (adding, type 13).
                    list.add(Constant.account.getResult().getMid());
                    if (goodInfo != null) {
                        int type;
                        if (isCollect) {
                            list.add(goodInfo.getCollect_id());
                            type=59;
                        } else {
                            list.add(goodInfo.getGoods_id());
                            type=13;
                        }
                        MyHttpUtil.getInstance(GoodDetailsActivity.this).getData(type, list, new ResultCallback<General>() {
                            @Override
                            public void onError(Call call, Exception e) {

                            }
                            @Override
                            public void onResponse(General response) {
                                // On success the state flips; after an add, the returned result is
                                // stored as collect_id so a later tap can remove that record.
                                if (response.getErr_code().equals(Constant.code)) {
                                    if (isCollect) {
                                        isCollect = false;
                                        collect__iv.setImageResource(R.mipmap.collect);
                                        collect_tv.setText("收藏");
                                        collect_tv.setTextColor(getResources().getColor(R.color.text));
                                        showToast("删除成功");
                                    } else {
                                        isCollect = true;
                                        goodInfo.setCollect_id(response.getResult());
                                        collect__iv.setImageResource(R.mipmap.collect_red);
                                        collect_tv.setText("已收藏");
                                        collect_tv.setTextColor(getResources().getColor(R.color.title_bg));
                                        showToast("收藏成功");
                                    }
                                } else {
                                    showToast(response.getErr_msg());
                                }
                            }
                        });
                    }
                }

            }
        });
        ll_delivery_address.setOnClickListener(this);
        onfindViewById(R.id.car_ll).setOnClickListener(this);
        ll_select_parameter = (LinearLayout) onfindViewById(R.id.ll_select_parameter);
        ll_select_parameter.setOnClickListener(this);
        onfindViewById(R.id.choose_size_ll).setOnClickListener(this);
        add_buy_car_tv = (TextView) onfindViewById(R.id.add_buy_car_tv);
        add_buy_car_tv.setOnClickListener(this);
        onfindViewById(R.id.buy_tv).setOnClickListener(this);
        // Makes the top banner square: its height equals the screen width, so a 1080-pixel-wide
        // screen gives a 1080-pixel-tall banner.
        int screenWidth = AppUtil.getDisplayMetrics(this).displayWidth;
        first_ll = (RelativeLayout) findViewById(R.id.first_ll);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) first_ll.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = screenWidth;
        first_ll.setLayoutParams(params);
        title_rl = (RelativeLayout) findViewById(R.id.title_rl);
        // Title bar starts fully transparent and the tabs invisible; the scroll listener from
        // initListeners fades them in.
        title_rl.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
        mTab.setAlpha(0);
        initListeners();
        getGoodDate();
        // A stored location such as "Area Road 5" has its first space at index 4, so only "Area"
        // is sent to isInRegion; with no space (or a space at index 0) the whole text is sent.
        int len=location_address.indexOf(" ");
        if (len<=0) {
            isInRegion(location_address);
        }else {
            isInRegion(location_address.substring(0,len));
        }
    }

    /**
     * Waits for the first global layout so first_ll has a measured height, then installs the
     * scroll listener that maps the scroll offset to title-bar opacity.
     */
    private void initListeners() {
        ViewTreeObserver vto = first_ll.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                title_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = first_ll.getMeasuredHeight();
                myScrollView.setOnScrollChanged(new MyScrollView.OnScrollChanged() {
                    @Override
                    public void onScroll(int l, int t, int oldl, int oldt) {
                        float alpha;
                        float f;
                        // Offset 0 or less keeps the title clear; between 0 and height the
                        // fraction t / height sets both values, for example height 1000 and t 250
                        // give f 0.25 and alpha (int) 63.75 = 63; beyond height both are fully
                        // opaque.
                        if (t <= 0) {
                            alpha = 0;
                            f = 0.0f;
                            title_rl.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            mTab.setAlpha(f);
                        } else if (t > 0 && t <= height) {
                            f = (float) t / height;
                            float alphaFloat = f * 255;
                            alpha = (int) alphaFloat;
                            title_rl.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            mTab.setAlpha(f);
                        } else {
                            alpha = 255;
                            mTab.setAlpha(1);
                            title_rl.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        }
                    }
                });

            }
        });
    }
    /**
     * Loads the description page whose address is the configured goods-description prefix followed
     * by the "gid" extra; with no app config the web view stays empty.
     */
    public void setDatas(){
        AppConfigInfo.AppConfigbean appConfig= FanliUtil.getAppConfig(this);
        if (appConfig!=null) {
            webView.loadUrl(appConfig.getGoods_Desc()+getIntent().getStringExtra("gid"));
        }
    }
    /**
     * Calls straight away when CALL_PHONE is already granted; otherwise asks for it with
     * REQUEST_TELL and calls once it is granted.
     */
    private void TellPermission() {
        int checkCallPermission = ActivityCompat.checkSelfPermission(GoodDetailsActivity.this, Manifest.permission.CALL_PHONE);
        if (checkCallPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GoodDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_TELL);
        } else {
            tellIntent();
        }
    }

    /**
     * Only one permission is requested, so only the first result is checked; a denial or an empty
     * result array places no call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_TELL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tellIntent();
        }
    }

    /**
     * Starts a direct call to the customer service number in goodInfo; the service button that
     * leads here is wired in setGoodInfo, so goodInfo is set by then.
     */
    private void tellIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + goodInfo.getCustomer_service_phone()));
        startActivity(intent);
    }

    /**
     * Sends two independent requests, one for the goods record and one for the share image path;
     * neither waits for the other.
     */
    private void getGoodDate() {
        List<String> parameterList = new ArrayList<>();
        parameterList.add(""+getIntent().getStringExtra("rid"));
        parameterList.add(""+getIntent().getStringExtra("gid"));
        // Logged-out users send an empty member id, so the server can still return the goods
        // record.
        if (Constant.account == null){
            parameterList.add("");
        }else {
            parameterList.add(Constant.account.getResult().getMid());
        }
        MyHttpUtil.getInstance(this).getData(12, parameterList, new ResultCallback<GoodDetails>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(GoodDetails response) {
                if (response.getErr_code().equals(Constant.code)) {
                    goodInfo = response.getResult();
                    // A status of "0" shows an off-shelf toast, but the page is still filled from
                    // the record.
                    if (goodInfo != null && "0".equals(goodInfo.getStatus())) {
                        showToast("该商品已下架");
                    }
                    if (goodInfo != null)
                        setGoodInfo(goodInfo);
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(GoodDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
        HashMap<String,String> params=new HashMap<>();
        params.put("goods_id",getIntent().getStringExtra("gid")+"");
        MyHttpUtil.getInstance(this).getData(142,params,new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                Log.e("获取图片数据",response.getResult()+"");
                // Stored for the share button and for saveShareQR, which both append it to the
                // original-size image base address.
                shareUrl = response.getResult();
                Picasso.with(GoodDetailsActivity.this).load(Constant.ImageUrl2_Original+shareUrl);
            }
        });
    }

    /**
     * Fills every part of the page from one goods record; it runs after each successful goods
     * request, including the reload in onRestart, so each step resets its views rather than adding
     * to them.
     */
    private void setGoodInfo(GoodInfo goodInfo) {
        ll_sample_entry.setVisibility(View.VISIBLE);
        // For postage type "1" the postage row shows the shipping fee, the sales row the monthly
        // sales, and the delivery-address row is hidden; otherwise the rows show monthly sales and
        // weight, and the delivery row shows the chosen location.
        if ("1".equals(goodInfo.getPostage_type())) {
            postage_tv.setText("快递:" + goodInfo.getShipping_money());
            // A null sale count is shown as 0.
            sales_tv.setText("月销" + (goodInfo.getSalenum()==null?"0":goodInfo.getSalenum()) + "笔");
            tv_address.setText(goodInfo.getSend_district());
            ll_delivery_address.setVisibility(View.GONE);
        } else {
            ll_delivery_address.setVisibility(View.VISIBLE);
            postage_tv.setText("月销" + (goodInfo.getSalenum()==null?"0":goodInfo.getSalenum()) + "笔");
            sales_tv.setText("重量" + goodInfo.getGoods_weight() + "KG");
            tv_address.setText(goodInfo.getSend_district());
            // Spaces are removed for display, so "Area Road 5" is shown as "AreaRoad5".
            tv_delivery_address.setText(location_address.replace(" ",""));
        }
        store_name.setText(goodInfo.getRestaurant_name());
        sales_value.setText(goodInfo.getSales_volume());

        collect_num.setText(goodInfo.getCollect_num());
        // The rebate row appears only when the record names a rebate; its tap opens the rules
        // dialog for that rebate name.
        if (TextUtils.isEmpty(goodInfo.getRebate_name())){
            ll_rebate.setVisibility(View.GONE);
        }else {
            ll_rebate.setVisibility(View.VISIBLE);
            tv_rebate_size.setText("本商品参与“" + goodInfo.getRebate_name() + "”，点击查看规则");
        }
        ll_rebate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardsMechanismDialog dialog = new RewardsMechanismDialog(GoodDetailsActivity.this,goodInfo.getRebate_name());
                dialog.show();
                dialog.setListener(new RewardsMechanismDialog.DialogClickListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                    }

                });
            }
        });
        // Service button asks for confirmation before dialling; TellPermission then handles the
        // call-phone permission.
        onfindViewById(R.id.service__ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReturnDialog.Builder builder = new ReturnDialog.Builder(GoodDetailsActivity.this);
                builder.setMessage("是否拨打" + goodInfo.getCustomer_service_phone());
                builder.setTitle("提示");
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TellPermission();
                            }
                        });
                builder.create().show();
            }
        });
        // Store logo is loaded through the application instance with the loading image as
        // placeholder and error image.
        Glide.with(FanLiBaseApplication.getInstance()).load(Constant.ImageUrl + goodInfo.getLogo()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(store_iv);
        name_tv.setText(goodInfo.getGoods_name());
        current_price_tv.setText("¥"+goodInfo.getShop_price());
        original_price_tv.setText("¥"+goodInfo.getCrossed_price());
        imageList = null;
        // goods_img is split on the literal pipe character (escaped because split takes a regex),
        // so "a.jpg|b.jpg" gives two banner pages.
        imageList=goodInfo.getGoods_img().split("\\|");
        initViewPager();
        List<GoodAttr> goodMsg = goodInfo.getGoods_attribute();
        // An empty attribute list hides the parameter row; otherwise msgList is refilled in place
        // for the adapter and popup that share it.
        if (goodMsg.size() == 0) {
            ll_select_parameter.setVisibility(View.GONE);
        }else {
            ll_select_parameter.setVisibility(View.VISIBLE);
            msgList.clear();
            msgList.addAll(goodMsg);
        }
        msgAdapter.notifyDataSetChanged();
        // An is_collect value of 0 means not collected; any other value shows the collected state.
        if (goodInfo.getIs_collect() == 0) {
            isCollect = false;
            collect__iv.setImageResource(R.mipmap.collect);
            collect_tv.setText("收藏");
            collect_tv.setTextColor(getResources().getColor(R.color.text));
        } else {
            isCollect = true;
            collect__iv.setImageResource(R.mipmap.collect_red);
            collect_tv.setText("已收藏");
            collect_tv.setTextColor(getResources().getColor(R.color.title_bg));
        }
        mEvalDatas.clear();
        mEvalDatas.addAll(goodInfo.getEvaluation());
        // The "see comments" link is made visible when at least one evaluation came back.
        if (mEvalDatas.size() > 0) {
            look_comments.setVisibility(View.VISIBLE);
        }
        evaluateAdapter.notifyDataSetChanged();
        // A new size popup is built on every load so it holds the latest goods record.
        chooseSizePopupWindows1 = new ChooseSizePopupWindows(this, goodInfo);
        String noAttr = "";
        // Joins the attribute tab names with commas and drops the last comma, so tabs "Color" and
        // "Size" give "选择Color,Size".
        if (goodInfo.getAttributes()!=null&& goodInfo.getAttributes().size()>0){
            for (int i = 0; i < goodInfo.getAttributes().size(); i++) {
                noAttr = noAttr + goodInfo.getAttributes().get(i).getTabName() + ",";
            }
            noAttr = noAttr.substring(0,noAttr.length()-1);
            select_specification.setText("选择"+noAttr);
        }else {
            select_specification.setText("选择规格");
        }
        // The banner task is created once; start() clears any pending run before posting, so
        // repeated loads do not stack switch timers.
        if (task==null){
            task= new SwitchTask();
        }
        task.start();
        String sale_type=goodInfo.getIs_on_flash_sale();
        // Flash-sale type "1" shows the countdown towards the sale start (or end); an empty type
        // or "2" hides the row.
        if (!TextUtils.isEmpty(sale_type)&&!"2".equals(sale_type)) {
            if ("1".equals(sale_type)) {
                ll_shop_time.setVisibility(View.VISIBLE);
                tv_shop_type.setText(goodInfo.getFlash_sale_title());
                timeStart = goodInfo.getFlash_sale_start_time();
                setTimeStart(goodInfo.getFlash_sale_end_time());
            }
        }else {
            ll_shop_time.setVisibility(View.GONE);
        }
        if ("1".equals(goodInfo.getIs_limited())) {
            IsLimited = true;
        }else {
            IsLimited = false;

        }
    }

    /**
     * Reloads the goods record on return, so changes made elsewhere, such as logging in, show up;
     * this also restarts the countdown that onStop removed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getGoodDate();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_good_details;
    }

    @Override
    public int getParentId() {
        return 0;
    }
    /**
     * Rebuilds the banner pages and indicator dots from imageList; it runs on every load.
     */
    private void initViewPager(){
        viewPaper_bottomPoint_layout = (LinearLayout) onfindViewById(R.id.viewPaper_bottomPoint_layout);
        bannerVp = (ViewPager) onfindViewById(R.id.home_bannerVp);
        views = new ArrayList<>();
        picImgs.clear();
        int i=0;
        for (; i < imageList.length; i++) {
            picImgs.add(imageList[i]);
            ImageView bannerView = new ImageView(this);
            bannerView.setScaleType(ScaleType.FIT_CENTER);
            bannerView.setBackgroundColor(Color.TRANSPARENT);
            bannerView.setImageResource(R.mipmap.load_img);
            // Each page view fills the whole pager; the load_img picture is shown until the real
            // image arrives.
            bannerView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
            views.add(bannerView);
        }
        dots = new ArrayList<>();
        // Old dots are removed first so a reload does not append a second row of dots.
        viewPaper_bottomPoint_layout.removeAllViews();
        for (i = 0; i < views.size(); i++) {
            // Each dot is 10 by 10 pixels with 5-pixel side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 5;
            params.rightMargin = 5;
            View dotV = new View(this);
            dotV.setBackgroundResource(R.mipmap.dot2);
            dotV.setLayoutParams(params);
            viewPaper_bottomPoint_layout.addView(dotV);
            dots.add(dotV);
        }
        viewPaperAdapter = new BannerAdapter();
        bannerVp.setAdapter(viewPaperAdapter);
        // Page 1 is selected and its dot highlighted, and the counter reads "1/" followed by the
        // page count.
        bannerVp.setCurrentItem(0);
        goods_page.setText("1/" + views.size());
        if (dots.size() > 0)
            dots.get(0).setBackgroundResource(R.mipmap.dot1);
        bannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int oldPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // Unhighlights the previous dot, highlights the new one and updates the counter,
                // for example page index 2 of 5 shows "3/5".
                int i = position % views.size();
                dots.get(oldPosition).setBackgroundResource(R.mipmap.dot2);
                oldPosition = i;
                dots.get(i).setBackgroundResource(R.mipmap.dot1);
                goods_page.setText((i + 1) + "/" + views.size());
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }
    /**
     * Serves the prebuilt ImageViews in views as pages, so the page count equals the number of
     * banner images.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        /**
         * Reuses the prebuilt view for this position, wires its tap to a full-screen image popup
         * at the same position, and loads the thumbnail-size image into it.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            ImageView iv = views.get(position);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is built on the first tap and only repositioned on later taps.
                    if (imagePicPopupWindows == null) {
                        imagePicPopupWindows = new ImageViewPopupWindows(GoodDetailsActivity.this, picImgs, position);
                    }else {
                        imagePicPopupWindows.setPosition(position);
                    }
                    imagePicPopupWindows.showAtLocation(ptlm, Gravity.CENTER,0,0);
                }
            });
            Glide.with(GoodDetailsActivity.this).load("https://app.mall.example/thumbnail/650x650/"+imageList[position]).placeholder(R.mipmap.load_img).error(R.mipmap.load_img).into(iv);
            ((ViewPager) container).addView(iv);
            return views.get(position);
        }
    }


    /**
     * Resumes banner auto-switching; task is null until the first goods record has been shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (task!=null){
            task.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops banner switching while the page is not in front.
        if (task!=null){
            task.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown ticks; onRestart reloads the record and setTimeStart posts a new
        // tick.
        handlerTime.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles every clickable view registered with this listener; store entry, car_ll, pull-down,
     * parameters and delivery address work without login, all other views first require a
     * logged-in account.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.store_join&&view.getId() != R.id.car_ll&&view.getId() != R.id.pull_down_ll&&view.getId() != R.id.ll_select_parameter&&view.getId() != R.id.ll_delivery_address){
            if (Constant.account == null) {
                showToast("请先登陆");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                return;
            }
        }
        // Until the goods record has loaded, taps are ignored.
        if (goodInfo!=null) {
            switch (view.getId()) {
                case R.id.iv_share:
                    //弹出二维码
                    if (!TextUtils.isEmpty(shareUrl)){
                        QrSharePopupWindow qrShare = new QrSharePopupWindow(this,shareUrl);
                        qrShare.setOnShareChoseMethodsListener(new OnShareChoseMethodsListener() {
                            @Override
                            public void onClick(int methods) {
                                // Method 1 saves the share image to storage; methods 2 to 5 show a
                                // toast naming the chosen share target.
                                if (methods==1){
                                    saveShareQR();
                                }else if (methods==2){
                                    showToast("微信分享");
                                }else if (methods==3){
                                    showToast("朋友圈分享");
                                }else if (methods==4){
                                    showToast("QQ分享");
                                }else if (methods==5){
                                    showToast("QQ空间分享");
                                }
                            }
                        });

                        qrShare.showAtLocation(ptlm, Gravity.BOTTOM,0,0);
                    }
                    break;
                case R.id.ll_delivery_address:
                    // With no login or no saved addresses, a region picker opens; otherwise a
                    // dialog lists the member's saved addresses.
                    if (Constant.account==null||goodInfo.getMember_address()==null||goodInfo.getMember_address().size()==0){
                        dialog= new BottomDialog(this);
                        dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                            @Override
                            public void onAddressSelected(Province province, City city, County county, Street street) {
                                // Builds the display text with ">" between levels, such as
                                // "Province>City>County"; city and county are skipped when null.
                                String address=province.name;
                                if (city != null) {
                                    address=address+">"+city.city_name;
                                }
                                if (county != null) {
                                    address=address+">"+county.district_name;
                                }
                                // The picked text is stored so initView uses it as the delivery
                                // location next time, and the region check runs at once.
                                SharedUtil.putString(GoodDetailsActivity.this, Constant.SELECTADDRESS, address);
                                tv_delivery_address.setText(address);
                                isInRegion(address);
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else {
                        String shop_address_id=SharedUtil.getString(this, Constant.SHOP_ADDRESS_ID);
                        addressDialog = new ManageAddressDialog(this, goodInfo.getMember_address(),shop_address_id);
                        addressDialog.setOnSelectAddressListerner(new ManageAddressDialog.OnSelectAddressListerner() {
                            @Override
                            public void onSelectAddress(Province province, City city, County county) {
                                String address = province.name;
                                // Builds a comma-joined id path alongside the text, so province_id
                                // 1, city_id 2 and district_id 3 give "1,2,3".
                                String id = "" + province.province_id;
                                if (city != null) {
                                    address=address+">"+city.city_name;
                                    id=id+","+city.city_id;
                                }
                                if (county != null) {
                                    address=address+">"+county.district_name;
                                    id=id+","+county.district_id;
                                }
                                SharedUtil.putString(GoodDetailsActivity.this, Constant.SELECTADDRESS, address);
                                SharedUtil.putString(GoodDetailsActivity.this, Constant.SHOP_ADDRESS_ID, id);
                                tv_delivery_address.setText(address);
                                isInRegion(address);
                            }

                            @Override
                            public void onSelectDefault(Address address) {
                                // Stores district and street with a space between them, so
                                // initView can cut the district off at the first space on the next
                                // open.
                                SharedUtil.putString(GoodDetailsActivity.this,Constant.SELECTADDRESS,address.getDistrict()+" "+address.getAddress());
                                SharedUtil.putString(GoodDetailsActivity.this,Constant.SHOP_ADDRESS_ID,address.getAddress_id());
                                tv_delivery_address.setText(address.getDistrict()+address.getAddress());
                                isInRegion(address.getDistrict());
                            }
                        });
                        addressDialog.show();
                    }
                    break;
                case R.id.choose_size_ll:
                    setBuy(view, 1);
                    break;
                case R.id.ll_select_parameter:
                    if (popupWindow == null)
                        popupWindow = new SelectParameterPopupWindow(this, msgList);
                    popupWindow.backgroundAlpha(this, 0.5f);
                    popupWindow.showAtLocation(ptlm, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.look_comments:
                    Intent intent = new Intent(this, AllCommentActivity.class);
                    intent.putExtra("rid", goodInfo.getRid());
                    intent.putExtra("good_id", goodInfo.getGoods_id());
                    startActivity(intent);
                    break;
                case R.id.store_join:
                    Intent intent1 = new Intent(this, StoreDetailsActivity.class);
                    intent1.putExtra("rid", goodInfo.getRid());
                    intent1.putExtra("store_name", goodInfo.getRestaurant_name());
                    startActivity(intent1);
                    break;
                case R.id.pull_down_ll:
                    // Marks the change as internal before selecting the details tab, then scrolls
                    // to the details half directly.
                    current = 1;
                    tab2.select();
                    ptlm.scrollToBoot();
                    break;
                case R.id.car_join:
                    Intent intent2 = new Intent(this,MainActivity.class);
                    intent2.putExtra("type",1);
                    startActivity(intent2);
                    break;
                case R.id.car_ll:
                    Intent intent3 = new Intent(this, StoreDetailsActivity.class);
                    intent3.putExtra("rid", goodInfo.getRid());
                    intent3.putExtra("store_name", goodInfo.getRestaurant_name());
                    startActivity(intent3);
                    break;
                case R.id.add_buy_car_tv:
                    // Limited goods can only be bought directly, so the cart button stops here.
                    if (IsLimited) {
                        showToast("该商品为限购商品, 只能通过立即购买下单");
                    } else {
                        setBuy(view, 2);
                    }
                    break;
                case R.id.buy_tv:
                    setBuy(view, 3);
                    break;
            }
        }
    }

    //立即购买传参数
    public List<ShopInfo.ResultShopBean> buyGoods(int num,String id,String attr,String price) {

        // Wraps the chosen item in a one-shop, one-item list for the order confirmation screen;
        // the price comes from the size popup, all other fields from goodInfo.
        ShopInfo.ResultShopBean bean = new ShopInfo.ResultShopBean();
        bean.setRestaurant_name(goodInfo.getRestaurant_name());
        bean.setRid(goodInfo.getRid());
        List<ShopInfo.ResultShopBean.RestaurantGoodsBean> restaurant_goods = new ArrayList<>();
        ShopInfo.ResultShopBean.RestaurantGoodsBean goodsBean = new ShopInfo.ResultShopBean.RestaurantGoodsBean();
        goodsBean.setGoods_number(""+num);
        goodsBean.setRid(goodInfo.getRid());
        goodsBean.setRestaurant_name(goodInfo.getRestaurant_name());
        goodsBean.setGoods_id(goodInfo.getGoods_id());
        goodsBean.setGoods_item_name(attr);
        goodsBean.setGoods_spec_item_id(id);
        goodsBean.setGoods_name(goodInfo.getGoods_name());
        goodsBean.setGoods_thumb(goodInfo.getGoods_thumb());
        goodsBean.setMarket_price(goodInfo.getMarket_price());
        goodsBean.setShop_price(price);

        restaurant_goods.add(goodsBean);
        bean.setRestaurant_goods(restaurant_goods);

        bean.setGoods_all_id(goodInfo.getGoods_id());
        List<ShopInfo.ResultShopBean> shopBeanList = new ArrayList<>();
        shopBeanList.add(bean);
        return shopBeanList;
    }
    //添加商品到购物车
    private void addGoodsToCart(String chooseIds,int num,final String value) {
        // Parameters go in the order member id, goods id, quantity, spec ids; Constant.account
        // must be set, which holds because every onClick path into setBuy passes the login check.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(goodInfo.getGoods_id());
        list.add(""+num);
        list.add(chooseIds);
        MyHttpUtil.getInstance(this).getData(17, list, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                // On success the server message is shown and an "__add_cart" analytics event
                // records the goods name and the popup value.
                if (response.getErr_code().equals(Constant.code)) {
                    showToast(response.getResult());
                    Map mAddCartMap = new HashMap();
                    mAddCartMap.put("item",goodInfo.getGoods_name());
                    mAddCartMap.put("amount",""+value);
                    MobclickAgent.onEvent(GoodDetailsActivity.this, "__add_cart", mAddCartMap);
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(GoodDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press from an entry-point launch, MainActivity is started before the
        // default back handling closes this page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isStart) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Parses timeStart as GMT+8 and computes the time left; if the start has passed, the label
     * switches to time-until-end and timeStart becomes end_time. A parse error is printed and no
     * countdown is posted.
     */
    public void setTimeStart(String end_time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8")); // 设置时间为GMT+8
            long millionSeconds = sdf.parse(timeStart).getTime();//毫秒
            times = millionSeconds - System.currentTimeMillis();
            if (times<=0){
                tv_shop_time_period.setText("距离结束时间 ");
                timeStart=end_time;
                millionSeconds = sdf.parse(timeStart).getTime();//毫秒
                times = millionSeconds - System.currentTimeMillis();
            }else {
                tv_shop_time_period.setText("距离开始时间 ");
            }
            // The remaining milliseconds are formatted as a clock time in GMT+0, so 3,725,000 ms
            // shows "01:02:05".
            Date d = new Date(times);
            // 规定时间显示格式
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
            sdf1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            String format = sdf1.format(d);
            goods_time_tv.setText(format);
            // A new tick runnable is created and posted one second later; MyRunnable then reposts
            // itself.
            runnable = new MyRunnable();
            handlerTime.postDelayed(runnable, 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * Opens the size popup for one of three entry types (1 choose size, 2 add to cart, 3 buy now)
     * and routes its callbacks; nothing happens before setGoodInfo has built the popup.
     */
    public void setBuy(final View v, int gotoType) {
        if (chooseSizePopupWindows1 != null) {
            chooseSizePopupWindows1.backgroundAlpha(GoodDetailsActivity.this, 0.5f);
            chooseSizePopupWindows1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            // Hands the current spec text to the popup so it shows the last choice.
            chooseSizePopupWindows1.setAttInfo(select_specification.getText().toString());
            chooseSizePopupWindows1.setType(gotoType);
            chooseSizePopupWindows1.setOnBuyInterface(new ChooseSizePopupWindows.BuyInterface() {
                @Override
                public void buy(int position, int num, String value,String type) {
                    // A "cart" result goes to buyType1 unless the item is limited; any other type
                    // is a direct purchase through buyType2.
                    if ("cart".equals(type)) {
                        if (IsLimited) {
                            showToast("该商品为限购商品, 只能通过立即购买下单");
                        } else {
                            buyType1(position, num, value);
                        }
                    } else {
                        // With a limit, a quantity above limited_number is refused: a limit of 2
                        // and a quantity of 3 shows "can still buy 2", a limit of 0 shows that the
                        // allowance is used up.
                        if (IsLimited&&num>Integer.valueOf(goodInfo.getLimited_number())) {
                            if (Integer.valueOf(goodInfo.getLimited_number())==0){
                                showToast("亲，该商品为限购商品，您限购的次数已用完");
                            }else {
                                showToast("亲，该商品为限购商品，您还能购买" + goodInfo.getLimited_number()+"件");
                            }
                        } else {
                            buyType2(position, num, value);
                        }
                    }
                }

                // Shows the stock images (or the thumbnail when there are none) in a full-screen
                // popup, starting at the tapped image; an unmatched address starts at index 0.
                @Override
                public void selectImg(String imgUrl) {
                    imgs.clear();
                    int imgPosition = 0;
                    if (goodInfo.getStockGoodsImg()!=null&&goodInfo.getStockGoodsImg().size()!=0) {
                        imgs.addAll(goodInfo.getStockGoodsImg());
                    }else {
                        imgs.add(goodInfo.getGoods_thumb());
                    }
                    for (int i = 0; i < imgs.size(); i++) {
                        if (imgs.get(i).equals(imgUrl)) {
                            imgPosition = i;
                            break;
                        }
                    }
                    if (imagePopupWindows == null) {
                        imagePopupWindows = new ImageViewPopupWindows(GoodDetailsActivity.this, imgs, imgPosition);
                    }else {
                        imagePopupWindows.setPosition(imgPosition);
                    }
                    imagePopupWindows.showAtLocation(ptlm, Gravity.BOTTOM,0,0);
                }

                // Keeps the page's spec text in step with the choice made in the popup.
                @Override
                public void onAttrChanger(String arr) {
                    select_specification.setText(arr);
                }
            });
        }
    }

    /**
     * Adds the chosen quantity to the cart: goods without attributes are sent with empty spec ids,
     * goods with attributes need a chosen stock entry (position -1 means none) whose tab ids are
     * joined first.
     */
    public void buyType1(final int position, int num, final String value) {
        if (num == 0) {
            showToast("受不了了,宝贝不能再减少了");
        } else {
            chooseIds = "";
            valueAttr = "";
            if (goodInfo.getAttributes() == null || goodInfo.getAttributes().size() == 0) {

                addGoodsToCart(chooseIds,num,value);
                chooseSizePopupWindows1.dismiss();
            } else {
                if (position == -1) {
                    showToast("请选择商品属性");
                } else {
                    // Joins the chosen stock entry's tab ids and values with commas and drops the
                    // last comma, so ids 12 and 34 give "12,34".
                    for (int i = 0; i < goodInfo.getStockGoods().get(position).getGoodsInfo().size(); i++) {
                        chooseIds += goodInfo.getStockGoods().get(position).getGoodsInfo().get(i).getTabID() + ",";
                        valueAttr += goodInfo.getStockGoods().get(position).getGoodsInfo().get(i).getTabValue() + ",";
                    }
                    chooseIds = chooseIds.substring(0, chooseIds.length() - 1);
                    valueAttr = valueAttr.substring(0, valueAttr.length() - 1);

            addGoodsToCart(chooseIds,num,value);
            chooseSizePopupWindows1.dismiss();
        }
        }
        }
    }
    /**
     * Same checks and joining as buyType1, but passes the result to the order confirmation screen
     * marked "immediately" instead of sending a cart request.
     */
    public void buyType2(final int position, int num, final String value) {
        if (num == 0) {
            showToast("受不了了,宝贝不能再减少了");
        } else {
            chooseIds = "";
            valueAttr = "";
            if (goodInfo.getAttributes() == null || goodInfo.getAttributes().size() == 0) {
                List<ShopInfo.ResultShopBean> shopBeanList = buyGoods(num,chooseIds,valueAttr,value);
                Intent intent = new Intent(this, AffirmOrderActivity.class);
                intent.putExtra("orderList", (Serializable) shopBeanList);
                intent.putExtra("type", "immediately");
                intent.putExtra("goods_id", goodInfo.getGoods_id());
                intent.putExtra("goods_spec_item_id", chooseIds);
                startActivity(intent);
                chooseSizePopupWindows1.dismiss();
            } else {
                if (position == -1) {
                    showToast("请选择商品属性");
                } else {
                    for (int i = 0; i < goodInfo.getStockGoods().get(position).getGoodsInfo().size(); i++) {
                        chooseIds += goodInfo.getStockGoods().get(position).getGoodsInfo().get(i).getTabID() + ",";
                        valueAttr += goodInfo.getStockGoods().get(position).getGoodsInfo().get(i).getTabValue() + ",";

                    }
                    chooseIds = chooseIds.substring(0, chooseIds.length() - 1);
                    valueAttr = valueAttr.substring(0, valueAttr.length() - 1);

                    List<ShopInfo.ResultShopBean> shopBeanList = buyGoods(num,chooseIds,valueAttr,value);
                    Intent intent = new Intent(this, AffirmOrderActivity.class);
                    intent.putExtra("orderList", (Serializable) shopBeanList);
                    intent.putExtra("type", "immediately");
                    intent.putExtra("goods_id", goodInfo.getGoods_id());
                    intent.putExtra("goods_spec_item_id", chooseIds);
                    startActivity(intent);
                    chooseSizePopupWindows1.dismiss();
                }
            }
        }
    }
    /**
     * Asks the server whether the goods item ships to the given location and what the postage is,
     * then shows the answer in tv_express_cost.
     */
    public void isInRegion(String location) {
        // Removes the ">" separators, so "A>B>C" is sent as "ABC".
        final String s = location.replace(">", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", "" + getIntent().getStringExtra("gid"));
        params.put("district", s);
        MyHttpUtil.getInstance(GoodDetailsActivity.this).getData(140, params, new ResultCallback<ScopeInfo>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onBefore(Request request) {
                // The first check runs during start-up without a loading dialog; onAfter then only
                // clears isFirstCost, and later checks show and dismiss the dialog.
                if (!isFirstCost)
                    showLoadDialog();
            }

            @Override
            public void onAfter() {
                if (isFirstCost)
                    isFirstCost = false;
                else
                    dismissLoadDialog();
            }

            @Override
            public void onResponse(ScopeInfo response) {
                // Only a "10000" code is handled; the first result entry decides, and an
                // is_distribution_area of "false" shows the red no-delivery text, otherwise the
                // postage in yuan.
                if (response.getErr_code().equals("10000")) {
                    if ("false".equals(response.getResult().get(0).getIs_distribution_area())) {
                        tv_express_cost.setText("该商品在该区域不支持配送");
                        tv_express_cost.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_express_cost.setTextColor(getResources().getColor(R.color.black));
                        tv_express_cost.setText(response.getResult().get(0).getPostage() + "元");
                    }
                }
            }
        });
    }

    /**
     * Handler that advances the banner every 4000 ms, wrapping from the last page back to the
     * first; start and stop add and remove its pending run.
     */
    private class SwitchTask extends Handler implements Runnable {

        @Override
        public void run() {
            int item;
            item = bannerVp.getCurrentItem();
            // On the last page the next item is 0, so with 3 pages the order is 0, 1, 2, 0.
            if (item == bannerVp.getAdapter().getCount() - 1) {
                item = 0;
            } else {
                item++;
            }
            bannerVp.setCurrentItem(item);
            postDelayed(this, 4000);
        }

        /**
         * 开始轮播图切换
         */
        public void start() {
            removeCallbacks(this);
            postDelayed(this, 4000);
        }

        /**
         * 停止轮播图切换
         */
        public void stop() {
            removeCallbacks(this);
        }

    }

    /**
     * Countdown tick: recomputes the time left until timeStart each second and stops at 00:00:00.
     * A parse failure leaves the target at 0, so the time left is negative and the tick shows
     * 00:00:00 and stops.
     */
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            long millionSeconds=0;
            try {
                 millionSeconds = sdf.parse(timeStart).getTime();//毫秒
            } catch (ParseException e) {
                e.printStackTrace();
            }
            times = millionSeconds - System.currentTimeMillis();
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
            sdf1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            if (times <= 0) {
                times = 0;
                Date d = new Date(times);
                goods_time_tv.setText(sdf1.format(d));
                handlerTime.removeCallbacks(this);
            }else {
                Date d = new Date(times);
                goods_time_tv.setText(sdf1.format(d));
                handlerTime.postDelayed(this, 1000);
            }
        }
    }



    /**
     * Shares the address through the Wechat platform after checking that its client is valid;
     * results go to this activity's PlatformActionListener methods.
     */
    private void wechatShare(String url) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        boolean isClient = wechat.isClientValid();
        if (!isClient) {
            showToast("请安装微信客户端");
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();//微信分享
            shareParams.setTitle("新人注册领取红包，最高可得100元！");
            shareParams.setTitleUrl(url); // 标题的超链接
            shareParams.setText("物美价廉，保证正品，最高奖励88%，APP下单送到家哦~美好生活，触手可得！");
            shareParams.setSite("英趣");
            shareParams.setImageUrl(url);
            shareParams.setSiteUrl(url);
            shareParams.setUrl(url);
            shareParams.setShareType(4);
            Platform wm = ShareSDK.getPlatform(Wechat.NAME);
            wm.setPlatformActionListener(this);
            wm.share(shareParams);
        }
    }

    /**
     * Same parameters as wechatShare, but checked against the Wechat client and posted through the
     * WechatMoments platform.
     */
    private void wechatMomentShare(String url) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        boolean isClient = wechat.isClientValid();
        if (!isClient) {
            showToast("请安装微信客户端");
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();//微信分享

            shareParams.setTitle("新人注册领取红包，最高可得100元！");
            shareParams.setTitleUrl(url); // 标题的超链接
            shareParams.setText("物美价廉，保证正品，最高奖励88%，APP下单送到家哦~美好生活，触手可得！");
            shareParams.setSite("英趣");
            shareParams.setImageUrl(url);
            shareParams.setSiteUrl(url);
            shareParams.setUrl(url);

            shareParams.setShareType(4);
            Platform wm = ShareSDK.getPlatform(WechatMoments.NAME);
            wm.setPlatformActionListener(this);
            wm.share(shareParams);

        }
    }

    /**
     * Shares through the QQ platform after checking its client; it sets the title, title link,
     * text and site link but no image.
     */
    private void QQShare(String url) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        boolean isClient = qq.isClientValid();
        if (!isClient) {
            showToast("请安装QQ客户端");
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("新人注册领取红包，最高可得100元！");
            shareParams.setTitleUrl(url); // 标题的超链接
            shareParams.setText("物美价廉，保证正品，最高奖励88%，APP下单送到家哦~美好生活，触手可得！");
            shareParams.setSiteUrl(url);
            shareParams.setShareType(4);

            Platform wm = ShareSDK.getPlatform(QQ.NAME);

            wm.setPlatformActionListener(this);

            wm.share(shareParams);

        }
    }

    /**
     * Checks the QQ client, then posts the same parameters as QQShare through the QZone platform.
     */
    private void QzoneShare(String url) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        boolean isClient = qq.isClientValid();
        if (!isClient) {
            showToast("请安装QQ客户端");
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("新人注册领取红包，最高可得100元！");
            shareParams.setTitleUrl(url); // 标题的超链接
            shareParams.setText("物美价廉，保证正品，最高奖励88%，APP下单送到家哦~美好生活，触手可得！");
            shareParams.setSiteUrl(url);
            shareParams.setShareType(4);

            Platform wm = ShareSDK.getPlatform(QZone.NAME);

            wm.setPlatformActionListener(this);

            wm.share(shareParams);

        }
    }

    /**
     * The share callbacks from PlatformActionListener take no action.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
    /**
     * Downloads the share image into share.jpg in the app folder on external storage, creating the
     * folder first; a toast reports success or failure.
     */
    public void saveShareQR(){
        File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }
        String url=Constant.ImageUrl2_Original+shareUrl ;
        RequestParams params = new RequestParams(url);
        // Auto-resume is off, so xUtils does not continue a partial download.
        params.setAutoResume(false);
        params.setSaveFilePath(file.getAbsolutePath()+File.separator+"share.jpg");
        // 发起请求，下载
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                showToast("保存成功");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast("保存失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
