/*
 * Holds every server endpoint as a constant made by appending a fixed path to BASE_URL. BASE_URL
 * is read once, when the class is first loaded, so the cherry.api property must be set before any
 * code uses ApiUtil; changing the property later does not change these constants. The base must
 * end in a slash, because each path is appended without one.
 */
package com.video.cherry.utils;

/**
 * The server's URLs. The server address is a setting: the system property "cherry.api", by default
 * the stand-in server on this machine.
 */
public class ApiUtil {

    public static final String BASE_URL = System.getProperty("cherry.api", "http://127.0.0.1:8866/");

    public static final String URL_LOGIN = BASE_URL + "api/user/login";
    public static final String URL_LOGIN_FORMAL = BASE_URL + "api/user/mobilelogin";
    public static final String URL_LOGIN_SEND = BASE_URL + "api/sms/send";
    public static final String URL_REGISTER = BASE_URL + "api/user/register";
    public static final String URL_FORGET_PWD = BASE_URL + "api/user/resetpwd";
    public static final String URL_APP_STATUS = BASE_URL + "api/index/status";
    public static final String URL_API_GUIDE = BASE_URL + "api/index/guide";
    /** Ends in "?": the screens append their query. */
    public static final String URL_USER_AGREEMENT = BASE_URL + "api/index/agreement?";
    public static final String URL_HOME_BANNER = BASE_URL + "api/index/home";
    public static final String URL_HOME_TEMPLATES = BASE_URL + "api/index/templates";
    public static final String URL_USER_DO_COLLECT = BASE_URL + "api/user/collect/add";
    public static final String URL_CANCEL_COLLECT = BASE_URL + "api/user/collect/cancel";
    public static final String URL_USER_LOG_VIEW = BASE_URL + "api/user/view/log";
    public static final String URL_USER_VIEWS = BASE_URL + "api/user/views";
    public static final String URL_USER_COLLECT = BASE_URL + "api/user/collects";
    public static final String URL_USER_VIDEO = BASE_URL + "api/user/videos";
    public static final String URL_USER_CENTER = BASE_URL + "api/user/center";
    public static final String URL_USER_DO_FEEDBACK = BASE_URL + "api/user/feedback";
    public static final String URL_SET_LOGOUT = BASE_URL + "api/user/logout";
    public static final String URL_INDEX_PRICES = BASE_URL + "api/index/prices";
    public static final String URL_USER_PAY = BASE_URL + "api/index/paytypes";
    public static final String URL_SUBMIT_ORDER = BASE_URL + "api/order/submit";
    public static final String URL_USER_ORDER_STATUS = BASE_URL + "api/order/status";
}
