/*
 * Wires the views of AnfuWebFragment's inflated layout into its fields, and clears them again on
 * unbind.
 */
package com.fennetix.anfualbum.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AnfuWebFragment_ViewBinding implements Unbinder {
  private AnfuWebFragment target;

  @UiThread
  public AnfuWebFragment_ViewBinding(AnfuWebFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // requested class, so a bad layout fails when the binding is built.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.anfuweb_refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.anfuweb_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnfuWebFragment target = this.target;
    // A second unbind throws, because the target reference is nulled the first time through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mWebView = null;
  }
}
