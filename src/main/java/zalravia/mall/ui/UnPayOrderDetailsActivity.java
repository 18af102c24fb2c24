/*
 * Shows one unpaid order and lets the user pay for it, cancel it, change its delivery address,
 * edit its remark or call the store. initView binds the views and then builds the goods and
 * payment lists. The order comes from a serialized intent extra, or, if there is none, from a
 * network request; setData then fills the screen. Payment is routed by the type selected in the
 * payment list: Alipay runs on a worker thread and reports back through mHandler, WeChat Pay is
 * handed to the WeChat SDK, and balance payment goes through a password keyboard and paySelf. Most
 * click handlers and callbacks read the shared order field, so they need the order to be loaded
 * first.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.alipay.sdk.app.PayTask;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.CalendarUtil;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.PayListAdapter;
import zalravia.mall.adapter.UnDetailsAdapter;
import zalravia.mall.alipay.PayResult;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.InputRemarkDialog;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.model.Address;
import zalravia.mall.model.General;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.Order;
import zalravia.mall.model.OrderDetailsInfo;
import zalravia.mall.model.OrderInfo;
import zalravia.mall.model.PaySelectEntity;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.ItemListView;
import zalravia.mall.view.OnPasswordInputFinish;
import zalravia.mall.view.PayKeyBoardView;

/**
 * Acts as its own click listener; every view registered with setOnClickListener(this) in findView
 * has a matching case in the onClick switch.
 */
public class UnPayOrderDetailsActivity extends BZYBaseActivity implements
        View.OnClickListener, HttpUrl {
    /**
     * Backing list shared with mAdapter. setData empties and refills this same object rather than
     * replacing it, so the adapter keeps seeing it.
     */
    private List<GoodInfo> mGoodsList;
    private ItemListView mItemListView;
    private UnDetailsAdapter mAdapter;
    private TextView payBtn;
    private TextView tv_order_sn, tv_order_date, tv_consignee, tv_address,
            tv_mobile, tv_ordeAmount, store_name,tv_deliver_fee, type_tv, remark_tv;
    private View addSelectBtn;
    public boolean isSeft = false;

    private ItemListView payListView;
    private PayListAdapter payListAdapter;
    /**
     * Current order, taken from the "order_detail" extra or from the fetch response. Payment,
     * address, remark and call actions dereference it.
     */
    private OrderInfo.OrderEntity order;
    /**
     * Created and registered in initData, then recreated in weixinPay and registered with the app
     * id sent by the server.
     */
    private IWXAPI mMsgApi;
    private TextView btn_cancel;
    /**
     * Message.what value that tags Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_TELL = 0X65;
    /**
     * Request code for SelectAddressActivity. SUCCESS is the result code that activity must return
     * for onActivityResult to apply the chosen address; any other result code is ignored.
     */
    public static final int SELECT_ADDR = 2;
    public static final int SUCCESS = 3;
    /**
     * The three payment choices built in initData, in order: WeChat, Alipay, balance.
     */
    private ArrayList<PaySelectEntity> pay_list;
    private TextView total_num_tv;
    /**
     * A new picker is built on each cancel tap.
     */
    private OptionsPickerView<String> mOptionsPickerView;
    private LinearLayout contact_store;
    private View iv_backBtn;
    private ImageView status_pay_iv;//订单状态
    private TextView status_pay_tx1,status_pay_tx2;


    /**
     * findView must run before initData, because initData attaches adapters to the bound list
     * views and may call setData, which writes into the bound text views.
     */
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    /**
     * 网络获取待付款详情
     */
    private void getMemberOrderInfo() {
        // The arguments are positional: the member id first, then the "order_id" extra.
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(getIntent().getStringExtra("order_id"));
        // On a network error the activity shows a toast and finishes, because without an order
        // there is nothing to display.
        MyHttpUtil.getInstance(this).getData(64, list,
                new ResultCallback<OrderDetailsInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadDialog();
                        showToast("网络异常，请稍后重试");
                        finish();
                    }

                    @Override
                    public void onBefore(Request request) {
                        showLoadDialog();
                    }

                    @Override
                    public void onResponse(OrderDetailsInfo response) {
                        dismissLoadDialog();
                        // The order is stored only when the code is success and the result is
                        // non-null. Any error code other than 10032 leaves the views unfilled and
                        // shows no message.
                        if (response.getErr_code().equals(Constant.code)) {
                            if (response.getResult() != null) {
                                // Kept in the field so that later actions such as paying or
                                // changing the address can read it.
                                order = response.getResult();
                                setData(order);
                            }
                        } else if (response.getErr_code().equals("10032")) {
                            //请重新登陆
                            Intent intent1 = new Intent(activity, LoginActivity.class);
                            startActivity(intent1);
                        }
                    }
                });
    }

    /**
     * 将网络数据 显示在ui界面
     *
     * @param order
     */
    public void setData(OrderInfo.OrderEntity order) {
        //设置订单状态及图片显示.
        status_pay_iv.setImageResource(R.mipmap.pay_payment);
        // The status image and heading are fixed, because this screen only shows unpaid orders.
        status_pay_tx1.setText("等待买家付款中");
        //判断是否有多退少补金额
        if(TextUtils.isEmpty(order.getDiffer())){
            status_pay_tx2.setVisibility(View.GONE);
        }else
        {
            //设置多退少补显示
            status_pay_tx2.setVisibility(View.VISIBLE);
            status_pay_tx2.setText(order.getDiffer());
        }


        store_name.setText(order.getRest_name());
        tv_order_sn.setText(order.getOrder_sn());

        // headDate can throw ParseException for an add_time it cannot parse. The exception is
        // caught, so the date view keeps its previous text while the remaining fields are still
        // filled.
        try {
            tv_order_date.setText(CalendarUtil.headDate(order.getAdd_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_consignee.setText(order.getConsignee());
        // District and address are joined by one space; for example, district "A" and address
        // "Road 5" show as "A Road 5".
        tv_address.setText(order.getDistrict() + " " + order.getAddress());
        tv_mobile.setText(order.getMobile());
        tv_ordeAmount.setText("¥" + order.getOrder_amount());
        // Counts entries in the order_goods list; for example, three entries show "共3件".
        total_num_tv.setText("共" + order.getOrder_goods().size() + "件");
        // Clearing and refilling in place keeps the reference that mAdapter holds, so
        // notifyDataSetChanged is enough to refresh the list.
        mGoodsList.clear();
        mGoodsList.addAll(order.getOrder_goods());
        mAdapter.notifyDataSetChanged();
        // The delivery type is always set to "快递", and the address button and fee are always made
        // visible here.
        type_tv.setText("快递");
        addSelectBtn.setVisibility(View.VISIBLE);
        tv_deliver_fee.setVisibility(View.VISIBLE);
        // Only the literal text "null" is treated as no remark; in that case remark_tv keeps
        // whatever it already shows.
        if (!"null".equals(order.getMember_remark())) {
            remark_tv.setText(order.getMember_remark());
        }
        // The fee is wrapped as "(+fee)"; for example, "8.00" shows "(+8.00)". onActivityResult
        // later writes the fee in a different format, without the "+".
        tv_deliver_fee.setText("(+"+order.getShipping_fee()+")");
    }

    private void initData() {
        // Registration here uses a fixed id; weixinPay registers again with the app id from the
        // payment response.
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        mMsgApi.registerApp("YOUR_WECHAT_APP_ID");

        mGoodsList = new ArrayList<>();
        mAdapter = new UnDetailsAdapter(mGoodsList, this);
        mItemListView.setAdapter(mAdapter);
        // A tapped row opens the goods detail page with that row's rid and goods_id. The position
        // indexes mGoodsList directly, which lines up because the adapter wraps the same list.
        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(UnPayOrderDetailsActivity.this,
                        GoodDetailsActivity.class);
                intent.putExtra("rid", mGoodsList.get(position).getRid());
                intent.putExtra("gid", mGoodsList.get(position).getGoods_id());
                startActivity(intent);
            }
        });

        // Each pay_type number set below is the value setPaySubmit switches on. For types 1 and 2
        // that number is also sent as the method argument.
        pay_list = new ArrayList<>();
        PaySelectEntity entity = new PaySelectEntity();
        // getIdentifier resolves a mipmap resource by name at runtime and returns 0 if no resource
        // has that name.
        entity.setResource_img(getResources().getIdentifier("pay_wechat", "mipmap", getPackageName()));
        entity.setIs_select(true);
        entity.setPay_name("微信支付");
        entity.setPay_type(2);
        pay_list.add(entity);

        PaySelectEntity alipayEntity = new PaySelectEntity();
        alipayEntity.setResource_img(getResources().getIdentifier("pay_zhifubao", "mipmap", getPackageName()));
        alipayEntity.setIs_select(false);
        alipayEntity.setPay_name("支付宝");
        alipayEntity.setPay_type(1);
        pay_list.add(alipayEntity);

        PaySelectEntity balanceEntity = new PaySelectEntity();
        balanceEntity.setResource_img(getResources().getIdentifier("pay_yue", "mipmap", getPackageName()));
        balanceEntity.setIs_select(false);
        balanceEntity.setPay_name("余额支付");
        balanceEntity.setPay_type(3);
        pay_list.add(balanceEntity);

        payListAdapter = new PayListAdapter(pay_list, this);
        // Type 2 matches the WeChat entry, which is the only one created with is_select true, so
        // the adapter's selection and the highlighted row agree at start.
        payListAdapter.setPay_type(2);
        payListView.setAdapter(payListAdapter);

        // A serialized order passed by the caller is shown directly with no network call;
        // otherwise the order is fetched by the "order_id" extra.
        order = (OrderInfo.OrderEntity) getIntent().getSerializableExtra(
                "order_detail");
        if (order == null) {
            getMemberOrderInfo();
        } else {
            setData(order);
        }
    }

    private void findView() {
        contact_store = (LinearLayout)findViewById(R.id.contact_store);
        contact_store.setOnClickListener(this);
        status_pay_tx1 = (TextView)findViewById(R.id.status_pay_tx1);
        status_pay_tx2 = (TextView)findViewById(R.id.status_pay_tx2);
        status_pay_iv = (ImageView) findViewById(R.id.status_pay_iv);
        mItemListView = (ItemListView) onfindViewById(R.id.itemListView);
        payListView = (ItemListView) onfindViewById(R.id.payListView);
        payBtn = (TextView) onfindViewById(R.id.payBtn);
        type_tv = (TextView) onfindViewById(R.id.type_tv);
        tv_order_sn = (TextView) onfindViewById(R.id.tv_order_sn);
        tv_order_date = (TextView) onfindViewById(R.id.tv_order_date);
        tv_consignee = (TextView) onfindViewById(R.id.tv_consignee);
        tv_address = (TextView) onfindViewById(R.id.tv_address);
        tv_mobile = (TextView) onfindViewById(R.id.tv_mobile);
        tv_ordeAmount = (TextView) onfindViewById(R.id.tv_ordeAmount);
        addSelectBtn = onfindViewById(R.id.addSelectBtn);
        tv_deliver_fee = (TextView) onfindViewById(R.id.tv_deliver_fee);
        remark_tv = (TextView) onfindViewById(R.id.remark_tv);

        // All tappable views are wired to this activity; onClick tells them apart by view id.
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        onfindViewById(R.id.remark_ll).setOnClickListener(this);
        addSelectBtn.setOnClickListener(this);
        store_name = (TextView) findViewById(R.id.store_name);
        total_num_tv = (TextView) findViewById(R.id.total_num_tv);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_unpay_order_details;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    /**
     * Reads the type currently selected in payListAdapter. All three methods post request 28 with
     * the member id and order id first; Alipay and WeChat add "1" or "2", and balance adds "3"
     * plus a password hash in paySelf. A type other than 1, 2 or 3 does nothing.
     */
    public void setPaySubmit() {
        List<String> list;
        switch (payListAdapter.getPay_type()) {
            case 1:
                //支付宝
                list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                list.add(order.getOrder_id());
                // "1" asks the server for Alipay data; on success the returned alipay_data string
                // is passed unchanged to alipay().
                list.add("1");
                MyHttpUtil.getInstance(this).getData(28, list,
                        new ResultCallback<Order>() {

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                showLoadDialog();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // onAfter hides the loading dialog for both the success and error
                                // paths.
                                dismissLoadDialog();
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("网络异常，请稍后重试");
                            }

                            @Override
                            public void onResponse(Order response) {
                                if (response.getErr_code().equals(Constant.code)) {
                                    alipay(response.getResult().getAlipay_data());
                                } else if (response.getErr_code().equals("10032")) {
                                    //请重新登陆
                                    Intent intent1 = new Intent(activity, LoginActivity.class);
                                    startActivity(intent1);
                                } else {
                                    showToast(response.getErr_msg());
                                }
                            }
                        });
                break;
            case 2:
                //微信支付
                list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                list.add(order.getOrder_id());
                // "2" asks for WeChat Pay data; on success the returned wxpay_data object goes to
                // weixinPay.
                list.add("2");
                MyHttpUtil.getInstance(this).getData(28, list,
                        new ResultCallback<Order>() {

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

                            }

                            @Override
                            public void onResponse(Order response) {

                                if (response.getErr_code().equals(Constant.code)) {
                                    // The result of a WeChat payment does not come back through
                                    // this callback. This callback only launches the WeChat
                                    // request.
                                    weixinPay(response.getResult().getWxpay_data());
                                } else if (response.getErr_code().equals("10032")) {
                                    //请重新登陆
                                    Intent intent1 = new Intent(activity, LoginActivity.class);
                                    startActivity(intent1);
                                } else {
                                    showToast(response.getErr_msg());
                                }

                            }
                        });
                break;
            case 3:
                //判断是否设置了支付密码
                if ("false".equals(Constant.account.getResult().getTradepwd())) {
                    Intent intent = new Intent(this, TradePwdActivity.class);
                    startActivity(intent);
                } else {
                    // The keyboard popup is anchored to the bottom centre of root_ll.
                    final PayKeyBoardView payKey = new PayKeyBoardView(this);
                    payKey.showAtLocation((View) onfindViewById(R.id.root_ll),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    payKey.setOnFinishInput(new OnPasswordInputFinish() {
                        @Override
                        public void inputFinish() {
                            // Deletion is turned off once input finishes; the keyboard's later
                            // state is set by paySelf's callbacks through setSuccess.
                            payKey.setDelEnable(false);
                            // A fresh list with the member id and order id. paySelf appends "3"
                            // and the hash, so the final order is mid, order id, "3", hash.
                            List<String> list = new ArrayList<String>();
                            list.add(Constant.account.getResult().getMid());
                            list.add(order.getOrder_id());
                            paySelf(list, payKey);
                        }
                    });

                }
                break;

        }


    }

    /**
     * Mutates the list it receives by appending two items. Outcomes reach the keyboard as
     * setSuccess(1) on success, 2 on a network error, and 3 on any server error code, including
     * 10032.
     */
    public void paySelf(List<String> list, final PayKeyBoardView payKey) {
        list.add("3");
        // The MD5 hex digest of the entered text is sent, not the password itself.
        list.add(MD5Util.getMD5Str(payKey.getStrPassword()));
        MyHttpUtil.getInstance(this).getData(28, list,
                new ResultCallback<General>() {
                    // Unlike the Alipay and WeChat requests, this one shows no loading dialog.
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
                            // On success the activity opens PaySuccessActivity with the order id
                            // and finishes itself, so going back does not return to this unpaid
                            // view.
                            payKey.setSuccess(1);
                            Intent intent = new Intent(UnPayOrderDetailsActivity.this,
                                    PaySuccessActivity.class);
                            intent.putExtra("order_id", order.getOrder_id());
                            startActivity(intent);
                            finish();
                        } else if (response.getErr_code().equals("10032")) {
                            //请重新登陆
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

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.payBtn:

                setPaySubmit();
                break;
            case R.id.contact_store:
                ReturnDialog.Builder builder = new ReturnDialog.Builder(this);
                // The prompt embeds the order's phone. The negative button's listener has an empty
                // body.
                builder.setMessage("是否拨打" + order.getPhone());
                builder.setTitle("提示");
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming goes through the permission check before any call is
                                // placed.
                                TellPermission();
                            }
                        });
                builder.create().show();
                break;
            case R.id.btn_cancel:
                cancelMemberOrder();
                break;
            case R.id.addSelectBtn:
                // Builds a comma-separated id list: ids 11 and 12 give "11,12," and the substring
                // then drops the trailing comma to give "11,12". This needs at least one goods
                // entry; with none the end index is -1 and substring throws.
                String goods_id = "";
                for (int i = 0; i < order.getOrder_goods().size(); i++) {
                    goods_id += order.getOrder_goods().get(i).getGoods_id() + ",";
                }
                goods_id = goods_id.substring(0, goods_id.length() - 1);
                Intent intent = new Intent(this, SelectAddressActivity.class);
                intent.putExtra("goods_id", goods_id);
                // The chosen address comes back in onActivityResult under SELECT_ADDR.
                startActivityForResult(intent, SELECT_ADDR);

                break;

            case R.id.remark_ll:
                updataRemak();
                break;

        }
    }

    /**
     * From API 23 on, CALL_PHONE is a runtime permission. If it is not yet granted, the call is
     * deferred to onRequestPermissionsResult; on older versions it was granted at install time, so
     * the call is placed directly.
     */
    private void TellPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.CALL_PHONE};
            //验证是否许可权限
            int checkCallPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPermission != PackageManager.PERMISSION_GRANTED) {//不可用
                ActivityCompat.requestPermissions(this, mPermissionList, REQUEST_TELL);
            } else {
                tellIntent();
            }
        } else {
            tellIntent();
        }
    }

    private void tellIntent() {
        Intent intent = new Intent();
        // ACTION_CALL places the call immediately instead of opening the dialer, which is why
        // CALL_PHONE is checked first.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + order.getPhone());
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since exactly one permission was requested. A denial,
        // or an empty result array from a cancelled request, places no call.
        if (requestCode == REQUEST_TELL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tellIntent();
        }
    }

    /**
     * 取消订单
     */
    public void cancelMemberOrder() {
        // Offers five fixed reasons; the chosen reason's text, not its index, is sent to the
        // server.
        mOptionsPickerView = new OptionsPickerView<>(this);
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
                // This line runs before the inner list below is declared, so list here is still
                // the outer list of reasons, and option1 indexes it.
                final String reason = list.get(option1);

                List<String> list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                // The order id comes from the intent extra, not from the order field.
                list.add(getIntent().getStringExtra("order_id"));
                list.add(reason);
                MyHttpUtil.getInstance(UnPayOrderDetailsActivity.this).getData(66, list,
                        new ResultCallback<StringResultInfo>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dismissLoadDialog();
                            }

                            @Override
                            public void onBefore(Request request) {
                                showLoadDialog();
                            }

                            @Override
                            public void onResponse(StringResultInfo response) {
                                dismissLoadDialog();
                                if (response.getErr_code().equals(Constant.code)) {
                                    // On success the screen closes with no message.
                                    finish();
                                } else if (response.getErr_code().equals("10032")) {
                                    //请重新登陆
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
     * 写备注
     */
    private void updataRemak() {
        // The dialog opens pre-filled with the remark currently shown.
        InputRemarkDialog dialog = new InputRemarkDialog(this, remark_tv.getText().toString(), "备注");
        dialog.setListener(new InputRemarkDialog.DialogClickListener() {
            @Override
            public void negativeButton(Dialog dialog) {
            }

            @Override
            public void positiveListener(Dialog dialog, final String remark) {
                // Positional arguments: member id, order id, new remark text.
                List<String> list1 = new ArrayList<String>();
                list1.add(Constant.account.getResult().getMid());
                list1.add(order.getOrder_id());
                list1.add(remark);
                MyHttpUtil.getInstance(UnPayOrderDetailsActivity.this).getData(40, list1, new ResultCallback<General>() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(General response) {
                        if (response.getErr_code().equals(Constant.code)) {
                            // The order and the view change only after the server accepts; on
                            // failure remark_tv keeps its old text.
                            order.setMember_remark(remark);
                            remark_tv.setText(remark);
                        } else if (response.getErr_code().equals("10032")) {
                            //请重新登陆
                            Intent intent1 = new Intent(activity, LoginActivity.class);
                            startActivity(intent1);
                        } else {
                            showToast(response.getErr_msg());
                        }


                    }
                });
            }
        });
        dialog.show();
    }

    /*
    支付宝支付
     */
    private void alipay(final String pay_data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The second
        // argument, true, lets the SDK show its own loading indicator. The result map is posted to
        // mHandler to get back onto the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new
                        PayTask(UnPayOrderDetailsActivity.this);
                Map<String, String> result = alipay.payV2(pay_data,
                        true);
                // 将支付结果保存在 msg 对象的 obj 成员变量中
                Message msg = new Message();
                // 支付标志位 赋值
                msg.what = SDK_PAY_FLAG;
                // 支付结果 赋值
                msg.obj = result;
                // 发送消息
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs on that thread and can start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {


                    // Wraps the raw SDK result map. Any status other than 9000 leaves the screen
                    // unchanged; the case then falls into default, which only breaks.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断 resultStatus 为 9000 则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(UnPayOrderDetailsActivity.this,
                                PaySuccessActivity.class);
                        intent.putExtra("order_id", order.getOrder_id());
                        startActivity(intent);
                        finish();
                    }

                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     */
    private void weixinPay(Order.MyPayInfo.WXPayData info) {
        // Type 3 and the order id are saved in shared preferences under Constant keys before
        // sending, because sendReq only launches WeChat and the payment outcome does not reach
        // this method.
        SharedUtil.putInt(this, Constant.weixin_type, 3);
        SharedUtil.putString(this, Constant.weixin_order_id, order.getOrder_id());
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        mMsgApi.registerApp(info.getAppid());
        PayReq request = new PayReq();
        request.appId = info.getAppid();
        request.partnerId = info.getPartnerid();
        request.prepayId = info.getPrepayid();
        // packageValue is the fixed "Sign=WXPay". The other fields are copied unchanged from the
        // server response, and sign is also taken from that response.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = info.getNoncestr();
        request.timeStamp = info.getTimestamp();
        request.sign = info.getSign();
        mMsgApi.sendReq(request);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on SELECT_ADDR with the SUCCESS result code; in that case data is expected to
        // carry a serialized "address".
        if (requestCode == SELECT_ADDR && resultCode == SUCCESS) {
            //将选择的地址显示在ui界面
            final Address address = (Address) data.getSerializableExtra("address");
            // The views show the new address before the server confirms it. If the request fails,
            // they keep the new text while order keeps its old fields.
            tv_consignee.setText(address.getConsignee());
            tv_address.setText(address.getDistrict() + " " + address.getAddress());
            tv_mobile.setText(address.getMobile());


            // Unlike the other requests in this activity, this call sends named parameters in a
            // map instead of a positional list.
            HashMap<String, String> param = new HashMap<>();
            param.put("mid", Constant.account.getResult().getMid());
            param.put("order_id", order.getOrder_id());
            param.put("address_id", address.getAddress_id());

            MyHttpUtil.getInstance(this).getData(27, param, new ResultCallback<OrderDetailsInfo>() {
                @Override
                public void onError(Call call, Exception e) {

                }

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
                public void onResponse(OrderDetailsInfo response) {
                    if (response.getErr_code().equals(Constant.code)) {
                        //网络修改存储订单数据
                        order.setConsignee(address.getConsignee());
                        order.setAddress(address.getAddress());
                        order.setMobile(address.getMobile());
                        // The new fee is formatted by KeepData.getDataNum and shown as "(fee)",
                        // without the "+" that setData adds.
                        tv_deliver_fee.setText("("+ KeepData.getDataNum(response.getResult().getShipping_fee())+")");
                        tv_ordeAmount.setText("¥" + response.getResult().getOrder_amount());
                    }else if(response.getErr_code().equals("10032")){
                        //请重新登陆
                        Intent intent1 = new Intent(activity, LoginActivity.class);
                        startActivity(intent1);
                    }else{
                        showToast(response.getErr_msg());
                    }


                }
            });

        }

    }

}
