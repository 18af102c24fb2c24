/*
 * Paged list of evaluations for one rid and goods_id pair. initView reads both ids back from the
 * arguments, builds the list and two pull-to-refresh layouts, starts the refresh spinner and loads
 * the first page. getRestaurantAllEvaluation sends request 19 with rid, goods_id, an offset and
 * the page size Constant.LoadNum. A refresh asks from offset 0, while a load-more asks for the
 * next page, which dataIndex tracks. After each reply the fragment shows either swipeLayout with
 * the list or emptyswipeLayout with the hint, and either layout can start a refresh.
 */
package zalravia.mall.fragment;

import android.content.Context;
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
import zalravia.mall.adapter.GoodEvaluateAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.EvaluateInfo;
import zalravia.mall.model.Evaluations;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class EvaluateFragment extends OrderBaseFragment {

    private Context context;

    private TextView tv_hint;
    private LoadMoreListView mListView;
    private GoodEvaluateAdapter mAdapter;
    private List<Evaluations> mDatas;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    /**
     * True while a pull-to-refresh request is running; onLoadMore skips its request then, and
     * onAfter clears it after every request.
     */
    private boolean mLoading;
    /**
     * Page counter for load-more: the offset sent is dataIndex × LoadNum. It is reset by a refresh
     * that returns rows and stepped back when a load-more fails.
     */
    private int dataIndex = 0;
    private String rid;
    private String goods_id;

    /**
     * rid and goods_id are also kept in the arguments Bundle so they survive recreation.
     */
    public static EvaluateFragment newInstance(Context context, String str, String goods_id) {
        EvaluateFragment instance = new EvaluateFragment();
        instance.context = context;
        instance.rid = str;
        instance.goods_id = goods_id;
        Bundle args = new Bundle();
        args.putString("rid", str);
        args.putString("goods_id", goods_id);
        instance.setArguments(args);

        return instance;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_evaluate;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void getData() {
        getRestaurantAllEvaluation(true);
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        Bundle args = getArguments();
        // A recreated instance has only its arguments, not the fields newInstance set, so the ids
        // are read back here.
        if (args != null) {
            rid = args.getString("rid");
            goods_id = args.getString("goods_id");
        }
        tv_hint = (TextView) onfindViewById(R.id.tv_hint);
        tv_hint.setText("没有相关评论");
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        mAdapter = new GoodEvaluateAdapter(mDatas, getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {

            @Override
            public void onLoadMore() {
                // Load-more is silently ignored while offline or while a refresh is running.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (!mLoading) {
                        getRestaurantAllEvaluation(false);
                    }
                }
            }
        });

        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Offline, the spinner stops at once with a toast and no request is made.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getRestaurantAllEvaluation(true);
                }
            }
        });

        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getRestaurantAllEvaluation(true);
                }
            }
        });

        swipeLayout.measure(0, 0);
        // Shows the spinner for the first load; onAfter turns it off.
        swipeLayout.setRefreshing(true);
        getData();
    }

    /**
     * 加载所有评论
     *
     * @param Refresh 刷新或加载
     */
    public void getRestaurantAllEvaluation(boolean Refresh) {
        List<String> list = new ArrayList<>();
        list.add(rid);
        list.add(goods_id);
        if (Refresh) {
            // A refresh always asks for the first page, at offset "0".
            list.add("0");
        } else {
            // Load-more moves to the next page first, or back to page 0 if the list is empty.
            // After one page, dataIndex goes from 0 to 1 and the offset is LoadNum; after a second
            // page it is 2 × LoadNum.
            dataIndex++;
            if (mDatas.size() <= 0) {
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        // The last parameter is the page size, the same step used for the offset.
        list.add(Constant.LoadNum + "");
        MyHttpUtil.getInstance(getContext()).getData(19, list, new ResultCallback<EvaluateInfo>() {


            @Override
            public void onError(Call call, Exception e) {
                mListView.doneMore();
                // Undoes the page step so the next load-more asks for the same page again; a
                // refresh never took a step.
                if (!Refresh && dataIndex > 0) {
                    dataIndex--;
                }
                showToast(activity.getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(EvaluateInfo response) {
                mListView.doneMore();
                // Success here is the literal code "10000", not Constant.code.
                if (response.getErr_code().equals("10000")) {
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        // Old rows are cleared only when a refresh brings back rows, so a refresh
                        // that returns nothing leaves the current list in place.
                        if (Refresh) {
                            mDatas.clear();
                            dataIndex = 0;
                        }
                        mDatas.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                        // A short page, with fewer rows than LoadNum, or an empty page tells the
                        // list that there is no more to load.
                        if (response.getResult().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        mListView.noMoreDataEmty();
                    }
                } else {
                    showToast(response.getErr_msg());
                }
                // The empty layout is chosen when the list view's own getCount is below two; this
                // count is not mDatas.size().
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
