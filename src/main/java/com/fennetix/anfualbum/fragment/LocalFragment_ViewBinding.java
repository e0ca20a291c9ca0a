/*
 * Connects LocalFragment's list, empty text and refresh layout to their views in the inflated
 * layout, and releases them on unbind.
 */
package com.fennetix.anfualbum.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LocalFragment_ViewBinding implements Unbinder {
  private LocalFragment target;

  @UiThread
  public LocalFragment_ViewBinding(LocalFragment target, View source) {
    this.target = target;

    // Fields are bound in a different order from their declaration, which makes no difference
    // because each lookup is independent. Any lookup throws if its id is missing or has the wrong
    // type.
    target.mText = Utils.findRequiredViewAsType(source, R.id.local_text, "field 'mText'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.local_refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.local_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFragment target = this.target;
    // Guards against a double unbind: target is nulled on the first call, so a later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mRefresh = null;
    target.mListView = null;
  }
}
