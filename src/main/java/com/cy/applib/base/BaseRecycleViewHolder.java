package com.cy.applib.base;

import android.view.View;

/**
 * Holds one clicked item's view for OnItemClickListener.
 */
public class BaseRecycleViewHolder {

    public final View itemView;

    public BaseRecycleViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
