/*
 * Shows a member's recharge history in a paged list with pull-to-refresh, plus the total
 * recharged. getRechargeRecord sends request 89 with member id, offset and page size. A refresh
 * asks for offset 0 and replaces the list, while load-more advances index and appends. Two
 * SwipeRefreshLayouts share the same refresh logic, and after each response the one holding the
 * list is shown only when the list counts at least two entries. mLoading is set by a swipe refresh
 * and cleared in onAfter, and it keeps load-more from starting while a refresh is in flight.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.RechargeListAdpater;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.RechargeDetails;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class RechargeListActivity extends BZYBaseActivity implements View.OnClickListener {
    /**
     * Page number of the last appended page; the request offset is index times Constant.LoadNum.
     */
    private int index;
    private List<RechargeDetails.RechargeInfoBean.RechargeRecordBean> mDatas;
    private LoadMoreListView mListView;
    private RechargeListAdpater mAdapter;
    /**
     * True while a pull-to-refresh request is running; load-more is skipped while it is set.
     */
    private boolean mLoading;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    private TextView title_tv;
    private TextView total_money;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recharge_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        total_money = (TextView) findViewById(R.id.total_money);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("充值明细");

        findViewById(R.id.title_back).setOnClickListener(this);
        mDatas = new ArrayList<>();
        mAdapter = new RechargeListAdpater(mDatas, this);
        mListView = (LoadMoreListView) findViewById(R.id.mListView);
        mListView.setAdapter(mAdapter);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        // Load-more fires only when there is a network and no refresh is running. Without a
        // network it does nothing and shows no message.
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {

            @Override
            public void onLoadMore() {
                if (NetworkUtil.isNetworkAvailable(RechargeListActivity.this)) {
                    if (!mLoading) {
                        getRechargeRecord(false);
                    }
                }
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped here at once, since no request will
                // reach onAfter to stop it.
                if (!NetworkUtil.isNetworkAvailable(RechargeListActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                    return;
                }
                mLoading = true;
                getRechargeRecord(true);
            }
        });

        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(RechargeListActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                    return;
                }
                mLoading = true;
                getRechargeRecord(true);
            }
        });

        // Measures the layout first so the refresh spinner can show before the first layout pass,
        // while the initial load runs.
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);

        getRechargeRecord(true);
    }

    /**
     * isLoading true means a refresh from offset 0; false means the next page.
     */
    private void getRechargeRecord(final boolean isLoading) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        if (isLoading) {
            list.add("0");
        } else {
            // With LoadNum 10 and index 0, the first load-more sends offset 10 and the second
            // sends 20. If nothing is loaded yet, index falls back to 0 and offset 0 is sent.
            index++;
            if (mDatas.size() <= 0) {
                index = 0;
            }
            list.add(Integer.toString(index * Constant.LoadNum));
        }
        // Page size is always LoadNum, sent as text in the third position.
        list.add(Constant.LoadNum + "");
        MyHttpUtil.getInstance(this).getData(89, list, new ResultCallback<RechargeDetails>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more moves index back one step so the same page is requested next
                // time. A failed refresh leaves index unchanged.
                if (!isLoading && index > 0) {
                    index--;
                }
                mListView.doneMore();
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(RechargeDetails response) {
                mListView.doneMore();
                if (response.getErr_code().equals("10000")) {
                    total_money.setText(KeepData.getDataNum(response.getResult().getTotal()));
                    // Only a non-empty page touches mDatas. A refresh clears it and resets index
                    // to 0 before appending, so the next load-more asks for page 1. An empty or
                    // missing page leaves the list as it is and tells the list view there is no
                    // more data.
                    if (response.getResult().getRecharge_record() != null&&response.getResult().getRecharge_record().size()>0) {
                        if (isLoading) {
                            mDatas.clear();
                            index=0;
                        }
                        mDatas.addAll(response.getResult().getRecharge_record());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mListView.noMoreDataEmty();
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
                // Decided from mListView's count on every response, server errors included. A
                // count of 0 or 1 shows the empty layout.
                if (mListView.getCount() < 2){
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
        }
    }
}
