/*
 * Screen contract: set a StoreAdapter, scroll to top, show collected state, end a refresh.
 */
package com.fennetix.anfualbum.view;

import com.fennetix.anfualbum.adapter.StoreAdapter;

public interface StoreView {

    void setAdapter(StoreAdapter adapter);

    void scrollToTop();

    void showCollected(boolean isCollected);

    void finishRefresh();
}
