/*
 * Test screen that uses the test_act_share layout and wires its txt view to addParam. addParam has
 * no body, so a tap has no visible effect. The three constants are not read by any shown code.
 */
package com.video.cherry.test;

import android.view.View;
import android.widget.TextView;

import com.video.cherry.R;
import com.video.cherry.base.BaseAct;

public class TestEditVideoAct extends BaseAct {

    private static final String INTENT_PARAM_KEY_ENTRANCE = "entrance";
    private static final String INTENT_PARAM_KEY_VALUE = "svideo";
    private static final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.test_act_share;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView txt = findViewById(R.id.txt);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call runs on the main thread for each tap.
                addParam();
            }
        });
    }

    public void addParam() {

    }
}
