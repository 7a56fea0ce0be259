/*
 * Static helpers that read colours and convert dp to pixels using the context held by
 * BaseApplication, so they work only after that application's onCreate has run.
 */
package com.cy.applib.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.cy.applib.base.BaseApplication;

public class UIUtil {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static int dp2px(int dp) {
        // The float result is truncated, not rounded: 3 dp at density 1.5 gives 4.5, which is
        // returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
