// Stand-in for the Aliyun short-video SDK's AlivcSdkCore (not served by any registry): the engine is
// not included, so registration and log settings have nothing to configure.
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {
    public enum AlivcLogLevel { AlivcLogVerbose, AlivcLogDebug, AlivcLogInfo, AlivcLogWarn, AlivcLogError }

    public enum AlivcDebugLoggerLevel { AlivcDLClose, AlivcDLAll }

    private AlivcSdkCore() {
    }

    public static void register(Context context) {
    }

    public static void setLogLevel(AlivcLogLevel level) {
    }

    public static void setDebugLoggerLevel(AlivcDebugLoggerLevel level) {
    }

    public static void setLogPath(String path) {
    }
}
