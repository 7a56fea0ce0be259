package com.video.cherry.bean;

/**
 * H5 order reply: the order id and the pay page to open.
 */
public class H5PayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;
        private String url;

        public String getOrderId() {
            return orderId;
        }

        public String getUrl() {
            return url;
        }
    }
}
