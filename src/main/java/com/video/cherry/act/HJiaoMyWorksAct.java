/*
 * Shows the signed-in user's works in a two-column grid. initData sizes each cell from the screen
 * width, binds an adapter over a shared list, and requests that list from the server with the
 * stored token. getResult passes a response tagged TAG_MY_WORKS to jsonDetailList, which appends
 * the parsed items and refreshes the adapter. Tapping a cell opens the item detail screen with
 * that entry's fields.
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

public class HJiaoMyWorksAct extends BaseAct {
    private GridView lv;
    private HJiaoMyCollectAd mHomeAD;
    private List<CollectBean.DataBean> mTemplatesBeanList;
    private String TAG_MY_WORKS = "TAG_MY_WORKS";
    private int screenWidth=0;
    private int itemWidth =0;

    @Override
    public void initView() {
        initHead(this);
        setTitle("我的作品");
        lv = findViewById(R.id.lv);
    }

    @Override
    public void initData() {
        super.initData();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Each cell gets half of the screen width after 60dp is taken off; if UIUtil.dp2px(60)
        // returns 180px, a 1080px-wide screen gives (1080-180)/2 = 450px per cell.
        itemWidth = (screenWidth - UIUtil.dp2px(60))/2;
        // The adapter and the click listener share this one list, so a grid position indexes
        // straight into it.
        mTemplatesBeanList = new ArrayList<>();
        mHomeAD = new HJiaoMyCollectAd(this, mTemplatesBeanList,itemWidth);
        lv.setAdapter(mHomeAD);
        loadDetail();
        initListener();
    }

    public void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HJiaoMyWorksAct.this, HJiaoHomeItemAct.class);
                intent.putExtra("detailUrl", mTemplatesBeanList.get(position).getUrl());
                intent.putExtra("videoId", mTemplatesBeanList.get(position).getId());
                intent.putExtra("name", mTemplatesBeanList.get(position).getName());
                intent.putExtra("cover_img", mTemplatesBeanList.get(position).getCover_img());
                // This screen always passes isCollect as 1, whatever the entry holds.
                intent.putExtra("isCollect", 1);
                startActivity(intent);
            }
        });
    }

    public void loadDetail() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // When no token is stored, an empty string is sent in its place.
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_MY_WORKS, ApiUtil.URL_USER_VIDEO, map, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String tag, String json) {
        try {
            // Failed or null responses are dropped without notice, and any parse exception below
            // is caught and printed, so the grid keeps what it already shows.
            if (success && json != null) {
                if (TAG_MY_WORKS.equals(tag)) {
                    jsonDetailList(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void jsonDetailList(String json) {
        CollectBean bean = new Gson().fromJson(json, CollectBean.class);
        // Only code 1 updates the list; any other code leaves the grid unchanged.
        if (bean.getCode() == 1) {
            List<CollectBean.DataBean> data = bean.getData();
            // Items are appended to the existing list; nothing clears it first.
            mTemplatesBeanList.addAll(data);
            mHomeAD.refreshView(mTemplatesBeanList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_collect;

    }
}
