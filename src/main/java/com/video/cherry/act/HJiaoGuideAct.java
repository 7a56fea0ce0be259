/*
 * Launch screen. initView builds an agreement dialog whose text links to the user and privacy
 * agreement pages, then shows it. initData asks for the guide banner image. Cancel saves
 * isDialogShow false and closes the app screen. Agree saves true and requests the app status. The
 * status response is copied into ConfigUtil.CHECK_STATUS and into SpUtils under isEgis, and then
 * next() picks the main, login or payment screen.
 */
package com.video.cherry.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.AppUtils;
import com.cy.applib.utils.GsonUtil;
import com.cy.applib.utils.ImageLoaderUtil;
import com.cy.applib.utils.SpUtils;
import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.bean.GuideBean;
import com.video.cherry.bean.GuideIv;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.utils.ConfigUtil;
import com.video.cherry.wxapi.WXPayEntryActivity;

import java.util.LinkedHashMap;

/**
 * 启动页
 *
 */
public class HJiaoGuideAct extends BaseAct {

    private String TAG_GUIDE_APP_STATUS = "TAG_GUIDE_APP_STATUS";
    private String TAG_GUIDE_IV = "TAG_GUIDE_IV";
    private ImageView iv;

    private AlertDialog dialog;
    /**
     * Verify status shared between getResult, jsonStatus and next.
     */
    private String status = "";
    private WebView webView;

    private TextView txtContent;
    private TextView btn_cancel_high_opion;
    private TextView btn_agree_high_opion;
    private View diaView;

    @Override
    protected void initView() {
        super.initView();
        iv = findViewById(R.id.iv);
        // Inflated with no parent because AlertDialog.Builder.setView attaches it.
        diaView = LayoutInflater.from(this).inflate(R.layout.dialog_agree, null, false);
        dialog = new AlertDialog.Builder(this).setView(diaView).create();
        btn_cancel_high_opion = diaView.findViewById(R.id.btn_cancel_high_opion);
        btn_agree_high_opion = diaView.findViewById(R.id.btn_agree_high_opion);
        webView = diaView.findViewById(R.id.webView);
        txtContent = diaView.findViewById(R.id.txt_content);
        // The span text must be in place before showDialog makes the dialog visible.
        setSpan();
        showDialog();
    }

    public void loadDetali() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_GUIDE_APP_STATUS, ApiUtil.URL_APP_STATUS, mMap, NetLinkerMethod.GET);
    }

    public void loadIV() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_GUIDE_IV, ApiUtil.URL_API_GUIDE, mMap, NetLinkerMethod.GET);
    }

    @Override
    protected void initData() {
        loadIV();
    }

    @Override
    public void getResult(boolean isL, String tag, String result) {
        // When either request fails or has a null body, status is set to "0" and the method
        // returns without calling next().
        try {
            if (!isL || result == null) {
                status = "0";
                return;
            }
            if (TAG_GUIDE_APP_STATUS.equals(tag)) {
                jsonStatus(result);
            } else if (TAG_GUIDE_IV.equals(tag)) {
                jsonIv(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonStatus(String data) {
        GuideBean guideBean = GsonUtil.toObj(data, GuideBean.class);
        // CHECK_STATUS gets the raw value, which may be null. Only the local status is then turned
        // into "".
        status = guideBean.getData().getVerify_status();
        ConfigUtil.CHECK_STATUS = status;
        if (AppUtils.isEmpty(status)) {
            status = "";
        }
        next();
    }

    public void jsonIv(String data) {
        GuideIv guideIv = GsonUtil.toObj(data, GuideIv.class);
        String guide_banner = guideIv.getData().getGuide_banner();
        // Loads the banner URL into the top image view. No placeholder is passed.
        ImageLoaderUtil.loadImage(this, iv, guide_banner,null);

    }


    private void showDialog() {
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the screen without any status request, so no route is chosen.
                SpUtils.saveConfig("isDialogShow", false);
                dialog.dismiss();
                finish();
            }
        });

        btn_agree_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.saveConfig("isDialogShow", true);
               // Navigation waits for the status response, which reaches next() through getResult
               // and jsonStatus.
               loadDetali();
                dialog.dismiss();
            }
        });
        // 点击Dialog外部时不消失，只能同意或不同意
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The size is set after show(), once the dialog window exists, so the dialog wraps its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setSpan() {
        String text = "    请你务必仔细阅读‘用户协议’和'隐私协议'。" +
                "你可以在‘设置’中查看、变更、删除个人信息并管理你的授权。" +
                "\n" +
                "    你可阅读《用户协议》和《隐私协议》了解详细信息。若您同意，请点击“同意”开始接受我们的服务。";
        SpannableString ss = new SpannableString(text);
        // 设置文本颜色

        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);

        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.BLUE);

        // 通过 Span 设置文本的前景色（即文本的颜色）
        ss.setSpan(blueSpan, 65, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(blueSpan2, 72, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(HJiaoGuideAct.this, HJiaoAgreementAct.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("type", "user");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);//设置文字下划线
            }
        }, 65, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(HJiaoGuideAct.this, HJiaoAgreementAct.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("type", "privacy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setUnderlineText(true);//设置文字下划线
            }
        }, 72, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        // append adds to any text already in txt_content instead of replacing it.
        txtContent.append(ss);

    }

    /**
     * Routing: an empty status or "0" goes to the main screen. Otherwise, with no stored token the
     * login screen opens. With a token, isVip "0" opens the main screen, and any other value opens
     * the payment screen. The default is " ", so a missing isVip also leads to payment. For
     * example, status "1", a token and isVip "0" lead to the main screen.
     */
    public void next() {
        SpUtils.saveConfig("isEgis", status);
        String stringConfig = SpUtils.getStringConfig("userToken", "");
        if ("0".equals(status) || TextUtils.isEmpty(status)) {
            startActivity(new Intent(HJiaoGuideAct.this, HJiaoMainAct.class));
            finish();

        } else {
            if (TextUtils.isEmpty(stringConfig)) {
                startActivity(new Intent(HJiaoGuideAct.this, HJiaoLoginAct.class));
                finish();
            } else {
                String isVip = SpUtils.getStringConfig("isVip", " ");
                if ("0".equals(isVip)) {
                    startActivity(new Intent(HJiaoGuideAct.this, HJiaoMainAct.class));
                    finish();
                } else {
                    startActivity(new Intent(HJiaoGuideAct.this, WXPayEntryActivity.class));
                    finish();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_guide;
    }
}
