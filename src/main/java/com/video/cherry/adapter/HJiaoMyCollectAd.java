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
 * Favourites grid. Cell size comes from itemHeigth, which only the three-argument constructor
 * sets.
 */
public class HJiaoMyCollectAd extends BaseListAdapter<CollectBean.DataBean> {
    private int itemHeigth = 0;

    public HJiaoMyCollectAd(Context context, List<CollectBean.DataBean> beanList) {
        super(context, beanList);
    }

    public HJiaoMyCollectAd(Context context, List<CollectBean.DataBean> beanList, int itemHeigth) {
        super(context, beanList);
        this.itemHeigth = itemHeigth;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView viewIV = holder.getView(R.id.iv);
        TextView viewTxt = holder.getView(R.id.txt);
        String name = mData.get(position).getName();
        // The cast requires the image's parent in item_coll_data to be a RelativeLayout, otherwise
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewIV.getLayoutParams();
        // Width is itemHeigth and height is 45dp less. For example, 300px at 3x density (135px)
        // gives 300x165. When itemHeigth is 0, the height is negative.
        layoutParams.width = itemHeigth;
        layoutParams.height = itemHeigth - UIUtil.dp2px(45);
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
