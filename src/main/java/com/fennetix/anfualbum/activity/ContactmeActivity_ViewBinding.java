/*
 * Binds ContactmeActivity's single toolbar field from the root view when constructed and clears it
 * again in unbind, which must follow construction and may run only once.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class ContactmeActivity_ViewBinding implements Unbinder {
  private ContactmeActivity target;

  @UiThread
  public ContactmeActivity_ViewBinding(ContactmeActivity target, View source) {
    this.target = target;

    // The lookup is required, so a layout that lacks R.id.toolbar, or has a non-Toolbar view under
    // that id, fails here rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactmeActivity target = this.target;
    // The first unbind nulls target, so any repeat call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
