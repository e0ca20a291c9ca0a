/*
 * Screen contract: set an ArrayAdapter and end a refresh, shaped like ArrayView.
 */
package com.fennetix.anfualbum.view;

import android.widget.ArrayAdapter;

public interface ListAdapterView {

    void setAdapter(ArrayAdapter adapter);

    void finishRefresh();
}
