/*
 * Covers the profile tab and the screens it leads to, each test starting from an account
 * registered through the app. The tab test checks the shown name and id, waits for the user-centre
 * reply to appear in the TES log, and taps each row expecting its screen. video opens the video
 * screen as the home grid would and may collect, so that the collect, browse and works lists can
 * be checked item by item against what was done; the feedback and settings tests cover blank
 * input, cache clearing, agreement links and logout.
 */
package com.video.cherry;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.cy.applib.utils.SpUtils;
import com.video.cherry.act.*;
import com.video.cherry.bean.CollectBean;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and the screens its rows open. */
public class ProfileTest extends AppTest {

    /**
     * Every account here uses the same password; only the mobile varies, from newMobile.
     */
    private static String register(String mobile) {
        return registerThroughApp(mobile, "pass123");
    }

    private static String opened(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void profileShowsUserAsksUserCentreAndRowsOpenScreens() {
        String mobile = newMobile();
        register(mobile);
        HJiaoMainAct main = start(HJiaoMainAct.class);
        click(main, R.id.tb_3);
        // The expected name is 用户 plus the mobile from index 7 on, its last four digits: for
        // 13900001234 that is 用户1234.
        assertEquals("用户名:用户" + mobile.substring(7), text(main, R.id.txt_username));
        assertEquals("用户ID：" + SpUtils.getStringConfig("userId", "-"), text(main, R.id.txt_userId));
        // The user-centre reply is detected through the app's log under tag TES, by its JSON
        // mobile field.
        waitUntil(() -> ShadowLog.getLogsForTag("TES").stream().anyMatch(l -> l.msg.contains("\"mobile\":\"" + mobile)));
        // rows and screens are parallel arrays: a click on the i-th row must start the i-th
        // screen, so their orders must stay in step.
        int[] rows = {R.id.txt_set, R.id.txt_collect, R.id.txt_feed_back, R.id.txt_join, R.id.txt_works, R.id.lin_browse};
        Class<?>[] screens = {HJiaoSetAct.class, HJiaoMyCollectAct.class, HJiaoFeedbackAct.class,
                WXPayEntryActivity.class, HJiaoMyWorksAct.class, HJiaoMyBrowseAct.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), opened(main));
        }
    }

    @Test
    public void listsShowWhatTheUserCollectedViewedAndMade() {
        String mobile = newMobile();
        register(mobile);
        // v1 is watched and collected and v2 only watched, and a work with its own video and cover
        // is added on the server for this mobile.
        String v1 = video(1, true), v2 = video(2, false), work = ApiUtil.BASE_URL + "static/work.mp4";
        server.addWork(mobile, "作品", work, ApiUtil.BASE_URL + "static/cover3.png");
        list(HJiaoMyCollectAct.class, v1);
        // The browse list is expected newest first, so v2, watched after v1, comes before it.
        list(HJiaoMyBrowseAct.class, v2, v1);
        list(HJiaoMyWorksAct.class, work);
    }

    /** Watches template n on the video screen, as the home grid opens it, and maybe collects it. */
    private static String video(int n, boolean collect) {
        String url = ApiUtil.BASE_URL + "static/video" + n + ".mp4";
        Intent intent = new Intent().putExtra("detailUrl", url).putExtra("videoId", "" + n).putExtra("name", "t" + n)
                .putExtra("cover_img", ApiUtil.BASE_URL + "static/cover" + n + ".png").putExtra("isCollect", 0);
        // The toast count is taken before starting so the wait below ends only on a toast shown by
        // this screen.
        int toasts = ShadowToast.shownToastCount();
        HJiaoHomeItemAct video = start(HJiaoHomeItemAct.class, intent);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts); // the view is logged
        if (collect) {
            click(video, R.id.view_simple_title_img_right);
            waitUntil(() -> ShadowToast.showedToast("收藏成功"));
        }
        return url;
    }

    private static void list(Class<? extends Activity> cls, String... urls) {
        Activity list = start(cls);
        GridView grid = list.findViewById(R.id.lv);
        // The wait needs both the item count and at least one child view, because the width check
        // below reads child 0.
        waitUntil(() -> grid.getCount() == urls.length && grid.getChildCount() > 0);
        // each cover fills its cell
        assertEquals(grid.getColumnWidth(), grid.getChildAt(0).findViewById(R.id.iv).getLayoutParams().width);
        // Each position must hold the given url in order, so callers pass urls in the order the
        // screen must list them.
        for (int i = 0; i < urls.length; i++) {
            assertEquals(urls[i], ((CollectBean.DataBean) grid.getItemAtPosition(i)).getUrl());
        }
        // Tapping the first item must open the video screen at that item's url.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = nextStarted(list);
        assertEquals(HJiaoHomeItemAct.class.getName(), open.getComponent().getClassName());
        assertEquals(urls[0], open.getStringExtra("detailUrl"));
    }

    @Test
    public void feedbackSendsOnlyText() {
        register(newMobile());
        HJiaoFeedbackAct feedback = start(HJiaoFeedbackAct.class);
        // Whitespace-only text is not accepted: once settled there must be no 请求失败 toast and the
        // screen must stay open.
        type(feedback, R.id.ed, "  ");
        click(feedback, R.id.btn_sub);
        MainTabsTest.settle();
        assertFalse(ShadowToast.showedToast("请求失败"));
        assertFalse(feedback.isFinishing());
        // Text containing %, + and spaces must still be sent successfully, after which the screen
        // finishes and toasts 请求成功.
        type(feedback, R.id.ed, "100% 满意 a+b");
        click(feedback, R.id.btn_sub);
        waitUntil(feedback::isFinishing);
        assertEquals("请求成功", toast());
    }

    @Test
    public void settingsClearCacheOpenAgreementsAndLogOut() throws Exception {
        String token = register(newMobile());
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 4096 bytes in the cache directory show as 4.00KB, since 4096 / 1024 = 4.
            out.write(new byte[4096]);
        }
        // The logout button's visibility follows isEgis: gone for "0", visible for "1".
        SpUtils.saveConfig("isEgis", "0");
        assertEquals(View.GONE, start(HJiaoSetAct.class).findViewById(R.id.btn_logout).getVisibility());
        SpUtils.saveConfig("isEgis", "1");
        HJiaoSetAct set = start(HJiaoSetAct.class);
        assertEquals(View.VISIBLE, set.findViewById(R.id.btn_logout).getVisibility());

        assertEquals("4.00KB", text(set, R.id.txt_app_cache));
        click(set, R.id.ll_cache);
        // Confirming the dialog's positive button clears the cache, so the size text is polled
        // until it reads 0K and the file must be gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "0K".equals(text(set, R.id.txt_app_cache)));
        assertFalse(junk.exists());

        click(set, R.id.txt_user_agreement);
        Intent agreement = nextStarted(set);
        assertEquals(HJiaoAgreementAct.class.getName(), agreement.getComponent().getClassName());
        assertEquals("user", agreement.getStringExtra("type"));
        click(set, R.id.txt_hide_agreement);
        assertEquals("privacy", nextStarted(set).getStringExtra("type"));

        // Logout must open login and leave the token as an empty string; the default "-" tells an
        // empty value apart from a missing key.
        click(set, R.id.btn_logout);
        assertEquals(HJiaoLoginAct.class.getName(), opened(set));
        assertEquals("", SpUtils.getStringConfig("userToken", "-"));
        // the server has ended the old token: the home feed sends the user to login
        SpUtils.saveConfig("userToken", token);
        // Restoring the old token shows that the server rejects it, not merely that it was removed
        // locally.
        assertEquals(HJiaoLoginAct.class.getName(), opened(start(HJiaoMainAct.class)));
    }
}
