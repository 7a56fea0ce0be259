/*
 * Reply model with code, msg and a data block holding the user info and a VIP expiry value. The
 * user info carries the token, avatar, username, a numeric user id and the remaining VIP days.
 */
package com.video.cherry.bean;

/**
 * Reply of login, login by code and password reset.
 */
public class LoginBean {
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
        /**
         * An int, not a boolean; its meaning is left to callers.
         */
        private int vip_expired;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public int getVip_expired() {
            return vip_expired;
        }

        public static class UserinfoBean {
            private String token;
            private String avatar;
            private String username;
            private int user_id;
            /**
             * A day count, stored as an int.
             */
            private int vip_rest_day;

            public String getToken() {
                return token;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUsername() {
                return username;
            }

            public int getUser_id() {
                return user_id;
            }

            public int getVip_rest_day() {
                return vip_rest_day;
            }
        }
    }
}
