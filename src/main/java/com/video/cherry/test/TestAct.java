/*
 * Bare activity that only sets activity_main as its layout through BaseAct.
 */
package com.video.cherry.test;

import com.video.cherry.R;
import com.video.cherry.base.BaseAct;

public class TestAct extends BaseAct {


    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
