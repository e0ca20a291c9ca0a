/*
 * Screen contract: set an AlbumsAdapter, show select-all state, show or hide select button.
 */
package com.fennetix.anfualbum.view;

import com.fennetix.anfualbum.adapter.AlbumsAdapter;

public interface AlbumsView {

    void setAdapter(AlbumsAdapter adapter);

    void showAllSelected(boolean allSelected);

    void showSelectButton(boolean show);
}
