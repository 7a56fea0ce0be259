/*
 * Robolectric tests for the library's screens and views. DrawerScreen builds on ActMultiPage with
 * a side menu and three tabs: tab 2 has no page and tab 3 is intercepted. SingleScreen builds on
 * ActSinglePage with one page and no side menu. The other tests check TabButton, CircleImageView
 * and LoadingDialog on their own. The screens only return page classes for their base screens to
 * create, and page() finds the added fragment of a given class, so tests can check which page is
 * visible or hidden.
 */
package com.cy.applib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cy.applib.base.BaseFragment;
import com.cy.applib.utils.LoadingDialog;
import com.cy.applib.view.CircleImageView;
import com.cy.applib.view.TabButton;
import com.video.cherry.AppTest;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's tab, drawer and single-page screens and its views.
 */
public class LibraryScreensTest extends AppTest {

    /**
     * Minimal page that PageB, Menu and both test screens build on; it inflates the error layout
     * and sets nothing up, so only its class matters.
     */
    public static class PageA extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.fm_error;
        }

        @Override
        public void initView(View view) {
        }
    }

    /**
     * A separate subclass so page() can tell tab 3's page and the side menu apart from tab 1's
     * page, since it matches the exact class.
     */
    public static class PageB extends PageA {
    }

    public static class Menu extends PageA {
    }

    /** A drawer screen with a side menu, tab 2 left empty and tab 3 intercepted. */
    public static class DrawerScreen extends ActMultiPage {
        @Override
        protected Class<? extends BaseFragment> createLeftMenu() {
            return Menu.class;
        }

        @Override
        protected Class<? extends BaseFragment> createTb1Page() {
            return PageA.class;
        }

        @Override
        protected Class<? extends BaseFragment> createTb2Page() {
            // No page for tab 2; the test expects an ErrorFragment to be shown in its place.
            return null;
        }

        @Override
        protected Class<? extends BaseFragment> createTb3Page() {
            return PageB.class;
        }

        @Override
        protected void initBottomStyle(TabButton tb1, TabButton tb2, TabButton tb3) {
            // Only tab 1 gets a label, and the test reads that label back from the default head
            // title.
            tb1.setTxtContent("首页标签");
        }

        @Override
        protected boolean interceptClick(TabEnum tab) {
            // Clicks on tab 3 are swallowed, so PageB is never added.
            return tab == TabEnum.TB3;
        }

        /**
         * Gives the test access to the protected toggleSideMenu.
         */
        void openMenu() {
            toggleSideMenu();
        }
    }

    public static class SingleScreen extends ActSinglePage {
        @Override
        protected Class<? extends BaseFragment> initMainPage() {
            return PageA.class;
        }

        @Override
        protected void initBottomStyle(TabButton tb1, TabButton tb2, TabButton tb3) {
        }

        @Override
        protected boolean needSideMenu() {
            // With no side menu, only the main page is added.
            return false;
        }
    }

    /** The screen's added page of that class, or null. */
    private static Fragment page(FragmentActivity screen, Class<?> cls) {
        // Compares exact classes rather than using instanceof, because PageB and Menu are
        // subclasses of PageA.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == cls) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void drawerScreenSwitchesTabsOpensSideMenuAndFillsEmptyTab() {
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // are added and shown before any assertion.
        ActivityController<DrawerScreen> controller = Robolectric.buildActivity(DrawerScreen.class).setup();
        DrawerScreen screen = controller.get();
        assertEquals("首页标签", text(screen, R.id.txt_default_head));
        // The side menu fragment counts as visible even while the drawer is still closed.
        assertTrue(page(screen, Menu.class).isVisible());
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.openMenu();
        // the drawer slides in as frames are drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        // Twenty 50 ms steps give the drawer one second of looper time, with one draw per step.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        Fragment home = page(screen, PageA.class);
        click(screen, R.id.tb_2);
        // Tab 2 returns null, so an ErrorFragment fills it, and the home page is only hidden, not
        // removed.
        Fragment empty = page(screen, ErrorFragment.class);
        assertTrue(empty.isVisible());
        assertTrue(home.isHidden());
        // an intercepted tab is checked but the shown page stays
        click(screen, R.id.tb_3);
        assertNull(page(screen, PageB.class));
        assertTrue(empty.isVisible());
        click(screen, R.id.tb_1);
                assertTrue(home.isVisible());

        // a closed screen drops its tab pages, so a new screen gets new ones
        controller.pause().stop().destroy();
        assertNotSame(home, FragmentFactory.getFragment(PageA.class));
    }

    @Test
    public void singlePageShowsOnePageWithoutTabsAndDefaultTitle() {
        SingleScreen screen = start(SingleScreen.class);
        // The tab bar container is gone, and the head shows the tab_1 string because
        // initBottomStyle sets no label.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_tab_container).getVisibility());
        assertTrue(page(screen, PageA.class).isVisible());
        assertEquals(screen.getString(R.string.tab_1), text(screen, R.id.txt_default_head));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tabButtonTextSizeCheckedColoursAndUnreadBadge() {
        // xhdpi fixes the density, so the sp checks are exact to half a pixel: the default text
        // size is 13sp, and a txtSize attribute of 20sp overrides it.
        TabButton tab = new TabButton(RuntimeEnvironment.getApplication());
        TextView name = tab.findViewById(R.id.tab_txt_name);
        TextView badge = tab.findViewById(R.id.tab_txt_notify);
        float sp = tab.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(13 * sp, name.getTextSize(), 0.5f);
        TabButton sized = new TabButton(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.txtSize, "20sp").build());
        assertEquals(20 * sp, ((TextView) sized.findViewById(R.id.tab_txt_name)).getTextSize(), 0.5f);
        tab.setChecked(true);
        assertEquals(tab.getResources().getColor(R.color.red_ff), name.getCurrentTextColor());
        tab.setChecked(false);
        assertEquals(tab.getResources().getColor(R.color.black), name.getCurrentTextColor());
        tab.setUnReadCount(5);
        assertEquals("5", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A count of 150 shows as 99+. Zero makes the badge INVISIBLE, so it still keeps its
        // space.
        tab.setUnReadCount(150);
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        tab.setUnReadCount(0);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void circleImageViewShowsItsImageOnlyInsideTheCircle() {
        // A 100 by 100 view filled red: the centre pixel is red, while pixel (2,2), outside the
        // inscribed circle, is fully transparent.
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 2)));
    }

    @Test
    public void loadingDialogShowsTitleAndDismisses() {
        SingleScreen screen = start(SingleScreen.class);
        LoadingDialog dialog = new LoadingDialog(screen);
        dialog.setTitle("请稍候");
        dialog.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请稍候", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content_load)).getText().toString());
        // A second dismiss must not throw, and afterwards the latest dialog reports that it is not
        // showing.
        dialog.dismiss();
        dialog.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
