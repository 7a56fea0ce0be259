// Stand-in for the Aliyun short-video SDK's EffectService (not served by any registry): takes the
// app's identity that the SDK's effect downloads would be sent with.
package com.aliyun.svideo.base.http;

public class EffectService {
    private EffectService() {
    }

    public static void setAppInfo(String name, String packageName, String version, long versionCode) {
    }
}
