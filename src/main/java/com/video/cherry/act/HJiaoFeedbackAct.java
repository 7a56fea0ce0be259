/*
 * Feedback screen: the user types a message and taps submit, and the trimmed text is sent with the
 * stored user token. The answer comes back through getResult under TAG_FEED_BACK. jsonFeedBack
 * then shows a toast and closes the screen on code 1, or shows a failure toast and stays open.
 */
package com.video.cherry.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.SpUtils;
import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.utils.ApiUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈页面
 *
 */
public class HJiaoFeedbackAct extends BaseAct {
    private String TAG_FEED_BACK = "TAG_FEED_BACK";
    private Button btnSub;
    private EditText ed;

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        ed = findViewById(R.id.ed);
        btnSub = findViewById(R.id.btn_sub);

        setTitle("问题反馈");
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty or only whitespace is ignored, so no request is sent and
                // nothing is shown to the user.
                if (!"".equals(ed.getText().toString().trim())) {
                    loadSubmit();
                }

            }
        });
    }


    public void loadSubmit() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("token", SpUtils.getStringConfig("userToken", ""));
        mMap.put("content", ed.getText().toString().trim());
        // The tag passed here is how getResult later tells this response apart from other
        // requests.
        sendRequest(TAG_FEED_BACK, ApiUtil.URL_USER_DO_FEEDBACK, mMap, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String tag, String result) {
        super.getResult(success, tag, result);
        // Failed calls and null bodies are dropped silently. Parse errors from jsonFeedBack, such
        // as a missing msg or code field, end in the catch below.
        if (!success || result == null) {
            return;
        }
        try {
            if (TAG_FEED_BACK.equals(tag)) {
                jsonFeedBack(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code 1 counts as success. Any other code, including a missing user token on the server
     * side, leads to the failure toast.
     */
    public void jsonFeedBack(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String msg = jsonObject.getString("msg");
        int code = jsonObject.getInt("code");
        if (code == 1) {
            ToastUtils.show(this, "请求成功");
            finish();
        } else {
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_feed_back;
    }
}
