/*
 * Shows the user's unpaid orders in a paged, pull-to-refresh list, lets them select orders, totals
 * the selected amounts and pays for the selection. getOrderList fills mList from the server one
 * page of Constant.LoadNum at a time. The adapter's icon callback, the select-all row and
 * totalMonay keep the per-row flags, the select-all icon and the total text in step. Checkout
 * joins the selected ids into order_ids, a popup picks a payment type, and setPaySubmit routes to
 * Alipay (result returned through mHandler), WeChat (ids saved to shared preferences) or a
 * password keypad (paySelf). Every request goes through MyHttpUtil with an ordered list of string
 * parameters, and each response callback opens the login screen on error code 10032.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.alipay.sdk.app.PayTask;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.NetworkUtil;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.UnPayAdapter;
import zalravia.mall.alipay.PayResult;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.model.Order;
import zalravia.mall.model.OrderInfo;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.popupwindows.SelectPayPopupWindow;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.MyOrderActivity1;
import zalravia.mall.ui.PaySuccessActivity;
import zalravia.mall.ui.TradePwdActivity;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MediaUtility;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;
import zalravia.mall.view.OnPasswordInputFinish;
import zalravia.mall.view.PayKeyBoardView;

/**
 * onfindViewById, showToast, the load dialog methods and the activity field are not declared here
 * and come from the inherited base; the fragment is its own click listener for the select-all row
 * and the checkout button.
 */
public class UnPayFragment extends OrderBaseFragment implements View.OnClickListener {
    // 待付款
    public static final String ORDER_STATUS = "1";
    private Context context;
    private LoadMoreListView listView;
    private List<OrderInfo.OrderEntity> mList;
    private UnPayAdapter mAdapter;
    /**
     * Set true before a refresh request and cleared in the list request's onAfter; while it is
     * true, load-more scrolling starts no request.
     */
    private boolean mLoading;
    /**
     * Index of the last page requested by load-more; the server offset is dataIndex *
     * Constant.LoadNum, and a failed load-more undoes the increment so the next attempt asks for
     * the same page.
     */
    private int dataIndex;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Wraps the empty layout so the user can still pull to refresh when there are no orders and
     * the list layout is hidden.
     */
    private SwipeRefreshLayout emptyswipeLayout;
    private View emptyLayout;
    private LinearLayout select_bar_ll, select_cancel_ll;
    private ImageView circle_iv;
    private TextView total_money, all_num_tv;//总金额、结算
    /**
     * Count of selected orders at the last checkout; it is saved with the WeChat order ids.
     */
    private int numOrder = 0;//多订单总数
    /**
     * Select-all state; every row appended by getOrderList takes this value as its selection flag.
     */
    private boolean isCheck = false;//是否全选
    private OptionsPickerView<String> mOptionsPickerView;
    private IWXAPI mMsgApi;
    /**
     * Comma-joined ids of the orders selected at checkout; a comma in it means several orders,
     * which sends a successful Alipay payment to the order list instead of the single-order
     * success screen.
     */
    private String order_ids = "";//多个订单需要多次购买时需要的订单集合

    /**
     * The context is kept on the instance itself, not in the arguments bundle, which stays empty.
     */
    public static UnPayFragment newInstance(Context context) {
        UnPayFragment fragment = new UnPayFragment();
        fragment.context = context;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates a WeChat API handle at startup; weixinPay creates and registers a fresh one with the
     * server-supplied app id before each payment.
     */
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        mMsgApi = WXAPIFactory.createWXAPI(getContext(), null);
        mMsgApi.registerApp("YOUR_WECHAT_APP_ID");
        // findView has to run first, because initData attaches the adapter and listeners to the
        // views it looks up.
        findView();
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new UnPayAdapter(mList, getActivity(), this, new UnPayAdapter.StoreIconListener() {
            @Override
            public void getIconListener() {
                // Stops at the first unselected row; full selection is set only when the loop
                // reaches the last row without breaking. For rows [selected, unselected, selected]
                // it stops at i = 1 with isCheck false. An empty list skips the loop and leaves
                // isCheck and the icon as they were.
                for (int i = 0; i < mList.size(); i++) {//如果有一个没有被选中,就不是全选
                    if (!mList.get(i).isSelect()) {
                        isCheck = false;
                        circle_iv.setImageResource(R.mipmap.circular_normal);
                        break;
                    } else if (i == mList.size() - 1) {//如果到最后一个还是选中的
                        isCheck = true;
                        circle_iv.setImageResource(R.mipmap.circular_pressure);
                    }
                }
                // Recomputed after every row toggle so the total always matches the current flags.
                totalMonay();
            }
        });
        listView.setAdapter(mAdapter);
        listView.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored while offline or while a list request is outstanding.
                if (NetworkUtil.isNetworkAvailable(getActivity()) && !mLoading) {
                    getOrderList(false);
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
                    // Clears select-all before reloading, so rows from the fresh first page arrive
                    // unselected and the total drops back accordingly.
                    isCheck = false;
                    mLoading = true;
                    getOrderList(true);
                    circle_iv.setImageResource(R.mipmap.circular_normal);
                }
            }
        });
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    // Unlike the list refresh, this one keeps the current select-all state.
                    mLoading = true;
                    getOrderList(true);
                }
            }
        });

        // Shows the spinner on first display; getOrderList's onAfter turns it off.
        swipeLayout.setRefreshing(true);
    }

    private void findView() {
        listView = (LoadMoreListView) onfindViewById(R.id.listView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        emptyLayout = onfindViewById(R.id.emptyLayout);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);
        select_bar_ll = (LinearLayout) onfindViewById(R.id.select_bar_ll);
        select_cancel_ll = (LinearLayout) onfindViewById(R.id.select_cancel_ll);
        select_cancel_ll.setOnClickListener(this);
        circle_iv = (ImageView) onfindViewById(R.id.circle_iv);
        total_money = (TextView) onfindViewById(R.id.total_money);
        all_num_tv = (TextView) onfindViewById(R.id.all_num_tv);
        all_num_tv.setOnClickListener(this);//结算
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_unpay;
    }

    @Override
    public void onShow() {
    }

    @Override
    public String setTitleString() {
        return ORDER_STATUS;
    }

    /**
     * Reloads from the first page; cancelMemberOrder also calls it after a successful
     * cancellation.
     */
    @Override
    public void getData() {
        mLoading = true;
        getOrderList(true);
    }

    /**
     * Shows a single-column picker of five cancel reasons; on selection it sends the member id,
     * the order id at position and the chosen reason text, then reloads the list on success. The
     * row is looked up when a reason is picked, not when the picker opens.
     */
    public void cancelMemberOrder(final int position) {

        mOptionsPickerView = new OptionsPickerView<>(getContext());
        final ArrayList<String> list = new ArrayList<>();

        list.add("我不想买了");
        list.add("信息填写错误，重新拍");
        list.add("卖家缺货");
        list.add("同城见面交易");
        list.add("其他原因");
        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {

                // option1 is the index into the reason list shown by this picker.
                String reason = list.get(option1);
                List<String> list1 = new ArrayList<>();
                list1.add(Constant.account.getResult().getMid());
                list1.add(mList.get(position).getOrder_id());
                list1.add(reason);

                MyHttpUtil.getInstance(getActivity()).getData(66, list1, new ResultCallback<StringResultInfo>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadDialog();
                        showToast(activity.getResources().getString(R.string.net_err));
                    }

                    @Override
                    public void onBefore(Request request) {
                        showLoadDialog();
                    }

                    @Override
                    public void onResponse(StringResultInfo response) {
                        dismissLoadDialog();
                        // Constant.code is compared as the success code here and in every other
                        // callback.
                        if (response.getErr_code().equals(Constant.code)) {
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
     * Parameters are member id, status "1", offset and page size. A refresh asks for offset 0; a
     * load-more advances dataIndex first, so with a page size of 10 the third page (dataIndex 2)
     * asks for offset 20.
     */
    private void getOrderList(boolean Refresh) {

        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(ORDER_STATUS);
        if (Refresh) {
            list.add(0 + "");
        } else {
            dataIndex++;
            // With no rows loaded, load-more restarts at page 0 instead of skipping ahead.
            if (mList.size() <= 0) {
                dataIndex = 0;
            }
            list.add(Integer.toString(dataIndex * Constant.LoadNum));
        }
        list.add(Constant.LoadNum + "");

        MyHttpUtil.getInstance(getActivity()).getData(60, list, new ResultCallback<OrderInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                // Ends the footer's loading state; only a load-more rolls back dataIndex, since a
                // refresh never advanced it.
                listView.doneMore();
                if (!Refresh) {
                    dataIndex--;
                }
            }

            @Override
            public void onAfter() {
                // Clearing the flag here is what lets the next load-more through.
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(OrderInfo response) {

                listView.doneMore();
                // A rejected load-more rolls back the page index just like a network error.
                if (!Refresh && !response.getErr_code().equals(Constant.code)) {
                    dataIndex--;
                }
                if (response.getErr_code().equals(Constant.code)) {
                    // Rows are replaced only after a successful response, so a failed refresh
                    // leaves the old rows on screen.
                    if (Refresh) {
                        mList.clear();
                        dataIndex = 0;
                    }

                    if (response.getResult() != null) {
                        // Rows from index onward are the newly appended page; they take the
                        // select-all state, so with select-all on, a new page joins the selection
                        // and the total.
                        int index = mList.size();
                        mList.addAll(response.getResult());
                        for (int i = index; i < mList.size(); i++) {
                            mList.get(i).setSelect(isCheck);
                            mList.set(i, mList.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        totalMonay();
                        // A page shorter than Constant.LoadNum is taken as the last one, and the
                        // footer switches to its no-more-data state.
                        if (response.getResult().size() < Constant.LoadNum) {

                            listView.noMoreDataEmty();
                        }
                    } else {
                        // A null result is also treated as the end of data; on a refresh it leaves
                        // the list empty.
                        listView.noMoreDataEmty();
                        if (Refresh) {
                            mList.clear();
                            dataIndex = 0;
                        }
                        int index = mList.size();
                        mList.addAll(new ArrayList());
                        for (int i = index; i < mList.size(); i++) {
                            mList.get(i).setSelect(isCheck);
                            mList.set(i, mList.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        totalMonay();
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                }
                // 列表为空时显示空布局
                if (listView.getCount() < 2) {
                    // The empty layout and hidden checkout bar are chosen whenever the list view
                    // reports fewer than two items. This check runs for every response, including
                    // rejected ones, but not in onError.
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                    select_bar_ll.setVisibility(View.GONE);
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                    select_bar_ll.setVisibility(View.VISIBLE);
                }
            }

        });


    }

    /**
     * Value of msg.what for Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; the Alipay worker thread posts its result here so the screen change
     * happens on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in alipay().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Only the success status leads anywhere; any other status ends silently, with
                    // no message shown.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //  同步结果的情况下可以直接运行（展示成功画面）
                        if (order_ids.contains(",")) {//多订单跳到订单列表
                            // Several orders open the order list with type 2; a single order opens
                            // the success screen with its id.
                            Intent intent = new Intent(getActivity(), MyOrderActivity1.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
                            intent.putExtra("order_id", order_ids);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_num_tv://结算
                // The total text always starts with "¥" (see totalMonay), so substring(1) leaves
                // the number: "¥12.50" parses to 12.5.
                double num = Double.valueOf(total_money.getText().toString().substring(1));
                // A zero total stops checkout before any ids are gathered.
                if (num == 0) {
                    activity.showToast("请选择支付商品");
                    break;
                }
                // Reset on every checkout so earlier selections do not carry over.
                order_ids = "";
                numOrder = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        numOrder++;
                        order_ids += mList.get(i).getOrder_id() + ",";
                    }
                }
                // Removes the trailing comma: selected ids 11 and 12 build "11,12," and become
                // "11,12".
                order_ids = order_ids.substring(0, order_ids.length() - 1);//去掉最后一个","
                SelectPayPopupWindow popupWindow = new SelectPayPopupWindow(getActivity(), new SelectPayPopupWindow.selectSectorInterface() {
                    @Override
                    public void getType(int type) {
                        // Choosing type 3 while the account's tradepwd is "false" opens the trade
                        // password screen instead of paying.
                        if (type == 3 && "false".equals(Constant.account.getResult().getTradepwd())) {
                            Intent intent = new Intent(getContext(), TradePwdActivity.class);
                            startActivity(intent);
                        } else
                            setPaySubmit(type, order_ids);
                    }
                });
                // The popup shows the parsed amount followed by the yuan sign.
                popupWindow.setTotalMoney(num + "元");
                popupWindow.showAtLocation(onfindViewById(R.id.root_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.select_cancel_ll://全选/取消全选
                // Toggles select-all and applies the new state to every row, then updates the
                // icon, the total and the list.
                isCheck = !isCheck;
                if (isCheck) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setSelect(true);
                    }
                    circle_iv.setImageResource(R.mipmap.circular_pressure);

                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setSelect(false);
                    }
                    circle_iv.setImageResource(R.mipmap.circular_normal);
                }
                totalMonay();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onResume() {
        // Reloads the first page every time the fragment resumes, for example after returning from
        // a payment or login screen.
        super.onResume();
        getOrderList(true);

    }

    /**
     * 提交支付信息
     *
     * @param type
     * @param order_id
     */

    public void setPaySubmit(int type, final String order_id) {

        // Every type starts from member id and the comma-joined order ids; a third value picks the
        // method: "1" Alipay, "2" WeChat and "3" password, all sent as request 28.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(order_id);

        switch (type) {

            case 1://支付宝支付

                list.add("1");
                MyHttpUtil.getInstance(getContext()).getData(28, list, new ResultCallback<Order>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dismissLoadDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        showToast(activity.getResources().getString(R.string.net_err));
                    }

                    @Override
                    public void onResponse(Order response) {
                        if (response.getErr_code().equals(Constant.code)) {
                            // On success the server returns the signed Alipay order data, which
                            // alipay() hands to the SDK.
                            alipay(response.getResult().getAlipay_data());
                        } else if (response.getErr_code().equals("10032")) {
                            Intent intent1 = new Intent(activity, LoginActivity.class);
                            startActivity(intent1);
                        } else {
                            showToast(response.getErr_msg());
                        }
                    }
                });

                break;

            case 2://微信支付

                // Without the WeChat app installed, no request is sent and only a hint is shown.
                if (!MediaUtility.isWeixinAvilible(getContext())) {
                    showToast("请安装微信客户端");
                } else {
                    list.add("2");
                    MyHttpUtil.getInstance(getContext()).getData(28, list, new ResultCallback<Order>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadDialog();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            dismissLoadDialog();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            showToast(activity.getResources().getString(R.string.net_err));
                        }

                        @Override
                        public void onResponse(Order response) {
                            if (response.getErr_code().equals(Constant.code)) {
                                weixinPay(response.getResult().getWxpay_data());
                            } else if (response.getErr_code().equals("10032")) {
                                Intent intent1 = new Intent(activity, LoginActivity.class);
                                startActivity(intent1);
                            } else {
                                showToast(response.getErr_msg());
                            }
                        }
                    });
                }
                break;

            case 3://本人支付
                // Opens the password keypad; once the password is complete, delete is disabled and
                // a fresh parameter list of member id and order ids goes to paySelf.
                final PayKeyBoardView payKey = new PayKeyBoardView(getActivity());
                payKey.showAtLocation(onfindViewById(R.id.root_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                payKey.setOnFinishInput(new OnPasswordInputFinish() {
                    @Override
                    public void inputFinish() {
                        payKey.setDelEnable(false);
                        List<String> list = new ArrayList<>();
                        list.add(Constant.account.getResult().getMid());
                        list.add(order_id);
                        paySelf(list, payKey, order_id);
                    }
                });
                break;
        }
    }

    /**
     * 支付宝支付
     *
     * @param pay_data
     */

    private void alipay(final String pay_data) {
        // PayTask.payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread
        // and passes its result map to mHandler for handling on the fragment's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());

                Map<String, String> result = alipay.payV2(pay_data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */

    private void weixinPay(Order.MyPayInfo.WXPayData info) {
        // 保存订单信息，支付完成后，判断界面的跳转
        SharedUtil.putString(getContext(), Constant.weixin_order_id, order_ids);
        SharedUtil.putInt(getContext(), Constant.weixin_order_num, numOrder);
        SharedUtil.putInt(getContext(), Constant.weixin_type, 3); // 记录支付类型

        // 将该app注册到微信

        mMsgApi = WXAPIFactory.createWXAPI(getContext(), null);
        // Registers with the app id supplied by the server for this payment.
        mMsgApi.registerApp(info.getAppid());


        // Every field except packageValue comes from the server's signed response; "Sign=WXPay" is
        // the fixed package value the WeChat SDK expects for app payments. sendReq only hands the
        // request to WeChat, and no result is handled in this fragment.
        PayReq request = new PayReq();
        request.appId = info.getAppid();
        request.partnerId = info.getPartnerid();
        request.prepayId = info.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = info.getNoncestr();
        request.timeStamp = info.getTimestamp();
        request.sign = info.getSign();
        mMsgApi.sendReq(request);
    }

    /**
     * 本人支付
     *
     * @param list
     * @param payKey
     * @param order_id
     */
    public void paySelf(List<String> list, final PayKeyBoardView payKey, final String order_id) {
        // Appends type "3" and the MD5 hash of the typed password, so the keypad text itself is
        // not sent. setSuccess receives 1 on success, 2 on a network error and 3 when the server
        // rejects the payment.
        list.add("3");
        list.add(MD5Util.getMD5Str(payKey.getStrPassword()));
        MyHttpUtil.getInstance(getContext()).getData(28, list, new ResultCallback<General>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {

                payKey.setSuccess(2);
            }

            @Override
            public void onResponse(General response) {

                if (response.getErr_code().equals(Constant.code)) {
                    payKey.setSuccess(1);
                    // As with Alipay, a comma in the ids sends the user to the order list instead
                    // of the single-order success screen.
                    if (order_id.contains(",")) {
                        Intent intent = new Intent(getActivity(), MyOrderActivity1.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                } else if (response.getErr_code().equals("10032")) {
                    payKey.setSuccess(3);
                    Intent intent1 = new Intent(activity, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    payKey.setSuccess(3);
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * 总金额
     */
    public void totalMonay() {
        // Sums getOrder_amount for each selected row and writes it with a leading "¥", the prefix
        // onClick strips before parsing. Selected rows of 12.5 and 7.5 give 20.0, formatted by
        // KeepData.getDataNum. An amount string that is not a number makes Double.valueOf throw
        // NumberFormatException.
        double totle = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                totle += Double.valueOf(mList.get(i).getOrder_amount());
            }
        }
        total_money.setText("¥" + KeepData.getDataNum(totle));
    }
}
