/*
 * End-to-end tests of the login, registration, password reset and agreement pages, run against the
 * test server held by AppTest. signedIn registers a fresh mobile through the app, and signedOut
 * then blanks the stored token, name and id, so each test starts from a known account. Routing
 * depends on the stored isEgis: with 1, an unpaid account goes to the WeChat pay screen and a paid
 * one goes to the main screen; with 0, login goes to the main screen. next reads the class of the
 * activity a screen started most recently.
 */
package com.video.cherry;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.cy.applib.utils.SpUtils;
import com.video.cherry.act.*;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Agreement page, login, register, reset password. */
public class AccountTest extends AppTest {
    /**
     * Class names compared with the component of the started intent.
     */
    static final String MAIN = HJiaoMainAct.class.getName(), PAY = WXPayEntryActivity.class.getName();

    /** A new account registered through the app. */
    static String signedIn() {
        String m = newMobile();
        registerThroughApp(m, "pw12345");
        return m;
    }

    /** The same, then signed out. */
    static String signedOut() {
        String m = signedIn();
        // Blanks the three keys a login fills in, while the account stays registered on the
        // server.
        for (String k : new String[]{"userToken", "userName", "userId"}) SpUtils.saveConfig(k, "");
        return m;
    }

    static String sp(String key) {
        return SpUtils.getStringConfig(key, "");
    }

    static String next(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    /**
     * Types the mobile and password, sets the agreement box and taps login; callers read the
     * outcome from toasts, stored settings or the next started activity.
     */
    static Activity login(String m, String pwd, boolean agree) {
        Activity a = start(HJiaoLoginAct.class);
        type(a, R.id.ed_phone, m);
        type(a, R.id.ed_pwd, pwd);
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(agree);
        click(a, R.id.btn_login);
        return a;
    }

    @Test
    public void loginLinksOpenRegisterResetAndAgreementPages() throws Exception {
        Activity login = start(HJiaoLoginAct.class);
        click(login, R.id.btn_register);
        assertEquals(HJiaoRegisterAct.class.getName(), next(login));
        click(login, R.id.txt_forget);
        assertEquals(HJiaoForgetPwdAct.class.getName(), next(login));
        // Each pair holds the type value expected in the url and some text the served page must
        // contain.
        String[][] links = {{"user", "欢迎使用本应用"}, {"privacy", "我们仅收集"}};
        for (int i = 0; i < 2; i++) {
            click(login, i == 0 ? R.id.lin_user : R.id.lin_privacy);
            Intent intent = nextStarted(login);
            Activity page = start(HJiaoAgreementAct.class, intent);
            assertEquals(intent.getStringExtra("title"), text(page, R.id.view_simple_title_txt_title));
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            // The page loads ApiUtil's agreement url with the type first and more parameters after
            // it; that url is then fetched for real to check its content.
            assertTrue(url, url.startsWith(ApiUtil.URL_USER_AGREEMENT + "type=" + links[i][0] + "&"));
            String body = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string();
            assertTrue(body, body.contains(links[i][1]));
        }
    }

    @Test
    public void passwordLoginStoresUserAndRoutesByStatusAndVip() {
        String m = signedOut();
        // With isEgis 1, an unpaid account's login routes to the pay screen and finishes the login
        // screen.
        SpUtils.saveConfig("isEgis", "1");
        Activity a = login(m, "pw12345", true);
        assertEquals(PAY, next(a));
        assertTrue(a.isFinishing());
        assertFalse(sp("userToken").isEmpty());
        // The stored name is 用户 plus the last four digits of the 11-digit mobile.
        assertEquals("用户" + m.substring(7), sp("userName"));
        assertTrue(sp("userId").matches("\\d+"));
        // A fresh account stores isVip as 1; after paying, a login stores 0.
        assertEquals("1", sp("isVip"));
        SpUtils.saveConfig("isEgis", "0");
        assertEquals(MAIN, next(login(m, "pw12345", true)));
        // buy VIP time through the pay screen
        PayTest.pay(PayTest.open().get(), 1);
        // Retries until the server marks as paid the H5 order id that the pay screen stored.
        waitUntil(() -> server.markPaid(sp("orderIdH5")));
        SpUtils.saveConfig("isEgis", "1");
        assertEquals(MAIN, next(login(m, "pw12345", true)));
        assertEquals("0", sp("isVip"));
    }

    @Test
    public void loginRefusesShortMobileUnagreedAndWrongPassword() {
        String m = signedOut();
        // Dropping the first digit leaves ten digits, which is refused as if no mobile were given.
        login(m.substring(1), "pw12345", true);
        settle();
        assertEquals("请输入手机号", toast());
        login(m, "", true);
        settle();
        assertEquals("请输入密码", toast());
        // Counting toasts shows that the unagreed attempt adds exactly one.
        int toasts = ShadowToast.shownToastCount();
        login(m, "pw12345", false);
        settle();
        assertEquals("请先同意隐私协议", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        login(m, "wrong9", true);
        // A wrong password is known only after the server replies, so the test waits for the toast
        // and then checks that no token was stored.
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertEquals("", sp("userToken"));
    }

    @Test
    public void sendCodeNeedsElevenDigitsCountsDownSixtySecondsAndSignsInWithTheCode() {
        String m = signedOut();
        Activity a = start(HJiaoLoginAct.class);
        type(a, R.id.ed_phone, m.substring(1));
        // With ten digits, no code is sent and the button keeps its label.
        click(a, R.id.txt_send_code);
        assertEquals("请输入手机号", toast());
        assertEquals("获取验证码", text(a, R.id.txt_send_code));
        type(a, R.id.ed_phone, m);
        click(a, R.id.txt_send_code);
        waitUntil(() -> server.lastCode(m, "notice") != null);
        // One second after sending, the label reads 59秒后 and the button is not clickable; sixty
        // seconds later the label returns and the button is clickable again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后", text(a, R.id.txt_send_code));
        assertFalse(a.findViewById(R.id.txt_send_code).isClickable());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(a, R.id.txt_send_code));
        assertTrue(a.findViewById(R.id.txt_send_code).isClickable());
        // once a code was sent, 登录 signs in with the code typed into the second field
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(true);
        // Types a wrong code that can never equal the real one.
        type(a, R.id.ed_pwd, "000000".equals(server.lastCode(m, "notice")) ? "111111" : "000000");
        click(a, R.id.btn_login);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(a, R.id.ed_pwd, server.lastCode(m, "notice"));
        click(a, R.id.btn_login);
        assertEquals(MAIN, next(a));
        assertFalse(sp("userToken").isEmpty());
    }

    @Test
    public void registerChecksFormSendsCodeStoresUserRoutesAndRefusesKnownMobile() {
        String m = newMobile();
        Activity r = start(HJiaoRegisterAct.class);
        type(r, R.id.ed_phone, m);
        click(r, R.id.txt_send_code);
        waitUntil(() -> server.lastCode(m, "register") != null);
        settle();
        String code = server.lastCode(m, "register");
        int toasts = ShadowToast.shownToastCount();
        // a short mobile, no code, no password or a 6-character one: nothing is sent
        String[][] bad = {{m.substring(1), code, "pw12345"}, {m, "", "pw12345"}, {m, code, ""}, {m, code, "pw1234"}};
        for (String[] b : bad) {
            type(r, R.id.ed_phone, b[0]);
            type(r, R.id.ed_code, b[1]);
            type(r, R.id.ed_pwd, b[2]);
            click(r, R.id.btn_register);
        }
        settle();
        // None of the four bad forms showed a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        type(r, R.id.ed_phone, m);
        type(r, R.id.ed_code, code);
        type(r, R.id.ed_pwd, "pw12345");
        click(r, R.id.btn_register);
        // The first registration lands on the main screen and stores a token, a numeric id and
        // isVip 1.
        assertEquals(MAIN, next(r));
        assertFalse(sp("userToken").isEmpty());
        assertTrue(sp("userId").matches("\\d+"));
        assertEquals("1", sp("isVip"));
        SpUtils.saveConfig("userToken", "");
        SpUtils.saveConfig("isEgis", "1");
        r = start(HJiaoRegisterAct.class);
        type(r, R.id.ed_phone, m);
        type(r, R.id.ed_code, code);
        type(r, R.id.ed_pwd, "other12");
        click(r, R.id.btn_register);
        // Registering a known mobile again is refused and stores no token.
        waitUntil(() -> "手机号已注册".equals(toast()));
        assertEquals("", sp("userToken"));
        // A new mobile registers with the password still in the field and, since isEgis is 1, goes
        // to the pay screen.
        String other = newMobile();
        type(r, R.id.ed_phone, other);
        click(r, R.id.txt_send_code);
        waitUntil(() -> server.lastCode(other, "register") != null);
        type(r, R.id.ed_code, server.lastCode(other, "register"));
        click(r, R.id.btn_register);
        assertEquals(PAY, next(r));
    }

    @Test
    public void resetPasswordChecksThenStoresUserAndOnlyTheNewPasswordLogsIn() {
        String m = signedOut();
        Activity f = start(HJiaoForgetPwdAct.class);
        type(f, R.id.ed_phone, m);
        click(f, R.id.txt_send_code);
        waitUntil(() -> server.lastCode(m, "resetpwd") != null);
        settle();
        int toasts = ShadowToast.shownToastCount();
        String code = server.lastCode(m, "resetpwd");
        // The bad rows are a ten-digit mobile, an empty code, and a confirmation that differs from
        // the new2222 typed as the password; none of them shows a toast.
        String[][] bad = {{m.substring(1), code, "new2222"}, {m, "", "new2222"}, {m, code, "new3333"}};
        for (String[] b : bad) {
            type(f, R.id.ed_phone, b[0]);
            type(f, R.id.ed_code, b[1]);
            type(f, R.id.ed_pwd, "new2222");
            type(f, R.id.ed_two_pwd, b[2]);
            click(f, R.id.btn_forget);
        }
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        type(f, R.id.ed_phone, m);
        // The code field still holds the real code from the last bad row, so only the mobile and
        // the confirmation are typed again.
        type(f, R.id.ed_two_pwd, "new2222");
        click(f, R.id.btn_forget);
        assertEquals(MAIN, next(f));
        assertFalse(sp("userToken").isEmpty());
        SpUtils.saveConfig("userToken", "");
        // After the reset, the old password fails and new2222 signs in.
        login(m, "pw12345", true);
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertEquals(MAIN, next(login(m, "new2222", true)));
    }
}
