/*
 * Shows the people a member has recommended, in one of two layouts chosen from the account's
 * is_agency flag. When the flag is "0", a ViewPager holding two ReconmendListFragment pages
 * (levels 1 and 2) is tied to a TabLayout. Otherwise getRecommendList fills a single paged list,
 * with pull-to-refresh on both the list and the empty-state layout and load-more at the list's
 * end. The listeners and getRecommendList share mDatas, index and mLoading: refreshes restart at
 * offset 0 and clear the rows, load-more appends the next page, and each response decides whether
 * the list or the empty layout shows.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.adapter.RecommendListAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.fragment.ReconmendListFragment;
import zalravia.mall.model.RecommendInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class RecommendListActivity1 extends BZYBaseActivity implements View.OnClickListener {
    private LinearLayout recom_distribution_ll;
    private TextView distribution;
    private LoadMoreListView mListView;
    private RecommendListAdapter adapter;
    /**
     * Rows of the single-list layout, given to RecommendListAdapter by reference; created only
     * when is_agency is not "0", so getRecommendList must not run in the tab layout.
     */
    private List<RecommendInfo.RecomBean.DistributionRecordBean> mDatas;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    /**
     * True from the start of a pull-to-refresh until onAfter, and the load-more listener skips
     * requests while it is set; load-more itself never sets it.
     */
    private boolean mLoading;
    /**
     * Number of the last page appended by load-more; the request offset is index *
     * Constant.LoadNum, and every successful refresh resets it to 0.
     */
    private int index;
    private List<OrderBaseFragment> fragmentList;
    private ViewPager mViewPager;
    /**
     * Stays null when Constant.account is null, which selects the single-list layout, since only
     * the exact string "0" picks the tabs.
     */
    private String is_agency;
    private LinearLayout recom_agency;
    private LinearLayout recom_distribution;
    private TextView tv_hint;
    private TabLayout tabView;
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recommend_list1;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // findView must come first, because initData reads distribution, tabView, mViewPager and
        // the recom_* containers that it assigns.
        findView();
        initData();
    }

    /**
     * 获取控件对象
     */
    private void findView() {
        recom_distribution_ll= (LinearLayout) onfindViewById(R.id.recom_distribution_ll);
        distribution = (TextView) onfindViewById(R.id.distribution);
        tabView= (TabLayout) onfindViewById(R.id.tab_layout);
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        onfindViewById(R.id.iv_backBtn).setOnClickListener(this);
        recom_agency= (LinearLayout) findViewById(R.id.recom_agency);
        recom_distribution= (LinearLayout) findViewById(R.id.recom_distribution);
        tv_hint= (TextView) findViewById(R.id.tv_hint);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (Constant.account!=null){
            is_agency= Constant.account.getResult().getIs_agency();
        }

        // "0".equals(...) also covers a null is_agency, which falls into the else branch.
        if ("0".equals(is_agency)) {
            distribution.setVisibility(View.GONE);
            recom_agency.setVisibility(View.GONE);
            recom_distribution.setVisibility(View.VISIBLE);

            List<String> mTitles = new ArrayList<>();
            mTitles.add("一级推荐");
            mTitles.add("二级推荐");
            fragmentList = new ArrayList<>();
            // The second argument, 1 or 2, follows the order of mTitles, so each tab label lines
            // up with its fragment.
            fragmentList.add(ReconmendListFragment.newInstance(this, 1));
            fragmentList.add(ReconmendListFragment.newInstance(this, 2));
            MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(0);
            mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
            // after setAdapter.
            tabView.setupWithViewPager(mViewPager);

        } else {
            tv_hint.setText("空空如也~");
            recom_agency.setVisibility(View.VISIBLE);
            recom_distribution.setVisibility(View.GONE);

            mDatas = new ArrayList<>();
            // These views are looked up only in this branch, so they stay null in the tab layout.
            mListView = (LoadMoreListView) findViewById(R.id.mListView);
            swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
            emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
            swipeLayout.setColorSchemeResources(R.color.title_bg);
            emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
            mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
                @Override
                public void onLoadMore() {
                    // Load-more runs only with a network and no refresh pending; passing false
                    // makes getRecommendList advance index and append rows.
                    if (NetworkUtil.isNetworkAvailable(RecommendListActivity1.this) && !mLoading) {
                        getRecommendList(false);
                    }
                }
            });

            adapter = new RecommendListAdapter(mDatas, this);
            mListView.setAdapter(adapter);

            //刷新数据
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With no network, no request is sent and onAfter never runs, so the spinner
                    // is stopped here.
                    if (!NetworkUtil.isNetworkAvailable(RecommendListActivity1.this)) {
                        showToast(getResources().getString(R.string.net_err));
                        swipeLayout.setRefreshing(false);
                    } else {

                        mLoading = true;
                        getRecommendList(true);

                    }
                }
            });
            // The empty-state layout gets the same refresh handling, so the user can retry after
            // an empty result.
            emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!NetworkUtil.isNetworkAvailable(RecommendListActivity1.this)) {
                        showToast(getResources().getString(R.string.net_err));
                        emptyswipeLayout.setRefreshing(false);
                    } else {
                        mLoading = true;
                        getRecommendList(true);

                    }
                }
            });

            // The first load is a refresh from offset 0. setRefreshing(true) does not call
            // onRefresh, so the spinner is switched on here and the request is started directly;
            // onAfter turns the spinner off.
            swipeLayout.setRefreshing(true);
            getRecommendList(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }

    @Override
    public int getParentId() {
        return 0;
    }

    /**
     * 获取推荐列表
     *
     * @param isLoading 是否从头重新加载
     */
    public void getRecommendList(final boolean isLoading) {
        // Parameters are sent in this order: member id, start offset, page size. With a page size
        // of 10, the first load-more after a refresh raises index to 1 and sends offset 10; the
        // next sends 20.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        if (isLoading) {
            list.add(0 + "");
        } else {
            index++;
            // If no rows are held, load-more restarts at offset 0 instead of skipping the first
            // page.
            if (mDatas.size() <= 0) {
                index = 0;
            }

            list.add(Integer.toString(index * Constant.LoadNum));

        }
        list.add(Constant.LoadNum + "");

        MyHttpUtil.getInstance(this).getData(77, list, new ResultCallback<RecommendInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more rolls index back so the next attempt asks for the same page;
                // a failed refresh leaves index alone.
                if (!isLoading) {
                    index--;
                }
                mListView.doneMore();
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                // Both spinners stop and mLoading clears here rather than in onError or
                // onResponse.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);

            }

            @Override
            public void onResponse(RecommendInfo response) {

                mListView.doneMore();
                if (isLoading) {
                    // A refresh clears the old rows before err_code is checked, whatever the
                    // result.
                    mDatas.clear();
                    index = 0;
                }
                if (response.getErr_code().equals(Constant.code)) {

                    if (response.getResult().getDistribution_record() != null
                            && response.getResult().getDistribution_record().size() > 0) {
                        mDatas.addAll(response.getResult().getDistribution_record());
                        // An empty page, or one shorter than Constant.LoadNum, is treated as the
                        // last page, and the list stops offering load-more.
                        if (response.getResult().getDistribution_record().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }

                    adapter.notifyDataSetChanged();

                } else if (response.getErr_code().equals("10032")) {
                    // Error code "10032" opens LoginActivity on top of this activity.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
                // If the list view reports fewer than two entries, the empty-state layout is
                // shown; otherwise the list is shown along with the total_people count from this
                // response.
                if (mListView.getCount() < 2) {
                    recom_distribution_ll.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                } else {
                    recom_distribution_ll.setVisibility(View.VISIBLE);
                    distribution.setText("人数" + response.getResult().getTotal_people());
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * All three callbacks are empty; paging and tab switching are left to ViewPager and TabLayout.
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
