/*
 * Exercises the main screen's three tabs and its home grid after an account is registered through
 * the app. shown finds the single visible BaseFragment, so tests can compare fragment identity
 * across tab switches and lifecycle changes. The first test checks that switching tabs reuses the
 * same fragments and views, that ConfigUtil.BACKHOME sends one resume back to home and is then
 * cleared, and that a second main screen gets new fragments. The second checks six distinct
 * templates, the three-page banner's auto-advance, the extras of a tapped item, a video download
 * from the server, collecting, and pull-to-refresh; the third checks that without a token the
 * screen opens login.
 */
package com.video.cherry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.cy.applib.base.BaseFragment;
import com.video.cherry.act.HJiaoHomeItemAct;
import com.video.cherry.act.HJiaoLoginAct;
import com.video.cherry.act.HJiaoMainAct;
import com.video.cherry.bean.HomeBanner.DataBean.TemplatesBean;
import com.video.cherry.fm.HJiaoHomeFm;
import com.video.cherry.fm.HJiaoPersonFm;
import com.video.cherry.fm.HJiaoPhotoCopyFm;
import com.video.cherry.utils.ConfigUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The three-tab main screen and its home feed. */
public class MainTabsTest extends AppTest {

    /** The one tab fragment not hidden. */
    static Fragment shown(HJiaoMainAct main) {
        // Fragments that are not BaseFragment are skipped, so they never count as tabs; the
        // assertion fails as soon as a second visible tab appears, and null is returned when none
        // is visible.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    /** Runs the looper for a second, so that a stray second reply would arrive. */
    static void waitASecond() {
        // The end time is fixed before waiting, and waitUntil keeps idling the main looper
        // meanwhile, so replies arriving within the second are handled before the caller counts
        // items.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void tabsSwitchKeepTheirStateAndBackHomeReturnsOnce() {
        registerThroughApp(newMobile(), "pass123");
        // The controller is kept, unlike with start(), so pause and resume can be driven on this
        // same instance later.
        ActivityController<HJiaoMainAct> controller = Robolectric.buildActivity(HJiaoMainAct.class).setup();
        HJiaoMainAct main = controller.get();
        Fragment home = shown(main);
        assertTrue(home instanceof HJiaoHomeFm);
        View homeView = home.getView();
        GridView grid = main.findViewById(R.id.lv_fm_home);
        // Waiting for all six items before switching makes the later count check test what the tab
        // kept, not a first load.
        waitUntil(() -> grid.getCount() == 6);
        click(main, R.id.tb_3);
        Fragment person = shown(main);
        assertTrue(person instanceof HJiaoPersonFm);
        click(main, R.id.tb_2);
        assertTrue(shown(main) instanceof HJiaoPhotoCopyFm);
        click(main, R.id.tb_1);
        // assertSame on both fragment and view shows the home tab was hidden and shown again, not
        // recreated, so its loaded grid survives.
        assertSame(home, shown(main));
        assertSame(homeView, home.getView());
        assertEquals(6, grid.getCount());
        click(main, R.id.tb_3);
        assertSame(person, shown(main));

        // With BACKHOME true, one pause/resume cycle must return to home and reset the flag; the
        // second cycle from the person tab must then leave that tab shown, so the return happens
        // once.
        ConfigUtil.BACKHOME = true;
        controller.pause().resume();
        assertSame(home, shown(main));
        assertFalse(ConfigUtil.BACKHOME);
        click(main, R.id.tb_3);
        controller.pause().resume();
        assertSame(person, shown(main));

        // the main screen opened again over the first (after paying, after logging in again) gets
        // its own tabs and loads again
        HJiaoMainAct again = start(HJiaoMainAct.class);
        assertNotSame(home, shown(again));
        waitUntil(() -> ((GridView) again.findViewById(R.id.lv_fm_home)).getCount() == 6);
    }

    @Test
    public void homeShowsBannerAndEachTemplateOncePullRefreshesAndTapOpensVideo() throws Exception {
        registerThroughApp(newMobile(), "pass123");
        HJiaoMainAct main = start(HJiaoMainAct.class);
        GridView grid = main.findViewById(R.id.lv_fm_home);
        // Waiting for at least six lets the wait end even if extra items arrive; the second of
        // waiting and the exact checks below then catch any surplus or duplicate files.
        waitUntil(() -> grid.getCount() >= 6);
        waitASecond();
        Set<String> files = new HashSet<>();
        for (int i = 0; i < grid.getCount(); i++) {
            files.add(((TemplatesBean) grid.getItemAtPosition(i)).getFile());
        }
        assertEquals(6, grid.getCount());
        // The set shrinks on duplicates: six items with one repeated file give a set of five,
        // which fails here.
        assertEquals(6, files.size());

        // The banner's first child is taken as its ViewPager, whose adapter must report exactly
        // three pages.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner_fm_home)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        waitUntil(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        int page = pager.getCurrentItem();
        // Virtual time advances just over three seconds, after which the banner must be exactly
        // one page further; the modulo covers the wrap, so from page 2 the expected page is 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals((page + 1) % 3, pager.getCurrentItem());

        TemplatesBean first = (TemplatesBean) grid.getItemAtPosition(0);
        // performItemClick with the first child and position 0 reaches the grid's item click
        // listener as a tap would.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = nextStarted(main);
        assertEquals(HJiaoHomeItemAct.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getFile(), open.getStringExtra("detailUrl"));
        assertEquals(first.getName(), open.getStringExtra("name"));
        assertEquals(first.getCover_image(), open.getStringExtra("cover_img"));
        // The default -1 tells a missing isCollect extra apart from the expected 0.
        assertEquals(0, open.getIntExtra("isCollect", -1));
        // A separate OkHttpClient fetches the detail URL synchronously to prove the server serves
        // it as video; try-with-resources closes the response.
        try (okhttp3.Response video = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(open.getStringExtra("detailUrl")).build()).execute()) {
            assertEquals(200, video.code());
            assertTrue(video.header("Content-Type"), video.header("Content-Type").startsWith("video/"));
        }
        // Collecting here is what the refresh below must reflect as isCollected 1 on the first
        // item.
        click(start(HJiaoHomeItemAct.class, open), R.id.view_simple_title_img_right);
        waitUntil(() -> ShadowToast.showedToast("收藏成功"));

        pull(main.findViewById(R.id.smartRefresh));
        ListAdapter items = grid.getAdapter(); // the refresh empties its list before the reply
        // The wait needs both a full count and the collected flag, so a list built before the
        // collect cannot satisfy it.
        waitUntil(() -> items.getCount() == 6 && ((TemplatesBean) items.getItem(0)).getIsCollected() == 1);
        // After another second the grid must still hold exactly six items, whatever later reply
        // arrives.
        waitASecond();
        assertEquals(6, grid.getCount());
    }

    @Test
    public void homeWithoutTokenOpensLoginAndCloses() {
        // No account is registered in this test, so no token is stored.
        HJiaoMainAct main = start(HJiaoMainAct.class);
        assertEquals(HJiaoLoginAct.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** A finger pulls down 400 dp and lets go. */
    private static void pull(View v) {
        // Starting a fifth of the way down, ten moves of 40 dp each reach 400 dp; at density 2
        // that is 80 px per step and 800 px in all.
        float x = v.getWidth() / 2f, y = v.getHeight() / 5f, dp = v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, moves and up share downTime t and have event times 10 ms apart, so they form one
        // gesture for the refresh layout.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + 40 * i * dp, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 400 * dp, 0));
    }
}
