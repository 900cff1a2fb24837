// Stand-in for the Alipay SDK's PayTask (payment): no Alipay is reached; every order answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers as Alipay does for an order that was not paid (resultStatus 4000). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Never opens Alipay and ignores showLoading, so it answers at once.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
