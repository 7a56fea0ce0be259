// Stand-in for the Aliyun short-video SDK's DownloaderManager (not served by any registry): the SDK's
// resource downloader, which has nothing to download without the SDK.
package com.aliyun.svideo.downloader;

import android.content.Context;

public class DownloaderManager {
    private static final DownloaderManager INSTANCE = new DownloaderManager();

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
