package com.video.cherry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cy.applib.FragmentFactory;
import com.cy.applib.utils.SpUtils;
import com.video.cherry.act.HJiaoRegisterAct;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.utils.ConfigUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as a fresh start of the app against the stand-in server on this machine, at the
 * address of ApiUtil's setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final AtomicInteger NEXT_MOBILE = new AtomicInteger((int) (System.currentTimeMillis() % 50000000L));
    protected static BackendServer server;

    @Before
    public void freshStart() {
        server = BackendServer.start(URI.create(ApiUtil.BASE_URL).getPort());
        server.setVerifyStatus("1");
        // SpUtils, FragmentFactory, ConfigUtil and Glide keep static state for the whole process, which outlives one
        // test's application.
        ReflectionHelpers.setStaticField(SpUtils.class, "context", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(SpUtils.class, "sp", null);
        ReflectionHelpers.setStaticField(FragmentFactory.class, "fragments", null);
        ConfigUtil.BACKHOME = false;
        Glide.tearDown();
    }

    /** Lets the replies still on their way reach their screens in this test, not in the next one. */
    @After
    public void answerPendingReplies() {
        settle();
    }

    /** Waits until every request sent is answered and handled. */
    protected static void settle() {
        OkHttpClient c = ReflectionHelpers.getStaticField(com.lzy.okgo.request.Request.class, "CLIENT");
        waitUntil(() -> c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String newMobile() {
        return "139" + String.format("%08d", NEXT_MOBILE.incrementAndGet());
    }

    /** Runs the main looper until the condition holds, as replies arrive on OkHttp's threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start another screen and returns that screen's intent. */
    protected static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that the activity started, as Android would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = nextStarted(from);
        assertNotNull(intent.getComponent());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Registers a new account through the register screen; the app then holds its token. */
    protected static String registerThroughApp(String mobile, String password) {
        HJiaoRegisterAct register = start(HJiaoRegisterAct.class);
        type(register, R.id.ed_phone, mobile);
        click(register, R.id.txt_send_code);
        waitUntil(() -> server.lastCode(mobile, "register") != null);
        type(register, R.id.ed_code, server.lastCode(mobile, "register"));
        type(register, R.id.ed_pwd, password);
        click(register, R.id.btn_register);
        waitUntil(() -> !SpUtils.getStringConfig("userToken", "").isEmpty());
        // the screen that registration opened is not the test's concern
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return SpUtils.getStringConfig("userToken", "");
    }
}
