/*
 * Shows one swipeable page per rebate series from the app configuration, each page a
 * FlowEightFragment for that series, with tabs titled by rebate ratio. findView binds the tab
 * strip, pager and back button. initData then builds the titles and fragments as two parallel
 * lists and hands both to MyPagerAdapter.
 */
package zalravia.mall.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.fragment.FlowEightFragment;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.util.FanliUtil;

//金花收益
public class GoldenFlowerActivity extends BZYBaseActivity implements View.OnClickListener {

    private TabLayout tabView;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    private List<OrderBaseFragment> fragmentList;
    private TextView title_tv;
    private ImageView title_back;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void findView() {
        tabView = (TabLayout) onfindViewById(R.id.tab_layout);
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);

        onfindViewById(R.id.title_back).setOnClickListener(this);
        title_tv = (TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("金花");

    }

    //读取配置中的各种返利比例，初始化adapter与TabLayout并与ViewPager关联
    private void initData() {
        AppConfigInfo.AppConfigbean config = FanliUtil.getAppConfig(this);
        List<AppConfigInfo.AppConfigbean.RebateSeriesBean> rebateSeries = config.getRebateSeries();
        List<String> mTitles = new ArrayList<>();
        fragmentList = new ArrayList<>();
        for (int i = 0; i < rebateSeries.size(); i++) {
            // Titles and fragments are added in the same loop, so index i of each list refers to
            // the same series; a ratio of 8 yields the tab title "8%". An empty rebateSeries list
            // leaves the pager with no pages.
            mTitles.add(rebateSeries.get(i).getRebate_ratio() + "%");
            fragmentList.add(FlowEightFragment.newInstance(this, rebateSeries.get(i).getId()));
        }
        adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // This listener's three callbacks are empty, so page changes trigger nothing beyond the
        // tab sync set up next.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Runs after the adapter is set, so the TabLayout builds its tabs from the adapter's
        // titles and follows swipes and tab taps in both directions.
        tabView.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_golden_flower;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * 监听页面滑动时viewpager的变化
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


}
