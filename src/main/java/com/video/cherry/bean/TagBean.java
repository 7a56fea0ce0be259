package com.video.cherry.bean;

/**
 * One member perk: its caption and its icon's resource id.
 */
public class TagBean {
    private String txt;
    private int url;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getUrl() {
        return url;
    }

    public void setUrl(int url) {
        this.url = url;
    }
}
