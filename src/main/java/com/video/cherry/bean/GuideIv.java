package com.video.cherry.bean;

/**
 * Guide reply: the URL of the start screen's image.
 */
public class GuideIv {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String guide_banner;

        public String getGuide_banner() {
            return guide_banner;
        }
    }
}
