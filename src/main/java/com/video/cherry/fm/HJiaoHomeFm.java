/*
 * Home tab that shows a banner carousel above a grid of video templates. initView binds the views
 * and works out itemWidth; initData builds the HJiaoHomeAD adapter over mTemplatesBeanList and
 * calls loadData, which sends a GET with the stored user token. getResult passes the
 * TAG_HOME_BANNER reply to jsonBanner, which adds the templates and banner URLs to the shared
 * lists, refreshes the grid and restarts the banner, or opens login on code 401. Pull-to-refresh
 * clears both lists and asks again, and a tap on a grid item opens HJiaoHomeItemAct with that
 * template's fields.
 */
package com.video.cherry.fm;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cy.applib.base.BaseRecycleViewHolder;
import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.SpUtils;
import com.cy.applib.utils.UIUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.video.cherry.R;
import com.video.cherry.act.HJiaoHomeItemAct;
import com.video.cherry.act.HJiaoLoginAct;
import com.video.cherry.adapter.HJiaoHomeAD;
import com.video.cherry.base.BaseFm;
import com.video.cherry.bean.HomeBanner;
import com.video.cherry.bean.HomeDataBean;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.utils.GlideImageLoaderUtil;
import com.video.cherry.view.MyGridView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HJiaoHomeFm extends BaseFm implements OnRefreshListener {


    private boolean isHasMore;
    private MyGridView lv;
    private int inPage = 0;
    /**
     * Banner image URLs; jsonBanner appends to this list and only onRefresh clears it.
     */
    private List<String> liBanner = new ArrayList<>();
    private Banner banner;
    private HJiaoHomeAD mHJiaoHomeAD;
    /**
     * The same list instance is given to the adapter and filled by jsonBanner; grid positions
     * index into it.
     */
    private List<HomeBanner.DataBean.TemplatesBean> mTemplatesBeanList;
    private SmartRefreshLayout smartRefresh;
    private ImageView ivMember;
    private String TAG_HOME_BANNER = "TAG_HOME_BANNER";
    /**
     * Both widths are in pixels and are set in initView.
     */
    private int screenWidth = 0;
    private int itemWidth = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fm_home;
    }

    @Override
    public void initView(View mMainView) {

        lv = mMainView.findViewById(R.id.lv_fm_home);
        banner = mMainView.findViewById(R.id.banner_fm_home);
        smartRefresh = mMainView.findViewById(R.id.smartRefresh);
        ivMember = mMainView.findViewById(R.id.iv_member);


        lv.setFocusable(false);

        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Two columns share the width left after 60dp of spacing; e.g. a 1080 px screen at density
        // 3 gives (1080 - 180) / 2 = 450 px per item.
        itemWidth = (screenWidth - UIUtil.dp2px(60)) / 2;
        // The fragment base calls initListener() and then initData() after this method, so the
        // adapter is built with itemWidth already computed.
    }

    @Override
    public void initData() {
        mTemplatesBeanList = new ArrayList<>();
        // Needs itemWidth, so initView must already have run.
        mHJiaoHomeAD = new HJiaoHomeAD(getActivity(), mTemplatesBeanList, itemWidth);
        lv.setAdapter(mHJiaoHomeAD);

        loadData();
    }

    @Override
    public void initListener() {
        ClassicsHeader mClassicsHeader = new ClassicsHeader(mContext);
        smartRefresh.setRefreshHeader(mClassicsHeader);
        smartRefresh.setOnRefreshListener(this);
        ivMember.setOnClickListener(this);
        // position is an index into mTemplatesBeanList, so the adapter must show items in the same
        // order as that list.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, HJiaoHomeItemAct.class);
                // The extras carry the tapped template's file, id, name, cover image and collected
                // flag.
                intent.putExtra("detailUrl", mTemplatesBeanList.get(position).getFile());
                intent.putExtra("videoId", mTemplatesBeanList.get(position).getId());
                intent.putExtra("name", mTemplatesBeanList.get(position).getName());
                intent.putExtra("cover_img", mTemplatesBeanList.get(position).getCover_image());
                intent.putExtra("isCollect", mTemplatesBeanList.get(position).getIsCollected());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // An empty token is sent when none is stored; the server's 401 reply then leads to the
        // login screen in jsonBanner.
        params.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_HOME_BANNER, ApiUtil.URL_HOME_BANNER, params, NetLinkerMethod.GET);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int position) {
        Intent intent = new Intent(mContext, HJiaoHomeItemAct.class);
        intent.putExtra("detailUrl", mTemplatesBeanList.get(position).getFile());
        intent.putExtra("videoId", mTemplatesBeanList.get(position).getId());
        intent.putExtra("name", mTemplatesBeanList.get(position).getName());
        intent.putExtra("cover_img", mTemplatesBeanList.get(position).getCover_image());
        intent.putExtra("isCollect", mTemplatesBeanList.get(position).getIsCollected());
        startActivity(intent);
    }


    @Override
    public void getResult(boolean isRequestSuccess, String tag, String data) {

        // Parsing errors, including a null field in the reply, are caught and printed, so a bad
        // reply leaves the screen as it was.
        try {
            if (isRequestSuccess && data != null) {
                if (TAG_HOME_BANNER.equals(tag)) {
                    jsonBanner(data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonBanner(String result) {
        Gson gson = new Gson();
        HomeBanner mHomeBanner = gson.fromJson(result, HomeBanner.class);
        // Code 1 is success. Items are appended, not replaced, so the lists must be cleared first
        // (as onRefresh does), or a second load would show each item twice.
        if (mHomeBanner.getCode() == 1) {
            List<String> banners = mHomeBanner.getData().getBanners();
            List<HomeBanner.DataBean.TemplatesBean> templates = mHomeBanner.getData().getTemplates();
            mTemplatesBeanList.addAll(templates);
            liBanner.addAll(banners);
            mHJiaoHomeAD.refreshView(mTemplatesBeanList);
            // The banner gets the whole liBanner list and restarts with the Glide image loader.
            banner.setImages(liBanner).setImageLoader(new GlideImageLoaderUtil()).start();
        } else if (mHomeBanner.getCode() == 401) {
            // Code 401 sends the user to login and closes the host activity, so the home screen is
            // not left behind it.
            startActivity(new Intent(getActivity(), HJiaoLoginAct.class));
            getActivity().finish();
        } else {
            // Any other code shows the server's msg as a toast.
            Toast.makeText(mContext, mHomeBanner.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public void jsonDetailList(String result) {
        Gson gson = new Gson();
        HomeDataBean mHomeDataBean = gson.fromJson(result, HomeDataBean.class);
        // Throws IndexOutOfBoundsException if the data list is empty; the grid is then redrawn
        // from mTemplatesBeanList as it stands.
        mHomeDataBean.getData().get(0).getTemplates();
        mHJiaoHomeAD.refreshView(mTemplatesBeanList);

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        inPage = 0;
        // Both lists are cleared before the new request so its reply replaces old items instead of
        // adding to them.
        liBanner.clear();
        mTemplatesBeanList.clear();
        loadData();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

}
