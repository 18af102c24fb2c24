/*
 * Shows the member's collections in two tabs, goods and shops, each a fragment inside a ViewPager
 * linked to a TabLayout. initView finds the views, sets the title and the back button, and then
 * initData builds the pager. The page-change callbacks are registered but do nothing.
 */
package zalravia.mall.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.fragment.MyCollectFragment;
import zalravia.mall.fragment.MyCollectResFragment;
import zalravia.mall.fragment.OrderBaseFragment;

/**
 * 描述 我的收藏
 */

public class MyCollect2Activity extends BZYBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TabLayout tabView;
    private ViewPager mViewPager;
    private List<OrderBaseFragment> fragmentList;
    private TextView title_tv;


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_my_collect2;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {

        setVisibleTitleLayout(true);
        tabView = (TabLayout) onfindViewById(R.id.tab_layout);
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        onfindViewById(R.id.title_back).setOnClickListener(this);
        title_tv = (TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("我的收藏");
        initData();
    }

    private void initData() {

        // Titles and fragments are matched by index, so both lists must keep the same order and
        // length: index 0 is the goods tab and index 1 is the shops tab.
        List<String> mTitles = new ArrayList<>();
        mTitles.add("商品");
        mTitles.add("店铺");
        fragmentList = new ArrayList<>();
        fragmentList.add(MyCollectFragment.newInstance(this));
        fragmentList.add(new MyCollectResFragment());
        MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(this);
        // Called after the adapter is set so that the tabs are built from the pager's pages.
        tabView.setupWithViewPager(mViewPager);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }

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
