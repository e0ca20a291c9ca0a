/*
 * Binds FunctionActivity's toolbar and OK button from the root view on construction and nulls both
 * fields in unbind. unbind must run after construction and only once.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class FunctionActivity_ViewBinding implements Unbinder {
  private FunctionActivity target;

  @UiThread
  public FunctionActivity_ViewBinding(FunctionActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // A missing R.id.function_ok, or a view there that is not a Button, makes this required lookup
    // fail at bind time.
    target.ok = Utils.findRequiredViewAsType(source, R.id.function_ok, "field 'ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ok = null;
  }
}
