package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment task: no Alipay SDK or client is installed here. Nothing is
 * ever paid: payV2 answers at once with resultStatus "6001" (user cancelled) and a memo saying
 * no client is installed, never "9000".
 */
public class PayTask {
    private Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Pays the signed order string; the map has resultStatus, result and memo. The loading flag
     * is unused: nothing is shown.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未安装支付宝客户端，支付未完成");
        return result;
    }
}
