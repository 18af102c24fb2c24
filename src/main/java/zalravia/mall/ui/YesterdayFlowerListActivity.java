/*
 * Shows one tab per rebate series from the saved app config. Each tab is backed by a
 * YesterdayFragment for that series id and titled with its rebate ratio plus a percent sign. The
 * "position" extra picks the tab selected on entry. A broadcast receiver is registered in initView
 * and unregistered in onDestroy. It replaces the flower_value text with the "value" extra of each
 * ACION_YESTERDAY_FLOWER broadcast.
 */
package zalravia.mall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.fragment.YesterdayFragment;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.StatusBarUtil;

/**
 * 我的/昨日鲜花明细
 */
public class YesterdayFlowerListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;

    private TabLayout tabLayout;

    private List<OrderBaseFragment> fragmentList;//存放fragment的集合

    public static final String ACION_YESTERDAY_FLOWER ="action_yesterday_flower";

    /**
     * The action is checked again here even though the filter registers only
     * ACION_YESTERDAY_FLOWER, so no other intent changes the label.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACION_YESTERDAY_FLOWER.equals(intent.getAction())) {
                  flower_value.setText(intent.getStringExtra("value"));
            }
        }
    };
    private TextView flower_value;
    private int position;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_yesterday_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.transparencyBar(this);
        setVisibleTitleLayout(true);
        // flower_value is looked up before registerReceiver runs, because a broadcast arriving
        // afterward writes to it.
        flower_value = (TextView) findViewById(R.id.flower_value);
        findViewById(R.id.back_img).setOnClickListener(this);
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        tabLayout = (TabLayout) onfindViewById(R.id.tab_layout);
        initData();
        registerReceiver();
    }

    private void initData() {
        // Without the extra, the first tab is selected.
        position = getIntent().getIntExtra("position",0);
        fragmentList = new ArrayList<>();
        List<String> mTitles = new ArrayList<>();
        AppConfigInfo.AppConfigbean appConfig = FanliUtil.getAppConfig(this);
        if(appConfig !=null){
            List<AppConfigInfo.AppConfigbean.RebateSeriesBean> rebateSeries = appConfig.getRebateSeries();
            // With no config or no series, the method returns before an adapter is set, leaving
            // the pager and tabs empty. The receiver is still registered because initView calls it
            // separately.
            if(rebateSeries ==null || rebateSeries.size() ==0) return;
            for (int i = 0; i < rebateSeries.size(); i++) {
                AppConfigInfo.AppConfigbean.RebateSeriesBean rebateSeriesBean = rebateSeries.get(i);
                YesterdayFragment fragment = YesterdayFragment.newInstance(this,rebateSeriesBean.getId());
                fragmentList.add(fragment);
                // A series with ratio 30, for example, gets the tab title "30%".
                mTitles.add(rebateSeriesBean.getRebate_ratio()+"%");
            }
            MyPagerAdapter adapter = new MyPagerAdapter(this,getSupportFragmentManager(),mTitles,fragmentList);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(position);
            // The tabs are linked only after the adapter is set, so they are built from its pages.
            tabLayout.setupWithViewPager(mViewPager);
        }
    }

    public void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACION_YESTERDAY_FLOWER);
        registerReceiver(receiver, filter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in initView, so each instance registers and
        // unregisters the receiver once.
        unregisterReceiver(receiver);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }

}
