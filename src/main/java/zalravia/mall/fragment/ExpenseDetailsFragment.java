/*
 * Shows a paged list of expense records and a signed total, loaded through request 124 with the
 * member id, the type, an offset and a page size. initView sets up the list, two pull-to-refresh
 * layouts and the load-more listener, then starts the first refresh. Every path ends in
 * setLoadData, whose callback fills mDatas, writes the total and chooses which layout is visible.
 * dataIndex is the page counter shared by the requests and their callbacks. mLoading stops
 * load-more from firing while a refresh runs, and onAfter clears it along with both spinners.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.ExpenseDetailsAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.ExpenseDetailsInfo;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class ExpenseDetailsFragment extends OrderBaseFragment {
    private List<ExpenseDetailsInfo.ExpenseDetailBean.RecordListBean> mDatas;
    private ExpenseDetailsAdapter adapter;
    private LoadMoreListView mListView;
    private boolean mLoading;
    /**
     * Zero-based page counter: the offset sent is dataIndex * Constant.LoadNum. It is moved back
     * whenever a load-more request fails or is rejected.
     */
    private int dataIndex;
    private RelativeLayout total_expense_rl;
    private SwipeRefreshLayout swipeLayout;
    private Context context;
    private TextView total_money;
    private SwipeRefreshLayout emptyswipeLayout;
    /**
     * Sent as the second request parameter, and also chooses the sign of the total: type 1 shows a
     * minus, any other type a plus.
     */
    private int type;

    /**
     * Context is kept only in a field. The type is also stored in the Bundle attached here, so it
     * travels through the arguments.
     */
    public static ExpenseDetailsFragment newInstance(Context context,int type) {
        ExpenseDetailsFragment fragment = new ExpenseDetailsFragment();
        fragment.context = context;
        fragment.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_expense_details;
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
            // The argument takes priority so a fragment rebuilt without newInstance still gets its
            // type; the current field value is only the fallback when the key is missing.
            type = getArguments().getInt("type", type);
        }
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        adapter = new ExpenseDetailsAdapter(mDatas,getActivity());
        // The adapter reads type directly, so it has to be set before the list is first drawn.
        adapter.type = type;
        mListView.setAdapter(adapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                } else {
                    // Skipped while a refresh is running, so two requests do not race to change
                    // dataIndex and mDatas.
                    if (!mLoading) {
                        setLoadData(false);
                    }
                }
            }
        });
        total_expense_rl = (RelativeLayout) onfindViewById(R.id.total_expense_rl);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    // Set before the request so that load-more stays blocked until onAfter clears
                    // the flag.
                    mLoading = true;
                    setLoadData(mLoading);
                }
            }
        });
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        total_money = (TextView) onfindViewById(R.id.total_money);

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


        // The layout is measured before setRefreshing(true) so the spinner can show on this first
        // pass, before the layout has been laid out.
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);

        // The first load is a refresh, which sends offset 0.
        setLoadData(true);




    }

    //加载数据
    public void setLoadData(final boolean Refresh) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add("" + type);
        // A refresh always asks for offset 0 and leaves dataIndex unchanged here; the success
        // callback then resets it to 0.
        if (Refresh) {
            list.add("" + 0);
        } else {
            // The page is advanced before the offset is built. For example, with a LoadNum of 10,
            // the second load-more call has dataIndex 2 and asks for records from offset 20.
            dataIndex++;
            if (mDatas.size() <= 0) {//数据为空时重置下标
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        list.add("" + Constant.LoadNum);
        MyHttpUtil.getInstance(getContext()).getData(124, list, new ResultCallback<ExpenseDetailsInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!Refresh) {
                    // Undo the increment so the next load-more asks for the same page again.
                    dataIndex--;
                }
                mListView.doneMore();
                showToast(getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                mLoading=false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(ExpenseDetailsInfo response) {
                mListView.doneMore();
                if (response.getErr_code().equals("10000")) {
                   // A zero total is shown with no sign; any other value gets a minus or plus
                   // depending on type.
                   if("0".equals(response.getResult().getTotal_amount())){
                       total_money.setText("0");
                   }else{
                       if(type==1){
                           total_money.setText("-"+response.getResult().getTotal_amount());
                       }else{
                           total_money.setText("+"+response.getResult().getTotal_amount());
                       }

                   }
                    // A refresh replaces the whole list and restarts paging at page 0.
                    if (Refresh) {
                        mDatas.clear();
                        dataIndex = 0;
                    }
                    if (response.getResult().getRecord_list() != null && response.getResult().getRecord_list().size() > 0) {
                        mDatas.addAll(response.getResult().getRecord_list());

                        // A page shorter than LoadNum means there are no further records, so the
                        // list stops offering load-more.
                        if (response.getResult().getRecord_list().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }
                    adapter.notifyDataSetChanged();

                }  else if(response.getErr_code().equals("10032")){
                    // Move the page back before opening LoginActivity, so paging resumes at the
                    // same offset later.
                    if (!Refresh) {
                        dataIndex--;
                    }
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!Refresh) {
                        dataIndex--;
                    }
                    showToast(response.getErr_msg());
                }
                // With fewer than two rows reported, the empty layout replaces the list and the
                // total is hidden. The empty layout has its own refresh listener, so the user can
                // pull to reload from there.
                if(mListView.getCount()<2){
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                    total_expense_rl.setVisibility(View.GONE);
                }else{
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                    total_expense_rl.setVisibility(View.VISIBLE);
                }
            }

        });
    }

}
