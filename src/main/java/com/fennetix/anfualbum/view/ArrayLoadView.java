/*
 * Screen contract: set an ArrayAdapter, hide the empty text, end a refresh.
 */
package com.fennetix.anfualbum.view;

import android.widget.ArrayAdapter;

public interface ArrayLoadView {

    void setAdapter(ArrayAdapter adapter);

    void setEmptyTextHidden(boolean hidden);

    void finishRefresh();
}
