/*
 * Profile tab that shows the stored user's avatar, name and id, and links to the settings,
 * collection, feedback, membership, works and browse-history screens. initView binds the views and
 * makes this fragment their click listener. initData fills the header from SpUtils values and
 * calls loadDetail, which asks for the user centre with the stored token. The reply comes back
 * through getResult under TAG_PERSON_CENTER and is parsed into a UserBean in jsonDetailList.
 */
package com.video.cherry.fm;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.applib.base.BaseRecycleViewHolder;
import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.ImageLoaderUtil;
import com.cy.applib.utils.SpUtils;
import com.google.gson.Gson;
import com.video.cherry.R;
import com.video.cherry.act.HJiaoFeedbackAct;
import com.video.cherry.act.HJiaoMyBrowseAct;
import com.video.cherry.act.HJiaoMyCollectAct;
import com.video.cherry.act.HJiaoMyWorksAct;
import com.video.cherry.act.HJiaoSetAct;
import com.video.cherry.base.BaseFm;
import com.video.cherry.bean.UserBean;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.wxapi.WXPayEntryActivity;

import java.util.LinkedHashMap;

public class HJiaoPersonFm extends BaseFm {
    private ImageView imgHead;

    private LinearLayout linBrowse;
    private TextView txtCollect;
    private TextView txtJoin;
    private TextView txtSet;
    private TextView txtUserId;
    private TextView txtUsername;
    private TextView txtWorks;
    private TextView txtFeedBack;
    private TextView txtVip;
    private String TAG_PERSON_CENTER = "TAG_PERSON_CENTER";

    @Override
    public void initView(View mMainView) {
        // Each id must exist in fm_person; a missing one gives null here and a
        // NullPointerException at the setOnClickListener calls below.
        txtFeedBack = mMainView.findViewById(R.id.txt_feed_back);
        txtSet = mMainView.findViewById(R.id.txt_set);

        txtJoin = mMainView.findViewById(R.id.txt_join);
        txtCollect = mMainView.findViewById(R.id.txt_collect);
        txtUsername = mMainView.findViewById(R.id.txt_username);
        txtUserId = mMainView.findViewById(R.id.txt_userId);
        imgHead = mMainView.findViewById(R.id.iv_head);
        txtWorks = mMainView.findViewById(R.id.txt_works);
        linBrowse = mMainView.findViewById(R.id.lin_browse);

        // All six views route to this fragment's onClick, which picks the screen by view id.
        txtFeedBack.setOnClickListener(this);
        txtSet.setOnClickListener(this);
        txtCollect.setOnClickListener(this);
        txtJoin.setOnClickListener(this);
        txtWorks.setOnClickListener(this);
        linBrowse.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each value falls back to an empty string when nothing is stored, e.g. a missing userId
        // shows the label with nothing after it.
        String headerImg = SpUtils.getStringConfig("userHead", "");
        String userName = SpUtils.getStringConfig("userName", "");
        String userId = SpUtils.getStringConfig("userId", "");
        ImageLoaderUtil.loadCircleImage(getActivity(), imgHead, headerImg, null);
        txtUserId.setText("用户ID：" + userId);
        txtUsername.setText("用户名:" + userName);

        // The header is filled from local values before the request, so it shows even if the
        // request fails.
        loadDetail();
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view. Each case opens exactly one screen; ids not
        // listed start nothing here.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {

            case R.id.txt_set:
                intent = new Intent(getActivity(), HJiaoSetAct.class);
                startActivity(intent);
                break;
            case R.id.txt_collect:
                intent = new Intent(getActivity(), HJiaoMyCollectAct.class);
                startActivity(intent);
                break;
            case R.id.txt_feed_back:
                intent = new Intent(getActivity(), HJiaoFeedbackAct.class);
                startActivity(intent);
                break;
            case R.id.txt_join:
                // The join item opens WXPayEntryActivity.
                intent = new Intent(getActivity(), WXPayEntryActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_works:
                intent = new Intent(getActivity(), HJiaoMyWorksAct.class);
                startActivity(intent);
                break;
            case R.id.lin_browse:
                intent = new Intent(getActivity(), HJiaoMyBrowseAct.class);
                startActivity(intent);
                break;
        }
    }

    public void loadDetail() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The stored token goes as the only parameter, or an empty string if none is saved.
        params.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_PERSON_CENTER, ApiUtil.URL_USER_CENTER, params, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isRequestSuccess, String tag, String data) {

        // Errors while parsing are caught and printed, so a malformed reply changes nothing on
        // screen.
        try {
            if (isRequestSuccess && data != null) {
                if (TAG_PERSON_CENTER.equals(tag)) {
                    jsonDetailList(data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonDetailList(String result) {

        Gson gson = new Gson();
        UserBean userBean = gson.fromJson(result, UserBean.class);
        // Only a reply with code 1 reaches getData; a body Gson cannot map throws
        // JsonSyntaxException, which getResult catches.
        if (userBean.getCode() == 1) {
            userBean.getData();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fm_person;
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int position) {

    }
}
