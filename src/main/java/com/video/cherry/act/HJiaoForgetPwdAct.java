/*
 * Password reset screen with two requests. The send-code text checks that the phone number has 11
 * characters, starts a 60-second countdown and asks for a resetpwd code. The reset button checks
 * all fields, then POSTs phone, code and new password. getResult sends each response by tag to its
 * parser. A successful reset saves the returned user info to SpUtils and opens either the main
 * screen or the payment screen, based on isEgis and the VIP expiry.
 */
package com.video.cherry.act;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.GsonUtil;
import com.cy.applib.utils.SpUtils;
import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.bean.LoginBean;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.wxapi.WXPayEntryActivity;

import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * 忘记密码
 *
 */
public class HJiaoForgetPwdAct extends BaseAct {
    private String TAG_FORGET_PWD_ACT = "TAG_FORGET_PWD_ACT";

    private String TAG_FORGET_PWD_CODE_ACT = "TAG_FORGET_PWD_CODE_ACT";

    /**
     * Countdown that locks the send-code text while it runs. It is created in initData and
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;

    private Button btnForget;
    private TextView txtSendCode;
    private EditText edPhone;
    private EditText edCode;
    private EditText edPwd;
    private TextView edTwoPwd;
    /**
     * Verify status saved under isEgis by HJiaoGuideAct.next. It defaults to "0" when nothing has
     * been saved.
     */
    private String isEgis;

    @Override
    protected void initData() {
        super.initData();
        isEgis = SpUtils.getStringConfig("isEgis", "0");
        // Runs 60000 ms with a tick every 1000 ms, so the label counts down about 60 seconds.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("重置密码");
        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        edPwd = findViewById(R.id.ed_pwd);
        edTwoPwd = findViewById(R.id.ed_two_pwd);
        txtSendCode = findViewById(R.id.txt_send_code);
        btnForget = findViewById(R.id.btn_forget);
        txtSendCode.setOnClickListener(this);
        btnForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_send_code:
                if (isSend()) {
                    // The countdown starts before the request, so the text stops being clickable
                    // even if the request later fails.
                    timeCount.start();
                    loadCode();
                }
                break;
            case R.id.btn_forget:
                if (isReset()) {
                    loadReset();
                }
                break;
        }
    }

    public void loadCode() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("mobile", edPhone.getText().toString());
        mMap.put("event", "resetpwd");
        sendRequest(TAG_FORGET_PWD_CODE_ACT, ApiUtil.URL_LOGIN_SEND, mMap, NetLinkerMethod.GET);
    }

    public void loadReset() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("mobile", edPhone.getText().toString());
        mMap.put("captcha", edCode.getText().toString());
        mMap.put("newpassword", edPwd.getText().toString());
        // The repeat field is filled from edPwd, not from edTwoPwd. isReset has already required
        // both to match, so the two values are the same.
        mMap.put("repeat_newpassword", edPwd.getText().toString());
        sendRequest(TAG_FORGET_PWD_ACT, ApiUtil.URL_FORGET_PWD, mMap, NetLinkerMethod.POST);
    }

    /**
     * Returns early on failure or a null body. Any exception thrown while parsing, including a
     * null data or userinfo object, is caught and printed.
     */
    @Override
    public void getResult(boolean isL, String tag, String result) {
        super.getResult(isL, tag, result);
        if (!isL || result == null) {
            return;
        }
        try {
            if (TAG_FORGET_PWD_ACT.equals(tag)) {
                jsonRegister(result);
            } else if (TAG_FORGET_PWD_CODE_ACT.equals(tag)) {
                jsonCode(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads userinfo before it checks the code, so a failure response without data throws here and
     * ends in getResult's catch.
     */
    public void jsonRegister(String data) {
        jsonData(this, data);
        LoginBean loginBean = GsonUtil.toObj(data, LoginBean.class);

        LoginBean.DataBean.UserinfoBean userinfoBean = loginBean.getData().getUserinfo();

        int code = loginBean.getCode();
        if (code == 1) {
            SpUtils.saveConfig("userToken", userinfoBean.getToken());
            SpUtils.saveConfig("userHead", userinfoBean.getAvatar());
            SpUtils.saveConfig("userName", userinfoBean.getUsername());
            SpUtils.saveConfig("userId", userinfoBean.getUser_id() + "");
            // Only when the guide saved status "1" does VIP expiry decide the next screen. Expiry
            // 0 goes to the main screen, any other value goes to the payment screen. For every
            // other status the main screen always follows.
            if ("1".equals(isEgis)) {
                if (loginBean.getData().getVip_expired() == 0) {
                    startActivity(new Intent(this, HJiaoMainAct.class));
                    finish();
                } else {
                    startActivity(new Intent(this, WXPayEntryActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(this, HJiaoMainAct.class));
                finish();
            }
        }
    }


    public void jsonCode(String data) throws JSONException {
        jsonData(this, data);
    }

    /**
     * All four checks must pass. The phone must have exactly 11 characters and the code must not
     * be empty. The password must be longer than 6 characters, so "abcdef" (6) fails and "abcdefg"
     * (7) passes. The password must also equal the confirm field.
     */
    public boolean isReset() {
        if (edPhone.getText().toString().length() != 11) {
            return false;
        }
        if (TextUtils.isEmpty(edCode.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(edPwd.getText().toString()) || edPwd.getText().toString().length() <= 6) {
            return false;
        }
        if (!edPwd.getText().toString().equals(edTwoPwd.getText().toString())) {
            return false;
        }
        return true;
    }


    /**
     * Only the phone length is checked here. For example, "1380000" (7 characters) is rejected and
     * no countdown starts.
     */
    public boolean isSend() {
        if (edPhone.getText().toString().length() != 11) {
            return false;
        }
        return true;
    }




    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the text view after the activity is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * An inner class, so its callbacks change this activity's txtSendCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            txtSendCode.setText("获取验证码");
            // Unlocks the send-code text again once the full 60 seconds have passed.
            txtSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder: 45600 ms left shows "45秒后".
            txtSendCode.setText(millisUntilFinished / 1000 + "秒后");
            txtSendCode.setClickable(false);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.act_forget_pwd;
    }
}
