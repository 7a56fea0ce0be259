/*
 * Activity that shows the test_act_share layout and sends a click on its txt view to addParam.
 */
package com.video.cherry;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class TestEditVideoAct extends Activity {


    private static final String INTENT_PARAM_KEY_ENTRANCE = "entrance";
    private static final String INTENT_PARAM_KEY_VALUE = "svideo";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_act_share);
        // The listener is attached after setContentView because findViewById only finds views once
        // the layout has been inflated.
        findViewById(R.id.txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addParam();
            }
        });
    }

    private static final int PERMISSION_REQUEST_CODE = 1000;


    public void addParam() {
    }
}
