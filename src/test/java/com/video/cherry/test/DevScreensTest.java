/*
 * Starts each development screen through AppTest's helpers and checks its visible effect. A tap on
 * the share text builds a chooser around a plain-text send intent carrying the link. Running
 * TestPayAct's payRunnable and then draining the main looper shows the payment-failed toast. Three
 * plain screens each inflate a single content child.
 */
package com.video.cherry.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.video.cherry.AppTest;
import com.video.cherry.R;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The development screens. */
public class DevScreensTest extends AppTest {

    @Test
    public void shareTapOpensTheChooserWithTheLinkAsText() {
        TestShareAct share = start(TestShareAct.class);
        click(share, R.id.txt);
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.com.baidu"));
    }

    @Test
    public void payResultWithoutAMapSaysPaymentFailed() {
        TestPayAct pay = start(TestPayAct.class);
        pay.payRunnable.run();
        // Drained so that any work queued on the main thread runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", toast());
    }

    @Test
    public void plainScreensOpenWithTheirLayout() {
        for (Class<? extends Activity> c : java.util.Arrays.asList(TestAct.class, TestEditVideoAct.class,
                com.video.cherry.TestEditVideoAct.class)) {
            Activity a = start(c);
            assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
            // Only the two edit screens, which sit in different packages, have a view with id txt;
            // TestAct's layout has none.
            assertEquals(c != TestAct.class, a.findViewById(R.id.txt) != null);
        }
    }
}
