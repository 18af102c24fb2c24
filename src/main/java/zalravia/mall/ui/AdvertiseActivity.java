/*
 * Shows the shop notice list with pull-to-refresh and load-more paging. Both triggers call
 * setLoadData, which sends an offset and a page size as request 36. onResponse replaces or appends
 * the notices, and onAfter clears the loading flag and the spinner. dataIndex counts pages, so the
 * offset is dataIndex × LoadNum, and mLoading keeps load-more from starting while a request is in
 * flight.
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
import zalravia.mall.adapter.AdvertiseAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.NoticeBean;
import zalravia.mall.model.NoticeList;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class AdvertiseActivity extends BZYBaseActivity implements View.OnClickListener {
    private TextView title_tv;
    private List<NoticeBean> mDatas;
    private LoadMoreListView mListView;
    /**
     * Zero-based index of the last page asked for; it is reset on refresh and rolled back when a
     * load-more fails.
     */
    private int dataIndex;
    /**
     * Set for the whole request and cleared in onAfter; load-more is ignored while it is true.
     */
    private boolean mLoading;
    private AdvertiseAdapter adapter;
    private SwipeRefreshLayout swipeLayout;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_advertise;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        title_tv = (TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("商城公告");

        onfindViewById(R.id.title_back).setOnClickListener(this);
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        adapter = new AdvertiseAdapter(mDatas, this);
        mListView.setAdapter(adapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // With no network, load-more shows a toast and sends nothing; with a network, it
                // only starts when no other load is running.
                if (!NetworkUtil.isNetworkAvailable(AdvertiseActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    return;
                } else {
                    if (!mLoading)
                        setLoadData(false);
                }


            }
        });
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(AdvertiseActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    // With no network, the spinner that the swipe started is stopped here, because
                    // no request will reach onAfter to stop it.
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(true);
                }

            }
        });
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        // The first page is loaded with the spinner already showing, the same as a manual pull.
        swipeLayout.setRefreshing(true);
        setLoadData(true);
    }

    public void setLoadData(final boolean Refresh) {
        mLoading = true;
        List<String> list = new ArrayList<>();
        // A refresh always asks from offset "0". A load-more moves to the next page, but falls
        // back to page 0 if nothing is loaded yet. For a LoadNum of 10, the third page (dataIndex
        // 2) asks from offset 20.
        if (Refresh) {
            list.add("0");
        } else {
            dataIndex++;
            if (mDatas.size() <= 0) {
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        // The second value is the page size, which is also the limit used below to detect the last
        // page.
        list.add("" + Constant.LoadNum);
        MyHttpUtil.getInstance(this).getData(36, list, new ResultCallback<NoticeList>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!Refresh) {
                    // Undoing the page increment after a failed load-more means the next attempt
                    // asks for the same offset again.
                    dataIndex--;
                }
                mListView.doneMore();
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                // The loading flag and spinner are cleared here for both outcomes.
                mLoading = false;
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(NoticeList response) {
                mListView.doneMore();
                if (response.getErr_code().equals("10000")) {
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        // The old list is cleared only when a refresh brings back data, so an
                        // empty or failed refresh keeps the notices already shown.
                        if (Refresh) {
                            mDatas.clear();
                            dataIndex = 0;
                        }
                        mDatas.addAll(response.getResult());
                        adapter.notifyDataSetChanged();
                        // A page shorter than LoadNum is treated as the end of the data, and the
                        // list stops offering more.
                        if (response.getResult().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.title_back:
                finish();

        }
    }
}
