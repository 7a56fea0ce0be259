/*
 * Fills the home-page grid cells from template entries. Each cell shows the entry's category name
 * as a label and its cover image with rounded corners. The optional itemWidth is stored by the
 * three-argument constructor.
 */
package com.video.cherry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.applib.base.BaseListAdapter;
import com.cy.applib.base.ViewHolder;
import com.cy.applib.utils.ImageLoaderUtil;
import com.video.cherry.R;
import com.video.cherry.bean.HomeBanner;

import java.util.List;

public class HJiaoHomeAD extends BaseListAdapter<HomeBanner.DataBean.TemplatesBean> {

    private int itemWidth = 0;

    public HJiaoHomeAD(Context context, List<HomeBanner.DataBean.TemplatesBean> beanList) {
        super(context, beanList);
    }

    public HJiaoHomeAD(Context context, List<HomeBanner.DataBean.TemplatesBean> beanList, int itemWidth) {
        super(context, beanList);
        this.itemWidth = itemWidth;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView viewIV = holder.getView(R.id.iv);
        TextView viewTxt = holder.getView(R.id.txt);
        // An empty or null category name falls back to the fixed label "动效视频", so a cell never
        // shows a blank label.
        if (TextUtils.isEmpty(mData.get(position).getCategory().getName())) {
            viewTxt.setText("动效视频");
        } else {
            viewTxt.setText(mData.get(position).getCategory().getName());
        }

        // A corner radius of 10 and a null fourth argument are passed with the cover image URL.
        ImageLoaderUtil.loadRoundImage(mContext, viewIV, mData.get(position).getCover_image(), null, 10);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_home_data;
    }
}
