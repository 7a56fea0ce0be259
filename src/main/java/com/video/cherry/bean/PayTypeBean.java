/*
 * Reply model listing pay options, each with a display title, an icon image reference and a type
 * string that callers compare to choose the pay flow.
 */
package com.video.cherry.bean;

import java.util.List;

/**
 * Pay types reply: type is wechat, h5pay or alipay.
 */
public class PayTypeBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String iconImage;
        /**
         * Compared as a string, so an unexpected value matches none of the listed types.
         */
        private String type;

        public String getTitle() {
            return title;
        }

        public String getIconImage() {
            return iconImage;
        }

        public String getType() {
            return type;
        }
    }
}
