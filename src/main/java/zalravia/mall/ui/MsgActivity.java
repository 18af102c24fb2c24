/*
 * Message centre showing five pages of MsgAllFragment, with tabs titled 全部, 消费, 提现, 奖励 and 通知 in
 * that order. It opens on the page given by the "index" extra. findView must run before initData,
 * because initData wires mViewPager and tabLayout together.
 */
package zalravia.mall.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privomex.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.fragment.MsgAllFragment;
import zalravia.mall.fragment.OrderBaseFragment;

/**
 * 通知消息界面
 */
public class MsgActivity extends BZYBaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private List<OrderBaseFragment> fragmentList;
    private int index;
    private View iv_backBtn;

    @Override
    public void initView() {

        setVisibleTitleLayout(true);

        // Defaults to 0; it should be 0–4 to match a page.
        index = getIntent().getIntExtra("index", 0);

        findView();
        initData();
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        // The argument 0–4 lines up with the title order below, so page n shows the messages of
        // the nth tab.
        fragmentList.add(MsgAllFragment.newInstance(this, 0));
        fragmentList.add(MsgAllFragment.newInstance(this, 1));
        fragmentList.add(MsgAllFragment.newInstance(this, 2));
        fragmentList.add(MsgAllFragment.newInstance(this, 3));
        fragmentList.add(MsgAllFragment.newInstance(this, 4));

        List<String> mTitles = new ArrayList<String>();
        mTitles.add("全部");
        mTitles.add("消费");
        mTitles.add("提现");
        mTitles.add("奖励");
        mTitles.add("通知");

        MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(index);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 5 keeps all five pages alive while the user swipes.
        mViewPager.setOffscreenPageLimit(5);
        // Called after setAdapter so the tabs take their titles from the adapter.
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void findView() {
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        tabLayout = (TabLayout) onfindViewById(R.id.tab_layout);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_msg;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only logs the scroll position; selection and state changes are not handled.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtil.debugE("onPageScrolled", "" + position);
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
