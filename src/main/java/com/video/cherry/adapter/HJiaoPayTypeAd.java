/*
 * Lists the payment methods in the pay dialog, one row per PayTypeBean.DataBean. Each row shows
 * the method's title and an icon that is loaded from its icon image value.
 */
package com.video.cherry.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.applib.base.BaseListAdapter;
import com.cy.applib.base.ViewHolder;
import com.cy.applib.utils.ImageLoaderUtil;
import com.video.cherry.R;
import com.video.cherry.bean.PayTypeBean;

import java.util.List;

public class HJiaoPayTypeAd extends BaseListAdapter<PayTypeBean.DataBean> {

    public HJiaoPayTypeAd(Context context, List<PayTypeBean.DataBean> beanList) {
        super(context, beanList);
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView ivIcon = holder.getView(R.id.ic_type);
        TextView vName = holder.getView(R.id.txt_type);
        PayTypeBean.DataBean p = mData.get(position);
        vName.setText(p.getTitle());
        // Unlike the grid adapters, this row uses loadImage without rounded corners and passes
        // null as the last argument.
        ImageLoaderUtil.loadImage(mContext, ivIcon, p.getIconImage(), null);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_dia_pay;
    }

}
