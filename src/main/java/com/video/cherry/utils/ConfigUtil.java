package com.video.cherry.utils;

public class ConfigUtil {

    /** The app status verify_status last read by the start screen. */
    public static String CHECK_STATUS = "";

    /** Set to make the main screen return to its first tab when it resumes. */
    public static boolean BACKHOME = false;

    public static final String APP_ID_WECHAT = "wx0000000000cherry";
}
