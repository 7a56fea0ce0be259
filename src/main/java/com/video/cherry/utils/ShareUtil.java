/*
 * Builds a plain-text ACTION_SEND intent whose subject is the title and whose body is the text, a
 * space, then the url, and opens Android's chooser under that title.
 */
package com.video.cherry.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link through Android's share chooser.
 */
public class ShareUtil {

    public void sharePlatform(Activity activity, String url, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
