/*
 * Test activity that uses the test_act_share layout; tapping txt asks ShareUtil.sharePlatform to
 * share a fixed link, title and text.
 */
package com.video.cherry.test;

import android.view.View;
import android.widget.TextView;

import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.utils.ShareUtil;

public class TestShareAct extends BaseAct {

    @Override
    protected int getLayoutId() {
        return R.layout.test_act_share;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView txt = findViewById(R.id.txt);
        // One ShareUtil per initView call, captured by the listener and reused for every tap.
        ShareUtil shareUtil = new ShareUtil();
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.sharePlatform(TestShareAct.this,
                        "http://www.com.baidu", "123", "123");
            }
        });
    }
}
