/*
 * Lets a member enter a recharge amount, choose Alipay or WeChat Pay, and pay. A click on the
 * commit button checks the amount and sends request 88 with the member id, the amount and the pay
 * type. The server's reply then picks the payment path through its own pay_type field. Alipay runs
 * on a worker thread and reports back through mHandler, which returns result code 100 and closes
 * the screen when the status matches. WeChat Pay is handed to the WeChat SDK through mMsgApi,
 * which initData registers before any commit click.
 */
package zalravia.mall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.SharedUtil;
import com.privomex.framework.utils.StrUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.alipay.PayResult;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Order;
import zalravia.mall.popupwindows.SelectRechargePayPopupWindow;
import zalravia.mall.util.MediaUtility;
import zalravia.mall.util.MyHttpUtil;

public class RechargeActivity extends BZYBaseActivity implements View.OnClickListener {
    private IWXAPI mMsgApi;
    private EditText et_money;
    private View commitBtn;
    private TextView tv_payType;
    private ImageView iv_payType;
    /**
     * Payment choice sent to the server: 1 for Alipay and 2 for WeChat, matching the popup's
     * labels. It starts on WeChat, so the first commit goes through the WeChat install check.
     */
    private int mPayType = 2;
    private View selectBtn;
    private View iv_backBtn;
    private static final int SDK_PAY_FLAG = 1;
    private TextView intentBtn;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Result code 100 tells the launching screen the recharge was paid. Any
                        // other status leaves this screen open with no message.
                        setResult(100);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        // No app id is passed here; registerApp on the next line supplies it, and it must run
        // before sendReq in weixinPay.
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        mMsgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void findView() {
        selectBtn = onfindViewById(R.id.selectBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        et_money = (EditText) onfindViewById(R.id.et_money);
        commitBtn = onfindViewById(R.id.commitBtn);
        iv_payType = (ImageView) onfindViewById(R.id.iv_payType);
        tv_payType = (TextView) onfindViewById(R.id.tv_payType);
        intentBtn = (TextView) findViewById(R.id.intentBtn);
        iv_backBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        intentBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.commitBtn: {
                // WeChat needs its client installed, so that path checks first and shows a toast
                // instead of calling the server. Alipay goes straight to the request.
                if (mPayType == 2) {
                    if (!MediaUtility.isWeixinAvilible(this)) {
                        showToast("请安装微信客户端");
                    } else {
                        MemberRecharge(mPayType);
                    }
                } else {
                    MemberRecharge(mPayType);
                }
            }
            break;
            case R.id.intentBtn: {
                Intent intent = new Intent(this, RechargeListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.selectBtn: {
                // The popup gets the current mPayType to show as selected and calls getType with
                // the new choice. Only types 1 and 2 update the icon and label, but mPayType takes
                // any value passed.
                SelectRechargePayPopupWindow popupView = new SelectRechargePayPopupWindow(this, new SelectRechargePayPopupWindow.selectSectorInterface() {
                    @Override
                    public void getType(int type) {
                        mPayType = type;
                        switch (type) {
                            case 1:
                                iv_payType.setImageResource(R.mipmap.pay_zhifubao);
                                tv_payType.setText("支付宝支付");
                                break;
                            case 2:
                                iv_payType.setImageResource(R.mipmap.pay_wechat);
                                tv_payType.setText("微信支付");
                                break;
                        }
                    }
                }, mPayType);
                // Anchored to the layout's main view, at the bottom centre with no offset.
                popupView.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
        }
    }

    private void MemberRecharge(int type) {
        // The amount must pass StrUtil.isNumber and be non-empty before any request is sent.
        // Either failure shows a toast and stops.
        if (!StrUtil.isNumber(et_money.getText().toString())) {
            showToast("请输入正确金额");
        } else {
            if (TextUtils.isEmpty(et_money.getText().toString())) {
                showToast("请输入充值金额");
            } else {
                // Request 88 takes its arguments by position: member id, the amount text exactly
                // as typed, then the pay type as a string, e.g. ["123", "50", "2"].
                List<String> list = new ArrayList<>();
                list.add(Constant.account.getResult().getMid());
                list.add(et_money.getText().toString());
                list.add(type + "");
                // onBefore shows the loading dialog, and both onError and onResponse dismiss it. A
                // network error shows nothing else.
                MyHttpUtil.getInstance(this).getData(88, list, new ResultCallback<Order>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onBefore(Request request) {
                        showLoadDialog();
                    }

                    @Override
                    public void onResponse(Order response) {
                        dismissLoadDialog();
                        // On success the server's pay_type, not mPayType, picks the path: "1"
                        // starts Alipay with the order string, "2" starts WeChat with the signed
                        // fields, and any other value does nothing. Error code 10032 opens
                        // LoginActivity, and other codes show the server's message.
                        if (response.getErr_code().equals(Constant.code)) {
                            if (response.getResult().getPay_type().equals("1")) {
                                alipay(response.getResult().getAlipay_data());
                            } else if (response.getResult().getPay_type().equals("2")) {
                                weixinPay(response.getResult().getWxpay_data());
                            }
                        } else if (response.getErr_code().equals("10032")) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(response.getErr_msg());
                        }
                    }
                });
            }
        }
    }

    private void weixinPay(Order.MyPayInfo.WXPayData info) {
        // Stores 2 under Constant.weixin_type in shared preferences before the request is sent.
        // Nothing in this class reads it back.
        SharedUtil.putInt(this, Constant.weixin_type, 2);
        PayReq request = new PayReq();
        request.appId = info.getAppid();
        request.partnerId = info.getPartnerid();
        request.prepayId = info.getPrepayid();
        // Every request field comes from the server's pay data except packageValue, a fixed
        // literal that WeChat's app-pay request expects.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = info.getNoncestr();
        request.timeStamp = info.getTimestamp();
        request.sign = info.getSign();
        mMsgApi.sendReq(request);
    }

    private void alipay(final String alipay_data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Passing true lets
        // the SDK show its own loading UI, and the result map is then posted as SDK_PAY_FLAG.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(alipay_data, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Handing the map to mHandler moves handling back to the main thread, where the
                // status check and finish happen.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
