package com.video.cherry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.applib.base.BaseListAdapter;
import com.cy.applib.base.ViewHolder;
import com.cy.applib.utils.ImageLoaderUtil;
import com.cy.applib.utils.UIUtil;
import com.video.cherry.R;
import com.video.cherry.bean.CollectBean;

import java.util.List;

/**
 * Favourites grid. Cell size comes from itemWidth, which only the three-argument constructor
 * sets.
 */
public class HJiaoMyCollectAd extends BaseListAdapter<CollectBean.DataBean> {
    private int itemWidth = 0;

    public HJiaoMyCollectAd(Context context, List<CollectBean.DataBean> beanList) {
        super(context, beanList);
    }

    public HJiaoMyCollectAd(Context context, List<CollectBean.DataBean> beanList, int itemWidth) {
        super(context, beanList);
        this.itemWidth = itemWidth;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView viewIV = holder.getView(R.id.iv);
        TextView viewTxt = holder.getView(R.id.txt);
        String name = mData.get(position).getName();
        // The cast requires the image's parent in item_coll_data to be a RelativeLayout, otherwise
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewIV.getLayoutParams();
        // Width is itemWidth and height is 45dp less. For example, 300px at 3x density (135px)
        // gives 300x165. When itemWidth is 0, the height is negative.
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth - UIUtil.dp2px(45);
        viewIV.setLayoutParams(layoutParams);
        // A null or empty name falls back to "动效视频".
        if (TextUtils.isEmpty(name)) {
            viewTxt.setText("动效视频");
        } else {
            viewTxt.setText(name);
        }
        ImageLoaderUtil.loadRoundImage(mContext, viewIV, mData.get(position).getCover_img(), null, 10);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_coll_data;
    }
}
