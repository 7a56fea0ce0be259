/*
 * Application entry point that installs MultiDex and sets up the Alivc short-video SDK when the
 * process starts. onCreate calls initBugly, then initAli, which starts the HTTP and downloader
 * singletons, registers the SDK, sets its log levels and a log file for each launch, and passes
 * app info to EffectService.
 */
package com.video.cherry.base;

import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.svideo.base.http.EffectService;
import com.aliyun.svideo.base.ui.SdkVersionActivity;
import com.aliyun.svideo.downloader.DownloaderManager;
import com.aliyun.sys.AlivcSdkCore;
import com.cy.applib.base.BaseApplication;
import com.video.cherry.R;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        initBugly();
        initAli();

    }

    public void initBugly() {
    }


    public void initUmeng() {

    }

    /**
     * Holds the log file path; it is only set when empty, so initAli sets the log path once per
     * process.
     */
    private String mLogPath;

    public void    initAli() {

        QupaiHttpFinal.getInstance().initOkHttpFinal();
        DownloaderManager.getInstance().init(this);
        AlivcSdkCore.register(this.getApplicationContext());

        // 发布环境 日志等级为Log，则设置为AlivcLogWarn或者以上  设置log等级，用于排查问题，建议不要关闭
        AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogDebug);

        //原有Log设置
        AlivcSdkCore.setDebugLoggerLevel(AlivcSdkCore.AlivcDebugLoggerLevel.AlivcDLAll);

        getSharedPreferences(SdkVersionActivity.DEBUG_PARAMS, MODE_PRIVATE).getInt(SdkVersionActivity.DEBUG_DEVELOP_URL, 0);

        //log文件位置
        if (TextUtils.isEmpty(mLogPath)) {
            long time = System.currentTimeMillis();
            // The file name carries the launch time in milliseconds, for example
            // log_1700000000000.log inside the app's external "Log" folder, so each launch writes
            // a new file.
            mLogPath = getExternalFilesDir("Log").getAbsolutePath() +
                    "/log_" + time + ".log";
            AlivcSdkCore.setLogPath(mLogPath);
        }

        EffectService.setAppInfo(getResources().getString(R.string.app_name), getPackageName(), "1.0.4", 4L);


    }

    @Override
    protected void initConfig() {

    }

}
