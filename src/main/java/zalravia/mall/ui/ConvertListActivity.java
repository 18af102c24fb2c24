/*
 * Shows the user's conversion records as a paged list with pull-to-refresh and load-more.
 * getTransformCoinRecord serves both: a refresh requests from offset 0 and replaces mDatas, while
 * load-more advances the page counter index and appends. Two SwipeRefreshLayouts share the refresh
 * logic, and after each response the one holding the list is shown, or the empty-state one when
 * little is listed. mLoading is raised by a pull-to-refresh and cleared in onAfter, and load-more
 * is skipped while it is set.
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
import zalravia.mall.adapter.ConverListAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.TransformCoinRecordInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class ConvertListActivity extends BZYBaseActivity implements View.OnClickListener {

    private LoadMoreListView mListView;
    /**
     * Page counter for load-more; the offset sent is index * Constant.LoadNum.
     */
    private int index = 0;
    private List<TransformCoinRecordInfo.TransformCoinRecordList.TransformCoinRecord> mDatas;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    /**
     * Set only by the refresh listeners and cleared in onAfter; it blocks load-more while a
     * refresh is running.
     */
    private boolean mLoading;
    private TextView tv_total;
    private View iv_backBtn;
    private ConverListAdapter adapter;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_convert_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        // The layout is measured before setRefreshing(true) so the spinner can appear for this
        // first request before any layout pass.
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);
        getTransformCoinRecord(true);
    }

    public void getTransformCoinRecord(boolean isLoading) {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        // Example with LoadNum 10: a refresh sends offset 0, and the second load-more raises index
        // to 2 and sends 20. If the list is still empty, index drops back to 0 so the next page
        // starts at the beginning.
        if (isLoading) {
            list.add("0");
        } else {
            index++;
            if (mDatas.size() <= 0) {
                index = 0;
            }
            list.add(Integer.toString(index * Constant.LoadNum));
        }
        // The page size is sent as the last parameter for request code 90.
        list.add(Constant.LoadNum + "");
        MyHttpUtil.getInstance(this).getData(90, list, new ResultCallback<TransformCoinRecordInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more undoes its index increment, so the next attempt asks for the
                // same page again.
                if (!isLoading && index > 0) {
                    index--;
                }
                mListView.doneMore();
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                // Clears the busy flag and stops both spinners once the request ends.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(TransformCoinRecordInfo response) {
                mListView.doneMore();
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult().getTransformList() != null && response.getResult().getTransformList().size() > 0) {
                        // Only a non-empty refresh replaces the current rows and resets index;
                        // load-more appends. An empty or missing page instead marks the list as
                        // having no more data.
                        if (isLoading) {
                            mDatas.clear();
                            index = 0;
                        }
                        mDatas.addAll(response.getResult().getTransformList());
                        adapter.notifyDataSetChanged();
                        tv_total.setText(response.getResult().getTotal());
                    } else {
                        mListView.noMoreDataEmty();
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent in = new Intent(activity, LoginActivity.class);
                    startActivity(in);
                } else
                    showToast(response.getErr_msg());
                // When the list view counts fewer than two entries, the empty-state layout
                // replaces the list layout; otherwise the list layout is shown.
                if (mListView.getCount() < 2) {
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void findView() {
        tv_total = (TextView) onfindViewById(R.id.total);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
        mDatas = new ArrayList<TransformCoinRecordInfo.TransformCoinRecordList.TransformCoinRecord>();
        mListView = (LoadMoreListView) findViewById(R.id.mListView);
        adapter = new ConverListAdapter(mDatas, this);
        mListView.setAdapter(adapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {

            @Override
            public void onLoadMore() {
                // Without a network connection the load-more request is skipped silently, and it
                // is also skipped while mLoading is set.
                if (!NetworkUtil.isNetworkAvailable(ConvertListActivity.this)) {
                    return;
                }
                if (!mLoading) {
                    getTransformCoinRecord(false);
                }
            }
        });
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Without a network connection the refresh shows an error and stops its own
                // spinner; otherwise it sets mLoading and reloads from offset 0.
                if (!NetworkUtil.isNetworkAvailable(ConvertListActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                    return;
                }
                mLoading = true;
                getTransformCoinRecord(true);
            }
        });
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        // Same handling as swipeLayout's listener, so pulling on the empty state reloads the list
        // as well.
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(ConvertListActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                    return;
                }
                mLoading = true;
                getTransformCoinRecord(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }
}
