package com.cy.applib.base;

import android.app.Application;
import android.content.Context;

import com.cy.applib.utils.SpUtils;

/**
 * Keeps the application context for UIUtil, names the SpUtils file after the package, then calls
 * initConfig().
 */
public abstract class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SpUtils.initialize(getPackageName());
        initConfig();
    }

    protected abstract void initConfig();
}
