/*
 * Binds LocalAlbumsActivity's toolbar, both floating action buttons and grid view from the root
 * view on construction, and nulls all four fields in unbind. Construction must come first, and
 * unbind may run only once.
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

public class LocalAlbumsActivity_ViewBinding implements Unbinder {
  private LocalAlbumsActivity target;

  @UiThread
  public LocalAlbumsActivity_ViewBinding(LocalAlbumsActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of the wrong class fails at
    // bind time and names the field in its message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFabDelete = Utils.findRequiredViewAsType(source, R.id.localalbums_fab_delete, "field 'mFabDelete'", FloatingActionButton.class);
    target.mFabSelect = Utils.findRequiredViewAsType(source, R.id.localalbums_fab_select, "field 'mFabSelect'", FloatingActionButton.class);
    target.mGridview = Utils.findRequiredViewAsType(source, R.id.localalbums_gridview, "field 'mGridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAlbumsActivity target = this.target;
    // A repeat unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity no longer holds the views once this runs, so its view code must not run after
    // unbind.
    target.mToolbar = null;
    target.mFabDelete = null;
    target.mFabSelect = null;
    target.mGridview = null;
  }
}
