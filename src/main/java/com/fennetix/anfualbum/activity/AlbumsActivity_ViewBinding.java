/*
 * Binds AlbumsActivity's toolbar, grid and two floating buttons to views looked up in the source
 * view, and releases them on unbind.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class AlbumsActivity_ViewBinding implements Unbinder {

    private AlbumsActivity target;

    @UiThread
    public AlbumsActivity_ViewBinding(AlbumsActivity target, View source) {
        // Keeping the target lets unbind find the fields to clear.
        this.target = target;

        // Each lookup throws when the id is absent or the view is of another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFabDownload = Utils.findRequiredViewAsType(source, R.id.albums_fab_download, "field 'mFabDownload'", FloatingActionButton.class);
        target.mFabSelect = Utils.findRequiredViewAsType(source, R.id.albums_fab_select, "field 'mFabSelect'", FloatingActionButton.class);
        target.mGridview = Utils.findRequiredViewAsType(source, R.id.albums_gridview, "field 'mGridview'", GridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AlbumsActivity target = this.target;
        // Unbinding twice throws; target is cleared before the fields, so a repeat call is caught
        // by the null check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mFabDownload = null;
        target.mFabSelect = null;
        target.mGridview = null;
    }
}
