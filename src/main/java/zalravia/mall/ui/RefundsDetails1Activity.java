/*
 * Shows the details of one after-sales refund request and lets the user act on it. initView binds
 * every view and reads the order and goods ids from the launching Intent, then getBackOrderInfo
 * requests the record through MyHttpUtil. On success the record is kept in the result field and
 * handed to setData. setData first resets the panels through setControlGone, then chooses which
 * panels, texts and button actions to show from the back_status string. Cancelling the request, or
 * returning from CourierActivity with the expected result code, reloads the record, so setData can
 * run many times on the same views. The store phone number it saves is later used by the call
 * dialog, permission check and ACTION_CALL intent.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.CalendarUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.model.General;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.RefundsInfo;
import zalravia.mall.util.MyHttpUtil;

/**
 * The screen is rebuilt from server data on every load, so the view fields are bound once in
 * initView and the string fields below hold the latest record's values for the click listeners.
 */
public class RefundsDetails1Activity extends BZYBaseActivity implements View.OnClickListener {
    private ImageView refunds_iv; //商品图片
    private TextView refund_good_name;//商品名
    private TextView refunds_reason; //退款原因
    private TextView refund_money; //退款金额
    private TextView refund_time;//申请时间
    private TextView refund_no; //退款编号
    private TextView btn_cancel; //撤销申请
    private TextView update_apply; //修改申请
    private TextView title_tv; //标题
    private LinearLayout load_ll;//加载布局
    private LinearLayout pay_control_bg; //订单状态控件背景色
    private TextView status_pay_tx1;//等待店家处理中
    private TextView status_pay_tx2;//处理时间或提醒消息
    private ImageView status_pay_iv; //查看物流
    private LinearLayout refund_of_control; //控制等待商家处理布局
    private LinearLayout refund_process_control; //控制退款进行中布局
    private LinearLayout refund_end_control; //退款结束显示布局
    private LinearLayout cancel_apply; //撤销申请布局
    private LinearLayout refund_success_ll; //退款成功布局
    private TextView refund_status_tv2; //退货中，已退货
    private TextView refund_status_tv3; //退款中，已退款
    private TextView refund_time_tv1;
    private TextView refund_time_tv2;
    private TextView refund_time_tv3;
    private ImageView refunds_process_iv2; //退货
    private ImageView refunds_process_iv3; //退款
    private ImageView refunds_line_iv2; //连接线
    private TextView refund_success_money;//成功退款金额
    private LinearLayout reject_refunds; //拒绝退款布局
    private TextView reject_reason; //拒绝退款原因
    private LinearLayout address_ll; //退件地址布局
    private TextView tv_consignee;//退回收件人姓名
    private TextView tv_mobile;//手机号码
    private TextView tv_address;//退货地址
    private TextView refund_my_purse;//退款到我的钱包
    public static final int COURIER_REQ_CODE = 100;
    /**
     * Server progress code that selects the branch in setData: empty or "0", "1"/"2", "3", "4",
     * "5", or anything else.
     */
    private String back_status; //售后进度状态
    /**
     * Filled from getBack_order_status(), not getOrder_status(); it picks the target activity for
     * the modify button and parts of the success layout.
     */
    private String order_status;
    private String order_id;
    private String good_id;
    /**
     * Latest record from a successful load; cancelMemberBackOrder reads its back id, so it must be
     * set before the cancel button can work.
     */
    private GoodInfo result;
    private LinearLayout payLayout; //客服布局
    /**
     * Starts empty and is replaced in setData; the call dialog and tellIntent both read it.
     */
    private String phone="";
    private LinearLayout contact_store; //客服布局
    /**
     * Passed to requestPermissions so onRequestPermissionsResult can recognise the answer to the
     * CALL_PHONE request.
     */
    public static final int REQUEST_TELL = 101; //申请权限返回码

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // The two extra keys differ in case ("good_id" and "Order_id"); a caller using other keys
        // leaves the field null, and that null goes into the request parameters.
        good_id=getIntent().getStringExtra("good_id");
        order_id=getIntent().getStringExtra("Order_id");
        title_tv = (TextView) findViewById(R.id.title_tv);
        load_ll = (LinearLayout) findViewById(R.id.load_ll);
        pay_control_bg= (LinearLayout) findViewById(R.id.pay_control_bg);
        status_pay_tx1= (TextView) findViewById(R.id.status_pay_tx1);
        status_pay_tx2= (TextView) findViewById(R.id.status_pay_tx2);
        status_pay_iv= (ImageView) findViewById(R.id.status_pay_iv);
        refund_of_control= (LinearLayout) findViewById(R.id.refund_of_control);
        refund_process_control= (LinearLayout) findViewById(R.id.refund_process_control);
        refund_end_control= (LinearLayout) findViewById(R.id.refund_end_control);
        cancel_apply= (LinearLayout) findViewById(R.id.cancel_apply);
        refund_success_ll= (LinearLayout) findViewById(R.id.refund_success_ll);
        findViewById(R.id.title_back).setOnClickListener(this);
        title_tv.setText("退款详情");
        pay_control_bg.setBackgroundColor(Color.RED);
        status_pay_tx1.setTextColor(getResources().getColor(R.color.white));
        status_pay_tx2.setTextColor(getResources().getColor(R.color.white));
        status_pay_iv.setVisibility(View.GONE);
        refunds_iv= (ImageView) findViewById(R.id.refunds_iv);
        refund_good_name= (TextView) findViewById(R.id.refund_good_name);
        refunds_reason= (TextView) findViewById(R.id.refunds_reason);
        refund_money= (TextView) findViewById(R.id.refund_money);
        refund_time= (TextView) findViewById(R.id.refund_time);
        refund_no= (TextView) findViewById(R.id.refund_no);
        btn_cancel= (TextView) findViewById(R.id.btn_cancel);
        update_apply=(TextView)findViewById(R.id.update_apply);
        address_ll= (LinearLayout) findViewById(R.id.address_ll);
        tv_consignee= (TextView) findViewById(R.id.tv_consignee);
        tv_mobile= (TextView) findViewById(R.id.tv_mobile);
        tv_address= (TextView) findViewById(R.id.tv_address);
        refunds_process_iv2= (ImageView) findViewById(R.id.refunds_process_iv2);
        refunds_process_iv3= (ImageView) findViewById(R.id.refunds_process_iv3);
        refunds_line_iv2= (ImageView) findViewById(R.id.refunds_line_iv2);
        refund_status_tv2= (TextView) findViewById(R.id.refund_status_tv2);
        refund_status_tv3= (TextView) findViewById(R.id.refund_status_tv3);
        refund_time_tv2= (TextView) findViewById(R.id.refund_time_tv2);
        refund_time_tv3= (TextView) findViewById(R.id.refund_time_tv3);
        refund_time_tv1= (TextView) findViewById(R.id.refund_time_tv1);
        refund_success_money = (TextView) findViewById(R.id.refund_success_money);
        reject_refunds = (LinearLayout) findViewById(R.id.reject_refunds);
        reject_reason = (TextView) findViewById(R.id.reject_reason);
        refund_my_purse = (TextView) findViewById(R.id.refund_my_purse);
        payLayout= (LinearLayout) findViewById(R.id.payLayout);
        contact_store= (LinearLayout) findViewById(R.id.contact_store);
        // Called last because the response callback writes into the views bound above.
        getBackOrderInfo();
    }
    /**
     * The headDate and headDateY calls outside the try blocks can throw; the caller catches the
     * exception, so a parse failure stops here and leaves the later views unset.
     */
    private void setData(final GoodInfo Result) throws ParseException {
        phone=Result.getPhone();
        contact_store.setOnClickListener(this);
        // Hides the loading layout; onActivityResult shows it again before a reload, and this line
        // hides it once fresh data arrives.
        load_ll.setVisibility(View.GONE);
        back_status=Result.getBack_status();
        order_status=Result.getBack_order_status();
        Glide.with(this).load(Constant.ImageUrl + Result.getGoods_thumb())
                .placeholder(R.mipmap.loading).error(R.mipmap.loading).into(refunds_iv);
        refund_good_name.setText(""+Result.getGoods_name());
        refunds_reason.setText("退款原因:"+ Result.getBack_reason());
        refund_money.setText("退款金额:¥"+ Result.getBack_money());
        String apply_time = "";
        try {
            // On a parse failure apply_time stays empty, so the label shows only its prefix.
            apply_time = CalendarUtil.headDate(Result.getAdd_time());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        refund_time.setText("申请时间:"+apply_time);
        refund_no.setText("退款编号:"+ Result.getBack_sn());
        // Needed because setData runs again after a cancel or courier reload; without this reset,
        // panels made visible by the previous status would stay on screen.
        setControlGone();
        // Reset to visible on every pass because the shipped and closed branches hide it.
        btn_cancel.setVisibility(View.VISIBLE);
        btn_cancel.setText("撤销申请");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示框
                ReturnDialog.Builder builder = new ReturnDialog.Builder(RefundsDetails1Activity.this);
                builder.setMessage("您将撤销本次申请，如果问题未解决,您还可以再次发起。确定继续吗?");
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //发送撤销申请
                                cancelMemberBackOrder();
                            }
                        });
                builder.create().show();

            }
        });
        // This listener is the default: the status "1"/"2" branch replaces it, while the "4" and
        // "5" branches only change the label to reapply and keep this listener.
        update_apply.setText("修改申请");
        update_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // order_status "1" opens ApplyReturnActivity; any other value opens
                // RefundTypeActivity, both with the same four extras.
                if (order_status.equals("1")){
                    Intent intent=new Intent(RefundsDetails1Activity.this,ApplyReturnActivity.class);
                    // putExtra with the GoodInfo object compiles only because GoodInfo is
                    // Serializable or Parcelable.
                    intent.putExtra("order_data",Result);
                    intent.putExtra("order_status",order_status);
                    intent.putExtra("back_id",Result.getBack_id());
                    intent.putExtra("back_reason",Result.getBack_reason());
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(RefundsDetails1Activity.this,RefundTypeActivity.class);
                    intent.putExtra("order_data",Result);
                    intent.putExtra("order_status",order_status);
                    intent.putExtra("back_id",Result.getBack_id());
                    intent.putExtra("back_reason",Result.getBack_reason());
                    startActivity(intent);
                }

            }
        });
        // A missing or "0" status is shown as waiting for the seller, with the reminder text from
        // getDiffer().
        if (TextUtils.isEmpty(back_status) || "0".equals(back_status)) {
            status_pay_tx1.setText("等待卖家处理中");
            status_pay_tx2.setText(Result.getDiffer()); //提醒消息内容
            refund_of_control.setVisibility(View.VISIBLE);
        }else if ("1".equals(back_status) || "2".equals(back_status)){
            status_pay_tx2.setVisibility(View.VISIBLE);
            status_pay_tx2.setText(Result.getDiffer()); //提醒消息内容
            refund_process_control.setVisibility(View.VISIBLE);
            refund_success_ll.setVisibility(View.GONE); //不需要显示金额
            status_pay_tx1.setText("卖家已同意退货退款申请");
            status_pay_tx2.setVisibility(View.GONE);
            refund_time_tv1.setText(CalendarUtil.headDateY(Result.getAgree_time()));
            refund_time_tv2.setText(CalendarUtil.headDateY(Result.getShipping_addtime())); //需要收件时间
            // The return address block appears only when the record carries a non-empty return
            // address.
            if (!TextUtils.isEmpty(Result.getReturn_addr())){
                address_ll.setVisibility(View.VISIBLE);
                tv_consignee.setText(Result.getReturn_recipient());
                tv_mobile.setText(Result.getReturn_phone());
                tv_address.setText(Result.getReturn_addr());
            }else{
                address_ll.setVisibility(View.GONE);
            }
            // With no getShipping_sn() value, step two is shown as pending and the second button
            // becomes the courier entry; once a value exists, both steps show as passed,
            // cancelling is hidden and the button opens logistics.
            if (TextUtils.isEmpty(Result.getShipping_sn())) {
                refunds_process_iv2.setImageResource(R.mipmap.pass_iv2);
                refunds_line_iv2.setImageResource(R.mipmap.status_line_fail);
                refunds_process_iv3.setImageResource(R.mipmap.fail_iv3);
                refund_status_tv2.setText("退货中");
                refund_status_tv3.setText("退款中");
                update_apply.setText("填写快递");
                update_apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RefundsDetails1Activity.this, CourierActivity.class);
                        intent.putExtra("back_id", Result.getBack_id());
                        // onActivityResult reloads only when requestCode and resultCode are both
                        // 100, so CourierActivity must finish with result code 100; RESULT_OK (-1)
                        // would not refresh this screen.
                        startActivityForResult(intent, COURIER_REQ_CODE);
                    }
                });
            }else {
                status_pay_tx1.setText("退货退款进行中");
                refunds_process_iv2.setImageResource(R.mipmap.pass);
                refunds_line_iv2.setImageResource(R.mipmap.status_line_pass);
                refunds_process_iv3.setImageResource(R.mipmap.pass_iv3);
                refund_status_tv2.setText("退货中");
                refund_status_tv3.setText("退款中");
                refund_status_tv3.setTextColor(getResources().getColor(R.color.refunds_black));
                refund_time_tv2.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
                update_apply.setText("查看物流");
                update_apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RefundsDetails1Activity.this, LogisticsActivity.class);
                        // The back id is sent under the key "order_id", together with type "2".
                        intent.putExtra("order_id",Result.getBack_id());
                        intent.putExtra("type","2");
                        startActivity(intent);
                    }
                });
            }
        } else if ("3".equals(back_status)){
            status_pay_tx1.setText("退款成功");
            status_pay_tx2.setText(CalendarUtil.headDate(Result.getSuccess_time()));
            if (order_status.equals("2") && "0".equals(Result.getBack_type())){
                //退货退款完成，显示完整进度
                refund_process_control.setVisibility(View.VISIBLE);
                refund_success_ll.setVisibility(View.VISIBLE);
                address_ll.setVisibility(View.GONE);
                refund_time_tv2.setVisibility(View.VISIBLE);
                refund_time_tv3.setVisibility(View.VISIBLE);
                refunds_process_iv2.setImageResource(R.mipmap.pass);
                refunds_line_iv2.setImageResource(R.mipmap.status_line_pass);
                refunds_process_iv3.setImageResource(R.mipmap.pass);
                refund_status_tv2.setText("退货中");
                refund_status_tv3.setText("已退款");
                refund_status_tv3.setTextColor(getResources().getColor(R.color.refunds_black));
                refund_time_tv1.setText(CalendarUtil.headDateY(Result.getAgree_time()));
                refund_time_tv2.setText(CalendarUtil.headDateY(Result.getShipping_addtime()));
                refund_time_tv3.setText(CalendarUtil.headDateY(Result.getSuccess_time()));
                refund_success_money.setText("¥"+ Result.getBack_money());
            }else {
                refund_my_purse.setText("¥"+ Result.getBack_money());
                refund_end_control.setVisibility(View.VISIBLE);
            }
            // Hiding the contact panel here sticks, because the check at the end only hides and
            // never shows it.
            payLayout.setVisibility(View.GONE);
        } else if ("4".equals(back_status)){
            reject_refunds.setVisibility(View.VISIBLE);
            status_pay_tx1.setText("拒绝退款");
            update_apply.setText("重新申请");
            // Unlike status "5", this parse is not wrapped, so an unparseable refuse time throws
            // out of setData before the refuse reason is set.
            status_pay_tx2.setText(CalendarUtil.headDate(Result.getRefuse_time()));
            reject_reason.setText(Result.getRefuse_reason());
        }else if ("5".equals(back_status)){
            status_pay_tx1.setText("退款关闭");
            String cancel_time = "";
            try {
                // A parse failure leaves cancel_time empty, so the closed heading shows without a
                // time.
                cancel_time = CalendarUtil.headDate(Result.getCancel_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            status_pay_tx2.setText(cancel_time);
            cancel_apply.setVisibility(View.VISIBLE);
            update_apply.setText("重新申请");
            btn_cancel.setVisibility(View.GONE);
        }else {
            if (order_status.equals("1")){
                status_pay_tx1.setText("退款成功");
                status_pay_tx2.setText(CalendarUtil.headDate(Result.getSuccess_time()));
                refund_my_purse.setText("¥"+ Result.getBack_money());
                refund_end_control.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
            }else {
                if ("1".equals(Result.getBack_type())){
                    status_pay_tx1.setText("退款成功");
                    status_pay_tx2.setText(CalendarUtil.headDate(Result.getSuccess_time()));
                    refund_my_purse.setText("¥"+ Result.getBack_money());
                    refund_end_control.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.GONE);
                }else{
                    //商家超时未处理
                    status_pay_tx1.setText("商家超时未处理");
                    status_pay_tx2.setVisibility(View.GONE);
                    refund_process_control.setVisibility(View.VISIBLE);
                    refund_success_ll.setVisibility(View.GONE); //不需要显示金额
                    address_ll.setVisibility(View.GONE);
                    refunds_process_iv2.setImageResource(R.mipmap.pass_iv2);
                    refunds_line_iv2.setImageResource(R.mipmap.status_line_fail);
                    refunds_process_iv3.setImageResource(R.mipmap.fail_iv3);
                    refund_status_tv2.setText("退货中");
                    refund_status_tv3.setText("退款中");
                    refund_time_tv1.setText(CalendarUtil.headDateY(Result.getAgree_time()));
                }
            }
        }
        // Runs after every branch and reads getOrder_status(), a different field from
        // order_status; for example an order status "3" hides the contact panel even in the
        // waiting state.
        if (!"1".equals(Result.getOrder_status()) && !"2".equals(Result.getOrder_status())){
            payLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Restores the default state that every setData branch builds on: all status panels hidden,
     * the later progress times hidden, step three in hint colour, and the contact panel visible so
     * branches only need to hide it.
     */
    public void setControlGone(){
        refund_time_tv2.setVisibility(View.GONE); //需要收件时间
        // Reset because several branches switch this text to the darker colour, which would
        // otherwise carry over to a later status.
        refund_status_tv3.setTextColor(getResources().getColor(R.color.hint_tv));
        refund_time_tv3.setVisibility(View.GONE);
        refund_of_control.setVisibility(View.GONE);
        refund_process_control.setVisibility(View.GONE);
        refund_end_control.setVisibility(View.GONE);
        cancel_apply.setVisibility(View.GONE);
        reject_refunds.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Sends request 111 with a positional list, member id first and back id second. It relies on
     * the result field from an earlier successful load, which holds because the cancel button only
     * gets this handler inside setData. Network errors are ignored without feedback.
     */
    public void cancelMemberBackOrder() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        list.add(result.getBack_id());
        MyHttpUtil.getInstance(this).getData(111, list, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(General response) {
                // On "10000" the server's result text is shown and the record is reloaded, so the
                // screen moves to the new status through setData and setControlGone.
                if (response.getErr_code().equals("10000")) {
                    showToast(response.getResult());
                    getBackOrderInfo();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }
    /**
     * Requests record 69 for the signed-in member, order and goods ids. A network error is
     * ignored, so a visible loading layout stays on screen.
     */
    public void getBackOrderInfo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("mid", Constant.account.getResult().getMid());
        param.put("order_id",order_id);
        param.put("order_goods_id", good_id);
        MyHttpUtil.getInstance(this).getData(69, param, new ResultCallback<RefundsInfo>() {
            @Override
            public void onError(Call call, Exception e) {

            }
            @Override
            public void onResponse(RefundsInfo response) {
                // Only this branch stores the record and redraws; the record is kept before
                // setData so cancelMemberBackOrder can read it later.
                if (response.getErr_code().equals("10000")) {
                    result = response.getResult();
                    try {
                        setData(result);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (response.getErr_code().equals("10032")){  //重新登录
                    Intent intent = new Intent(RefundsDetails1Activity.this,LoginActivity.class);
                    startActivity(intent);
                    // Finishing stops the user from coming back to a screen that cannot load
                    // without signing in.
                    finish();
                }else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_refunds_details1;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // This case is reachable only after setData has registered the listener, so phone has
            // been replaced by then.
            case R.id.contact_store:
                //提示框
                ReturnDialog.Builder builder = new ReturnDialog.Builder(this);
                builder.setMessage("是否拨打"+phone);
                builder.setTitle("提示");
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming does not dial directly; the permission check may
                                // first ask the user and dial later from
                                // onRequestPermissionsResult.
                                TellPermission();
                            }
                        });
                builder.create().show();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also fires when courier entry finishes with result code 100; the loading layout is shown
        // until setData hides it again.
        if (requestCode==COURIER_REQ_CODE&&resultCode==COURIER_REQ_CODE){
            load_ll.setVisibility(View.VISIBLE);
            getBackOrderInfo();
        }
    }
    //设置开启权限
    private void TellPermission() {
        //检测是否有相应的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks exist only from Android 6.0 (API 23); below that
            // CALL_PHONE is granted at install time, so the else branch calls straight away.
            int isAllow = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
            if (isAllow != PackageManager.PERMISSION_GRANTED) {
                //没有权限，申请权限。
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_TELL);

            } else {
                //有对应权限
                tellIntent();
            }
        } else {
            tellIntent();
        }
    }

    /**
     * ACTION_CALL places the call at once without the dialer screen, which is why CALL_PHONE must
     * be granted before this runs.
     */
    private void tellIntent(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);//Intent.ACTION_DIAL为拨号界面
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission was requested; a denial
        // or an empty result array does nothing.
        if (requestCode == REQUEST_TELL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tellIntent();
        }
    }
}
