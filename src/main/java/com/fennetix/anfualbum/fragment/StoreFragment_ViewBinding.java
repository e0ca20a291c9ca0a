/*
 * Binds StoreFragment's refresh layout, list and two floating buttons from its layout, and nulls
 * them all on unbind.
 */
package com.fennetix.anfualbum.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class StoreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. unbind uses it to detect a repeated
   * call.
   */
  private StoreFragment target;

  @UiThread
  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing or the view has the wrong class, so a layout
    // mismatch fails when the view is bound rather than later on first use.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.storenew_refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.storenew_listview, "field 'mListView'", ListView.class);
    target.mUp = Utils.findRequiredViewAsType(source, R.id.storenew_fab_up, "field 'mUp'", FloatingActionButton.class);
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.storenew_fab_collect, "field 'mCollect'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    // A repeated unbind throws, because the earlier call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mListView = null;
    target.mUp = null;
    target.mCollect = null;
  }
}
