/*
 * Tests the VIP screens, WXPayEntryActivity and HJiaoPayAct, each listing the server's three
 * prices and six tags. open waits for the prices, choosePrice ticks the agreement box and taps the
 * first price to bring up the pay dialog, and pay waits for that dialog's three pay types and taps
 * one by row, so tests call them in that order. Outcomes are read from the latest toast, from
 * stored preferences through AccountTest.sp, and from the next started screen through
 * AccountTest.next, with AccountTest.signedIn preparing an account first.
 */
package com.video.cherry;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.cy.applib.utils.SpUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.video.cherry.act.HJiaoAgreementAct;
import com.video.cherry.act.HJiaoPayAct;
import com.video.cherry.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static com.video.cherry.AccountTest.MAIN;
import static com.video.cherry.AccountTest.next;
import static com.video.cherry.AccountTest.sp;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The VIP screens. */
public class PayTest extends AppTest {
    /**
     * The exact toast shown when a price is tapped before the agreement is ticked; two tests
     * compare against it.
     */
    static final String UNTICKED = "阅读并同意《会员及自动续费服务协议》";

    static AdapterView<?> list(Object on, int id) {
        // Dialog and Activity each have their own findViewById, so the owner is cast by its type;
        // any other object fails with ClassCastException.
        return on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((Activity) on).findViewById(id);
    }

    /** The pay screen with the server's prices listed. */
    static ActivityController<WXPayEntryActivity> open() {
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        // The price list fills from a server reply, so the controller is returned only once three
        // rows are shown.
        waitUntil(() -> list(c.get(), R.id.lvPay).getCount() == 3);
        return c;
    }

    /** Ticks the agreement, picks a price: the pay dialog. */
    static Dialog choosePrice(Activity a) {
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        // performItemClick with a null view still calls the item click listener, here for position
        // 0, the first price.
        list(a, R.id.lvPay).performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Pays by the server's pay type at that row: 0 wechat, 1 h5pay, 2 alipay. */
    static void pay(Activity a, int type) {
        AdapterView<?> types = list(choosePrice(a), R.id.lv_pay);
        // The pay types in the dialog also come from the server, so the tap waits for all three
        // rows.
        waitUntil(() -> types.getCount() == 3);
        types.performItemClick(null, type, 0);
    }

    @Test
    public void h5OrderOpensPayPageAndResumeReadsItsStatus() {
        AccountTest.signedIn();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.web", "org.web.Main");
        // A browser activity with an http VIEW filter is registered so the pay page link can
        // resolve; the app's start then arrives as a chooser intent.
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);

        ActivityController<WXPayEntryActivity> c = open();
        WXPayEntryActivity a = c.get();
        assertEquals(6, list(a, R.id.lvTag).getCount());
        list(a, R.id.lvPay).performItemClick(null, 0, 0);
        // Tapping a price while unticked must toast and open no dialog; getLatestDialog is null
        // because this test has shown no dialog yet.
        assertEquals(UNTICKED, toast());
        assertNull(ShadowDialog.getLatestDialog());
        pay(a, 1);
        Intent chooser = nextStarted(a);
        // orderIdH5 is the order id the app stored for the h5 order, and the page URL in the
        // chooser must end with it as a query value.
        String id = sp("orderIdH5");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString().endsWith("=" + id));
        // Each pause/resume makes the screen read the order status: first while unpaid, giving
        // 支付失败 and no finish, then after server.markPaid, giving 支付成功 and a move to the main
        // screen.
        c.pause().resume();
        waitUntil(() -> "支付失败".equals(toast()));
        assertFalse(a.isFinishing());
        assertTrue(server.markPaid(id));
        c.pause().resume();
        waitUntil(() -> "支付成功".equals(toast()));
        assertEquals("0", sp("isVip"));
        assertEquals(MAIN, next(a));
    }

    @Test
    public void alipayAndWechatResultsDecideTheOutcome() {
        AccountTest.signedIn();
        WXPayEntryActivity a = open().get();
        pay(a, 0); // the order goes to the WeChat SDK, which answers in onResp
        // Waiting for the pay dialog to close means the order request has been answered before
        // results are fed to onResp.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        PayResp resp = new PayResp();
        // WeChat's errCode -2 is a user cancel and -1 a general error, and each must give its own
        // toast.
        resp.errCode = -2;
        a.onResp(resp);
        assertEquals("取消支付", toast());
        resp.errCode = -1;
        a.onResp(resp);
        assertEquals("支付失败", toast());
        // Each row pairs an Alipay resultStatus with the expected toast: 8000 pending
        // confirmation, null failure, 9000 success; success comes last because it finishes the
        // screen.
        String[][] alipay = {{"8000", "支付结果确认中"}, {null, "支付失败"}, {"9000", "支付成功"}};
        try {
            for (String[] r : alipay) {
                // setResultStatusForTest fixes the status PayTask returns, and the finally block
                // resets it to null so later tests see the default.
                PayTask.setResultStatusForTest(r[0]);
                pay(a, 2);
                waitUntil(() -> r[1].equals(toast()));
            }
        } finally {
            PayTask.setResultStatusForTest(null);
        }
        assertEquals("0", sp("isVip"));
        assertEquals(MAIN, next(a));
        assertTrue(a.isFinishing());

        SpUtils.saveConfig("isVip", "1");
        // A fresh pay screen checks that WeChat's errCode 0 alone reports success and routes to
        // main.
        a = start(WXPayEntryActivity.class);
        resp.errCode = 0;
        a.onResp(resp);
        assertEquals("支付成功", toast());
        assertEquals("0", sp("isVip"));
        assertEquals(MAIN, next(a));
    }

    @Test
    public void olderPayScreenListsPricesAndTagsAndGuardsTheDialog() {
        // No sign-in happens in this test, yet the prices and tags must still load.
        HJiaoPayAct a = start(HJiaoPayAct.class);
        waitUntil(() -> list(a, R.id.lvPay).getCount() == 3);
        assertEquals(6, list(a, R.id.lvTag).getCount());
        // The agreement link must open the agreement screen with type "pay", unlike the "user" and
        // "privacy" types used elsewhere.
        click(a, R.id.txtAgree);
        Intent agreement = nextStarted(a);
        assertEquals(HJiaoAgreementAct.class.getName(), agreement.getComponent().getClassName());
        assertEquals("pay", agreement.getStringExtra("type"));
        list(a, R.id.lvPay).performItemClick(null, 0, 0);
        assertEquals(UNTICKED, toast());
        assertNull(ShadowDialog.getLatestDialog());
        // After the unticked tap is refused, choosePrice ticks the box and the same tap must now
        // show the dialog.
        choosePrice(a);
    }
}
