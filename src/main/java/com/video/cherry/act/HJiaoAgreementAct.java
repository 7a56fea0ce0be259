/*
 * Agreement screen: reads a title and a type from the launching Intent, shows the title in the
 * shared header and loads a web page whose query carries that type. HJiaoGuideAct opens it with
 * type user or privacy.
 */
package com.video.cherry.act;

import android.webkit.WebView;

import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.utils.ApiUtil;

/**
 * 协议页面
 *
 */
public class HJiaoAgreementAct extends BaseAct {
    private String TAG_AGREEMENT = "TAG_AGREEMENT";
    private WebView webView;
    private String type;

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        String stringExtra = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        setTitle(stringExtra);
        // The WebView has to be looked up before initWebView runs, since that method loads into it
        // straight away.
        webView = findViewById(R.id.webView);
        initWebView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void initWebView() {
        // The type is joined into the query as it is, with no encoding, so a missing extra becomes
        // the text null.
        String url = ApiUtil.URL_USER_AGREEMENT + "type=" + type + "&app=banana&platform=android";
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_agreement;
    }
}
