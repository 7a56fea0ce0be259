/*
 * Runs the settings screen. It shows the app's cache size and offers a confirm dialog to clear it,
 * and it opens the user or privacy agreement screen. It also sends a logout request. initView
 * binds the views and listeners, and initData then shows or hides the logout button, so it relies
 * on btnLogout already being assigned. A logout request goes out through sendRequest under
 * TAG_SET_ACT. The reply comes back through getResult, which passes it to jsonLogout; on success,
 * jsonLogout clears the stored token and opens the login screen.
 */
package com.video.cherry.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.SpUtils;
import com.video.cherry.R;
import com.video.cherry.base.BaseAct;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.utils.CacheUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HJiaoSetAct extends BaseAct {
    /**
     * Request tag given to sendRequest and matched again in getResult, so that only the logout
     * reply is parsed by jsonLogout.
     */
    private String TAG_SET_ACT = "TAG_SET_ACT";
    private TextView txtCache;
    private LinearLayout llCache;
    private TextView txtUserAgree;
    private TextView txtHideAgree;
    private TextView txtZhuxiao;
    /**
     * Config flag read in initData; the value "0", which is also the default when the key is
     * missing, hides the logout button.
     */
    private String isEgis;
    private Button btnLogout;

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("设置");
        txtCache = findViewById(R.id.txt_app_cache);
        llCache = findViewById(R.id.ll_cache);
        txtUserAgree = findViewById(R.id.txt_user_agreement);
        txtHideAgree = findViewById(R.id.txt_hide_agreement);
        txtZhuxiao = findViewById(R.id.txt_zhuxiao);
        // The size label is computed once when the screen opens and is recomputed only after a
        // confirmed clear in clearCache.
        String allCacheSize = CacheUtils.getTotalCacheSize(this);
        txtCache.setText(allCacheSize);
        llCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCache();
            }
        });
        btnLogout = findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);
        txtUserAgree.setOnClickListener(this);
        txtHideAgree.setOnClickListener(this);
        txtZhuxiao.setOnClickListener(this);
    }

    /**
     * Clearing happens only in the positive-button callback. It deletes the cache first and then
     * re-reads the size, so the label shows the value after clearing; the cancel button has no
     * listener and just closes the dialog.
     */
    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");   //设置对话框标题
        builder.setMessage("确定清除缓存吗？");   //设置对话框内容
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {   //设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CacheUtils.clearAllCache(HJiaoSetAct.this);
                String allCacheSize = CacheUtils.getTotalCacheSize(HJiaoSetAct.this);
                txtCache.setText(allCacheSize);
            }
        });
        builder.setNegativeButton("取消", null);   //设置取消按钮
        builder.show();   //显示对话框
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing key reads as "0" and hides the button; any other stored value, including an
        // empty string, shows it.
        isEgis = SpUtils.getStringConfig("isEgis", "0");
        if ("0".equals(isEgis)) {
            btnLogout.setVisibility(View.GONE);
        } else {
            btnLogout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_set;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.btn_logout) {
            loadLogout();
        } else if (i == R.id.txt_hide_agreement) {
            Intent intent = new Intent(HJiaoSetAct.this, HJiaoAgreementAct.class);
            intent.putExtra("title", "隐私协议");
            intent.putExtra("type", "privacy");
            startActivity(intent);
        } else if (i == R.id.txt_user_agreement) {
            Intent intent = new Intent(HJiaoSetAct.this, HJiaoAgreementAct.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("type", "user");
            startActivity(intent);
        } else if (i == R.id.txt_zhuxiao) {
            loadLogout();
        }
    }

    public void loadLogout() {
        //退出登录
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // If no token is stored, the request is sent with an empty token value.
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_SET_ACT, ApiUtil.URL_SET_LOGOUT, map, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String tag, String result) {
        super.getResult(success, tag, result);
        if (success && result != null) {
            try {
                if (TAG_SET_ACT.equals(tag)) {
                    jsonLogout(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void jsonLogout(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // getString throws JSONException if "msg" is absent, which ends parsing before the
            // token is touched.
            object.getString("msg");

            // Only code 1 clears the saved token and opens the login screen. Any other code, or a
            // missing "code" field, leaves the session unchanged.
            if (object.getInt("code") == 1) {
                SpUtils.saveConfig("userToken", "");
                Intent intent = new Intent();
                intent.setClass(HJiaoSetAct.this, HJiaoLoginAct.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
