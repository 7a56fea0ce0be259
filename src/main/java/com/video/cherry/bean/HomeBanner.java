/*
 * Reply model for the home screen. code and msg describe the outcome, and data carries banner
 * image URLs and a list of template entries. Each template has an id, name, file, cover image URL,
 * a collected flag and a nested category. HomeDataBean reuses the TemplatesBean type for its own
 * lists.
 */
package com.video.cherry.bean;

import java.util.List;

/**
 * Home reply: banner image URLs and the template grid.
 */
public class HomeBanner {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Plain URL strings, one for each banner image.
         */
        private List<String> banners;
        private List<TemplatesBean> templates;

        public List<String> getBanners() {
            return banners;
        }

        public List<TemplatesBean> getTemplates() {
            return templates;
        }

        public static class TemplatesBean {
            private String id;
            private String name;
            private String file;
            private String cover_image;
            /**
             * An int flag rather than a boolean, passed on exactly as received.
             */
            private int isCollected;
            /**
             * A nested object from which only the name is kept.
             */
            private CategoryBean category;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFile() {
                return file;
            }

            public String getCover_image() {
                return cover_image;
            }

            public int getIsCollected() {
                return isCollected;
            }

            public CategoryBean getCategory() {
                return category;
            }

            public static class CategoryBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
