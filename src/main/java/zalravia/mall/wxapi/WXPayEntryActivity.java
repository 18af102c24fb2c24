/*
 * Receives the WeChat Pay result delivered to this activity and sends the user on to a follow-up
 * screen. onCreate and onNewIntent both hand the current intent to the SDK, which calls back onReq
 * or onResp on this class. onResp reads a flow type, an order id and an order count saved in
 * SharedUtil before payment. It picks a screen from these and the result code, closes itself and
 * possibly an earlier screen found through ActivityStackUtil, then deletes the saved values.
 */
package zalravia.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.ui.AffirmOrderActivity;
import zalravia.mall.ui.MyOrderActivity1;
import zalravia.mall.ui.PaySuccessActivity;
import zalravia.mall.ui.RechargeActivity;
import zalravia.mall.ui.UnPayOrderDetailsActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_results);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        try {
            // Dispatches the intent that launched this activity to the SDK.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new result rather than the
        // launch one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.debugE("inof", "************************");
    }

    @Override
    public void onResp(BaseResp resp) {
        // The order data comes only from these saved values, not from the intent or the response.
        int type = SharedUtil.getInt(this, Constant.weixin_type);
        String order_id = SharedUtil.getString(this, Constant.weixin_order_id);
        int order_num = SharedUtil.getInt(this, Constant.weixin_order_num);
        // Only pay responses are handled; any other response type leaves the saved values in
        // place.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {// 成功
                if (type == 1) {
                    // An order count above one opens the order list; for example 3 opens
                    // MyOrderActivity1, while 1 opens PaySuccessActivity with the saved id.
                    if (order_num > 1) {
                        Intent intent = new Intent(this, MyOrderActivity1.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                    finish();
                    // Also closes AffirmOrderActivity if ActivityStackUtil still holds it, so back
                    // does not return to the confirm screen.
                    Activity activity = ActivityStackUtil.getInstance().getActivityByClassName(AffirmOrderActivity.class.getName());
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (type == 2) {
                    RechargeActivity rechargeActivity = (RechargeActivity) ActivityStackUtil.getInstance().getActivityByClassName(RechargeActivity.class.getName());
                    if (rechargeActivity != null) {
                        // Result code 100 is set on the recharge screen before it finishes, and
                        // that code is what the screen that started it receives.
                        rechargeActivity.setResult(100);
                        rechargeActivity.finish();
                    }
                    finish();
                } else {
                    if (order_num > 1) {
                        Intent intent = new Intent(this, MyOrderActivity1.class);
                        // Same split as type 1, but the list gets extra type 2 and
                        // UnPayOrderDetailsActivity is the screen closed afterwards.
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                    finish();
                    Activity activity = ActivityStackUtil.getInstance().getActivityByClassName(UnPayOrderDetailsActivity.class.getName());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            } else {// 错误或取消
                if (type == 1) {
                    if (order_num > 1) {
                        Intent intent = new Intent(this, MyOrderActivity1.class);
                        startActivity(intent);
                    } else {
                        // On failure a single order reopens its unpaid details instead of the
                        // success screen.
                        Intent intent = new Intent(this, UnPayOrderDetailsActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                    finish();
                    Activity activity = ActivityStackUtil.getInstance().getActivityByClassName(AffirmOrderActivity.class.getName());
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (type == 2) {
                    // For a failed or cancelled payment, every type other than 1 only closes this
                    // screen and leaves earlier screens open.
                    finish();
                } else {
                    finish();
                }
            }
            // Runs after success and failure alike, so a later response cannot reuse this order's
            // saved data.
            SharedUtil.remove(this, Constant.weixin_order_id);
            SharedUtil.remove(this, Constant.weixin_type);
            SharedUtil.remove(this, Constant.weixin_order_num);
        }
    }
}
