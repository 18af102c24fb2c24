/*
 * Shows an order confirmation screen for one or more shops, works out the amount to pay, and
 * submits the order through one of three pay types. initView reads the shop list and ids from the
 * launching Intent and calls getFeedData. When that request succeeds, setInfoData merges postage
 * into the shops, builds the per-shop cart id strings, totals the order, and installs the list
 * adapter and the payment footer. The pay button sends type 1 or 2 straight to a submit call,
 * while type 3 first checks the balance and then opens a password keyboard. The shop list `modes`,
 * `choose_ids`, `order_id` and the text of `tv_total` are shared by all these paths. Address
 * changes arrive through onActivityResult and broadcasts, and each one triggers a new postage
 * request.
 */
package zalravia.mall.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.OrderAffirmAdapter;
import zalravia.mall.adapter.PayListAdapter;
import zalravia.mall.alipay.PayResult;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Address;
import zalravia.mall.model.MemberOrderNum;
import zalravia.mall.model.Order;
import zalravia.mall.model.OrderSubmit;
import zalravia.mall.model.PaySelectEntity;
import zalravia.mall.model.ScopeInfo;
import zalravia.mall.model.ShopInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MediaUtility;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.ItemListView;
import zalravia.mall.view.OnPasswordInputFinish;
import zalravia.mall.view.PayKeyBoardView;

/**
 * The receiver registered at the end of initView is unregistered in onDestroy, so the two calls
 * must stay paired.
 */
public class AffirmOrderActivity extends BZYBaseActivity {

    /**
     * The `what` value that the Alipay worker thread puts on its Message; mHandler handles only
     * this case.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * One entry per shop. initView replaces this empty list with the Intent's "orderList", and
     * later steps call modes.get(0), so the list must not be empty. Each shop's address and
     * postage (`cose`) are changed in place. The adapter holds the same list, so
     * notifyDataSetChanged is enough to show the changes.
     */
    private List<ShopInfo.ResultShopBean> modes = new ArrayList<ShopInfo.ResultShopBean>();
    private OrderAffirmAdapter adapter;
    private ListView listView;
    private TextView tv_total;
    /**
     * Stays null until setFooterView runs, which only happens after a successful getFeedData
     * reply. The pay button checks for null before reading the selected pay type.
     */
    private PayListAdapter mPayListAdapter;
    private IWXAPI mMsgApi;
    /**
     * Set from each successful submit reply. mHandler, weixinPay and the success screens read it
     * afterwards.
     */
    private String order_id;
    /**
     * Kept in the same order as `modes`: entry i holds the comma-joined rec ids of shop i, and the
     * cart submit reads it by that index.
     */
    private List<String> choose_ids;
    /**
     * Starts as the Intent's "choose_ids". getAddressData overwrites it with the cart ids of one
     * shop.
     */
    String cart_ids;
    String goods_id;
    /**
     * Read from the Intent in initView and getFeedData. getAddressData can overwrite it, and
     * getFeedData2 sends whatever value is current.
     */
    String  goods_spec_item_id;
    /**
     * Becomes true only when the last scope entry is reached without any entry reporting "false".
     * If the reply's list is empty, the value stays as it was.
     */
    private boolean isArea=false;
    private Address default_address;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        initData();
        // The extras must be read before getFeedData, because that method indexes into `modes` and
        // sends `cart_ids`.
        modes = (List<ShopInfo.ResultShopBean>) getIntent().getSerializableExtra("orderList");
        cart_ids=getIntent().getStringExtra("choose_ids");
        goods_spec_item_id=getIntent().getStringExtra("goods_spec_item_id");
        listView = (ListView) onfindViewById(R.id.listView);
        tv_total = (TextView) onfindViewById(R.id.tv_total);
        ((TextView) onfindViewById(R.id.title_tv)).setText("确认订单");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Chooses the payment path from the pay type selected in the footer and from the Intent's
        // "type" extra.
        onfindViewById(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPayListAdapter == null) {
                    showToast("网络异常，请稍后重试");
                    return;
                }
                String type = getIntent().getStringExtra("type");
                // The amount is parsed back from the displayed total, so it depends on the format
                // totalMoney writes, for example "62.50".
                double total = Double.valueOf(tv_total.getText().toString());
                // The numbers 1, 2 and 3 are the pay types given to the footer entries in
                // setFooterView: Alipay, WeChat and balance.
                switch (mPayListAdapter.getPay_type()) {
                    case 1:
                        // A zero total is refused for the external payment apps; the toast points
                        // the user to balance payment instead.
                        if (total == 0) {
                            showToast("订单金额为0，请选择余额支付");
                        } else if ("immediately".equals(type)){
                            buyShopGoods("", 1);
                        } else {
                            getConfirmOrder("", 1);
                        }
                        break;
                    case 2:
                        if (total == 0) {
                            showToast("订单金额为0，请选择余额支付");
                        } else if (!MediaUtility.isWeixinAvilible(AffirmOrderActivity.this)) {
                            showToast("请安装微信客户端");
                        } else if ("immediately".equals(type)){
                            buyShopGoods("", 2);
                        } else {
                            getConfirmOrder("", 2);
                        }
                        break;
                    case 3:
                        // If the account's tradepwd flag is the string "false", TradePwdActivity
                        // is opened instead of starting a payment.
                        if ("false".equals(Constant.account.getResult().getTradepwd())) {
                            Intent intent = new Intent(AffirmOrderActivity.this, TradePwdActivity.class);
                            startActivity(intent);
                        } else {
                            // Every shop must have an address before the balance is checked. The
                            // keyboard submit methods rely on this check having passed.
                            for (int i=0;i<modes.size();i++){
                                if (modes.get(i).getAddress()==null){
                                    AffirmOrderActivity.this.showToast("请选择收货地址");
                                    return;
                                }
                            }
                            getMemberBalance(type);
                        }
                        break;
                }
            }
        });
        getFeedData();
        // Listens for address edits and deletions, so that shops showing those addresses can be
        // updated.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ADDRESS_CHARGER);
        filter.addAction(ACTION_ADDRESS_DELECT);
        registerReceiver(receiver, filter);
    }

    /**
     * Buys a single item: the first goods of the first shop, paid with pay type 1 or 2. The
     * callers pass an empty password, and it is hashed before sending all the same. If the first
     * shop has no address, the call stops with a toast before any request is made.
     */
    private void buyShopGoods(String password, int type) {
        ShopInfo.ResultShopBean.RestaurantGoodsBean goodsBean = modes.get(0).getRestaurant_goods().get(0);
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", Constant.account.getResult().getMid());
        param.put("goods_id", goodsBean.getGoods_id());
        param.put("goods_number", goodsBean.getGoods_number());
        param.put("pay_type", type + "");
        param.put("goods_spec_item_id", goodsBean.getGoods_spec_item_id());
        param.put("trade_pass", MD5Util.getMD5Str(password));
        if (modes.get(0).getAddress()== null) {
            AffirmOrderActivity.this.showToast("请选择收货地址");
        } else {
            param.put("address_id", modes.get(0).getAddress().getAddress_id());
            param.put("member_remark",modes.get(0).getMember_remark());
            MyHttpUtil.getInstance(AffirmOrderActivity.this).getData(25, param, new ResultCallback<Order>() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(Order response) {
                    // "10000" means success and routes to the payment SDK that matches the pay
                    // type in the reply. "10032" opens LoginActivity. Any other code shows the
                    // server's error message.
                    if (response.getErr_code().equals("10000")) {
                        order_id = response.getResult().getOrder_id();
                        if (response.getResult().getPay_type().equals("1")) {
                            alipay(response.getResult().getAlipay_data());
                        } else if (response.getResult().getPay_type().equals("2")) {
                            weixinPay(response.getResult().getWxpay_data(), order_id);
                        }
                        // The analytics event is sent right after the payment app is launched,
                        // before its result is known.
                        Map<String, String> beginPayMap = new HashMap<String, String>();
                        beginPayMap.put("userid", Constant.account.getResult().getMid());
                        beginPayMap.put("orderid", order_id);
                        beginPayMap.put("item", "");
                        beginPayMap.put("amount", "100");
                        MobclickAgent.onEvent(AffirmOrderActivity.this, "__submit_payment", beginPayMap);
                    } else if (response.getErr_code().equals("10032")) {
                        Intent intent = new Intent(AffirmOrderActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getErr_msg());
                    }
                }

            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Pays for the single item from the balance (pay type 3) with the password typed on the
     * keyboard. There is no address check here, because the pay button already checked every shop.
     * setSuccess reports 1 on success, 2 on a network error and 3 on a server rejection.
     */
    private void buyShopGoods(PayKeyBoardView payKey) {
        final ShopInfo.ResultShopBean.RestaurantGoodsBean goodsBean = modes.get(0).getRestaurant_goods().get(0);
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", Constant.account.getResult().getMid());
        param.put("goods_id", goodsBean.getGoods_id());
        param.put("pay_type", "3");
        param.put("goods_number", goodsBean.getGoods_number());
        param.put("goods_spec_item_id", goodsBean.getGoods_spec_item_id());
        param.put("trade_pass", MD5Util.getMD5Str(payKey.getStrPassword()));
        param.put("address_id", modes.get(0).getAddress().getAddress_id());
        param.put("member_remark",modes.get(0).getMember_remark());
        MyHttpUtil.getInstance(AffirmOrderActivity.this).getData(25, param, new ResultCallback<Order>() {
            @Override
            public void onError(Call call, Exception e) {
                payKey.setSuccess(2);
            }

            @Override
            public void onResponse(Order response) {
                if (response.getErr_code().equals("10000")) {
                    payKey.setSuccess(1);
                    order_id = response.getResult().getOrder_id();
                    Intent intent = new Intent(AffirmOrderActivity.this, PaySuccessActivity.class);
                    intent.putExtra("order_id",order_id);
                    startActivity(intent);
                    // A successful balance payment is already complete, so the screen goes
                    // straight to PaySuccessActivity and closes.
                    finish();

                } else if (response.getErr_code().equals("10032")) {
                    payKey.setSuccess(3);
                    Intent intent = new Intent(AffirmOrderActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    payKey.setSuccess(3);
                    AffirmOrderActivity.this.showToast(response.getErr_msg());
                }


            }

        });
    }


    /**
     * Requests scope and postage data for the current goods or cart ids, using the first goods'
     * quantity. Only a "10000" reply builds the list.
     */
    private void getFeedData() {
        goods_id=getIntent().getStringExtra("goods_id");
        goods_spec_item_id=getIntent().getStringExtra("goods_spec_item_id");
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", Constant.account.getResult().getMid());
        param.put("cart_ids",cart_ids);
        param.put("goods_id",goods_id);
        param.put("goods_spec_item_id",goods_spec_item_id);
        param.put("goods_number",modes.get(0).getRestaurant_goods().get(0).getGoods_number());
        MyHttpUtil.getInstance(AffirmOrderActivity.this).getData(100, param, new ResultCallback<ScopeInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                AffirmOrderActivity.this.showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(ScopeInfo response) {
                // On any other reply no adapter or footer is installed, so `mPayListAdapter` stays
                // null and the pay button shows the network toast.
                if (response.getErr_code().equals("10000")) {
                    setInfoData(response);
                } else {
                    AffirmOrderActivity.this.showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * Runs once the postage reply arrives. It sets `isArea`, copies postage into shops with a
     * matching rid, fills `choose_ids`, computes the total, applies the default address and
     * installs the adapter and footer.
     */
    private void setInfoData(ScopeInfo response) {
        if (response!=null&&response.getResult()!=null){
            List<ScopeInfo.ScopeBean> result = response.getResult();
            // Example: entries of "true" then "false" break at i=1 with false, while "true","true"
            // reach i=1 as the last index and set true.
            for (int i=0;i<result.size();i++){
                if (result.get(i).getIs_distribution_area().equals("false")){
                   isArea=false;
                    break;
                }else if (i==result.size()-1){
                    isArea=true;
                }
            }
            // Postage is matched by rid. A shop with no matching entry keeps its existing `cose`.
            for (int j=0;j<modes.size();j++){
                for (int k=0;k<result.size();k++){
                    if (modes.get(j).getRid().equals(result.get(k).getRid())){
                        modes.get(j).setCose(result.get(k).getPostage());
                    }
                }
            }
        }
        //拼接要购物车id
        choose_ids = new ArrayList<>();
        // Example: a shop whose goods have rec ids 11 and 12 builds "11,12," and then drops the
        // final comma. Each shop must have at least one goods for the substring step.
        for (int i = 0; i < modes.size(); i++) {
            ShopInfo.ResultShopBean resultShopBean = modes.get(i);
            String choose_id = "";
            for (int j = 0; j < resultShopBean.getRestaurant_goods().size(); j++) {
                choose_id += resultShopBean.getRestaurant_goods().get(j).getRec_id() + ",";
            }
            choose_id = choose_id.substring(0, choose_id.length() - 1);
            choose_ids.add(choose_id);
        }
        // The total is computed before the adapter is installed, so the footer's pay flow finds a
        // parsed value in `tv_total`.
        totalMoney();
        default_address = FanliUtil.getAddressData(this);
        // The saved default address is applied to every shop only when all scope entries were
        // inside the distribution area.
        if (default_address!=null&&isArea){
            for (int i=0;i<modes.size();i++) {
                modes.get(i).setAddress(default_address);
            }

        }
        // The adapter's distribution callback recomputes the total through totalMeney, which uses
        // each shop's all_num instead of prices and postage.
        adapter = new OrderAffirmAdapter(modes, AffirmOrderActivity.this, new OrderAffirmAdapter.OnDistributionListener() {
            @Override
            public void setOnDistributionListener() {
                totalMeney();
            }
        });
        listView.setAdapter(adapter);
        // The footer is added after setAdapter. setFooterView creates `mPayListAdapter`, and this
        // is what enables the pay button.
        setFooterView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds each shop's all_num and formats the sum with KeepData.getDataNum, overwriting whatever
     * totalMoney showed.
     */
    private void totalMeney() {//计算总金额
        double total = 0;
        for (int i = 0; i < modes.size(); i++) {
            total += Double.valueOf(modes.get(i).getAll_num());
        }
        tv_total.setText(KeepData.getDataNum(total + ""));

    }

    /**
     * Opens the password keyboard at the bottom of the root layout. When input finishes, delete is
     * disabled and the balance payment is sent to the single-item or cart path.
     */
    private void selfMeney(boolean isImmediately) {
        final PayKeyBoardView payKey = new PayKeyBoardView(this);
        payKey.showAtLocation((View) onfindViewById(R.id.root_ll), Gravity.BOTTOM, 0, 0);
        payKey.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                payKey.setDelEnable(false);
                if (isImmediately) {
                    buyShopGoods(payKey);
                } else {
                    getConfirmOrder(payKey);
                }
            }
        });
    }

    /**
     * Created on the UI thread during construction, so messages posted from the Alipay worker
     * thread are handled on the main thread, where starting activities is allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Both branches close this screen. With several shops the user goes to
                    // MyOrderActivity1; with one shop the user goes to the success or
                    // unpaid-details screen for `order_id`.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //跳转成功页面
                        if (modes.size()>1){
                            Intent intent=new Intent(AffirmOrderActivity.this,MyOrderActivity1.class);
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(AffirmOrderActivity.this,PaySuccessActivity.class);
                            intent.putExtra("order_id",order_id);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (modes.size()>1){
                            Intent intent=new Intent(AffirmOrderActivity.this,MyOrderActivity1.class);
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(AffirmOrderActivity.this,UnPayOrderDetailsActivity.class);
                            intent.putExtra("order_id",order_id);
                            startActivity(intent);
                        }
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks while the payment app runs, so it is called on a new thread, and its result map
     * is passed back through mHandler.
     */
    private void alipay(final String pay_data) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(AffirmOrderActivity.this);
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
     * Creates the IWXAPI when the view starts. weixinPay later creates it again, registered with
     * the appid from the server.
     */
    private void initData() {
        mMsgApi = WXAPIFactory.createWXAPI(AffirmOrderActivity.this, null);
        mMsgApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Stores the payment type, order id and shop count in SharedUtil, then builds a PayReq from
     * the server's signed data and sends it.
     */
    private void weixinPay(Order.MyPayInfo.WXPayData info, String id) {
        SharedUtil.putInt(this, Constant.weixin_type, 1);
        SharedUtil.putString(this, Constant.weixin_order_id, id);
        SharedUtil.putInt(this, Constant.weixin_order_num,modes.size());
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        mMsgApi.registerApp(info.getAppid());
        PayReq request = new PayReq();
        request.appId =info.getAppid();
        request.partnerId = info.getPartnerid();
        request.prepayId=info.getPrepayid();
        // The WeChat SDK requires this fixed package value for app payments.
        request.packageValue = "Sign=WXPay";
        request.nonceStr=info.getNoncestr();
        request.timeStamp= info.getTimestamp();
        request.sign=info.getSign();
        mMsgApi.sendReq(request);

    }

    /**
     * Submits every shop's cart in one request. The body is a list of the member id followed by
     * the OrderSubmit JSON. `choose_ids` must already be filled by setInfoData.
     */
    private void getConfirmOrder(String password, int type) {
        List<String> list1 = new ArrayList<String>();
        OrderSubmit submitInfo = new OrderSubmit();
        List<OrderSubmit.CartInfoBean> CartInfoBeans = new ArrayList<>();
        // Without a password, trade_pass is sent as an empty string; with one, only its MD5 hash
        // is sent.
        if (!TextUtils.isEmpty(password)) {
            submitInfo.setTrade_pass(MD5Util.getMD5Str(password));
        } else {
            submitInfo.setTrade_pass("");
        }

        submitInfo.setPay_type(type + "");
        list1.add(Constant.account.getResult().getMid());
        for (int i = 0; i < modes.size(); i++) {
            OrderSubmit.CartInfoBean bean = new OrderSubmit.CartInfoBean();
            bean.setCart_ids(choose_ids.get(i));
            // One shop without an address stops the whole submit before any request is sent.
            if (modes.get(i).getAddress()== null) {
                AffirmOrderActivity.this.showToast("请选择收货地址");
                return;
            } else {
                bean.setAddress_id(modes.get(i).getAddress().getAddress_id() + "");
                bean.setMember_remark(modes.get(i).getMember_remark());
                CartInfoBeans.add(bean);
            }
        }
        submitInfo.setCart_info(CartInfoBeans);
        list1.add(new Gson().toJson(submitInfo));

        // The loading dialog is shown in onBefore and dismissed in onAfter, so it covers the
        // request on both success and error.
        MyHttpUtil.getInstance(activity).getData(26, list1, new ResultCallback<Order>() {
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
                AffirmOrderActivity.this.showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(Order response) {

                if (response.getErr_code().equals("10000")) {
                    order_id = response.getResult().getOrder_id();
                    // A pay type 3 reply means the order is already paid, so no SDK call follows.
                    if (response.getResult().getPay_type().equals("3")) {
                        Intent intent=new Intent(AffirmOrderActivity.this,PaySuccessActivity.class);
                        intent.putExtra("order_id",order_id);
                        startActivity(intent);
                       finish();
                    } else if (response.getResult().getPay_type().equals("1")) {
                        alipay(response.getResult().getAlipay_data());
                    } else if (response.getResult().getPay_type().equals("2")) {
                        weixinPay(response.getResult().getWxpay_data(), order_id);
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(AffirmOrderActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    AffirmOrderActivity.this.showToast(response.getErr_msg());
                }
            }

        });

    }

    /**
     * Balance version of the cart submit, driven by the password keyboard. Its setSuccess codes
     * and multi-shop routing match the other balance and Alipay paths.
     */
    private void getConfirmOrder(PayKeyBoardView payKey) {
        List<String> list1 = new ArrayList<String>();
        OrderSubmit submitInfo = new OrderSubmit();
        List<OrderSubmit.CartInfoBean> CartInfoBeans = new ArrayList<>();
        submitInfo.setTrade_pass(MD5Util.getMD5Str(payKey.getStrPassword()));
        submitInfo.setPay_type("3");
        list1.add(Constant.account.getResult().getMid());
        for (int i = 0; i < modes.size(); i++) {
            OrderSubmit.CartInfoBean bean = new OrderSubmit.CartInfoBean();
            bean.setCart_ids(choose_ids.get(i));
            if (modes.get(i).getAddress() == null) {
                AffirmOrderActivity.this.showToast("请选择收货地址");
                return;
            } else {
                bean.setAddress_id(modes.get(i).getAddress().getAddress_id() + "");
                bean.setMember_remark(modes.get(i).getMember_remark());
                CartInfoBeans.add(bean);
            }
        }
        submitInfo.setCart_info(CartInfoBeans);
        list1.add(new Gson().toJson(submitInfo));

        MyHttpUtil.getInstance(activity).getData(26, list1, new ResultCallback<Order>() {
            @Override
            public void onError(Call call, Exception e) {
                payKey.setSuccess(2);
            }

            @Override
            public void onResponse(Order response) {

                if (response.getErr_code().equals("10000")) {
                    payKey.setSuccess(1);
                    order_id = response.getResult().getOrder_id();
                    // Several shops produce several orders, so the user is sent to the order list
                    // instead of one order's success screen.
                    if (modes.size()>1){
                        Intent intent=new Intent(AffirmOrderActivity.this,MyOrderActivity1.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(AffirmOrderActivity.this,PaySuccessActivity.class);
                        intent.putExtra("order_id",order_id);
                        startActivity(intent);
                    }
                    finish();
                } else if (response.getErr_code().equals("10032")) {
                    payKey.setSuccess(3);
                    Intent intent = new Intent(AffirmOrderActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    payKey.setSuccess(3);
                    AffirmOrderActivity.this.showToast(response.getErr_msg());
                }
            }

        });

    }

    /**
     * Handles an address picked for one shop under request code 2. The reply carries the address
     * and the shop's "index".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            // Captured as a local copy of the adapter field for use in this method.
            OrderAffirmAdapter adapter = this.adapter;
            if (requestCode == 2) {
                Address address = (Address) data.getSerializableExtra("address");
                int index = data.getIntExtra("index", -1);
                // An index of -1 means the reply named no shop, so nothing is changed.
                if (index!=-1){
                    modes.get(index).setAddress(address);
                    adapter.notifyDataSetChanged();
                    // A new address can change postage, so that shop's postage is requested again.
                    getAddressData(index,modes.get(index),address.getAddress_id());
                }
            }
        }

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    /**
     * Builds the three payment choices below the list. WeChat is preselected, and setPay_type(2)
     * keeps the adapter's selected type in line with that.
     */
    private void setFooterView() {
        View bottomView = LayoutInflater.from(this).inflate(R.layout.bottom_pay, null);
        ItemListView payListView = (ItemListView) bottomView.findViewById(R.id.payListView);
        List<PaySelectEntity> pay_list = new ArrayList<PaySelectEntity>();
        PaySelectEntity entity = new PaySelectEntity();
        // getIdentifier looks up the icon by name when the code runs, and returns 0 if no such
        // mipmap exists.
        entity.setResource_img(getResources().getIdentifier("pay_wechat", "mipmap", getPackageName()));
        entity.setIs_select(true);
        entity.setPay_name("微信支付");
        entity.setPay_type(2);
        pay_list.add(entity);
        PaySelectEntity entity3 = new PaySelectEntity();
        entity3.setResource_img(getResources().getIdentifier("pay_zhifubao", "mipmap", getPackageName()));
        entity3.setIs_select(false);
        entity3.setPay_name("支付宝");
        entity3.setPay_type(1);
        pay_list.add(entity3);
        PaySelectEntity entity4 = new PaySelectEntity();
        entity4.setResource_img(getResources().getIdentifier("pay_yue", "mipmap", getPackageName()));
        entity4.setIs_select(false);
        entity4.setPay_name("余额支付");
        entity4.setPay_type(3);
        pay_list.add(entity4);
        mPayListAdapter = new PayListAdapter(pay_list, this);
        payListView.setAdapter(mPayListAdapter);
        mPayListAdapter.setPay_type(2);
        listView.addFooterView(bottomView);
    }

    /**
     * Fetches the balance and compares it with the displayed total. Example: a balance of 50.00
     * against a total of 62.50 shows the insufficient-balance toast; otherwise the keyboard opens
     * for the path chosen by `type`.
     */
    public void getMemberBalance(final String type) {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(119, list, new ResultCallback<MemberOrderNum>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(MemberOrderNum response) {

                if (response.getErr_code().equals("10000")) {
                    double money = Double.valueOf(response.getResult().getMoney());
                    double cartMoney = Double.valueOf(tv_total.getText().toString());
                    if (cartMoney > money) {
                        showToast("亲,您的账号余额不足");
                    } else if ("immediately".equals(type)){
                        selfMeney(true);
                    }else {
                        selfMeney(false);
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(AffirmOrderActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }
    /**
     * Requests postage again for one shop at its new address. Cart ids are the shop's rec ids
     * joined with commas, stopping at the first empty rec id.
     */
    private void getAddressData(final int position, ShopInfo.ResultShopBean bean, String address_id) {
        goods_id = bean.getGoods_all_id();
        cart_ids="";
        for (int i=0;i<bean.getRestaurant_goods().size();i++){
            if (TextUtils.isEmpty(bean.getRestaurant_goods().get(i).getRec_id())){
                break;
            }
            cart_ids+=bean.getRestaurant_goods().get(i).getRec_id()+",";
        }
        // Example: rec ids "5" then "" give "5,", which is trimmed to "5". An empty first rec id
        // leaves the string empty.
        if (TextUtils.isEmpty(cart_ids)){
            cart_ids="";
        }else {
            cart_ids = cart_ids.substring(0, cart_ids.length() - 1);
        }
        // With no cart ids the item counts as a direct buy, so the spec id is taken from the
        // shop's last goods.
        if (TextUtils.isEmpty(cart_ids)){
            for (int i=0;i<bean.getRestaurant_goods().size();i++){
                goods_spec_item_id=bean.getRestaurant_goods().get(i).getGoods_spec_item_id();
            }
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", Constant.account.getResult().getMid());
        param.put("cart_ids",cart_ids);
        param.put("goods_id", goods_id);
        param.put("goods_spec_item_id", goods_spec_item_id);
        param.put("address_id",address_id);
        // The quantity always comes from the first goods of the first shop, whichever shop is
        // being updated.
        param.put("goods_number",modes.get(0).getRestaurant_goods().get(0).getGoods_number());
        MyHttpUtil.getInstance(AffirmOrderActivity.this).getData(100, param, new ResultCallback<ScopeInfo>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(ScopeInfo response) {
                if (response.getErr_code().equals("10000")) {
                    // Only the first scope entry is used, since this request covers a single shop.
                    // The total is then recomputed.
                    modes.get(position).setCose(response.getResult().get(0).getPostage());
                    adapter.notifyDataSetChanged();
                    totalMoney();
                } else {
                    AffirmOrderActivity.this.showToast(response.getErr_msg());
                }
            }
        });
    }

    public static final String ACTION_ADDRESS_CHARGER = "action_address_charger";
    public static final String ACTION_ADDRESS_DELECT = "action_address_delect";
    /**
     * On ACTION_ADDRESS_CHARGER, every shop using the edited address id gets the new Address
     * object, and postage is refreshed for those shops. On ACTION_ADDRESS_DELECT, matching shops
     * lose their address, so a new one must be chosen before paying.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_ADDRESS_CHARGER)) {
                Address address = (Address) intent.getSerializableExtra("address");
                List<Integer> mChangerMode = new ArrayList<Integer>();
                for (int i=0;i<modes.size();i++){
                    if (modes.get(i).getAddress()!=null){
                        if(address.getAddress_id().equals(modes.get(i).getAddress().getAddress_id())){
                            modes.get(i).setAddress(address);
                            mChangerMode.add(i);
                        }
                    }

                }
                // The indexes of the changed shops are passed on so that only their postage is
                // updated.
                getFeedData2(mChangerMode,address.getAddress_id());

            }else if (intent.getAction().equals(ACTION_ADDRESS_DELECT)) {
                String address_id=intent.getStringExtra("address_id");
                for (int i=0;i<modes.size();i++){
                    if (modes.get(i).getAddress()!=null){
                        if (address_id.equals(modes.get(i).getAddress().getAddress_id())){
                            modes.get(i).setAddress(null);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * The sum built by the last totalMoney call.
     */
    private double value;

    /**
     * Adds goods_number × shop_price for every goods item, plus each shop's postage when it is not
     * empty. Example: 2 × 10.5 + 1 × 3.0 + postage "6" gives 30.0, shown as "30.00".
     */
    public void totalMoney() {
        value=0;
        for (int i = 0; i < modes.size(); i++) {
            for (int j=0;j<modes.get(i).getRestaurant_goods().size();j++){
                ShopInfo.ResultShopBean.RestaurantGoodsBean restaurantGoodsBean = modes.get(i).getRestaurant_goods().get(j);
                value += Integer.valueOf(restaurantGoodsBean.getGoods_number())*Double.valueOf(restaurantGoodsBean.getShop_price());
            }
            if (!TextUtils.isEmpty(modes.get(i).getCose())) {
                value += Double.valueOf(modes.get(i).getCose());
            }
        }
        // Values from 0 up to 1 are formatted by KeepData, because "#.00" would print 0.5 as ".50"
        // with no leading zero.
        if (value>=0&&value<1){
            tv_total.setText(KeepData.getDataNum(value+""));
        }else {
            DecimalFormat df = new DecimalFormat( "#.00");
            tv_total.setText( df.format(value));
        }

    }
    /**
     * Refreshes postage for the shops whose address was edited. The rec ids of all those shops are
     * joined into one request, and the method returns at once when no shop matched.
     */
    private void getFeedData2(List<Integer> mChangerMode,String address_id) {
        if (mChangerMode.size()==0){
            return;
        }
        String ids="";
        for (int i=0;i<mChangerMode.size();i++) {
            for (int j=0;j<modes.get(mChangerMode.get(i)).getRestaurant_goods().size();j++){
                ids+=modes.get(mChangerMode.get(i)).getRestaurant_goods().get(j).getRec_id()+",";
            }
        }
        ids = ids.substring(0, ids.length() - 1);
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", Constant.account.getResult().getMid());
        param.put("cart_ids",ids);
        param.put("goods_id",goods_id);
        param.put("goods_spec_item_id",goods_spec_item_id);
        param.put("address_id", address_id);
        param.put("goods_number",modes.get(0).getRestaurant_goods().get(0).getGoods_number());
        MyHttpUtil.getInstance(AffirmOrderActivity.this).getData(100, param, new ResultCallback<ScopeInfo>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(ScopeInfo response) {
                if (response.getErr_code().equals("10000")) {
                    Log.e("输出邮费",new Gson().toJson(response)+"");
                    if (response.getResult()!=null){
                        List<ScopeInfo.ScopeBean> result = response.getResult();
                        for (int i=0;i<result.size();i++){
                            for (int j=0;j<mChangerMode.size();j++){
                                // Postage is matched to the changed shops by rid, so an entry for
                                // any other shop is ignored.
                                if (modes.get(mChangerMode.get(j)).getRid().equals(result.get(i).getRid())){
                                    modes.get(mChangerMode.get(j)).setCose(result.get(i).getPostage());
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    AffirmOrderActivity.this.showToast(response.getErr_msg());
                }
            }
        });
    }
}
