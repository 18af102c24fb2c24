/*
 * Shows a paged list of one message type for the logged-in account. Pull-to-refresh reloads from
 * the start, and reaching the bottom appends the next page. getMsg builds each request from the
 * account mid, type, offset and page size. Its callbacks update the shared list, the adapter and
 * the paging index. mLoading stops a load-more from starting while a refresh is in flight, and
 * onAfter clears it along with the spinner.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.MsgAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.MsgEntity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class MsgAllFragment extends OrderBaseFragment{

    private LoadMoreListView listView;
    private MsgAdapter mAdapter;
    private View empty_view;
    /**
     * Message type sent with every request; initView reads it back from the arguments.
     */
    private int type;
    private List<MsgEntity.MsgInfo> mList;
    /**
     * Set while a refresh runs so onLoadMore skips its request; cleared in onAfter.
     */
    private boolean mLoading;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Number of the last loaded page; a load-more sends dataIndex times Constant.LoadNum as its
     * offset.
     */
    private int dataIndex;
    private Context context;
    private ScrollView scrollView;

    /**
     * The context is kept only in a field. The type is also kept in the Bundle, so it is restored
     * if the system recreates the fragment.
     */
    public static MsgAllFragment newInstance(Context context ,int type){
        MsgAllFragment fragment = new MsgAllFragment();
        fragment.context = context;
        fragment.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getData() {

    }

    /**
     * Reads the type, wires views and listeners, then loads the first page with the refresh
     * spinner showing.
     */
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        type = getArguments().getInt("type");
        findView();
        initData();
        mRefreshLayout.setRefreshing(true);
        getMsg(true);
    }

    private void findView(){
        listView = (LoadMoreListView)onfindViewById(R.id.listView);
        mRefreshLayout = (SwipeRefreshLayout)onfindViewById(R.id.swipeLayout);
        scrollView = (ScrollView)onfindViewById(R.id.scrollView);
        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
        empty_view = onfindViewById(R.id.empty_view);
        ImageView emptyImageView = (ImageView)empty_view.findViewById(R.id.empty_img);
        TextView emptyTextView = (TextView)empty_view.findViewById(R.id.empty_text);
        emptyImageView.setImageResource(R.mipmap.empty_msg);
        emptyTextView.setText("您暂时还没有消息!");
        listView.setEmptyView(empty_view);
    }

    private void initData(){
        mList = new ArrayList<>();
        mAdapter = new MsgAdapter(mList,getContext());
        listView.setAdapter(mAdapter);
        /**
         * 下拉刷新数据
         */
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the refresh is cancelled at once and a toast is shown.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    mRefreshLayout.setRefreshing(false);

                }else {
                    mLoading = true;//防止在获取数据时，又进行了加载数据的操作
                    getMsg(true);
                }

            }
        });
        /**
         * 上拉加载数据
         */
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped silently when offline or while a refresh is running.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (!mLoading){
                        getMsg(false);
                    }
                }
            }
        });

        listView.setMyOnScroll(new LoadMoreListView.MyOnScroll() {
            @Override
            public void onScroll(AbsListView l, int t, int oldl, int count) {
                // When t is 0 and the first child's top is not negative, refresh is enabled; a
                // negative top disables it, so the list can be pulled only when fully scrolled up.
                if (t == 0 && l.getChildAt(0) != null) {
                    int top = l.getChildAt(0).getTop();
                    if (top >= 0) {
                        mRefreshLayout.setEnabled(true);
                    } else {
                        mRefreshLayout.setEnabled(false);
                    }

                }

            }
        });
    }

    /**
     * Parameters go as an ordered list: mid, type, offset, page size. A first load uses offset 0.
     * A later load advances dataIndex, but resets it to 0 when nothing is loaded yet. E.g. with
     * LoadNum 10 and dataIndex 1, the next load sends offset 20 and size 10.
     */
    private void getMsg(final boolean isFirst){
        final List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(""+type);
        if (isFirst) {
            list.add("0");
        } else {
            dataIndex++;
            if (mList.size() <= 0) {
                dataIndex = 0;
            }
            list.add(""+dataIndex * Constant.LoadNum);
        }
        list.add("" + Constant.LoadNum);

        MyHttpUtil.getInstance(getActivity()).getData(32, list, new ResultCallback<MsgEntity>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more rolls dataIndex back so the same page is requested next time.
                if (!isFirst && dataIndex > 0) {
                    dataIndex--;
                }
                listView.doneMore();
            }

            @Override
            public void onBefore(Request request) {

            }

            @Override
            public void onAfter() {

                mLoading = false;
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(MsgEntity response) {
                listView.doneMore();
                // On success, a first load replaces the list and resets paging. A page with fewer
                // than LoadNum items, or no items at all, marks the list as having no more data.
                // Code 10032 opens the login screen instead.
                if (response.getErr_code().equals(Constant.code)){
                    if (isFirst) {
                        mList.clear();
                        dataIndex = 0;
                    }

                    if (response.getResult()!=null&&response.getResult().size()> 0) {
                        mList.addAll(response.getResult());
                        mAdapter.notifyDataSetChanged();
                        if (response.getResult().size() < Constant.LoadNum) {
                            listView.noMoreDataEmty();
                        }
                    } else {
                        listView.noMoreDataEmty();
                    }
                }else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_msg_all;
    }

    @Override
    public void onShow() {
    }
}
