/*
 * Shows a two-column grid of templates fetched from ApiUtil.URL_HOME_TEMPLATES, with a search box
 * and pull-to-refresh. initData sizes the cells, creates one list that the fragment and adapter
 * share, and sends the first request. Search and refresh clear that list before they reload it,
 * because jsonDetailList appends each response to it. getResult sends the tagged response to
 * jsonDetailList, which adds the items on code 1 or opens the login screen on 401. Tapping a cell
 * opens HJiaoHomeItemAct with the fields of the item at that grid position.
 */
package com.video.cherry.fm;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.video.cherry.adapter.HJiaoPhotoAD;
import com.video.cherry.base.BaseFm;
import com.video.cherry.bean.PhotoBean;
import com.video.cherry.utils.ApiUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HJiaoPhotoFm extends BaseFm implements OnRefreshListener {

    /**
     * Created in initData and passed to the adapter by reference; grid positions index directly
     * into it.
     */
    private List<PhotoBean.DataBean> mTemplatesBeanList;
    /**
     * Sent with each list request and matched in getResult to choose the response handler.
     */
    private String TAG_PHOTO_LIST = "TAG_PHOTO_LIST";
    private HJiaoPhotoAD mHomeAD;
    private ImageView ivClip;
    private GridView lv;
    private EditText edSearch;
    private SmartRefreshLayout smartRefresh;
    private int screenWidth = 0;
    private int itemWidth = 0;
    private TextView txtSearch;

    @Override
    public void initView(View view) {
        ivClip = view.findViewById(R.id.txt_clip);
        txtSearch = view.findViewById(R.id.txt_search);
        edSearch = view.findViewById(R.id.ed_search);
        lv = view.findViewById(R.id.lv_fm_home);
        smartRefresh = view.findViewById(R.id.smartRefresh);
        ivClip.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, HJiaoHomeItemAct.class);
                // Each extra is read from the item at the tapped position, which works only while
                // the list order matches what the grid shows.
                intent.putExtra("detailUrl", mTemplatesBeanList.get(position).getUrl());
                intent.putExtra("videoId", mTemplatesBeanList.get(position).getId());
                intent.putExtra("name", mTemplatesBeanList.get(position).getName());
                intent.putExtra("cover_img", mTemplatesBeanList.get(position).getCover_img());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Head
        smartRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        // Pull-down gestures reach onRefresh below.
        smartRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Two columns after 60dp of total spacing; for example, a 1080px screen at density 3 gives
        // (1080 - 180) / 2 = 450px, and integer division drops any odd pixel.
        itemWidth = (screenWidth - UIUtil.dp2px(60)) / 2;
        mTemplatesBeanList = new ArrayList<>();
        // The adapter gets the same list object, so adding to or clearing mTemplatesBeanList
        // changes its data directly.
        mHomeAD = new HJiaoPhotoAD(getActivity(), mTemplatesBeanList, itemWidth);
        lv.setAdapter(mHomeAD);
        // The search box is still empty here, so the first request carries only the token.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.txt_clip:
                videoClip();
                break;
            case R.id.txt_search:
                // Blank or whitespace-only text leaves the grid unchanged, so clearing the box
                // does not bring back the full list; a pull-to-refresh does that.
                if (isSearch()) {
                    // Cleared before the request because the response is appended, not swapped in.
                    mTemplatesBeanList.clear();
                    loadDetail();
                }
                break;
        }
    }

    /**
     * True only when the trimmed text is non-empty, for example "  cat " counts and "   " does
     * not.
     */
    public Boolean isSearch() {
        if (TextUtils.isEmpty(edSearch.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    public void loadDetail() {
        // The LinkedHashMap keeps parameters in insertion order: token first, then name if
        // present.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        // The name filter is sent trimmed, so "  cat " goes out as "cat"; with an empty box every
        // template is asked for.
        if (!TextUtils.isEmpty(edSearch.getText().toString().trim())) {
            map.put("name", edSearch.getText().toString().trim());
        }
        // The reply comes back through getResult with this same tag.
        sendRequest(TAG_PHOTO_LIST, ApiUtil.URL_HOME_TEMPLATES, map, NetLinkerMethod.GET);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder vh, View v, int position) {

    }

    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        // Any exception, for example from malformed JSON, is only printed, so the grid keeps its
        // old contents and refreshView is not called.
        try {
            if (isSuccess && result != null) {
                if (TAG_PHOTO_LIST.equals(tag)) {
                    jsonDetailList(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonDetailList(String json) {
        // If data is null, addAll throws, and getResult catches it.
        PhotoBean photoBean = new Gson().fromJson(json, PhotoBean.class);
        // Code 1 appends the items; 401 goes to login; any other code adds nothing but still
        // redraws below.
        if (photoBean.getCode() == 1) {
            //增加视频
            List<PhotoBean.DataBean> data = photoBean.getData();
            mTemplatesBeanList.addAll(data);
        } else if (photoBean.getCode() == 401) {
            startActivity(new Intent(getActivity(), HJiaoLoginAct.class));
            // Finishing the host activity leaves the login screen in its place.
            getActivity().finish();
        }
        // Runs for every code, so after a clear with a non-1 response the grid is redrawn empty.
        mHomeAD.refreshView(mTemplatesBeanList);
    }

    //视频剪辑
    public void videoClip() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears first, then reloads with whatever is in the search box, so a refresh keeps the
        // current name filter.
        mTemplatesBeanList.clear();
        loadDetail();
        // The header closes as soon as the request is sent, not when its result arrives.
        refreshLayout.finishRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fm_video;
    }
}
