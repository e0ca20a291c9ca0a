// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when more content is wanted; the receiver calls finishLoadMore() when done. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
