// Stand-in for SmartRefreshLayout's ClassicsHeader (not served by any registry): a header object the
// layout accepts; the support SwipeRefreshLayout underneath draws its own spinner instead.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

public class ClassicsHeader extends View {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
