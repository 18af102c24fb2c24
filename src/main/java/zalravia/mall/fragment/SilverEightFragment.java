/*
 * Shows a paged list of pending distribution rows for the current account, with current and total
 * yield figures, keyed by a String type. initView reads the type, binds the views, wires load-more
 * and two refresh layouts, and starts the first load. setLoadData works out the target page up
 * front, then sends member id, type, offset and page size as request 122. It commits that page to
 * dataIndex only after a successful response. After every request, success or error, onAfter
 * clears mLoading, stops both spinners and picks the list or the empty layout.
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
import zalravia.mall.adapter.SilverDetailsAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.SilverConsumptionInfo;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class SilverEightFragment extends OrderBaseFragment {
    private Context context;
    private TextView current_yield,total_yield,title_silver;
    private List<SilverConsumptionInfo.SilverConsumptionBean.DistributionBean> mDatas;
    private LoadMoreListView mListView;
    private SwipeRefreshLayout swipeLayout, emptyswipeLayout;
    private SilverDetailsAdapter adapter;
    /**
     * Passed unchanged as the second request parameter.
     */
    private String type;
    /**
     * Number of the last page committed by a successful response.
     */
    private int dataIndex;
    private boolean mLoading;

    /**
     * The context is kept only in a field. The type is also kept in the arguments Bundle.
     */
    public static SilverEightFragment newInstance(Context context, String type) {
        SilverEightFragment fragment = new SilverEightFragment();
        fragment.context = context;
        fragment.type = type;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_silver_eight;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        type = getArguments().getString("type");
        setVisibleTitleLayout(true);
        current_yield = (TextView) onfindViewById(R.id.current_yield);
        total_yield = (TextView) onfindViewById(R.id.total_yield);
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        adapter = new SilverDetailsAdapter(mDatas, getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                } else {
                    // Load-more is skipped while a pull-to-refresh is in flight.
                    if (!mLoading)
                        setLoadData(false);
                }
            }
        });
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(true);
                }
            }
        });
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(true);
                }
            }
        });
        title_silver = (TextView) onfindViewById(R.id.title_silver);
        title_silver.setText("待奖励");
        // setRefreshing does not run the refresh listener, so the first load is started directly.
        swipeLayout.setRefreshing(true);
        setLoadData(true);
    }

    public void setLoadData(boolean Refresh) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(type);
        // The callback captures the target page, and dataIndex changes only on success, so a
        // failed request needs no rollback. Example with LoadNum 10: dataIndex 2 gives nextIndex 3
        // and offset 30; a refresh or an empty list gives 0.
        final int nextIndex = (Refresh || mDatas.size() <= 0) ? 0 : dataIndex + 1;
        if (Refresh) {
            list.add("0");
        } else {
            list.add(Integer.toString(nextIndex * Constant.LoadNum));
        }
        list.add(Constant.LoadNum + "");
        MyHttpUtil.getInstance(getContext()).getData(122, list, new ResultCallback<SilverConsumptionInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                mListView.doneMore();
                // An error only stops the load-more footer and shows a toast; dataIndex and the
                // rows stay as they were.
                showToast(activity.getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);

                // This check runs in onAfter rather than onResponse, so a failed request also
                // updates the layout choice.
                if (mListView.getCount() < 2) {
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(SilverConsumptionInfo response) {
                mListView.doneMore();
                if (response.getErr_code().equals("10000")) {
                    // The header figures are updated on every successful page, not only on
                    // refresh.
                    current_yield.setText(KeepData.getDataNum(response.getResult().getEarnings()+""));
                    total_yield.setText(KeepData.getDataNum(response.getResult().getAll_to_yield()+""));
                    // Rows are cleared only after the server reports success, so a failing refresh
                    // leaves the old rows visible.
                    if (Refresh) {
                        mDatas.clear();
                        adapter.notifyDataSetChanged();
                    }
                    dataIndex = nextIndex;

                    if (response.getResult().getDistribution() != null && response.getResult().getDistribution().size() > 0) {
                        mDatas.addAll(response.getResult().getDistribution());
                        adapter.notifyDataSetChanged();
                        // A page shorter than LoadNum ends paging.
                        if (response.getResult().getDistribution().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    // The host activity is closed as well, so leaving the login screen does not
                    // return to this list.
                    getActivity().finish();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

}
