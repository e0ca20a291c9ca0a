package com.fennetix.anfualbum.view;

import android.widget.ArrayAdapter;

public interface ArrayLoadView {

    void setAdapter(ArrayAdapter adapter);

    void setRefreshing(boolean refreshing);

    void onLoadFailed();
}
