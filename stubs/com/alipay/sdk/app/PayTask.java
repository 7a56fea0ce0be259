// Stand-in for the Alipay SDK's PayTask (not served by any registry): the real one talks to Alipay's
// servers, which nothing here may do, so every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** Only for tests: the resultStatus later payV2 calls return; null goes back to unpaid. */
    public static void setResultStatusForTest(String status) {
        testResultStatus = status;
    }

    /** "6001" (not paid), or "4000" for an empty order; blocks nothing and contacts no one. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String status = testResultStatus;
        if (status != null) {
            result.put("resultStatus", status);
            result.put("memo", "");
        } else if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息为空");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "未支付：此版本不连接支付宝");
        }
        result.put("result", "");
        return result;
    }
}
