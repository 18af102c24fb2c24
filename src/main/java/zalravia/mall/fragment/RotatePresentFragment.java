/*
 * Shows a paged history of transfer records for the current account, filtered by an int type that
 * also sets the sign shown before the total. initView restores the type, and findView binds the
 * list, adapter and both refresh layouts, then starts the first load. setLoadData sends member id,
 * type, offset and page size as request 79. Its callback appends records to the shared mDatas
 * list, updates the total, tracks the page in dataIndex and chooses between the list layout and
 * the empty layout. mLoading is set by a pull-to-refresh and cleared in onAfter, which blocks
 * load-more until the request ends.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.RotateAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.TradeGoldInfo;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

/**
 * 转赠明细
 */
public class RotatePresentFragment extends OrderBaseFragment {
    private Context context;
    /**
     * Backing list shared with the adapter; it is only changed in place and never reassigned, so
     * the adapter keeps seeing the same list.
     */
    private List<TradeGoldInfo.TradeGoldEntityInfo.TradeGoldEntity> mDatas;
    private LoadMoreListView mListView;
    private SwipeRefreshLayout swipeLayout, emptyswipeLayout;
    private RotateAdapter adapter;
    private int type;
    /**
     * Number of the last page appended; the load-more offset is dataIndex times Constant.LoadNum.
     */
    private int dataIndex;
    private boolean mLoading;
    private TextView total_money;

    /**
     * The context is kept only in a field. The type is also stored in the arguments Bundle.
     */
    public static RotatePresentFragment newInstance(Context context, int type) {
        RotatePresentFragment fragment = new RotatePresentFragment();
        fragment.context = context;
        fragment.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_rotate_present;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
        findView();
    }

    private void findView() {
        setVisibleTitleLayout(true);
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        adapter = new RotateAdapter(mDatas, getActivity());
        // The adapter gets the type before it is attached, so rows can depend on it from the first
        // draw.
        adapter.type = type;
        mListView.setAdapter(adapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                } else {
                    // With no network the user gets a toast; with one, load-more waits until any
                    // running refresh has finished.
                    if (!mLoading)
                        setLoadData(false);
                }
            }
        });
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(mLoading);
                }
            }
        });
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(true);
                }
            }
        });
        total_money = (TextView) onfindViewById(R.id.total_money);
        // Measuring first gives the layout a size before its first layout pass, which is when the
        // spinner is switched on.
        swipeLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        swipeLayout.setRefreshing(true);
        setLoadData(true);
    }


    public void setLoadData(boolean Refresh) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(type + "");
        if (Refresh) {
            list.add("0");
        } else {
            // Example with LoadNum 10: dataIndex 1 becomes 2 and offset 20 is sent; an empty list
            // resets the offset to 0.
            dataIndex++;
            if (mDatas.size() <= 0)
                dataIndex = 0;
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        list.add(Constant.LoadNum + "");
        MyHttpUtil.getInstance(getContext()).getData(79, list, new ResultCallback<TradeGoldInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                mListView.doneMore();
                // A failed load-more steps dataIndex back, so the same page is asked for again.
                if (!Refresh) {
                    dataIndex--;
                }
            }

            @Override
            public void onAfter() {
                // The flag and spinners are reset here for both success and error.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(TradeGoldInfo response) {
                mListView.doneMore();
                if (response.getErr_code().equals("10000")) {
                    // Type 2 shows the total with a plus sign; every other type gets a minus sign.
                    if (type == 2) {
                        total_money.setText("+" + response.getResult().getTotal());
                    } else {
                        total_money.setText("-" + response.getResult().getTotal());
                    }
                    if (response.getResult().getRecord() != null && response.getResult().getRecord().size() > 0) {
                        // Old rows are cleared only when the refresh returned records, so a
                        // refresh with an empty result keeps the previous rows on screen.
                        if (Refresh) {
                            mDatas.clear();
                            dataIndex = 0;
                        }
                        mDatas.addAll(response.getResult().getRecord());
                        adapter.notifyDataSetChanged();
                        // A page shorter than LoadNum means there are no further pages, so
                        // load-more is turned off.
                        if (response.getResult().getRecord().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }

                // With under two rows counted by the list view, the empty layout is shown, and it
                // can still be pulled to refresh.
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
}
