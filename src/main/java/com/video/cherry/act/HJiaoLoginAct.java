/*
 * Runs a phone sign-in screen that logs in with either phone plus password or phone plus a texted
 * code, then sends the user to the next screen after a successful login. Every click reaches
 * onClick, which checks input through isSend and isLogin and then sends one of three requests.
 * Each request carries a tag that tells getResult which parser to run. The codeSent flag links the
 * two paths: pressing the send-code view starts a 60-second TimeCount and makes the next login use
 * the code endpoint. On success jsonLogin saves the session fields in SpUtils and picks the next
 * screen from the isEgis setting read in initData.
 */
package com.video.cherry.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.ToastUtils;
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

public class HJiaoLoginAct extends BaseAct {

    private TextView txtSendCode;
    private EditText edPhone, edPwd;
    private Button btnLogin;
    private TextView btnRegister;
    private TextView txtForget;
    /**
     * Built in initData with a 60 s span and 1 s ticks, so initData must run before the send-code
     * view is clicked; it is cancelled in onDestroy.
     */
    private TimeCount timeCount;
    /** Set once a code has been sent from this screen; 登录 then signs in with the code. */
    private boolean codeSent;

    private TextView txtPrivacy, txtUser;
    private CheckBox cb;
    private ImageView ivSplash;
    /**
     * Holds "0" until initData copies the saved isEgis setting; only the value "1" makes jsonLogin
     * look at VIP expiry before choosing the next screen.
     */
    private String isEgis = "0";

    /**
     * sendRequest receives one of these tags, and getResult compares the reply's tag with equals
     * to pick a parser, so the three values must stay distinct.
     */
    private String TAG_LOGIN_ACT = "TAG_LOGIN_ACT";
    private String TAG_LOGIN_CODE_ACT = "TAG_LOGIN_CODE_ACT";
    private String TAG_LOGIN_FORMAL_ACT = "TAG_LOGIN_FORMAL_ACT";
    private static final int PERMISSION_REQUEST_CODE = 0x3e8;

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initView() {
        super.initView();
        edPhone = findViewById(R.id.ed_phone);
        edPwd = findViewById(R.id.ed_pwd);
        txtForget = findViewById(R.id.txt_forget);
        btnLogin = findViewById(R.id.btn_login);
        btnRegister = findViewById(R.id.btn_register);
        txtSendCode = findViewById(R.id.txt_send_code);
        txtPrivacy = findViewById(R.id.lin_privacy);
        txtUser = findViewById(R.id.lin_user);
        cb = findViewById(R.id.cb);
        // The agreement dialog is built once here from dialog_agree and reused; its buttons, web
        // view and text view are kept in fields for setSpan, showDialog and initData.
        diaView = LayoutInflater.from(this).inflate(R.layout.dialog_agree, null, false);
        dialog = new AlertDialog.Builder(this).setView(diaView).create();
        btn_cancel_high_opion = diaView.findViewById(R.id.btn_cancel_high_opion);
        btn_agree_high_opion = diaView.findViewById(R.id.btn_agree_high_opion);
        webView = diaView.findViewById(R.id.webView);
        txtContent = diaView.findViewById(R.id.txt_content);

        // All six views share this activity's onClick, which switches on the view id.
        txtSendCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        txtForget.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        txtUser.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // 60 * 1000 ms in total with a tick every 1000 ms, so the send-code view counts down once
        // per second for one minute.
        timeCount = new TimeCount(60 * 1000, 1000);
        isEgis = SpUtils.getStringConfig("isEgis", "0");
        // Appends fixed query parameters to the agreement base URL and loads the privacy page into
        // the dialog's web view; webView is found in initView, so initView must have run first.
        String url = ApiUtil.URL_USER_AGREEMENT + "type=privacy&app=banana&platform=android";
        webView.loadUrl(url);
    }

    private AlertDialog dialog;
    private TextView btn_agree_high_opion, btn_cancel_high_opion;
    private View diaView;
    private WebView webView;
    private TextView txtContent;

    /**
     * Fills the dialog's text view with the agreement notice. Characters 65 to 70 and 72 to 77 are
     * coloured blue and made clickable: the first range opens the user agreement and the second
     * the privacy agreement, both in HJiaoAgreementAct. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge outside the span.
     */
    public void setSpan() {

        String text = "    \u8bf7\u4f60\u52a1\u5fc5\u4ed4\u7ec6\u9605\u8bfb\u2018\u7528\u6237\u534f\u8bae\u2019\u548c'\u9690\u79c1\u534f\u8bae'\u3002\u4f60\u53ef\u4ee5\u5728\u2018\u8bbe\u7f6e\u2019\u4e2d\u67e5\u770b\u3001\u53d8\u66f4\u3001\u5220\u9664\u4e2a\u4eba\u4fe1\u606f\u5e76\u7ba1\u7406\u4f60\u7684\u6388\u6743\u3002\n    \u4f60\u53ef\u9605\u8bfb\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u534f\u8bae\u300b\u4e86\u89e3\u8be6\u7ec6\u4fe1\u606f\u3002\u82e5\u60a8\u540c\u610f\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\u5f00\u59cb\u63a5\u53d7\u6211\u4eec\u7684\u670d\u52a1\u3002";

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(Color.BLUE);
        ForegroundColorSpan blueColorSpan1 = new ForegroundColorSpan(Color.BLUE);
        spannableString.setSpan(blueColorSpan, 65, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blueColorSpan1, 72, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(HJiaoLoginAct.this, HJiaoAgreementAct.class);
                intent.putExtra("title", "\u7528\u6237\u534f\u8bae");
                intent.putExtra("type", "user");
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(HJiaoLoginAct.this, HJiaoAgreementAct.class);
                intent.putExtra("title", "\u9690\u79c1\u534f\u8bae");
                intent.putExtra("type", "privacy");
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan2, 65, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, 72, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the ranges would
        // only look like links. append adds the text after whatever txtContent already holds, so a
        // second call shows the notice twice.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.append(spannableString);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // isLogin shows its own toast when the phone or second field is invalid. The
                // checkbox is tested only after input passes, and codeSent then chooses code login
                // over password login.
                if (isLogin()) {
                    if (cb.isChecked()) {
                        if (codeSent) {
                            loadLoginFormal();
                        } else {
                            loadLogin();
                        }
                    } else {
                        ToastUtils.show(this,"请先同意隐私协议");
                    }


                }
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, HJiaoRegisterAct.class));
                break;
            case R.id.txt_forget:
                startActivity(new Intent(this, HJiaoForgetPwdAct.class));
                break;
            case R.id.txt_send_code:
                // codeSent is set as soon as the phone number passes, before loadCode's reply
                // arrives, and nothing on this screen sets it back to false.
                if (isSend()) {
                    timeCount.start();
                    codeSent = true;
                    loadCode();
                }
                break;
            case R.id.lin_privacy:
                Intent intent2 = new Intent(this, HJiaoAgreementAct.class);
                intent2.putExtra("title", "\u9690\u79c1\u534f\u8bae");
                intent2.putExtra("type", "privacy");
                startActivity(intent2);
                break;
            case R.id.lin_user:
                Intent intent = new Intent(this, HJiaoAgreementAct.class);
                intent.putExtra("title", "\u7528\u6237\u534f\u8bae");
                intent.putExtra("type", "user");
                startActivity(intent);
                break;
        }
    }

    /**
     * Accepts the phone field only when its text is exactly 11 characters; a 10- or 12-character
     * entry shows a toast and returns false. Only the length is checked, not which characters are
     * typed.
     */
    public boolean isSend() {
        if (edPhone.getText().toString().length() != 11) {
            ToastUtils.show(this, "请输入手机号");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Password login: posts the phone text as account and the second field as password under
     * TAG_LOGIN_ACT.
     */
    public void loadLogin() {
        Log.i("TES", " -----------------------------  1 ");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("account", edPhone.getText().toString());
        map.put("password", edPwd.getText().toString());
        sendRequest(TAG_LOGIN_ACT, ApiUtil.URL_LOGIN, map, NetLinkerMethod.POST);

    }

    /**
     * Code login: posts the same two fields as mobile and captcha, so once a code has been sent
     * the second field is read as the code.
     */
    public void loadLoginFormal() {
        Log.i("TES", " -----------------------------  2 ");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mobile", edPhone.getText().toString());
        map.put("captcha", edPwd.getText().toString());
        sendRequest(TAG_LOGIN_FORMAL_ACT, ApiUtil.URL_LOGIN_FORMAL, map, NetLinkerMethod.POST);

    }

    /**
     * Sends a GET with the phone number and the fixed event value notice; getResult hands the
     * reply to jsonCode.
     */
    public void loadCode() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mobile", edPhone.getText().toString());
        map.put("event", "notice");
        sendRequest(TAG_LOGIN_CODE_ACT, ApiUtil.URL_LOGIN_SEND, map, NetLinkerMethod.GET);
    }

    /**
     * Reuses isSend for the phone rule, then requires the second field to be non-empty.
     * Whitespace-only text passes, because TextUtils.isEmpty checks only for null or zero length.
     */
    public boolean isLogin() {
        if (!isSend()) {
            return false;
        }
        if (TextUtils.isEmpty(edPwd.getText().toString())) {
            ToastUtils.show(this, "请输入密码");
            return false;
        }
        return true;
    }

    /**
     * Controls the send-code view during the wait: each tick shows the whole seconds left and
     * blocks clicks, and onFinish restores the label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms left shows 59.
            txtSendCode.setText(millisUntilFinished / 1000 + "秒后");
            txtSendCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            txtSendCode.setText("获取验证码");
            txtSendCode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating txtSendCode after the activity is
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void getResult(boolean success, String tag, String result) {
        super.getResult(success, tag, result);
        if (success) {
            try {
                if (result != null) {
                    // the response body carries the login token, so only the tag is logged
                    Log.i("TES", " -----------------------------  getResult " + tag);
                    // Both login tags go to jsonLogin because both replies are parsed into the
                    // same LoginBean; the code reply only passes through jsonData.
                    if (TAG_LOGIN_ACT.equals(tag)) {
                        jsonLogin(result);
                    } else if (TAG_LOGIN_CODE_ACT.equals(tag)) {
                        jsonCode(result);
                    } else if (TAG_LOGIN_FORMAL_ACT.equals(tag)) {
                        jsonLogin(result);
                    }

                }
            } catch (Exception e) {
                // Any parse error is caught here and only printed, including a reply that has no
                // data or userinfo, and the screen stays as it is.
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the code reply to jsonData with no further parsing; nothing is saved here.
     */
    public void jsonCode(String json) throws JSONException {
        jsonData(this, json);

    }


    /**
     * Reads userinfo before checking the code, so a reply without it throws into getResult's
     * catch. On code 1 the method saves the token, avatar, name, id, VIP expiry and remaining VIP
     * days as strings, and sets wechatIsBind to false.
     */
    public void jsonLogin(String json) {
        jsonData(this, json);
        LoginBean bean = GsonUtil.toObj(json, LoginBean.class);
        LoginBean.DataBean.UserinfoBean userinfo = bean.getData().getUserinfo();
        if (bean.getCode() == 1) {

            SpUtils.saveConfig("userToken", userinfo.getToken());
            SpUtils.saveConfig("userHead", userinfo.getAvatar());
            SpUtils.saveConfig("userName", userinfo.getUsername());
            SpUtils.saveConfig("userId", "" + userinfo.getUser_id());
            SpUtils.saveConfig("isVip", "" + bean.getData().getVip_expired());
            SpUtils.saveConfig("vip_rest_day", "" + userinfo.getVip_rest_day());
            SpUtils.saveConfig("wechatIsBind", false);
            // With isEgis "1", a vip_expired of 0 opens the main screen and any other value opens
            // WXPayEntryActivity; with any other isEgis the main screen opens. Every branch calls
            // finish() so the login screen leaves the back stack.
            if ("1".equals(isEgis)) {
                if (bean.getData().getVip_expired() == 0) {
                    startActivity(new Intent(HJiaoLoginAct.this, HJiaoMainAct.class));
                    finish();
                } else {
                    startActivity(new Intent(HJiaoLoginAct.this, WXPayEntryActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(HJiaoLoginAct.this, HJiaoMainAct.class));
                finish();
            }
        }
    }

    /**
     * Attaches the button listeners each time the dialog is shown: cancel saves isDialogShow as
     * false, agree saves it as true, and both dismiss the dialog.
     */
    private void showDialog() {
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.saveConfig("isDialogShow", false);
                dialog.dismiss();
            }
        });
        btn_agree_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.saveConfig("isDialogShow", true);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
