package com.fennetix.anfualbum.view;

import com.fennetix.anfualbum.adapter.StoreAdapter;

public interface StoreView {

    void setAdapter(StoreAdapter adapter);

    void finishLoading();

    void setRefreshing(boolean isCollected);

    void showEmpty();
}
