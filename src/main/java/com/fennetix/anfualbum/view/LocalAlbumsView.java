/*
 * Screen contract shaped like AlbumsView, but its adapter is a LocalAlbumsAdapter.
 */
package com.fennetix.anfualbum.view;

import com.fennetix.anfualbum.adapter.LocalAlbumsAdapter;

public interface LocalAlbumsView {

    void setAdapter(LocalAlbumsAdapter adapter);

    void showAllSelected(boolean allSelected);

    void showSelectButton(boolean show);
}
