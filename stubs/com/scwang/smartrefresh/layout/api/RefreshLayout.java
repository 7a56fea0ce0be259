// Stand-in for SmartRefreshLayout's RefreshLayout interface (not served by any registry): what a
// refresh listener may do with the layout that called it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Closes the refresh spinner. */
    void finishRefresh();
}
