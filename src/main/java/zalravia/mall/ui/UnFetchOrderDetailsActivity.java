/*
 * Shows the details of one member order. The order arrives either as a serialized intent extra or,
 * if that extra is absent, from a network request keyed by member id and order id. Once the order
 * is known, initData picks the status text, the icon and the action-button labels from
 * order_stutas and builds the goods adapter, and setData then fills the fields and the goods list.
 * initData must run first because setData writes into the list and adapter that initData creates.
 * Taps reach onClick, whose branches read the same status fields and lead to dialogs, other
 * screens, or the remind, confirm-receipt and extend-receipt requests.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.CalendarUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.UnDetailsAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.Extension2Dialog;
import zalravia.mall.dialog.ExtensionDialog;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.model.General;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.OrderDetailsInfo;
import zalravia.mall.model.OrderInfo;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.ItemListView;

/**
 * 未取订单详情
 */
public class UnFetchOrderDetailsActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn, addSelectBtn;
    /**
     * Request code passed to requestPermissions for CALL_PHONE; onRequestPermissionsResult only
     * places the call when the returned code equals this value.
     */
    public static final int REQUEST_TELL = 101;
    private ItemListView mItemListView;
    /**
     * Backing list of the goods adapter, created in initData and refilled in setData; row clicks
     * index into it by position.
     */
    private List<GoodInfo> mGoodsList;
    private UnDetailsAdapter mAdapter;
    private OrderInfo.OrderEntity mOrderEntity;
    private LinearLayout contact_store, store_join_ll, payLayout, pay_ll;
    private TextView tv_order_sn, btn_solid, btn_hollow, tv_consignee, tv_address, tv_mobile, type_tv, tv_goodsNum, tv_ordeAmount, remark_tv;
    private TextView status_pay_tx1, status_pay_tx2, tv_order_way, tv_order_time, store_name, tv_order_date, btn_extension;
    private ImageView status_pay_iv;
    /**
     * Order status string copied from the entity. initData uses it to choose the status display,
     * and onClick uses it to decide what btn_hollow and btn_solid do.
     */
    private String order_stutas;
    /**
     * Starts as "0" and is overwritten from the entity; "0" makes btn_solid read as an evaluate
     * action, and any other value as already evaluated.
     */
    private String Is_evaluation = "0";

    @Override
    public void initView() {
        // findView has to run before either path below, because both initData and setData write
        // into the views it binds.
        setVisibleTitleLayout(true);
        findView();
        mOrderEntity = (OrderInfo.OrderEntity) getIntent().getSerializableExtra("order_detail");
        // With no "order_detail" extra, the screen is filled asynchronously from the "order_id"
        // extra. Otherwise it is filled at once from the passed entity and no request is made.
        if (mOrderEntity == null) {
            getMemberOrderInfo();
        } else {
            order_stutas = mOrderEntity.getOrder_status();
            Is_evaluation = mOrderEntity.getIs_evaluation();
            initData();
            setData(mOrderEntity);
        }
    }

    /**
     * 获取订单详情
     */
    private void getMemberOrderInfo() {
        List<String> list = new ArrayList<String>();
        // The request arguments are positional: member id first, then the order id from the
        // intent.
        list.add(Constant.account.getResult().getMid());
        list.add(getIntent().getStringExtra("order_id"));
        MyHttpUtil.getInstance(this).getData(64, list, new ResultCallback<OrderDetailsInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request only hides the loading dialog, so the screen stays unfilled.
                dismissLoadDialog();

            }

            @Override
            public void onBefore(Request request) {
                // The loading dialog is shown in onBefore and hidden in onAfter and onError, so it
                // covers the whole request.
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadDialog();
            }

            @Override
            public void onResponse(OrderDetailsInfo response) {
                // Only a success code with a non-null result fills the screen, running the same
                // steps in the same order as the extra path in initView. Error code 10032 opens
                // LoginActivity, and any other code is ignored.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        mOrderEntity = response.getResult();
                        order_stutas = mOrderEntity.getOrder_status();
                        Is_evaluation = mOrderEntity.getIs_evaluation();
                        initData();
                        setData(mOrderEntity);
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置值数据
     */
    public void setData(OrderInfo.OrderEntity entity) {
        addSelectBtn.setVisibility(View.VISIBLE);
        type_tv.setText("快递" + "(¥" + entity.getShipping_fee() + ")");
        store_name.setText(entity.getRest_name());
        tv_order_sn.setText(entity.getOrder_sn());
        tv_consignee.setText(entity.getConsignee());
        tv_address.setText(entity.getDistrict() + " " + entity.getAddress());
        tv_mobile.setText(entity.getMobile());
        // The count shown is the number of goods entries, not the sum of their quantities.
        tv_goodsNum.setText("共" + entity.getOrder_goods().size() + "件");
        tv_ordeAmount.setText("¥" + entity.getOrder_amount());
        // The list is cleared before refilling so that a repeated setData call does not duplicate
        // rows.
        mGoodsList.clear();
        for (int i = 0; i < entity.getOrder_goods().size(); i++) {
            // Copies the order's shipping fee onto each goods item, so every item the adapter
            // receives carries it.
            entity.getOrder_goods().get(i).setShipping_fee(entity.getShipping_fee());
        }
        mGoodsList.addAll(entity.getOrder_goods());
        mAdapter.notifyDataSetChanged();
        remark_tv.setText(entity.getMember_remark());
        // Pay type "1" and "2" map to two named payment labels, and any other value, including
        // null, falls to the balance label.
        if ("1".equals(entity.getPay_type())) {
            tv_order_way.setText("支付宝支付");
        } else if ("2".equals(entity.getPay_type())) {
            tv_order_way.setText("微信支付");
        } else {
            tv_order_way.setText("余额支付");
        }
        // Both dates share one try block, so if add_time fails to parse, pay_time is not set
        // either.
        try {
            tv_order_date.setText(CalendarUtil.headDate(entity.getAdd_time()));
            tv_order_time.setText(CalendarUtil.headDate(entity.getPay_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // count tallies goods whose back_status is "5". The order shows as closed only when every
        // item has that status. For example, with 2 goods both at "5", count is 2, equal to the
        // size, so the closed text and icon are shown; with 1 of 2 at "5", the paid text is shown
        // instead.
        int count = 0;
        // type stays false for an empty goods list, which keeps count == size (0 == 0) from
        // wrongly selecting the closed branch.
        boolean type = false;
        if (order_stutas.equals("1")) {
            List<GoodInfo> order_goods = mOrderEntity.getOrder_goods();
            for (int i = 0; i < order_goods.size(); i++) {
                if ("5".equals(order_goods.get(i).getBack_status())) {
                    type = true;
                    count++;
                }
            }
            if (type && count == order_goods.size()) {
                status_pay_tx1.setText("交易关闭");
                status_pay_tx2.setText("包裹将马上飞到您身边");
                status_pay_tx2.setVisibility(View.GONE);
                status_pay_iv.setImageResource(R.mipmap.pay_close);
            } else {
                status_pay_tx1.setText("买家已付款");
                status_pay_tx2.setText("包裹将马上飞到您身边");
                status_pay_iv.setImageResource(R.mipmap.pay_complete);
            }
            // In status "1" only btn_hollow is shown; onClick sends it to the remind-delivery
            // request.
            btn_solid.setVisibility(View.GONE);
            btn_hollow.setVisibility(View.VISIBLE);
            btn_hollow.setText("提醒发货");
        } else if (order_stutas.equals("2")) {
            List<GoodInfo> order_goods = mOrderEntity.getOrder_goods();
            for (int i = 0; i < order_goods.size(); i++) {
                if ("5".equals(order_goods.get(i).getBack_status())) {
                    type = true;
                    count++;
                }
            }
            if (type && count == order_goods.size()) {
                status_pay_tx1.setText("交易关闭");
                status_pay_tx2.setText("包裹将马上飞到您身边");
                status_pay_tx2.setVisibility(View.GONE);
                status_pay_iv.setImageResource(R.mipmap.pay_close);
            } else {
                status_pay_tx1.setText("卖家已发货");
                // The second status line shows the entity's differ text when there is one and is
                // hidden when it is empty or null.
                if (TextUtils.isEmpty(mOrderEntity.getDiffer())) {
                    status_pay_tx2.setVisibility(View.GONE);
                } else {
                    status_pay_tx2.setVisibility(View.VISIBLE);
                    status_pay_tx2.setText(mOrderEntity.getDiffer());
                }
                status_pay_iv.setImageResource(R.mipmap.pay_complete);
            }
            // In status "2" both buttons are shown: btn_solid leads to the confirm-receipt dialog
            // and btn_hollow opens logistics. btn_extension is made visible only in this status.
            btn_solid.setVisibility(View.VISIBLE);
            btn_hollow.setVisibility(View.VISIBLE);
            btn_solid.setText("确认收货");
            btn_hollow.setText("查看物流");
            btn_extension.setVisibility(View.VISIBLE);
        } else if ("7".equals(order_stutas)) {
            status_pay_tx1.setText("交易关闭");
            status_pay_tx2.setVisibility(View.GONE);
            status_pay_iv.setImageResource(R.mipmap.pay_close);
            payLayout.setVisibility(View.GONE);
        } else {
            status_pay_tx1.setText("交易完成");
            status_pay_tx2.setVisibility(View.GONE);
            status_pay_iv.setImageResource(R.mipmap.pays_success);
            btn_solid.setVisibility(View.VISIBLE);
            btn_hollow.setVisibility(View.VISIBLE);
            if (Is_evaluation.equals("0")) {
                btn_solid.setText("评价");
            } else {
                btn_solid.setText("已评价");
            }
            btn_hollow.setText("查看物流");
        }

        // A new list and adapter are built on each call, and setData fills them afterwards;
        // calling setData before initData would find mGoodsList null.
        mGoodsList = new ArrayList<>();
        mAdapter = new UnDetailsAdapter(mGoodsList, this);
        mItemListView.setAdapter(mAdapter);
        mAdapter.order_status = order_stutas;

        // isLate is set when exactly one item is not in back_order. For example, 3 goods with 2
        // back orders gives 3 − 2 = 1, so it is true; 3 goods with 1 back order gives 2, so it is
        // false.
        if (mOrderEntity.getOrder_goods().size() - mOrderEntity.getBack_order().size() == 1) {
            mAdapter.isLate = true;
        } else {
            mAdapter.isLate = false;
        }

        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UnFetchOrderDetailsActivity.this, GoodDetailsActivity.class);
                // The item's rid and goods_id are passed to GoodDetailsActivity under "rid" and
                // "gid".
                intent.putExtra("rid", mGoodsList.get(position).getRid());
                intent.putExtra("gid", mGoodsList.get(position).getGoods_id());
                startActivity(intent);

            }
        });
    }

    /**
     * Binds the views and registers this activity as the click listener for the back button,
     * contact, store, extension, solid and hollow buttons; all those taps go to onClick.
     */
    private void findView() {
        contact_store = (LinearLayout) findViewById(R.id.contact_store);
        contact_store.setOnClickListener(this);
        btn_extension = (TextView) findViewById(R.id.btn_extension);
        btn_extension.setOnClickListener(this);

        store_join_ll = (LinearLayout) findViewById(R.id.store_join_ll);
        store_join_ll.setOnClickListener(this);

        pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
        status_pay_tx1 = (TextView) findViewById(R.id.status_pay_tx1);
        status_pay_tx2 = (TextView) findViewById(R.id.status_pay_tx2);
        status_pay_iv = (ImageView) findViewById(R.id.status_pay_iv);

        btn_solid = (TextView) findViewById(R.id.btn_solid);
        btn_solid.setOnClickListener(this);
        btn_hollow = (TextView) findViewById(R.id.btn_hollow);
        btn_hollow.setOnClickListener(this);

        type_tv = onfindViewById(R.id.type_tv);
        addSelectBtn = onfindViewById(R.id.addSelectBtn);
        mItemListView = (ItemListView) onfindViewById(R.id.itemListView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        store_name = (TextView) findViewById(R.id.store_name);
        tv_order_sn = onfindViewById(R.id.tv_order_sn);
        tv_order_date = onfindViewById(R.id.tv_order_date);
        tv_consignee = onfindViewById(R.id.tv_consignee);
        tv_address = onfindViewById(R.id.tv_address);
        tv_mobile = onfindViewById(R.id.tv_mobile);
        tv_ordeAmount = onfindViewById(R.id.tv_ordeAmount);
        tv_goodsNum = onfindViewById(R.id.tv_goodsNum);
        remark_tv = onfindViewById(R.id.remark_tv);

        iv_backBtn.setOnClickListener(this);

        payLayout = (LinearLayout) findViewById(R.id.payLayout);
        tv_order_way = (TextView) findViewById(R.id.tv_order_way);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
    }

    @Override
    protected int getActivityLayout() {
        // The layout must contain every id looked up in findView.
        return R.layout.activity_unfetch_order_details;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn://返回
                finish();
                break;
            case R.id.contact_store://拨打电话
                ReturnDialog.Builder builder = new ReturnDialog.Builder(this);
                // The dialog shows the store phone from the entity. Confirming goes through
                // TellPermission, which may call at once or first ask for CALL_PHONE.
                builder.setMessage("是否拨打" + mOrderEntity.getPhone());
                builder.setTitle("提示");
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TellPermission();
                            }
                        });
                builder.create().show();
                break;
            case R.id.store_join_ll://进入店铺详情
                Intent intent = new Intent(this, StoreDetailsActivity.class);
                // The store screen receives the store's rid and name from the loaded order.
                intent.putExtra("rid", mOrderEntity.getRid());
                intent.putExtra("store_name", mOrderEntity.getRest_name());
                startActivity(intent);
                break;
            case R.id.btn_extension:

                // When differ_day is above 3, Extension2Dialog is shown and nothing is sent.
                // Otherwise ExtensionDialog is shown, and only its positive button sends the
                // extend-receipt request.
                if(mOrderEntity.getDiffer_day()>3){
                    Extension2Dialog dialog=new Extension2Dialog(this);
                    dialog.show();
                }else {
                    ExtensionDialog dialog=new ExtensionDialog(this);
                    dialog.setListener(new ExtensionDialog.DialogClickListener() {
                        @Override
                        public void positiveListener() {
                            getExtendReceiptMemberOrder();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.btn_hollow://提醒发货 / 查看物流
                // Status "1" sends a remind-delivery request for this order. Every other status
                // opens LogisticsActivity with type "1" and the order id.
                if (order_stutas.equals("1")) {
                    getRemindDelivery(mOrderEntity.getOrder_id());
                } else {
                    Intent intent2 = new Intent(this, LogisticsActivity.class);
                    intent2.putExtra("type", "1");
                    intent2.putExtra("order_id", mOrderEntity.getOrder_id());
                    startActivity(intent2);
                }
                break;
            case R.id.btn_solid://确认收货
                // Status "2" asks for confirmation before the confirm-receipt request. Other
                // statuses take the evaluation path, which opens EditEvaluateActivity only when
                // Is_evaluation is "0" and otherwise shows a toast.
                if (order_stutas.equals("2")) {
                    ReturnDialog.Builder dialog = new ReturnDialog.Builder(this)
                            .setTitle("订单提醒")
                            .setMessage("订单一旦则不可申请退货,计入\n当日消费累计,你确认要确认收货?")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmReceiptMemberOrder(mOrderEntity);
                                    dialog.dismiss();

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.create().show();
                } else {//评价
                    if (Is_evaluation.equals("0")) {
                        Intent intent2 = new Intent(this, EditEvaluateActivity.class);
                        intent2.putExtra("order_sn", mOrderEntity.getOrder_sn());
                        intent2.putExtra("order_id", mOrderEntity.getOrder_id());
                        // The goods list is passed as a Serializable extra, so it is written into
                        // the intent under "goodList".
                        intent2.putExtra("goodList", (Serializable) mOrderEntity.getOrder_goods());
                        startActivity(intent2);
                    } else {
                        showToast("您已经评价过该商品了");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void TellPermission() {
        // Runtime permission applies from API 23. When CALL_PHONE is not granted, this only asks
        // for it with REQUEST_TELL, and the call is placed once the permission result grants it.
        // Below 23 the call starts straight away.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int checkCallPermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
            if (checkCallPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_TELL);
            } else {
                // Permission is already held, so the call is placed without asking.
                tellIntent();
            }
        } else {
            tellIntent();
        }
    }

    /**
     * Uses ACTION_CALL, which dials directly and needs CALL_PHONE; that is why every path into
     * this method passes through the permission check.
     */
    private void tellIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mOrderEntity.getPhone()));
        startActivity(intent);
    }


    /**
     * 提醒发货 getRemindDelivery
     */
    public void getRemindDelivery(String order_id) {
        List<String> list = new ArrayList<String>();
        // Positional arguments: member id, then the order id passed in.
        list.add(Constant.account.getResult().getMid());
        list.add(order_id);
        MyHttpUtil.getInstance(this).getData(125, list, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                // Code "10000" shows the server's result text as a toast; any other code shows its
                // error message. Network errors show nothing.
                if (response.getErr_code().equals("10000")) {
                    showToast(response.getResult());
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * 确认收货接口
     */
    public void confirmReceiptMemberOrder(OrderInfo.OrderEntity entity) {
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        // Sends the confirm-receipt request for the given entity; the callback uses the same
        // entity, not the field.
        list.add(entity.getOrder_id());
        MyHttpUtil.getInstance(this).getData(67, list, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(StringResultInfo response) {
                // On success, opens EditEvaluateActivity with the order sn, id and goods, then
                // finishes this screen. Code 10032 opens LoginActivity, and any other code shows
                // the error message.
                if (response.getErr_code().equals(Constant.code)) {
                    Intent intent2 = new Intent(UnFetchOrderDetailsActivity.this, EditEvaluateActivity.class);
                    intent2.putExtra("order_sn", entity.getOrder_sn());
                    intent2.putExtra("order_id", entity.getOrder_id());
                    intent2.putExtra("goodList", (Serializable) entity.getOrder_goods());
                    startActivityForResult(intent2, 123);
                    finish();
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as on a cancelled request, and a denial both leave the call
        // unplaced.
        if (requestCode == REQUEST_TELL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tellIntent();
        }
    }

    public void getExtendReceiptMemberOrder() {
        // Unlike the other requests, this one sends named parameters in a map instead of a
        // positional list.
        HashMap<String,String> params=new HashMap<>();
        params.put("mid", Constant.account.getResult().getMid());
        params.put("order_id",mOrderEntity.getOrder_id());
        MyHttpUtil.getInstance(this).getData(141, params, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                // Code "10000" shows the server's result text; any other code shows its error
                // message. Network errors are silent.
                if (response.getErr_code().equals("10000")) {
                    showToast(response.getResult());
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }
}
