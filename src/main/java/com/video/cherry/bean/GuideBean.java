package com.video.cherry.bean;

/**
 * App status reply: verify_status decides whether the app asks for login.
 */
public class GuideBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String verify_status;

        public String getVerify_status() {
            return verify_status;
        }
    }
}
