// Stand-in for the Aliyun short-video SDK's UploadActivity (not served by any registry): only holds
// the user token the app hands to the upload screen before opening the editor.
package com.aliyun.svideo.editor.publish;

public class UploadActivity {
    public static String appToke;

    private UploadActivity() {
    }
}
