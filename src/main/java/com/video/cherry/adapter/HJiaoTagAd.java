/*
 * Shows a list of tags, each with a local image and a text label taken from a TagBean.
 */
package com.video.cherry.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.applib.base.BaseListAdapter;
import com.cy.applib.base.ViewHolder;
import com.video.cherry.R;
import com.video.cherry.bean.TagBean;

import java.util.List;

public class HJiaoTagAd extends BaseListAdapter<TagBean> {

    public HJiaoTagAd(Context context, List<TagBean> beanList) {
        super(context, beanList);
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView viewIV = holder.getView(R.id.iv);
        TextView viewTxt = holder.getView(R.id.txt);
        TagBean tagBean = mData.get(position);
        // getUrl is used as a drawable resource id, so the image comes from app resources and not
        // from a network address.
        viewIV.setImageResource(tagBean.getUrl());
        viewTxt.setText(tagBean.getTxt());
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_tag;
    }
}
