// Stand-in for SmartRefreshLayout 1.x (not served by any registry): pull-to-refresh built on the
// support library's SwipeRefreshLayout; its pull gesture calls the OnRefreshListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // SwipeRefreshLayout has its own nested OnRefreshListener, hence the full name here.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener listener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Accepted and not shown: the spinner is SwipeRefreshLayout's own. */
    public SmartRefreshLayout setRefreshHeader(View header) {
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(
            com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    // A pull ends in SwipeRefreshLayout's onTouchEvent (ACTION_UP) or, for a nested-scrolling child,
    // in onStopNestedScroll. The listener is told as soon as that release turns refreshing on,
    // rather than when the spinner's move-in animation ends.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean was = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        notifyIfPulled(was);
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        boolean was = isRefreshing();
        super.onStopNestedScroll(target);
        notifyIfPulled(was);
    }

    private void notifyIfPulled(boolean wasRefreshing) {
        if (!wasRefreshing && isRefreshing() && listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }
}
