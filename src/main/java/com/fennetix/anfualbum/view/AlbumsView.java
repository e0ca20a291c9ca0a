package com.fennetix.anfualbum.view;

import com.fennetix.anfualbum.adapter.AlbumsAdapter;

public interface AlbumsView {

    void setAdapter(AlbumsAdapter adapter);

    void setRefreshing(boolean refreshing);

    void setLoadingMore(boolean loadingMore);
}
