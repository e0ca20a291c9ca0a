/*
 * Screen contract: set a FindAdapter, show a load state, end a refresh.
 */
package com.fennetix.anfualbum.view;

import com.fennetix.anfualbum.adapter.FindAdapter;

public interface FindView {

    void setAdapter(FindAdapter adapter);

    void showLoadState(int state);

    void finishRefresh();
}
