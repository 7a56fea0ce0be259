/*
 * Builds the app's main screen as three bottom tabs on ActMultiPageRaise, supplying the fragment
 * class and label for each tab and the starting selection. onResume consumes a one-time
 * ConfigUtil.BACKHOME flag to return home, and clicking the second tab restyles the title.
 */
package com.video.cherry.act;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.cy.applib.ActMultiPageRaise;
import com.cy.applib.TabEnum;
import com.cy.applib.base.BaseFragment;
import com.cy.applib.utils.UIUtil;
import com.cy.applib.view.TabButton;
import com.video.cherry.R;
import com.video.cherry.fm.HJiaoHomeFm;
import com.video.cherry.fm.HJiaoPersonFm;
import com.video.cherry.fm.HJiaoPhotoCopyFm;
import com.video.cherry.utils.ConfigUtil;


public class HJiaoMainAct extends ActMultiPageRaise {



    @Override
    protected Class<? extends BaseFragment> createTb1Page() {
        return HJiaoHomeFm.class;
    }

    @Override
    protected Class<? extends BaseFragment> createTb2Page() {
        return HJiaoPhotoCopyFm.class;
    }

    @Override
    protected Class<? extends BaseFragment> createTb3Page() {
        return HJiaoPersonFm.class;
    }

    @Override
    protected void initBottomStyle(TabButton tb1, TabButton tb2, TabButton tb3) {
        tb1.setTxtContent("热门推荐");
        tb2.setTxtContent("视频");
        tb3.setTxtContent("我的");

        // Only the first tab is marked checked at start.
        tb1.setChecked(true);
        tb2.setChecked(false);
        tb3.setChecked(false);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected boolean needSideMenu() {
        return false;
    }

    /**
     * This two-argument variant is empty and does not call super, so nothing is written to the
     * persistable bundle here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before backHome(), so the return home happens once each time the
        // flag is set, not on every resume.
        if (ConfigUtil.BACKHOME) {
            ConfigUtil.BACKHOME = false;
            backHome();
        }


    }

    @Override
    protected void bottomTabClick(TabEnum tab, TabButton tb) {

        // Only the second tab changes the title, to size 18 in black; the other tabs leave it as
        // it is.
        if (tab == TabEnum.TB2) {
            setTitleSizeAndColor(18, UIUtil.getColor(R.color.black));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
