/*
 * Silver-fruit detail screen with two modes chosen by isCost. When false, it shows the xiaofei
 * panel with one tab per rebate series from the stored app config, each backed by a
 * SilverEightFragment. When true, it shows the tuijian panel: current and total recommendation
 * earnings plus a paged list from request 123. A title dropdown shows a translucent overlay;
 * tapping its text flips isCost and runs initData again to rebuild the chosen panel. Paging state
 * (dataIndex, mLoading, mDatas) is shared by the refresh and load-more listeners and the response
 * callback.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.adapter.RecomAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.fragment.SilverEightFragment;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.model.SilverRecomInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class SilverDetailsActivity extends BZYBaseActivity implements View.OnClickListener {

    private TabLayout tabView;
    private ViewPager mViewPager;
    private TextView title_tv;
    private TextView silver_title_right_tv;
    private List<OrderBaseFragment> fragmentList;
    private List<String> mTitles;
    private MyPagerAdapter adapter;
    /**
     * false selects the rebate-tab panel and true the recommendation list; only a tap on
     * translucent_tv changes it.
     */
    private boolean isCost = false;
    private LinearLayout silver_title_right_ll;
    private ImageView silver_arrow;
    private RelativeLayout xiaofei;
    private LinearLayout tuijian;
    private TextView current_yield;
    private TextView total_yield;

    private LoadMoreListView mListView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Page number for load-more; the request offset is dataIndex times Constant.LoadNum.
     */
    private int dataIndex;
    /**
     * Set true when a refresh starts and cleared in onAfter; load-more is skipped while it is
     * true.
     */
    private boolean mLoading;
    /**
     * List handed to RecomAdapter; it is changed only in onResponse, followed by
     * notifyDataSetChanged.
     */
    private List<SilverRecomInfo.SilverRecomBean.RecommendListBean> mDatas;
    private RecomAdapter mRecomAdapter;
    //没有数据的界面
    private SwipeRefreshLayout emptyswipeLayout;
    private TextView title_silver;
    private LinearLayout translucent_ll;
    private TextView translucent_tv;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_silver_details;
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
        title_tv = (TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("银果");
        silver_title_right_tv = (TextView) onfindViewById(R.id.silver_title_right_tv);
        silver_arrow = (ImageView) findViewById(R.id.silver_arrow);
        xiaofei = (RelativeLayout) findViewById(R.id.xiaofei);
        tuijian = (LinearLayout) findViewById(R.id.tuijian);
        silver_title_right_ll = (LinearLayout) onfindViewById(R.id.silver_title_right_ll);
        silver_title_right_ll.setOnClickListener(this);

        //推荐奖励列表
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        mRecomAdapter = new RecomAdapter(mDatas,this);
        mListView.setAdapter(mRecomAdapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {

                // Without a network only a toast appears; otherwise the next page is requested
                // unless a refresh is in flight.
                if (!NetworkUtil.isNetworkAvailable(SilverDetailsActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                } else {

                    // 加载更多
                    if (!mLoading) {

                        setLoadData(false);
                    }
                }
            }
        });


        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network no request is made, so the spinner is stopped here because
                // onAfter will not run.
                if (!NetworkUtil.isNetworkAvailable(SilverDetailsActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(true);
                }
            }
        });
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        // Shown in place of swipeLayout when the list is empty, with the same refresh handling so
        // the empty view can be pulled too.
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(SilverDetailsActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(true);
                }
            }
        });

        current_yield = (TextView) findViewById(R.id.current_yield);
        total_yield = (TextView) findViewById(R.id.total_yield);
        title_silver = (TextView) findViewById(R.id.title_silver);

        mTitles = new ArrayList<>();
        translucent_ll = (LinearLayout) findViewById(R.id.translucent_ll);
        translucent_tv = (TextView) findViewById(R.id.translucent_tv);
        translucent_ll.setOnClickListener(this);
        translucent_tv.setOnClickListener(this);

    }

    private void initData() {
        // Rebuilds the tabs on each entry into this mode: titles are cleared, then one tab per
        // rebate series, titled by its ratio plus "%" (ratio 8 gives "8%").
        if (!isCost) {
            xiaofei.setVisibility(View.VISIBLE);
            tuijian.setVisibility(View.GONE);
            mTitles.clear();
            AppConfigInfo.AppConfigbean appConfig = FanliUtil.getAppConfig(this);
            List<AppConfigInfo.AppConfigbean.RebateSeriesBean> rebateSeries = appConfig.getRebateSeries();
            // A fresh fragment list and a fresh adapter are made on each call, replacing the
            // previous pager content.
            fragmentList = new ArrayList<>();
            for (int i = 0; i < rebateSeries.size(); i++) {
                mTitles.add(rebateSeries.get(i).getRebate_ratio() + "%");
                fragmentList.add(SilverEightFragment.newInstance(this, rebateSeries.get(i).getId()));
            }
            adapter = new MyPagerAdapter(this,getSupportFragmentManager(), mTitles, fragmentList);
            mViewPager.setAdapter(adapter);
            //设置当前viewpager
            mViewPager.setCurrentItem(0);
            // The listener's methods are empty, so page changes trigger nothing here.
            mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            //关联mViewPager
            tabView.setupWithViewPager(mViewPager);
        } else {
            title_silver.setText("当前余额");
            xiaofei.setVisibility(View.GONE);
            tuijian.setVisibility(View.VISIBLE);
            // Entering the recommendation mode always loads the first page as a refresh.
            setLoadData(true);

        }
    }

    /*
    *
    * 加载列表数据
    * */
    public void setLoadData(boolean Refresh) {
        // Request arguments are positional: mid, then offset, then page size.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        if (Refresh) {
            list.add("0");
        } else {
            // Load-more moves to the next page. With page size N, the second page has dataIndex 1
            // and offset N. If nothing is loaded yet, the index resets to 0 so the offset is 0.
            dataIndex++;
            if(mDatas.size() <= 0){
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        list.add(Constant.LoadNum+"");
        MyHttpUtil.getInstance(this).getData(123, list,new ResultCallback<SilverRecomInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                mListView.doneMore();
                if (!Refresh) {
                    // A failed load-more steps the index back so a retry asks for the same offset
                    // again.
                    dataIndex--;
                }
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                // Resets the loading flag and both spinners in one place rather than in each
                // result branch.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(SilverRecomInfo response) {
                mListView.doneMore();
                if (response.getErr_code().equals("10000")) {
                    // Both earnings figures are formatted through KeepData.getDataNum before
                    // display.
                    current_yield.setText(KeepData.getDataNum(response.getResult().getNow_recommend_earnings()));
                    total_yield.setText(KeepData.getDataNum(response.getResult().getAll_recommend_earnings()));
                    // A refresh replaces the list: old rows are cleared and paging restarts at
                    // index 0 before the new rows are added.
                    if (Refresh) {
                        mDatas.clear();
                        dataIndex = 0;
                    }
                    if (response.getResult().getRecommend_list() != null && response.getResult().getRecommend_list().size() > 0) {
                        mDatas.addAll(response.getResult().getRecommend_list());
                        // A page shorter than LoadNum, or an empty or null page, marks the end of
                        // the list.
                        if(response.getResult().getRecommend_list().size() <Constant.LoadNum){
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }
                    mRecomAdapter.notifyDataSetChanged();
                } else {
                    // Code "10032" sends the user to LoginActivity and closes this screen; other
                    // error codes show the server message.
                    if(response.getErr_code().equals("10032")){
                        Intent intent=new Intent(SilverDetailsActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        showToast(response.getErr_msg());
                    }
                }
                // Chooses between the list and the empty layout by mListView.getCount(); a count
                // of 0 or 1 shows the empty layout.
                if(mListView.getCount() < 2){
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                }else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.silver_title_right_ll:
                // Toggles the dropdown; when opened, its text names the mode not currently shown,
                // and the arrow icon follows the open state.
                if (translucent_ll.getVisibility() == View.VISIBLE) {
                    translucent_ll.setVisibility(View.GONE);
                    silver_arrow.setImageResource(R.mipmap.arrow_down);
                } else {
                    translucent_ll.setVisibility(View.VISIBLE);
                    silver_arrow.setImageResource(R.mipmap.arrow_up);
                    if (isCost){
                        translucent_tv.setText("消费奖励");
                    }else {
                        translucent_tv.setText("推荐奖励");
                    }
                }
                break;
            case R.id.translucent_ll:
                translucent_ll.setVisibility(View.GONE);
                break;
            case R.id.translucent_tv:
                // Flips the mode and rebuilds through initData, then swaps the two labels, resets
                // the arrow and closes the overlay.
                isCost = !isCost;
                if (isCost) {
                    translucent_tv.setText("消费奖励");
                    silver_title_right_tv.setText("推荐奖励");
                    initData();
                } else {
                    translucent_tv.setText("推荐奖励");
                    silver_title_right_tv.setText("消费奖励");
                    initData();
                }
                silver_arrow.setImageResource(R.mipmap.arrow_down);
                translucent_ll.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Every callback is empty; it is attached in initData only as a placeholder listener.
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

    @Override
    public int getParentId() {
        return 0;
    }
}
