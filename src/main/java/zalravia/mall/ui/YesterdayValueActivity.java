/*
 * Shows a paged list of earnings entries and a total amount, both fetched with the EarningsList
 * request, with a back button, pull-to-refresh and load-more. initView wires the views and then
 * loads the first page. Both refresh layouts and the list's load-more listener call setDatas,
 * which sends offset and page-size parameters and merges the reply into mDatas. The fields index
 * and mLoading are shared between those listeners and the request callbacks. onAfter picks which
 * of the two refresh layouts is visible, so the empty state can also be pulled to refresh.
 */
package zalravia.mall.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.YesterdayAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.MidRebateInfo;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;
import zalravia.mall.view.LoadMoreListView;

public class YesterdayValueActivity extends BaseActivity implements View.OnClickListener {
    private LoadMoreListView mListView;
    /**
     * Wraps the list when it has entries; emptyswipeLayout below takes its place otherwise, and
     * onAfter leaves exactly one of the two visible.
     */
    private SwipeRefreshLayout swipeLayout;//下拉刷新
    private SwipeRefreshLayout emptyswipeLayout;//下拉刷新
    private YesterdayAdapter mAdapter;
    private List<MidRebateInfo.MidReBean.RebateListBean> mDatas;
    /**
     * Set to true only by the two pull-refresh listeners and reset in onAfter; the load-more
     * listener skips its request while it is true.
     */
    private boolean mLoading;
    private TextView yes_value;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_flower_value;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.transparencyBar(this);
        setVisibleTitleLayout(true);
        findViewById(R.id.back_img).setOnClickListener(this);
        // findView must run before initData, which reads mListView, both refresh layouts and the
        // mDatas list that findView creates.
        findView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }
    private void findView() {
        yes_value=(TextView)findViewById(R.id.yes_value);
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        swipeLayout.setColorSchemeResources(R.color.color_top);
        emptyswipeLayout.setColorSchemeResources(R.color.color_top);
    }

    private void initData() {
        // mDatas is handed to the adapter here and afterwards is only cleared or appended to,
        // followed by notifyDataSetChanged; the field is never reassigned.
        mAdapter = new YesterdayAdapter(mDatas, this);
        mListView.setAdapter(mAdapter);
        //加载的接口
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(YesterdayValueActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    return;
                }
                if (!mLoading) {
                    setDatas(false);
                }
            }
        });

        // 下拉刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(YesterdayValueActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setDatas(true);
                }
            }
        });
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(YesterdayValueActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setDatas(true);
                }
            }
        });
        // Loads the first page as soon as the screen is built.
        setDatas(true);
    }

    /**
     * Zero-based number of the last page asked for by load-more; the offset sent is index ×
     * Constant.LoadNum.
     */
    private int index;

    /**
     * 加载收益列表数据
     */
    public void setDatas(final boolean Refresh) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (Refresh) {
            params.put("offset", "0");
        } else {
            // Advances to the next page, but restarts at offset 0 if nothing is loaded yet; e.g.
            // after the first page and one load-more index is 1, and the next call raises it to 2
            // and asks for offset 2 × LoadNum.
            index++;
            if (mDatas.size()<=0){
                index=0;
            }
            params.put("offset", Integer.toString(index* Constant.LoadNum));
        }
        params.put("pagesize", ""+Constant.LoadNum);
        MyHttpUtil.getInstance(this).getData(HttpUrl.EarningsList, params, new ResultCallback<MidRebateInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                mListView.doneMore();
                if (!Refresh) {
                    // Rolls back the page advance so the next load-more retries the same offset; a
                    // refresh never moved index, so it is left alone.
                    index--;
                }
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
                // If the list view counts fewer than two items, the empty-state layout replaces
                // the list; otherwise the list layout is shown.
                if (mListView.getCount() < 2) {
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(MidRebateInfo response) {
                mListView.doneMore();
                // Only err_code "10000" counts as success; any other code shows the server's
                // err_msg and leaves the list as it was.
                if (response.getErr_code().equals("10000")) {
                    yes_value.setText(response.getResult().getTotal_amount());
                    if (Refresh) {
                        mDatas.clear();
                        // A refresh resets paging only when it succeeds, so a failed refresh
                        // leaves index and mDatas untouched.
                        index = 0;
                    }
                    if (response.getResult().getRebate_list() != null && response.getResult().getRebate_list().size() > 0) {
                        mDatas.addAll(response.getResult().getRebate_list());
                        // A page shorter than Constant.LoadNum, or an empty or null list, marks
                        // the end, so the list stops offering more.
                        if (response.getResult().getRebate_list().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (!Refresh) {
                        index--;
                    }
                    showToast(response.getErr_msg());
                }
            }
        });
    }
}
