/*
 * Shows the paged list of evaluations for the rid and good_id extras passed in the launching
 * intent. initView binds the views and calls initData. initData wires one load-more listener and
 * two pull-to-refresh listeners to getRestaurantAllEvaluation and then fires the first refresh.
 * That method sends the request, and its callback appends to or replaces mDatas, moves the page
 * counter dataIndex back on failure, and chooses between the list layout and the empty layout.
 */
package zalravia.mall.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.GoodEvaluateAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.EvaluateInfo;
import zalravia.mall.model.Evaluations;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class AllCommentActivity extends BZYBaseActivity implements View.OnClickListener {
    /**
     * Backing list shared with mAdapter; it is only changed in place, so the adapter keeps seeing
     * the same reference.
     */
    private List<Evaluations> mDatas;
    private LoadMoreListView listView;
    /**
     * swipeLayout wraps the list and emptyswipeLayout wraps the empty message; onAfter makes
     * exactly one of them visible.
     */
    private SwipeRefreshLayout swipeLayout,  emptyswipeLayout;
    /**
     * Set by a pull-to-refresh and cleared in onAfter; load-more requests are skipped while it is
     * true.
     */
    private boolean mLoading;
    private GoodEvaluateAdapter mAdapter;
    private TextView title_tv, tv_content;
    /**
     * Zero-based number of the last loaded page; the request offset is dataIndex times
     * Constant.LoadNum.
     */
    private int dataIndex;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_all_comment;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("全部评论");
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("没有相关评论");
        findViewById(R.id.title_back).setOnClickListener(this);
        listView = (LoadMoreListView) onfindViewById(R.id.listView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        initData();
    }

    private void initData() {
        mDatas = new ArrayList<Evaluations>();
        mAdapter = new GoodEvaluateAdapter(mDatas, this);
        listView.setAdapter(mAdapter);
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {

            @Override
            public void onLoadMore() {
                // Without a network only a toast is shown, and dataIndex is left untouched.
                if (!NetworkUtil.isNetworkAvailable(AllCommentActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                } else {
                    if (!mLoading) {
                        getRestaurantAllEvaluation(false);
                    }
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(AllCommentActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    // The spinner is stopped here because no request is sent, so onAfter would
                    // never reset it.
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getRestaurantAllEvaluation(true);
                }
            }
        });
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(AllCommentActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getRestaurantAllEvaluation(true);
                }
            }
        });
        // The first load takes the refresh path, so it starts at offset 0.
        getRestaurantAllEvaluation(true);
    }

    /**
     * 获取餐厅所有评论
     */
    public void getRestaurantAllEvaluation(boolean Refresh) {
        // Arguments are positional: rid, good_id, offset, then page size.
        List<String> list = new ArrayList<String>();
        list.add(getIntent().getStringExtra("rid"));
        list.add(getIntent().getStringExtra("good_id"));
        if (Refresh) {
            list.add("0");
        } else {
            // Example with LoadNum 10: after the first page dataIndex is 0, so it becomes 1 and
            // the offset is "10". With an empty list it drops back to 0 and asks for offset "0"
            // again.
            dataIndex++;
            if (mDatas.size() <= 0) {
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        list.add(Constant.LoadNum + "");
        MyHttpUtil.getInstance(this).getData(19, list, new ResultCallback<EvaluateInfo>() {
            @Override
            public void onError(Call request, Exception e) {
                // A failed load-more undoes the increment, so the next attempt asks for the same
                // page; a refresh never changed dataIndex.
                if (!Refresh) {
                    dataIndex--;
                }
                listView.doneMore();
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
                // When the list view counts fewer than two rows, the empty layout is shown,
                // whether the request succeeded or failed.
                if (listView.getCount() < 2) {
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(EvaluateInfo response) {
                listView.doneMore();
                if (response.getErr_code().equals(Constant.code)) {
                    // An empty result does not clear old data, even on refresh; it only tells the
                    // list there is no more to load.
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        if (Refresh) {
                            mDatas.clear();
                            // A refresh replaces the list and restarts paging from page 0.
                            dataIndex = 0;
                        }
                        mDatas.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        listView.noMoreDataEmty();
                    }
                } else {
                    if (!Refresh) {
                        dataIndex--;
                    }
                    showToast(response.getErr_msg());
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
