/*
 * Reply model for sign-up. code and msg describe the outcome, and data holds user info with the
 * token, username and numeric user id. Unlike LoginBean's user info, it has no avatar or VIP days.
 */
package com.video.cherry.bean;

public class RegisterBean {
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
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            /**
             * Null unless the reply supplied it.
             */
            private String token;
            private String username;
            private int user_id;

            public String getToken() {
                return token;
            }

            public String getUsername() {
                return username;
            }

            public int getUser_id() {
                return user_id;
            }
        }
    }
}
