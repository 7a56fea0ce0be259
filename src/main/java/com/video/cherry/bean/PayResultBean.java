package com.video.cherry.bean;

import java.util.Map;

/**
 * Alipay's payV2 result map: resultStatus "9000" is paid, "8000" is being confirmed. A null map
 * leaves resultStatus null.
 */
public class PayResultBean {
    private String resultStatus;

    public PayResultBean(Map<String, String> rawResult, boolean v2) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
