// Stand-in for the Aliyun short-video SDK's SdkVersionActivity (not served by any registry): only
// holds the names of the debug preferences file and key the app reads.
package com.aliyun.svideo.base.ui;

public class SdkVersionActivity {
    public static final String DEBUG_PARAMS = "sdk_debug_params";
    public static final String DEBUG_DEVELOP_URL = "sdk_debug_develop_url";

    private SdkVersionActivity() {
    }
}
