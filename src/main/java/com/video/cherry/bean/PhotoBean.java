/*
 * Reply model with a code and a list of entries, each holding an id, name, URL and cover image.
 * Its entries match CollectBean.DataBean field for field, but the two are separate types and
 * cannot be swapped.
 */
package com.video.cherry.bean;

import java.util.List;

/**
 * Template list reply of the search grid.
 */
public class PhotoBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String url;
        /**
         * The name keeps the reply's snake_case form.
         */
        private String cover_img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getCover_img() {
            return cover_img;
        }
    }
}
