/*
 * Binds LocalStoreListActivity's toolbar, refresh layout and list view from the root view on
 * construction, and nulls them in unbind. unbind must follow construction and may run only once.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LocalStoreListActivity_ViewBinding implements Unbinder {
  private LocalStoreListActivity target;

  @UiThread
  public LocalStoreListActivity_ViewBinding(LocalStoreListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The refresh layout is looked up by its RefreshLayout type, and a view under that id that is
    // not a RefreshLayout fails this required lookup.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.storelist_refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.storelist_listview, "field 'mListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalStoreListActivity target = this.target;
    // The first unbind nulls target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch these views, because each field is now null.
    target.mToolbar = null;
    target.mRefresh = null;
    target.mListview = null;
  }
}
