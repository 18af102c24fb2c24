/*
 * Shows the coin transfer history as two swipeable tabs, given and received records, each a
 * RotatePresentFragment created with type 1 or 2. initView first finds the views, since initData
 * needs the ViewPager and TabLayout to exist. initData builds titles and fragments in matching
 * order, hands them to MyPagerAdapter and links the tabs to the pager; the back button closes the
 * screen.
 */
package zalravia.mall.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.fragment.RotatePresentFragment;

public class DonationListActivity extends BZYBaseActivity implements View.OnClickListener {
    private TabLayout tabView;
    private ViewPager mViewPager;
    private View iv_backBtn;
    private List<OrderBaseFragment> fragmentList;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        List<String> mTitles = new ArrayList<>();
        mTitles.add("转赠记录");
        mTitles.add("获赠记录");
        fragmentList = new ArrayList<>();
        // Titles and fragments are matched by index, so type 1 sits under the first title and type
        // 2 under the second.
        fragmentList.add(RotatePresentFragment.newInstance(this, 1));
        fragmentList.add(RotatePresentFragment.newInstance(this, 2));
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // The given records tab opens first.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Called after setAdapter, so the tabs take their labels from the adapter's page titles.
        tabView.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
    }

    private void findView() {
        tabView = (TabLayout) onfindViewById(R.id.tab_layout);
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        iv_backBtn = (View) onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_donation_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
			// Only the back button is registered with this listener; any other id falls to the
			// default branch and does nothing.
			case R.id.iv_backBtn:
				finish();
				break;

			default:
				break;
			}
    }

    /**
     * ViewPager页面切换的监听
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * All three callbacks are empty, so changing page does nothing beyond what the ViewPager
         * and TabLayout do themselves.
         */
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
