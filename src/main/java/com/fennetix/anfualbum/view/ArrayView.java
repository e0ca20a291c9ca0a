/*
 * Screen contract with two calls: set an ArrayAdapter and end a refresh.
 */
package com.fennetix.anfualbum.view;

import android.widget.ArrayAdapter;

public interface ArrayView {

    void setAdapter(ArrayAdapter adapter);

    void finishRefresh();
}
