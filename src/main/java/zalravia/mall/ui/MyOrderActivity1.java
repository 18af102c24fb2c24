/*
 * Order list screen with five tabs, each backed by the fragment at the same index in fragmentList.
 * A CommonTabLayout and a LazyViewPager are kept in step by two listeners. The starting page comes
 * from the "type" intent extra.
 */
package zalravia.mall.ui;

import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.fragment.OrderAllFragment;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.fragment.UnPayFragment;
import zalravia.mall.model.TabEntity;
import zalravia.mall.view.LazyViewPager;

/**
 * @ 我的订单
 */
public class MyOrderActivity1 extends BZYBaseActivity implements View.OnClickListener {

    private TextView title_tv;
    private CommonTabLayout tab_common;

    /**
     * Tab entries are only appended in initData, which initView calls once, so there is one entry
     * per title.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private LazyViewPager mViewPager;
    /**
     * Start page index read from the intent, 0 when absent.
     */
    private int tag;
    private List<OrderBaseFragment> fragmentList;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_my_order1;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        tab_common = (CommonTabLayout) findViewById(R.id.tab_common);
        mViewPager = (LazyViewPager) findViewById(R.id.mViewPager);
        findViewById(R.id.title_back).setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("我的订单");
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        tag = getIntent().getIntExtra("type", 0);
        fragmentList = new ArrayList<>();
        // Order must match mTitles: index 1 is the unpaid list, and the other positions pass their
        // own index (0, 2, 3, 4) to OrderAllFragment.
        fragmentList.add(OrderAllFragment.newInstance(this, 0));
        fragmentList.add(UnPayFragment.newInstance(this));
        fragmentList.add(OrderAllFragment.newInstance(this, 2));
        fragmentList.add(OrderAllFragment.newInstance(this, 3));
        fragmentList.add(OrderAllFragment.newInstance(this, 4));
        List<String> mTitles = new ArrayList<>();
        mTitles.add("全部");
        mTitles.add("待付款");
        mTitles.add("待发货");
        mTitles.add("待收货");
        mTitles.add("待评价");

        // Tab entries get 0 for both icon ids, so only the titles come from this list.
        for (int i = 0; i < mTitles.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i), 0, 0));
        }

        MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);

        tab_common.setTabData(mTabEntities);
        // Tab taps move the pager; a reselect of the current tab does nothing.
        tab_common.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swiping the pager moves the tab highlight, which completes the two-way sync with the tab
        // listener above.
        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab_common.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For example, type 2 opens the third page, "待发货"; this runs after setAdapter so the index
        // refers to fragmentList.
        mViewPager.setCurrentItem(tag);

        mViewPager.setOffscreenPageLimit(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }
}
