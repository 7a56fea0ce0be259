package com.video.cherry.bean;

/**
 * Order status reply: status is "paid" once the order is paid.
 */
public class OrderStatusBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
