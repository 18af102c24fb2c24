/*
 * Shows a member's orders for one status in a paged list with pull-to-refresh, and sends order
 * actions (delete, cancel with a reason, confirm receipt, extend receipt, delivery reminder)
 * through MyHttpUtil. getOrderList is the single loader. It fills mList, the same list the
 * OrderAllAdapter was built with, and it tracks paging through dataIndex and mLoading. The public
 * action methods take an order id or a position into mList. Delete and cancel reload the list
 * through getData when they succeed. Every request reads the member id from Constant.account, and
 * an error code of "10032" opens LoginActivity.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.OrderAllAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.model.OrderInfo;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.ui.EditEvaluateActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

public class OrderAllFragment extends OrderBaseFragment {
    private LoadMoreListView listView;
    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    /**
     * True while a refresh started by a pull or by getData is running. Load-more requests are
     * skipped while it is set, and onAfter clears it.
     */
    private boolean mLoading;
    /**
     * Page number of the last page loaded. The request offset is dataIndex * Constant.LoadNum, and
     * the value is rolled back when a load-more request fails.
     */
    private int dataIndex;
    /**
     * Used as given when the arguments carry no "order_status" entry.
     */
    private String order_status = "0";
    /**
     * Backs the adapter and is indexed by the position arguments of the action methods, so it must
     * be changed in place and never replaced.
     */
    private List<OrderInfo.OrderEntity> mList;
    private Context context;
    private OrderAllAdapter mAdapter;
    private OptionsPickerView<String> mOptionsPickerView;

    /**
     * The status is kept in a field and in the arguments Bundle; the context is kept in a field
     * only.
     */
    public static OrderAllFragment newInstance(Context context,int order_status) {
        OrderAllFragment mFragment = new OrderAllFragment();
        mFragment.context = context;
        mFragment.order_status = "" + order_status;
        Bundle bundle = new Bundle();
        bundle.putString("order_status", mFragment.order_status);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        if (getArguments() != null) {
            // The Bundle is what survives if the system recreates the fragment through its empty
            // constructor, so it overrides the field, which is kept as the fallback.
            order_status = getArguments().getString("order_status", order_status);
        }
        // findView must run before initData, because initData attaches the adapter and listeners
        // to the views it looks up.
        findView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from offset zero, so the list is rebuilt each time the screen comes
        // back to the front.
        getOrderList(true);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The adapter holds this same list instance, so the later addAll and clear calls followed
        // by notifyDataSetChanged are all it needs to redraw.
        mAdapter = new OrderAllAdapter(mList, getActivity(), this);
        listView.setAdapter(mAdapter);

        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // With no network a toast is shown and no page is requested. With a network, the
                // next page is requested only while no refresh is running.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                } else {
                    if (!mLoading) {
                        getOrderList(false);
                    }
                }
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    // No request is sent here, so onAfter will never stop this spinner and it has
                    // to be stopped by hand.
                    swipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getOrderList(true);
                }
            }
        });
        // The empty-state layout gets the same refresh handling, because it replaces the list
        // layout whenever the list is nearly empty.
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getOrderList(true);
                }
            }
        });
        listView.setAdapter(mAdapter);
        // Only the spinner starts here. The first load itself comes from onResume.
        swipeLayout.setRefreshing(true);
    }

    /**
     * 删除订单
     *
     * @param position
     */
    public void delMemberOrder(int position) {
        List<String> list = new ArrayList<>();
        // The request takes positional parameters: the member id, then the order id. position must
        // be a valid index into mList.
        list.add(Constant.account.getResult().getMid());
        list.add(mList.get(position).getOrder_id());
        MyHttpUtil.getInstance(getActivity()).getData(108, list, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast(activity.getResources().getString(R.string.net_err));

            }

            @Override
            public void onResponse(General response) {
                if (response.getErr_code().equals(Constant.code)) {
                    showToast(response.getResult());
                    // On success the whole list is reloaded from the start instead of removing the
                    // one row.
                    getData();

                } else if (response.getErr_code().equals("10032")) {
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * 申请延期收货
     *
     * @param order_id
     */
    public void getExtendReceiptMemberOrder(String order_id) {
        // Unlike the other actions, this request sends named parameters in a map and checks the
        // result against the literal "10000".
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", Constant.account.getResult().getMid());
        param.put("order_id", order_id);
        MyHttpUtil.getInstance(getContext()).getData(141, param, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                if (response.getErr_code().equals("10000")) {
                    showToast(response.getResult());
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * 确认收货
     *
     * @param position
     */
    public void confirmReceiptMemberOrder(final int position) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        final OrderInfo.OrderEntity order = mList.get(position);
        list.add(order.getOrder_id());
        MyHttpUtil.getInstance(getActivity()).getData(67, list, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast(activity.getResources().getString(R.string.net_err));

            }

            @Override
            public void onResponse(StringResultInfo response) {
                if (response.getErr_code().equals(Constant.code)) {
                    showToast(response.getResult());
                    // On success the evaluation screen opens with the order number, the order id
                    // and the goods list. The goods list is cast to Serializable so it can travel
                    // as an Intent extra.
                    Intent intent1 = new Intent(getContext(), EditEvaluateActivity.class);
                    // The row is taken from mList when the action starts, not when the response
                    // arrives.
                    intent1.putExtra("order_sn", order.getOrder_sn());
                    intent1.putExtra("order_id", order.getOrder_id());
                    intent1.putExtra("goodList", (Serializable) order.getOrder_goods());
                    startActivity(intent1);

                } else if (response.getErr_code().equals("10032")) {
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }


    /**
     * Refresh sends offset "0". Load-more first advances dataIndex. For example, with a page size
     * of 10, the first load-more sends offset 10 and count 10, and the second sends offset 20.
     */
    private void getOrderList(boolean Refresh) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(order_status);
        if (Refresh) {
            list.add("0");
        } else {
            dataIndex = dataIndex + 1;
            // If nothing is loaded yet, a load-more request starts again at page zero instead of
            // skipping ahead.
            if (mList.size() <= 0) {
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        list.add(Constant.LoadNum + "");
        MyHttpUtil.getInstance(getActivity()).getData(60, list, new ResultCallback<OrderInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // Rolling back the page lets the next load-more ask for the same offset again.
                if (!Refresh) {
                    dataIndex = dataIndex - 1;
                }
                listView.doneMore();
            }

            @Override
            public void onAfter() {
                // Runs once the request has finished: it frees the load-more guard and stops both
                // spinners, whichever layout started them.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(OrderInfo response) {
                listView.doneMore();
                // A load-more rejected by the server is rolled back the same way as a network
                // error.
                if (!Refresh && !response.getErr_code().equals(Constant.code)) {
                    dataIndex = dataIndex - 1;
                }
                if (response.getErr_code().equals(Constant.code)) {
                    // A successful refresh replaces the whole list and restarts paging. A failed
                    // refresh leaves the old rows in place.
                    if (Refresh) {
                        mList.clear();
                        dataIndex = 0;
                    }
                    if (response.getResult() != null) {
                        mList.addAll(response.getResult());
                        // A short page marks the end of the data. For example, with a page size of
                        // 10, a reply of 7 rows calls noMoreDataEmty. A null result does the same.
                        if (response.getResult().size() < Constant.LoadNum) {
                            listView.noMoreDataEmty();
                        }
                    } else {
                        listView.noMoreDataEmty();
                    }
                    mAdapter.notifyDataSetChanged();


                } else if (response.getErr_code().equals("10032")) {
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    showToast(response.getErr_msg());
                }
                // Runs for every response, including error codes. If the list view reports fewer
                // than two items, the empty layout is swapped in for the list layout.
                if (listView.getCount() < 2) {
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 取消订单原因
     *
     * @param position
     */
    public void cancelMemberOrder(final int position) {
        // A new picker with the five fixed reasons is built on each call.
        mOptionsPickerView = new OptionsPickerView<>(getContext());
        final ArrayList<String> list = new ArrayList<String>();
        list.add("我不想买了");
        list.add("信息填写错误，重新拍");
        list.add("卖家缺货");
        list.add("同城见面交易");
        list.add("其他原因");
        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // The reason is read from the outer reason list before the local list of the same
                // name hides it.
                final String reason = list.get(options1);
                List<String> list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                // The row is looked up when the reason is picked, so it uses whatever mList holds
                // at that moment.
                list.add(mList.get(position).getOrder_id());
                list.add(reason);

                MyHttpUtil.getInstance(getContext()).getData(66, list, new ResultCallback<StringResultInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onBefore(Request request) {
                        // The loading dialog opens before the request is sent and closes in both
                        // onError and onResponse.
                        showLoadDialog();
                    }

                    @Override
                    public void onResponse(StringResultInfo response) {
                        dismissLoadDialog();
                        if (response.getErr_code().equals(Constant.code)) {
                            // A successful cancel reloads the list from offset zero.
                            getData();
                        } else if (response.getErr_code().equals("10032")) {
                            Intent intent1 = new Intent(activity, LoginActivity.class);
                            startActivity(intent1);
                        } else {
                            showToast(response.getErr_msg());
                        }
                    }
                });
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * 提醒发货
     * @param order_id
     */
    public void getRemindDelivery(final String order_id) {
        // Sends the member id and the order id as positional parameters and, like the receipt
        // extension, checks for "10000". Network errors are ignored.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(order_id);
        MyHttpUtil.getInstance(getContext()).getData(125, list, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                if (response.getErr_code().equals("10000")) {
                    showToast(response.getResult());
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    private void findView() {
        // All three views come from the fragment_customer layout returned by getFragmentLayout.
        listView = (LoadMoreListView) onfindViewById(R.id.listView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_customer;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void getData() {
    // Setting the flag blocks load-more requests until this reload reaches onAfter.
    mLoading=true;
        getOrderList(true);
    }

    @Override
    public String setTitleString() {
        // Returns the same fixed title as OrderBaseFragment.
        return "1";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs a debug message before the fragment goes away.
        LogUtil.debugE("onDestroy", "CustomFragmrnt");
    }


}
