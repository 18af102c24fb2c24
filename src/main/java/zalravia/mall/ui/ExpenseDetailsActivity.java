/*
 * Shows consumption records in two swipeable tabs, each an ExpenseDetailsFragment built with type
 * 1 or type 2, under a titled back bar. initView runs findView before initData because initData
 * needs the ViewPager and TabLayout that findView looks up. Titles and fragments are added in
 * matching order, so tab position 0 pairs "消费支出" with type 1 and position 1 pairs "消费退款" with type
 * 2.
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
import zalravia.mall.fragment.ExpenseDetailsFragment;
import zalravia.mall.fragment.OrderBaseFragment;

public class ExpenseDetailsActivity extends BZYBaseActivity implements View.OnClickListener {
    private TabLayout tabView;
    private ViewPager mViewPager;
    private List<OrderBaseFragment> fragmentList;
    private TextView title_tv;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_expense_details;
    }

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
        title_tv =(TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("消费");
    }

    /**
     * 初始化ViewPager
     */
    private void initData() {
        // 角标
        List<String> mTitles = new ArrayList<>();
        mTitles.add("消费支出");
        mTitles.add("消费退款");

        fragmentList = new ArrayList<>();
        fragmentList.add(ExpenseDetailsFragment.newInstance(this, 1));
        fragmentList.add(ExpenseDetailsFragment.newInstance(this, 2));

        // The adapter receives the title and fragment lists together; their sizes and order must
        // match for each tab to label the right page.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Links the two views so tapping a tab changes the page.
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
    public int getParentId() {
        return 0;
    }

    /**
     * Selects the tab matching each newly shown page; getTabAt returns null for a position without
     * a tab, so page positions must stay within the two tabs.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            tabView.getTabAt(position).select();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


}
