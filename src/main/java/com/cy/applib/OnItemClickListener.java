/*
 * Callback receiving a clicked view together with its BaseRecycleViewHolder and position.
 */
package com.cy.applib;

import android.view.View;

import com.cy.applib.base.BaseRecycleViewHolder;

/**
 * RecycleView中的点击事件分发
 */
public interface OnItemClickListener {
	void itemClick(BaseRecycleViewHolder holder, View v, int position);
}
