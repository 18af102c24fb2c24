/*
 * A store detail screen for the store id passed as "rid". It loads the store with request 113
 * (member id, empty for guests, then rid), fills the header, and only then builds three tabs
 * (goods, reviews, merchant info), because the third tab needs the loaded store data. The collect
 * area toggles the favourite state through request 103 and updates the count locally. isStart, set
 * when the screen is opened from the splash ad, makes leaving it open MainActivity.
 */
package zalravia.mall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.fragment.EvaluateFragment;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.fragment.StoreDetailsFragment;
import zalravia.mall.fragment.StoreInfoFragment;
import zalravia.mall.model.General;
import zalravia.mall.model.StoreDetailsInfo;
import zalravia.mall.util.MyHttpUtil;

/**
 * Describe:店铺详情
 */
public class StoreDetailsActivity extends BZYBaseActivity implements View.OnClickListener{

    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    private List<OrderBaseFragment> fragmentList;
    private TabLayout tabView;
    private TextView title_tv;
    private ImageView store_iv;
    private TextView sales_value;
    private TextView collect_num;
    private TextView store_name;
    private RelativeLayout collect_rl;
    private TextView store_collect;
    private TextView store_collect_not;
    private String rid;
    /**
     * Empty unless an account with a result is present when the details are requested, so guests
     * send "" as the member id.
     */
    private String mid = "";
    private boolean isStart;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_store_details;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        isStart = getIntent().getBooleanExtra("isStart",false);
        rid = getIntent().getStringExtra("rid");
        title_tv = (TextView) findViewById(R.id.title_tv);
        store_name = (TextView) findViewById(R.id.store_name);
        findViewById(R.id.title_back).setOnClickListener(this);
        tabView = onfindViewById(R.id.tab_layout);
        mViewPager = onfindViewById(R.id.viewpager);
        store_iv = (ImageView) findViewById(R.id.store_iv);
        sales_value = (TextView) findViewById(R.id.sales_value);
        collect_num = (TextView) findViewById(R.id.collect_num);
        store_collect = (TextView) findViewById(R.id.store_collect);
        store_collect_not = (TextView) findViewById(R.id.store_collect_not);
        store_collect.setVisibility(View.GONE);
        collect_rl = (RelativeLayout) findViewById(R.id.collect_rl);
        collect_rl.setOnClickListener(this);

        getRestaurantDetails();
    }

    /**
     * Needs storeInfo to be set, which is why it is called only from a successful details
     * response. The titles list and fragmentList must keep the same order, because the adapter
     * pairs them by position.
     */
    private void initData(){
        List<String> mTitles = new ArrayList<>();
        mTitles.add("商品");
        mTitles.add("评价");
        mTitles.add("商家");

        fragmentList = new ArrayList<>();
        fragmentList.add(StoreDetailsFragment.newInstance(this, rid));
        fragmentList.add(EvaluateFragment.newInstance(this, rid,""));
        fragmentList.add(StoreInfoFragment.newInstance(this, storeInfo.getRestaurant_name(), storeInfo.getPhone(), storeInfo.getAddress()));

        adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        tabView.setupWithViewPager(mViewPager);
    }

    private StoreDetailsInfo.StoreInfo  storeInfo;

    public void getRestaurantDetails(){
        if (Constant.account != null && Constant.account.getResult() != null){
            mid = Constant.account.getResult().getMid();
        }
        List<String> list = new ArrayList<>();
        list.add(mid);
        list.add(rid);

        MyHttpUtil.getInstance(this).getData(113, list, new ResultCallback<StoreDetailsInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(StoreDetailsInfo response) {
                // Only err_code "10000" fills the header and builds the tabs; any other code shows
                // the server message and leaves the tabs empty.
                if (response.getErr_code().equals("10000")) {
                    storeInfo = response.getResult();
                    setInitData(storeInfo);
                    initData();

                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * The same request both adds and removes the favourite, and which one happened is told apart
     * only by whether the result text equals "收藏成功". The count shown on screen is parsed and
     * adjusted locally: "12" becomes 13 after collecting or 11 after removing, and non-numeric
     * text counts as 0. Appending "" turns a missing rid extra into the text "null".
     */
    public void addMemberRes(){
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(getIntent().getStringExtra("rid") + "");

        MyHttpUtil.getInstance(this).getData(103, list, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(General response) {
                int num = 0;
                try {
                    num =  Integer.parseInt(collect_num.getText().toString());
                }catch (NumberFormatException e){}
                if (response.getErr_code().equals("10000")) {
                    showToast(response.getResult() + "");
                    if ("收藏成功".equals(response.getResult())){
                        store_collect.setVisibility(View.VISIBLE);
                        store_collect_not.setVisibility(View.GONE);
                        num = num+1;
                    }else{
                        num = num -1;
                        store_collect.setVisibility(View.GONE);
                        store_collect_not.setVisibility(View.VISIBLE);
                    }
                    collect_num.setText(num + "");
                }else if (response.getErr_code().equals("10032")) {    //登录失效
                    Intent intent1 = new Intent(activity,
                            LoginActivity.class);
                    startActivity(intent1);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }


    /**
     * The collect views are swapped so that exactly one shows: is_collect "1" shows the collected
     * view, and any other value, including null, shows the not-collected one.
     */
    public void setInitData(StoreDetailsInfo.StoreInfo storeInfo) {
        title_tv.setText(storeInfo.getRestaurant_name());
        store_name.setText(storeInfo.getRestaurant_name());
        Log.e("image222","image="+storeInfo.getLogo());
        Glide.with(this).load(Constant.ImageUrl + storeInfo.getLogo()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(store_iv);
        sales_value.setText(storeInfo.getSales_volume());
        collect_num.setText(storeInfo.getCollect_num());
        if ("1".equals(storeInfo.getIs_collect())){
            store_collect.setVisibility(View.VISIBLE);
            store_collect_not.setVisibility(View.GONE);
        }else{
            store_collect.setVisibility(View.GONE);
            store_collect_not.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // From the splash ad, MainActivity is started before this activity is finished.
                if (isStart){
                    Intent intent=new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                finish();
                break;
            case R.id.collect_rl:
                // Guests are sent to log in first, because addMemberRes reads the member id from
                // Constant.account.
                if (Constant.account == null){
                    showToast("请先登陆");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // A store that is already collected asks for confirmation before the request
                // removes it, while collecting needs no confirmation.
                if (store_collect.getVisibility() == View.VISIBLE){
                    ReturnDialog.Builder builder = new ReturnDialog.Builder(this);
                    builder.setMessage("您确定要取消该店铺的收藏");
                    builder.setTitle("提示");
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    addMemberRes();
                                }
                            });
                    builder.create().show();
                }else{
                    addMemberRes();
                }
                break;
        }

    }



    /**
     * When the screen came from the splash ad, a back key press first starts MainActivity, then
     * passes the key on to super for the usual back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode ==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            if(isStart){
                Intent intent=new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
