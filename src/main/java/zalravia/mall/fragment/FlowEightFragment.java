/*
 * Shows a member's flower records with a total and a remaining balance, loaded page by page
 * through request 121 with the member id and the id passed to newInstance. initView sets up the
 * list, pull-to-refresh and load-more, then starts a refresh. setLoadData builds the offset from
 * dataIndex. Its callback fills mDatas and both totals, then chooses between the image layout and
 * the list layout. dataIndex and mLoading are shared by the listeners and the callback, and
 * onAfter clears mLoading and the spinner.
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
import zalravia.mall.adapter.EarningAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.FlowerDetail;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class FlowEightFragment extends OrderBaseFragment {
    EarningAdapter adapter;
    private List<FlowerDetail.FlowerBean.MemberFlowerBean> mDatas;
    private LoadMoreListView mListView;
    private boolean mLoading;
    private int dataIndex;
    private SwipeRefreshLayout swipeLayout;
    private TextView flow_total;
    private TextView flow_balance;
    private Context context;
    private String id;
    private LinearLayout image_control_ll;
    private LinearLayout list_control_ll;

    /**
     * The type argument is stored as id and sent as the second request parameter. The Bundle
     * attached here keeps the id so it is restored when the fragment is recreated.
     */
    public static FlowEightFragment newInstance(Context context, String type) {
        FlowEightFragment fragment = new FlowEightFragment();
        fragment.context = context;
        fragment.id = type;
        Bundle bundle = new Bundle();
        bundle.putString("id", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_earning;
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
        // The field set by newInstance is used when present. Only a fragment built another way
        // falls back to the arguments, which can still leave id null.
        if (id == null && getArguments() != null) {
            id = getArguments().getString("id");
        }
        image_control_ll = (LinearLayout) onfindViewById(R.id.image_control_ll);
        list_control_ll = (LinearLayout) onfindViewById(R.id.list_control_ll);
        mDatas = new ArrayList<>();
        mListView = (LoadMoreListView) onfindViewById(R.id.mListView);
        adapter = new EarningAdapter(mDatas, getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                } else {
                    // Blocked while a refresh is running, so load-more does not fetch a page that
                    // the refresh is about to replace.
                    if (!mLoading) {
                        setLoadData(false);
                    }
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
                    // The flag is set before the request, so load-more waits until onAfter clears
                    // it.
                    mLoading = true;
                    setLoadData(mLoading);
                }
            }
        });
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        flow_total = (TextView) onfindViewById(R.id.flow_total);
        flow_balance = (TextView) onfindViewById(R.id.flow_balance);

        swipeLayout.setRefreshing(true);
        setLoadData(true);

    }

    //加载数据
    public void setLoadData(final boolean Refresh) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(id);
        if (Refresh) {
            list.add("" + 0);
        } else {
            // The page moves forward before the offset is built. For example, with a LoadNum of
            // 10, the first load-more after a refresh asks for offset 10. If nothing is loaded
            // yet, it starts over at 0.
            dataIndex++;
            if (mDatas.size() <= 0) {//数据为空时重置下标
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        list.add("" + Constant.LoadNum);
        MyHttpUtil.getInstance(getContext()).getData(121, list, new ResultCallback<FlowerDetail>() {
            @Override
            public void onError(Call call, Exception e) {
                // The dataIndex > 0 guard keeps the counter from going below zero when the
                // empty-list reset has already set it to 0.
                if (!Refresh && dataIndex > 0) {
                    dataIndex--;
                }
                mListView.doneMore();
                // The fragment may have no activity by the time the callback runs, so the toast is
                // shown only when one is attached.
                if (getActivity() != null) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                }
            }

            @Override
            public void onAfter() {
                mLoading = false;
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(FlowerDetail response) {
                mListView.doneMore();
                if (response.getErr_code().equals("10000")) {
                    FlowerDetail.FlowerBean bean = response.getResult();

                    flow_total.setText(bean.getTotal_flower_num());
                    // The balance is formatted through KeepData.getDataNum, while the total is
                    // shown as received.
                    flow_balance.setText(KeepData.getDataNum(bean.getFlower_remainder()));
                    if (Refresh) {
                        mDatas.clear();
                        dataIndex = 0;
                    }

                    // An empty or missing page still notifies the adapter, so a refresh that
                    // cleared mDatas redraws as empty.
                    if (bean.getMember_flower() != null && bean.getMember_flower().size() > 0) {
                        mDatas.addAll(bean.getMember_flower());
                        adapter.notifyDataSetChanged();

                        // A page shorter than LoadNum is the last one, so load-more is turned off.
                        if (bean.getMember_flower().size() < Constant.LoadNum) {
                            mListView.noMoreDataEmty();
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                        mListView.noMoreDataEmty();
                    }


                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    // This branch also finishes the hosting activity after opening LoginActivity.
                    getActivity().finish();
                } else {
                    if (!Refresh && dataIndex > 0) {
                        dataIndex--;
                    }
                    showToast(response.getErr_msg());
                }
                // Visibility is decided from mDatas after every response. An error reply leaves
                // earlier rows in place, so a list that already had data stays visible.
                if (mDatas.size() <= 0) {
                    image_control_ll.setVisibility(View.VISIBLE);
                    list_control_ll.setVisibility(View.GONE);
                } else {
                    image_control_ll.setVisibility(View.GONE);
                    list_control_ll.setVisibility(View.VISIBLE);
                }
            }
        });
    }



}
