/*
 * Reply model holding a list of groups, each with templates of the same TemplatesBean type that
 * HomeBanner uses, so entries from both replies share one type.
 */
package com.video.cherry.bean;

import java.util.List;

public class HomeDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<HomeBanner.DataBean.TemplatesBean> templates;

        public List<HomeBanner.DataBean.TemplatesBean> getTemplates() {
            return templates;
        }
    }
}
