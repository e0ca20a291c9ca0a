/*
 * Connects a CollectionManagerActivity to its layout: the constructor finds the toolbar, refresh
 * layout and list view under the given root view and stores them in the activity's fields, and
 * unbind later sets those fields back to null. Construction must come first, and unbind works only
 * once.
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

public class CollectionManagerActivity_ViewBinding implements Unbinder {
  private CollectionManagerActivity target;

  @UiThread
  public CollectionManagerActivity_ViewBinding(CollectionManagerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.collectionmanager_refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.collectionmanager_listview, "field 'mListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionManagerActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of a layout that is going away.
    target.mToolbar = null;
    target.mRefresh = null;
    target.mListview = null;
  }
}
