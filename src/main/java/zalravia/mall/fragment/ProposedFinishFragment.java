/*
 * Shows a paged list of entries from the response's cash list, with a total amount above it, and
 * supports pull-to-refresh and load-more. initView reads the type, builds the adapter over
 * finishList and starts the first load. getWithDrawCashFinishList sends request 76 with member id,
 * type, offset and page size, then replaces or appends rows. Two refresh layouts share the same
 * handler logic, and after each response one of them is shown depending on how many rows the list
 * reports. mLoading and finishIndex are the paging state shared by the refresh, load-more and
 * response callbacks.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.ProposedFinishAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.ProposedEntity;
import zalravia.mall.model.ProposedInfo;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.ProposedDetailsActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class ProposedFinishFragment extends OrderBaseFragment {
    private Context context;
    private SwipeRefreshLayout swipeLayout, emptyswipeLayout;
    private LoadMoreListView finishListView;
    private int type;
    private List<ProposedEntity> finishList;
    private ProposedFinishAdapter mFinishAdapter;
    private boolean mLoading;
    private int finishIndex;
    private TextView total_money;

    /**
     * context is held only in a field. type is also kept in the arguments bundle.
     */
    public static ProposedFinishFragment newInstance(Context context, int type) {
        ProposedFinishFragment fragment = new ProposedFinishFragment();
        fragment.context = context;
        fragment.type = type;
        // Putting type in the arguments lets initView recover it when the fragment is recreated
        // from its arguments, at which point the field would be back to 0.
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        if (getArguments() != null) {
            // The argument wins; the field value is only the fallback default.
            type = getArguments().getInt("type", type);
        }
        findView();
        initData();
        // The layout is measured first so the refresh indicator can be shown before the first
        // layout pass.
        swipeLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        swipeLayout.setRefreshing(true);
        // The first load is a refresh, so it asks for offset 0.
        getWithDrawCashFinishList(true);
    }

    private void initData() {
        finishList = new ArrayList<ProposedEntity>();
        mFinishAdapter = new ProposedFinishAdapter(finishList, getActivity());
        finishListView.setAdapter(mFinishAdapter);
        finishListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProposedEntity complaintEntity = finishList.get(position);

                Intent intent = new Intent(getActivity(), ProposedDetailsActivity.class);
                // Only the entry id is passed, under the key Proposed_id.
                intent.putExtra("Proposed_id", finishList.get(position).getId());
                startActivity(intent);
            }
        });

        finishListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped while offline or while a load is marked in progress, so
                // repeated scroll triggers do not advance finishIndex twice.
                if (NetworkUtil.isNetworkAvailable(getActivity()) && !mLoading) {
                    getWithDrawCashFinishList(false);
                }
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    // Marks a load in progress so load-more waits; onAfter clears the flag.
                    mLoading = true;
                    getWithDrawCashFinishList(true);
                }
            }
        });

        // The empty-state layout refreshes the same way, so a pull still works while the list is
        // hidden.
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getWithDrawCashFinishList(true);
                }
            }
        });


    }

    /**
     * Parameters go in a fixed order: member id, type, offset, page size. A refresh asks for
     * offset 0. Load-more advances finishIndex and asks for finishIndex * LoadNum, so with LoadNum
     * 10 the second page starts at 10 and the third at 20.
     */
    public void getWithDrawCashFinishList(boolean Refresh) {
        List<String> params = new ArrayList<String>();
        params.add(Constant.account.getResult().getMid());
        params.add(type + "");

        if (Refresh) {
            params.add(0 + "");
        } else {
            finishIndex++;
            // With nothing loaded yet, the offset restarts at 0 instead of skipping the first
            // page.
            if (finishList.size() <= 0) {
                finishIndex = 0;
            }
            params.add(Integer.toString(finishIndex * Constant.LoadNum));
        }

        params.add(Constant.LoadNum + "");

        MyHttpUtil.getInstance(getActivity()).getData(76, params, new ResultCallback<ProposedInfo>() {
            @Override
            public void onError(Call request, Exception e) {
                finishListView.doneMore();
                if (!Refresh) {
                    // A failed load-more steps finishIndex back, so the next attempt asks for the
                    // same page again.
                    finishIndex--;
                }
            }

            @Override
            public void onAfter() {
                // Runs after both success and error, and stops the indicators on both layouts.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(ProposedInfo response) {
                finishListView.doneMore();
                if (response.getErr_code().equals(Constant.code)) {
                    // The total is updated on every success, even when no rows come back.
                    total_money.setText(response.getResult().getTotal());
                    if (response.getResult().getCash_list() != null && response.getResult().getCash_list().size() > 0) {
                        // A refresh replaces the rows only when it brings rows, and resetting the
                        // index to 0 matches the offset 0 it asked for.
                        if (Refresh) {
                            finishList.clear();
                            finishIndex = 0;
                        }

                        finishList.addAll(response.getResult().getCash_list());
                        mFinishAdapter.notifyDataSetChanged();

                        // A short page, such as 4 rows with LoadNum 10, means nothing follows, so
                        // load-more is switched off.
                        if (response.getResult().getCash_list().size() < Constant.LoadNum) {
                            finishListView.noMoreDataEmty();
                        }
                    } else {
                        finishListView.noMoreDataEmty();
                    }
                } else if (response.getErr_code().equals("10032")) {
                    // On this code the login screen opens, and the list keeps its rows.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);

                } else {
                    showToast(response.getErr_msg());
                }


                // If the list view reports fewer than two rows, the empty layout is shown; this
                // check runs after every response, error codes included.
                if (finishListView.getCount() < 2) {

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
        finishListView = (LoadMoreListView) onfindViewById(R.id.finishListView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);

        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        total_money = (TextView) onfindViewById(R.id.total_money);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_proposed_finish;
    }

    @Override
    public void getData() {
    }

    @Override
    public void onShow() {

    }

    @Override
    public String setTitleString() {
        return null;
    }
}
