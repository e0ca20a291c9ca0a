package com.fennetix.anfualbum.view;

import com.fennetix.anfualbum.adapter.LocalAlbumsAdapter;

public interface LocalAlbumsView {

    void setAdapter(LocalAlbumsAdapter adapter);

    void setRefreshing(boolean refreshing);

    void setLoadingMore(boolean show);
}
