/*
 * Shows a paged list of recommendation records for the account in Constant.account, filtered by an
 * int type, with pull-to-refresh and load-more. initView restores the type, creates the backing
 * list, calls getData to bind views and listeners, then starts the first refresh. Every fetch goes
 * through setLoadData, which builds positional request parameters. Its callback fills the shared
 * mDatas list, moves the page counter index forward or back, and switches between the list layout
 * and an empty layout. mLoading is set by a pull-to-refresh and cleared when the request finishes,
 * and it blocks load-more while set.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import zalravia.mall.adapter.RecommendListAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.RecommendInfo;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class ReconmendListFragment extends OrderBaseFragment {
    private Context context;
    private LinearLayout recom_person_ll;
    private TextView tv_hint;
    private TextView recom_grade;
    private LoadMoreListView mListView;
    private RecommendListAdapter adapter;
    /**
     * Filter value sent as the last request parameter; initView reads it back from the arguments,
     * which Android keeps when it recreates the fragment.
     */
    private int type;
    /**
     * True from the start of a pull-to-refresh until onAfter of its request; load-more is skipped
     * while it is set.
     */
    private boolean mLoading;
    private List<RecommendInfo.RecomBean.DistributionRecordBean> mDatas;
    private SwipeRefreshLayout swipeLayout, emptyswipeLayout;
    /**
     * Zero-based number of the last page appended; the load-more offset is index times
     * Constant.LoadNum.
     */
    private int index;
    private static final String ARG_TYPE = "type";


    /**
     * The context is kept only in a field. The type is also kept in the arguments Bundle.
     */
    public static ReconmendListFragment newInstance(Context context, int type) {
        ReconmendListFragment fragment = new ReconmendListFragment();
        fragment.context = context;
        fragment.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onShow() {

    }

    /**
     * Despite its name this binds views and listeners; it must run after mDatas exists, because
     * the adapter built here wraps that list and replaces the one made in initView.
     */
    @Override
    public void getData() {
        recom_person_ll = (LinearLayout) onfindViewById(R.id.recom_person_ll);
        tv_hint = (TextView) onfindViewById(R.id.tv_hint);
        tv_hint.setText("空空如也~");
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Offline load-more is dropped without a message, unlike the refresh listeners
                // below, which show a toast.
                if (NetworkUtil.isNetworkAvailable(getContext()) && !mLoading) {
                    setLoadData(false);
                }
            }
        });
        adapter = new RecommendListAdapter(mDatas, getContext());
        mListView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast(getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(true);
                }
            }
        });
        // The empty layout gets the same refresh handling, so a pull still works when only the
        // empty view is visible.
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    setLoadData(true);
                }
            }
        });
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // The argument overrides the field, so the type is right even when the fragment was
        // recreated without newInstance.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, type);
        }
        recom_grade = (TextView) onfindViewById(R.id.recom_grade);
        mDatas = new ArrayList<>();
        adapter = new RecommendListAdapter(mDatas, getActivity());
        getData();
        // setRefreshing does not call the refresh listener, so the first load is started directly
        // after showing the spinner.
        swipeLayout.setRefreshing(true);
        setLoadData(true);
    }

    public void setLoadData(final boolean isLoading) {
        // Parameters are positional for request 77: member id, offset, page size, type.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        if (isLoading) {
            list.add("0");
        } else {
            // Example with LoadNum 10: index 1 becomes 2 and offset 20 is sent; if the list is
            // empty, index and offset fall back to 0.
            index++;
            if (mDatas.size() <= 0)
                index = 0;
            list.add(Integer.toString(index * Constant.LoadNum));
        }
        list.add(Constant.LoadNum + "");
        list.add(type + "");
        MyHttpUtil.getInstance(getActivity()).getData(77, list, new ResultCallback<RecommendInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                mListView.doneMore();
                // A failed load-more steps index back, so the next attempt asks for the same page
                // again.
                if (!isLoading && index > 0) {
                    index--;
                }
            }

            @Override
            public void onAfter() {
                // The loading flag and both spinners are reset here, not in onResponse, because
                // onError does not reset them.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(RecommendInfo response) {
                mListView.doneMore();
                // A refresh clears the rows and resets index before the error code is checked, so
                // the list is empty afterwards even when the server reports an error.
                if (isLoading) {
                    mDatas.clear();
                    index = 0;
                    adapter.notifyDataSetChanged();
                }
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult().getDistribution_record() != null && response.getResult().getDistribution_record().size() > 0) {
                        mDatas.addAll(response.getResult().getDistribution_record());
                        // A page shorter than LoadNum is the last one, so the list stops offering
                        // more.
                        if (response.getResult().getDistribution_record().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }
                    adapter.notifyDataSetChanged();
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
                // With fewer than two rows counted by the list view, the empty layout replaces the
                // list and the header with the person total is hidden.
                if (mListView.getCount() < 2) {
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                    recom_person_ll.setVisibility(View.GONE);
                } else {
                    recom_person_ll.setVisibility(View.VISIBLE);
                    recom_grade.setText("人数：" + response.getResult().getTotal_people());
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

}
