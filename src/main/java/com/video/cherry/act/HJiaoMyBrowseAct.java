/*
 * Shows the signed-in user's browsing history in a grid whose cells are half the screen width
 * minus spacing. initData builds the list and adapter and requests the history with the saved
 * token. getResult passes the reply to jsonDetailList, which appends the items and refreshes the
 * adapter. Tapping an item opens HJiaoHomeItemAct with that entry's details.
 */
package com.video.cherry.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.SpUtils;
import com.cy.applib.utils.UIUtil;
import com.google.gson.Gson;
import com.video.cherry.R;
import com.video.cherry.adapter.HJiaoMyCollectAd;
import com.video.cherry.base.BaseAct;
import com.video.cherry.bean.CollectBean;
import com.video.cherry.utils.ApiUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HJiaoMyBrowseAct extends BaseAct {

    private GridView lv;
    private HJiaoMyCollectAd mHomeAD;
    /**
     * The adapter receives this same list at construction, and the click handler indexes it by
     * grid position, so its order must match what the grid shows.
     */
    private List<CollectBean.DataBean> mTemplatesBeanList;
    private String TAG_MY_BROWSE = "TAG_MY_BROWSE";
    private int screenWidth = 0;
    private int itemWidth = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_collect;
    }

    @Override
    public void initView() {
        initHead(this);
        setTitle("我的浏览");
        lv = findViewById(R.id.lv);
        initListener();
    }

    public void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HJiaoMyBrowseAct.this, HJiaoHomeItemAct.class);
                intent.putExtra("detailUrl", mTemplatesBeanList.get(position).getUrl());
                intent.putExtra("videoId", mTemplatesBeanList.get(position).getId());
                intent.putExtra("name", mTemplatesBeanList.get(position).getName());
                intent.putExtra("cover_img", mTemplatesBeanList.get(position).getCover_img());
                // This screen always passes isCollect as 1.
                intent.putExtra("isCollect", 1);
                startActivity(intent);


            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        mTemplatesBeanList = new ArrayList<>();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Two cells share the screen width after 60 dp of spacing: on a 1080 px screen where 60 dp
        // is 180 px, each cell is (1080 - 180) / 2 = 450 px.
        itemWidth = (screenWidth - UIUtil.dp2px(60)) / 2;
        mHomeAD = new HJiaoMyCollectAd(this, mTemplatesBeanList, itemWidth);
        lv.setAdapter(mHomeAD);
        loadDetail();

    }

    public void loadDetail() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Sends the token saved at login, or an empty string if none was saved.
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_MY_BROWSE, ApiUtil.URL_USER_VIEWS, map, NetLinkerMethod.GET);

    }

    @Override
    public void getResult(boolean success, String tag, String result) {
        try {
            // Failed or null replies are ignored, and any parse error is caught and printed, so
            // the grid stays unchanged.
            if (success && result != null) {
                if (TAG_MY_BROWSE.equals(tag)) {
                    jsonDetailList(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonDetailList(String result) {
        Gson gson = new Gson();
        CollectBean data = gson.fromJson(result, CollectBean.class);
        // addAll appends, so each reply adds to the items already shown rather than replacing
        // them.
        mTemplatesBeanList.addAll(data.getData());
        mHomeAD.refreshView(mTemplatesBeanList);


    }


}
