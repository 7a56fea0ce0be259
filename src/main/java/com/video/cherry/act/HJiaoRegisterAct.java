/*
 * Registers a user by phone number. The send-code link checks for an 11-character number, starts a
 * 60-second countdown and requests an SMS code. The register button checks the number, code and
 * password and posts them. getResult routes both replies by tag. A registration reply with code
 * 9999 saves the token, name, id and isVip to preferences, then opens WXPayEntryActivity or the
 * main screen, depending on the isEgis preference read in initData. TimeCount keeps the send-code
 * link disabled until the countdown ends and is cancelled in onDestroy.
 */
package com.video.cherry.act;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.GsonUtil;
import com.cy.applib.utils.SpUtils;
import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.bean.RegisterBean;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.wxapi.WXPayEntryActivity;

import java.util.LinkedHashMap;

import org.json.JSONException;

public class HJiaoRegisterAct extends BaseAct {
    private EditText edPhone;
    private EditText edCode;
    private EditText edPwd;
    private TextView txtSendCode;
    private Button btnRegister;

    private TimeCount timeCount;//计时器类
    /**
     * Read from preferences in initData; "1" sends a newly registered user to WXPayEntryActivity
     * instead of the main screen.
     */
    String isEgis = "0";

    private String TAG_REGISTER_ACT = "TAG_REGISTER_ACT";
    private String TAG_REGISTER_CODE_ACT = "TAG_REGISTER_CODE_ACT";
    @Override
    protected void initData() {
        super.initData();
        isEgis = SpUtils.getStringConfig("isEgis","0");
        // Counts down 60000 ms in 1000 ms ticks, so the link label changes once per second for a
        // minute.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("注册");
        mTxtTitle.setTextColor(getResources().getColor(R.color.black));
        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        edPwd = findViewById(R.id.ed_pwd);
        txtSendCode = findViewById(R.id.txt_send_code);
        btnRegister = findViewById(R.id.btn_register);


        // Both views use the activity's onClick, which switches on the view id.
        txtSendCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_send_code:
                if (isSend()){
                    // The countdown starts before the request is sent, so the link stays locked
                    // even if the request fails.
                    timeCount.start();
                    loadCode();
                }
                break;
            case R.id.btn_register:
                if (isRegister()){
                    loadRegister();
                }
                break;
        }

    }

    public void loadCode(){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("mobile", edPhone.getText().toString());
        // The code request carries the fixed event value "register" next to the number.
        map.put("event", "register");
        sendRequest(TAG_REGISTER_CODE_ACT, ApiUtil.URL_LOGIN_SEND,map,NetLinkerMethod.GET);

    }

    public void loadRegister(){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("password",edPwd.getText().toString());
        map.put("mobile",edPhone.getText().toString());
        map.put("captcha",edCode.getText().toString());
        sendRequest(TAG_REGISTER_ACT, ApiUtil.URL_REGISTER,map,NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean b, String tag, String json) {
        super.getResult(b, tag, json);
        Log.i("TAG--->返回的json",tag+"                               null");
        if (b&&json!=null){
            try {
                if (TAG_REGISTER_ACT.equals(tag)){
                    jsonRegister(json);
                }else if (TAG_REGISTER_CODE_ACT.equals(tag)){
                    jsonCode(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void jsonRegister(String json){
        // The base class's jsonData gets the raw reply first; the same text is then parsed again
        // into RegisterBean.
        jsonData(this,json);
        RegisterBean bean = GsonUtil.toObj(json,RegisterBean.class);
        // userinfo is read before the code check, so a reply without data throws here, and the
        // catch in getResult swallows it.
        RegisterBean.DataBean.UserinfoBean userinfo = bean.getData().getUserinfo();
      // Only 9999 counts as success; any other code leaves the user on this screen.
      if (bean.getCode()==9999){
          runOnUiThread(new Runnable() {
              @Override
              public void run() {

              }
          });
          SpUtils.saveConfig("userToken",userinfo.getToken());
          SpUtils.saveConfig("userName", userinfo.getUsername());
          // The numeric user id is stored as text by appending an empty string.
          SpUtils.saveConfig("userId", userinfo.getUser_id() + "");
          SpUtils.saveConfig("isVip", "1");
          if ("1".equals(isEgis)){
              startActivity(new Intent(this, WXPayEntryActivity.class));
              finish();
          }else {
              startActivity(new Intent(this, HJiaoMainAct.class));
              finish();
          }
      }

    }
    public void jsonCode(String json)throws JSONException {
        jsonData(this, json);
    }
    public boolean isRegister(){
        // Only the length is checked: exactly 11 characters, with no digit check, so a
        // 10-character entry fails.
        if (edPhone.getText().toString().length()!=11){
            return false;
        }
        if (TextUtils.isEmpty(edCode.getText().toString())){
            return false;
        }
        // The password must be longer than 6 characters, so "abcdef" fails and "abcdefg" passes.
        return !TextUtils.isEmpty(edPwd.getText().toString())&&edPwd.getText().toString().length()>6;
    }

    public boolean isSend(){
        if (edPhone.getText().toString().length()!=11){
            return false;
        }
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy, so no later tick updates the view of a
        // destroyed screen.
        timeCount.cancel();
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 59400 ms left shows "59秒后".
            txtSendCode.setText(millisUntilFinished / 1000 + "秒后");
            // Clickable is cleared on every tick, so the link stays locked for the whole
            // countdown.
            txtSendCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            txtSendCode.setText("获取验证码");
            // Re-enables the link so a new code can be requested.
            txtSendCode.setClickable(true);
        }
    }
}
