/*
 * Shows the withdrawal history as three swipeable tabs, each a ProposedFinishFragment. initView
 * sets the title, then initData pairs three tab titles with three fragments by list index and
 * hands both lists to MyPagerAdapter.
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
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.fragment.ProposedFinishFragment;

/**
 * 提现记录页面
 */
public class ProposedNewListActivity extends BZYBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TabLayout tabView;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    private List<OrderBaseFragment> fragmentList;
    private TextView title_tv;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_proposed_new_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void findView() {
        tabView = onfindViewById(R.id.tab_layout);
        mViewPager = onfindViewById(R.id.viewpager);
        onfindViewById(R.id.title_back).setOnClickListener(this);
        title_tv = onfindViewById(R.id.title_tv);
        title_tv.setText("提现记录");

    }

    private void initData() {
        List<String> mTitles = new ArrayList<>();
        mTitles.add("申请中");
        mTitles.add("已完成");
        mTitles.add("失败");
        fragmentList = new ArrayList<>();
        // Fragment order must match mTitles: the "申请中" tab gets type 2, "已完成" type 1 and "失败" type
        // 3, so reordering one list without the other mislabels the tabs.
        fragmentList.add(ProposedFinishFragment.newInstance(this, 2));
        fragmentList.add(ProposedFinishFragment.newInstance(this, 1));
        fragmentList.add(ProposedFinishFragment.newInstance(this, 3));

        adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);

        // The history opens on the first tab, "申请中".
        mViewPager.setCurrentItem(0);
        // Page-change callbacks go to this activity, whose three handlers are empty.
        mViewPager.setOnPageChangeListener(this);
        // The tabs are linked after the adapter is set, so the tab layout builds its tabs from the
        // pager's pages.
        tabView.setupWithViewPager(mViewPager);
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

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }

    }
}
