/*
 * Shows a paged list of rebate records for one rebate id, loaded over HTTP, that can be refreshed
 * by pulling down on either of two swipe layouts. initView reads the id from the arguments,
 * findView binds the views and creates the backing list, and initData wires the listeners and
 * starts the first load. Every load goes through setDatas, which builds offset and page-size
 * parameters from index and Constant.LoadNum. Its callbacks append records to mDatas, roll index
 * back on failure, broadcast the received yes-flower value, and in onAfter stop both spinners and
 * choose which layout is visible.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.YesterdayTurnoverAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.YesterdayFlowerInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class YesterdayFragment extends OrderBaseFragment {


    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    private LoadMoreListView mListView;
    private List<YesterdayFlowerInfo.YesterdayFlowerBean.RebateRecordBean> mDatas;
    private YesterdayTurnoverAdapter mAdapter;
    /**
     * Zero-based number of the page last requested; a load-more asks for offset index *
     * Constant.LoadNum.
     */
    private int index;
    /**
     * Set to true only before a pull-to-refresh request and cleared in onAfter; load-more is
     * skipped while it is true.
     */
    private boolean mLoading;
    private String type;
    private Context context;
    /**
     * The type also goes into the arguments bundle, which is where initView reads it back from.
     */
    public static YesterdayFragment newInstance(Context context, String type) {
        YesterdayFragment fragment = new YesterdayFragment();
        fragment.context = context;
        fragment.type = type;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_yesterday;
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
        // Order matters: type must be set before initData's first request, and findView must
        // create mDatas and the views before initData hands them to the adapter and listeners.
        type = getArguments().getString("type");
        findView();
        initData();
    }

    private void initData() {
        mAdapter = new YesterdayTurnoverAdapter(mDatas, getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Needs connectivity and no refresh in flight; otherwise the footer request is
                // dropped without any message.
                if (NetworkUtil.isNetworkAvailable(getActivity())&&!mLoading){
                    setDatas(false);
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())){
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                }else{
                    mLoading = true;
                    setDatas(true);
                }
            }
        });

        // The empty-state layout gets the same refresh handling, so the user can pull to reload
        // when no rows are shown.
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())){
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                }else{
                    mLoading = true;
                    setDatas(true);
                }
            }
        });
        // The initial load counts as a refresh, so its offset starts at 0.
        setDatas(true);
    }

    private void findView() {
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        swipeLayout.setColorSchemeResources( R.color.color_top);
        emptyswipeLayout.setColorSchemeResources( R.color.color_top);
    }

    /**
     * A refresh asks for offset 0. A load-more first advances index, so going from 2 to 3 gives
     * offset 3 * LoadNum, but if mDatas is still empty index is reset to 0 and the first page is
     * requested instead.
     */
    public void setDatas(final boolean Refresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rebate_id",type);
        if (Refresh){
            params.put("offset", "0");
        }else {
            index ++;
            if (mDatas.size()<=0){
                index = 0;
            }
            params.put("offset",Integer.toString(index*Constant.LoadNum));
        }
        params.put("pagesize",Constant.LoadNum+"");
        MyHttpUtil.getInstance(getContext()).getData(128, params, new ResultCallback<YesterdayFlowerInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                mListView.doneMore();
                if (!Refresh) {
                    // Undoes the load-more increment so the same page is asked for again next
                    // time.
                    index--;
                }
                showToast(activity.getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
                // If the list view counts fewer than two entries, the empty layout replaces the
                // list; otherwise the list layout is shown.
                if (mListView.getCount()<2){
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                }else{
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(YesterdayFlowerInfo response) {
                mListView.doneMore();
                // A response is applied only when its err_code equals 10000; any other code rolls
                // back index after a load-more and shows err_msg.
                if (response.getErr_code().equals("10000")){
                    if (Refresh){
                        // The old rows are cleared only once the refresh succeeds, so a failed
                        // refresh keeps them.
                        mDatas.clear();
                        index = 0;
                    }
                    // The yes-flower value is broadcast on every accepted response, load-more
                    // pages included.
                    Intent intent = new Intent("action_yesterday_flower");
                    intent.putExtra("value",response.getResult().getYes_flower_value());
                    activity.sendBroadcast(intent);
                    if (response.getResult().getRebate_record()!=null&&response.getResult().getRebate_record().size()>0){
                        mDatas.addAll(response.getResult().getRebate_record());
                        // A page shorter than LoadNum switches the footer to its no-more state; an
                        // empty or null page does the same.
                        if (response.getResult().getRebate_record().size()<Constant.LoadNum){
                            mListView.noMoreDataEmty();
                        }
                    }else{
                        mListView.noMoreDataEmty();
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    if (!Refresh) {
                        index--;
                    }
                    showToast(response.getErr_msg());
                }
            }
        });
    }

}
