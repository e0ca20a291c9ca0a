// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a pull asks for a refresh; the receiver calls finishRefresh() when done. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
