/*
 * Binds SuggestActivity's seven view fields to views found by id under a root view, checking each
 * against its declared type, and clears them on unbind.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class SuggestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind.
   */
  private SuggestActivity target;

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException with the field name in
    // its message, and binding stops at that field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.suggestLayout = Utils.findRequiredViewAsType(source, R.id.suggest_layout, "field 'suggestLayout'", LinearLayout.class);
    target.suggestThanksLayout = Utils.findRequiredViewAsType(source, R.id.suggest_thanks, "field 'suggestThanksLayout'", LinearLayout.class);
    target.suggestTitle = Utils.findRequiredViewAsType(source, R.id.suggest_title, "field 'suggestTitle'", EditText.class);
    target.suggestContent = Utils.findRequiredViewAsType(source, R.id.suggest_content, "field 'suggestContent'", EditText.class);
    target.suggestContact = Utils.findRequiredViewAsType(source, R.id.suggest_contact, "field 'suggestContact'", EditText.class);
    target.suggestCommit = Utils.findRequiredViewAsType(source, R.id.suggest_commit, "field 'suggestCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestActivity target = this.target;
    // target doubles as the bound flag: null means already unbound, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity holds no view references from this binding.
    target.mToolbar = null;
    target.suggestLayout = null;
    target.suggestThanksLayout = null;
    target.suggestTitle = null;
    target.suggestContent = null;
    target.suggestContact = null;
    target.suggestCommit = null;
  }
}
