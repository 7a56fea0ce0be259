/*
 * Drives the app from its launcher entry through the first-run agreement dialog and the routing
 * that follows agreement. launch resolves the MAIN/LAUNCHER activity through the package manager
 * and starts it via AppTest.start, so every test begins at whatever screen the manifest names,
 * which the tests assert is the guide screen. Each test then taps a button or link in the latest
 * AlertDialog and reads the next started intent through nextStarted, which keeps idling the main
 * looper while server replies arrive. Between launches, the server's verify status and the stored
 * preferences are changed to select the route, and savePng renders the guide and its dialog to a
 * PNG.
 */
package com.video.cherry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.applib.utils.SpUtils;
import com.video.cherry.act.HJiaoAgreementAct;
import com.video.cherry.act.HJiaoGuideAct;
import com.video.cherry.act.HJiaoLoginAct;
import com.video.cherry.act.HJiaoMainAct;
import com.video.cherry.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start. This is also the README's start command, which saves the first screen
 * as target/start-guide.png.
 */
public class AppStartTest extends AppTest {

    /** Launches what the manifest names MAIN/LAUNCHER, as Android would. */
    private Activity launch() throws Exception {
        // setPackage limits resolution to this app's own activities, so a launcher entry from
        // another installed package cannot be chosen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when nothing matches, and the assertion below turns that
        // into a clear failure instead of a NullPointerException on activityInfo.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity", info);
        // Writing the resolved component into the intent makes it explicit, so the started
        // activity receives the intent the system would deliver.
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return start(cls, main);
    }

    @Test
    public void startShowsGuideWithAgreementDialogThenAgreeLeadsToLogin() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof HJiaoGuideAct);
        final ImageView image = guide.findViewById(R.id.iv);
        // getLatestAlertDialog returns the most recently created AlertDialog, which here is the
        // agreement dialog shown during launch.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.txt_content);
        // The dialog text must be a Spanned holding exactly two clickable links; the first is used
        // below to open the user agreement.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // the guide image arrives from the server through Glide
        waitUntil(() -> image.getDrawable() != null);
        // The screenshot is taken only after the image has a drawable, so the saved PNG includes
        // the guide picture.
        savePng(guide, dialog, new File("target/start-guide.png"));
        // a tap outside leaves the dialog up: only 同意 or 不同意 goes on
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        assertTrue(dialog.isShowing());

        // Calling the first span's onClick with the content view acts as a tap on that text; it
        // must start the agreement screen with type "user".
        links[0].onClick(content);
        Intent agreement = nextStarted(guide);
        assertEquals(HJiaoAgreementAct.class.getName(), agreement.getComponent().getClassName());
        assertEquals("user", agreement.getStringExtra("type"));

        // Agreeing sends the status request, and nextStarted polls until its reply has been
        // handled and a screen started.
        dialog.findViewById(R.id.btn_agree_high_opion).performClick();
        // verify_status "1" and no stored token: the app asks for login
        Intent next = nextStarted(guide);
        assertEquals(HJiaoLoginAct.class.getName(), next.getComponent().getClassName());
        // isEgis holds the verify status stored on agreement, here the "1" that freshStart gives
        // the server.
        assertEquals("1", SpUtils.getStringConfig("isEgis", ""));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cancelClosesTheApp() throws Exception {
        Activity guide = launch();
        // Cancel must finish the guide and store isDialogShow as false; the default true means an
        // unwritten key fails the assertion.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel_high_opion).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(false, SpUtils.getBooleanConfig("isDialogShow", true));
    }

    @Test
    public void routeAfterStatusFollowsStatusTokenAndVip() throws Exception {
        // Three launches in one test: status "0" with no token routes to main, status "1" with a
        // token and isVip "0" routes to main, and the same with isVip "1" routes to the pay
        // screen.
        server.setVerifyStatus("0");
        assertEquals(HJiaoMainAct.class.getName(), agreeAndRoute());
        server.setVerifyStatus("1");
        SpUtils.saveConfig("userToken", "some-token");
        SpUtils.saveConfig("isVip", "0");
        assertEquals(HJiaoMainAct.class.getName(), agreeAndRoute());
        SpUtils.saveConfig("isVip", "1");
        assertEquals(WXPayEntryActivity.class.getName(), agreeAndRoute());
    }

    /**
     * Each call launches a new guide, agrees, and returns the class name of the screen agreement
     * opens; the preferences and server status set before the call decide that route.
     */
    private String agreeAndRoute() throws Exception {
        Activity guide = launch();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_agree_high_opion).performClick();
        return nextStarted(guide).getComponent().getClassName();
    }

    /** Draws the screen and, centred over it, the dialog's window. */
    static void savePng(Activity activity, AlertDialog dialog, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // An alpha of 100 out of 255 darkens the screen drawn so far, behind the dialog.
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            // Translating by half the size difference centres the dialog: a 1080x1920 screen and a
            // 900x600 dialog window shift the canvas by (90, 660) before the window is drawn.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // mkdirs creates the target directory when missing; the relative path resolves against the
        // test run's working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
