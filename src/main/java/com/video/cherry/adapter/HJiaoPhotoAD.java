/*
 * Fills the photo grid cells from PhotoBean entries. Each cell shows the entry's name, or "动效视频"
 * when the name is empty, and loads its cover image with rounded corners.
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
import com.video.cherry.bean.PhotoBean;

import java.util.List;

public class HJiaoPhotoAD extends BaseListAdapter<PhotoBean.DataBean> {

    private int itemWidth = 0;

    public HJiaoPhotoAD(Context context, List<PhotoBean.DataBean> beanList) {
        super(context, beanList);
    }

    public HJiaoPhotoAD(Context context, List<PhotoBean.DataBean> beanList, int itemWidth) {
        super(context, beanList);
        this.itemWidth = itemWidth;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView viewIV = holder.getView(R.id.iv);
        TextView viewTxt = holder.getView(R.id.txt);
        if (TextUtils.isEmpty(mData.get(position).getName())) {
            viewTxt.setText("动效视频");
        } else {
            viewTxt.setText(mData.get(position).getName());
        }
        // The ImageView's current width and height are passed as the target size. Before the view
        // has been laid out, Android reports both as 0.
        ImageLoaderUtil.loadRoundImage(mContext, viewIV, viewIV.getWidth(), viewIV.getHeight(), mData.get(position).getCover_img(), 10);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_photo_data;
    }
}
