/*
 * Binds FindFragment's status text, refresh layout and grid from its layout, and nulls them on
 * unbind.
 */
package com.fennetix.anfualbum.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, so layout mistakes
    // surface when the fragment's view is bound.
    target.mTv = Utils.findRequiredViewAsType(source, R.id.find_tv, "field 'mTv'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.find_refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mGridview = Utils.findRequiredViewAsType(source, R.id.find_gridview, "field 'mGridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // Unbinding twice is an error. The first call clears target, and the next call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv = null;
    target.mRefresh = null;
    target.mGridview = null;
  }
}
