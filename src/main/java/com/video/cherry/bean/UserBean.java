/*
 * Reply model with a status code and a data block that declares no fields, so it keeps nothing of
 * the payload beyond the code.
 */
package com.video.cherry.bean;

/**
 * User-centre reply.
 */
public class UserBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
