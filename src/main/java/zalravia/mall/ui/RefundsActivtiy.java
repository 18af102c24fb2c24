/*
 * Shows a paged list of refund and after-sales records fetched over HTTP, with pull-to-refresh on
 * both the list and a separate empty-state layout, plus load-more at the list bottom. initView
 * wires the views and listeners, then requests the first page. getOrderList builds the request
 * from the member id, an offset and the page size; its callback replaces or extends mList,
 * notifies the adapter and chooses which layout is visible. The listeners and the callback share
 * the mLoading and dataIndex fields.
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
import zalravia.mall.adapter.RefundsAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.RefundsList;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

/**
 * 退款/售后列表界面
 */
public class RefundsActivtiy extends BZYBaseActivity implements View.OnClickListener{
    private TextView title_tv;
    private LoadMoreListView listView;
    //更新
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;

    private List<RefundsList.RefundsItem> mList;
    private RefundsAdapter mAdapter;
    /**
     * Index of the last page appended; the offset sent for load-more is dataIndex *
     * Constant.LoadNum.
     */
    private int dataIndex;
    /**
     * Set by the two refresh listeners and cleared in onAfter; while true, load-more requests are
     * skipped.
     */
    private boolean mLoading;
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_refunds_activtiy;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findViewById(R.id.title_back).setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("退款/售后");
        listView = (LoadMoreListView) onfindViewById(R.id.listView);
        //下拉刷新
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        //空页面的刷新
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);

        mList = new ArrayList<>();
        // The adapter is built on the same list instance, so changes to mList appear once
        // notifyDataSetChanged is called.
        mAdapter = new RefundsAdapter(mList,this);
        listView.setAdapter(mAdapter);

        //上拉加载  -----------------------------------------------------------------------------------
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Skipping load-more during a refresh stops a page being appended to a list that
                // the refresh response is about to clear.
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())
                        && mLoading == false) {
                    getOrderList(false);
                }
            }
        });

        //下拉刷新回调  ------------------------------------------------------------------------------
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    showToast(getResources().getString(R.string.net_err));
                    // No request is sent here, so onAfter will not run; the spinner must be
                    // stopped directly.
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getOrderList(true);
                }
            }
        });

        //空页面刷新  -------------------------------------------------------------------------------
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getOrderList(true);
                }
            }
        });

        listView.setAdapter(mAdapter);

        // First load uses offset 0, like a pull-to-refresh.
        getOrderList(true);
    }

    /*加载退款/售后列表*/
    private void getOrderList(final boolean Refresh) {
        // Parameters are sent in this order: member id, offset, page size.
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        if (Refresh) {
            list.add("0");
        } else {
            // With LoadNum 10 and one page shown, dataIndex goes from 0 to 1 and the offset sent
            // is 10; if mList is empty it is reset to 0, giving offset 0.
            dataIndex++;
            if (mList.size() <= 0) {
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        list.add(""+Constant.LoadNum);

        MyHttpUtil.getInstance(this).getData(110, list, new ResultCallback<RefundsList>() {
            @Override
            public void onError(Call call, Exception e) {
                listView.doneMore();
                if (!Refresh) {
                    // A failed load-more rolls the page index back, so the next attempt asks for
                    // the same offset again.
                    dataIndex--;
                }
            }

            @Override
            public void onAfter() {
                // onAfter runs after either outcome, so the flag and both spinners are reset
                // whether the request succeeded or failed.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(RefundsList response) {
                listView.doneMore();
                if (response.getErr_code().equals(Constant.code)) {
                    if (Refresh) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        // A refresh restarts paging, so the next load-more asks for offset
                        // LoadNum.
                        dataIndex = 0;
                    }
                    if (response.getResult() == null || response.getResult().size() == 0) {
                        listView.noMoreDataEmty();
                    } else {
                        mList.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                        // A page shorter than LoadNum, such as 7 items when LoadNum is 10, means
                        // the server has no further rows, so load-more is ended.
                        if (response.getResult().size() < Constant.LoadNum) {
                            listView.noMoreDataEmty();
                        }
                    }
                } else if (response.getErr_code().equals("10032")) {
                    //如果登录过期则要求重新登录
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    // Only this error code leads anywhere; other non-success codes leave the list
                    // unchanged.
                    startActivity(intent1);
                }

                // Runs after every response, including error codes: when getCount reports fewer
                // than two rows, the empty layout with its own refresh replaces the list.
                if (listView.getCount() < 2) {
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener, so it is the only case
        // handled.
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }
}
