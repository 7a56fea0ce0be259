/*
 * Builds the rows of a VIP price list from the price entries of an EquityBean, one row per entry.
 * Each row shows the number of days, the price per day and the total price.
 */
package com.video.cherry.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cy.applib.base.BaseListAdapter;
import com.cy.applib.base.ViewHolder;
import com.video.cherry.R;
import com.video.cherry.bean.EquityBean;

import java.util.List;

public class HJiaoEquityAd extends BaseListAdapter<EquityBean.DataBean.PricesBean>{
    public HJiaoEquityAd(Context context, List<EquityBean.DataBean.PricesBean> beanList) {
        super(context, beanList);
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        TextView vTitle = holder.getView(R.id.title);
        TextView vMoney = holder.getView(R.id.money);
        TextView vContent = holder.getView(R.id.content);
        // For example, day 30, day_price 1.5 and price 45 give "30天VIP会员", "折合1.5元/天 " and "¥45".
        EquityBean.DataBean.PricesBean p = mData.get(position);
        vTitle.setText(p.getDay() + "天VIP会员");
        vContent.setText("折合"+p.getDay_price()+"元/天 ");
        vMoney.setText("¥" + p.getPrice());

    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_pay;
    }

}
