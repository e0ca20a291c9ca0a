/*
 * Binds UserActivity's ten view fields to views found by id under a root view, checking each
 * against its declared type, and clears all ten on unbind.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private UserActivity target;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming its field when the id is missing or the view
    // is of another type. Later fields stay unset after a failure.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The clickable rows are bound as LinearLayout, so their views in the layout must be of that
    // type or a subclass.
    target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.user_user, "field 'mUserLayout'", LinearLayout.class);
    target.mPortraitSettingLayout = Utils.findRequiredViewAsType(source, R.id.user_portraitsetting, "field 'mPortraitSettingLayout'", LinearLayout.class);
    target.mChangePasswordLayout = Utils.findRequiredViewAsType(source, R.id.user_changepassword, "field 'mChangePasswordLayout'", LinearLayout.class);
    target.mCollectionLayout = Utils.findRequiredViewAsType(source, R.id.user_collection, "field 'mCollectionLayout'", LinearLayout.class);
    target.mSettingsLayout = Utils.findRequiredViewAsType(source, R.id.user_mainsettings, "field 'mSettingsLayout'", LinearLayout.class);
    target.mAboutAuthorLayout = Utils.findRequiredViewAsType(source, R.id.user_about_author, "field 'mAboutAuthorLayout'", LinearLayout.class);
    target.mExitLayout = Utils.findRequiredViewAsType(source, R.id.user_exit, "field 'mExitLayout'", LinearLayout.class);
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'mPortrait'", ImageView.class);
    target.mEmailText = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'mEmailText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them throws
    // NullPointerException.
    target.mToolbar = null;
    target.mUserLayout = null;
    target.mPortraitSettingLayout = null;
    target.mChangePasswordLayout = null;
    target.mCollectionLayout = null;
    target.mSettingsLayout = null;
    target.mAboutAuthorLayout = null;
    target.mExitLayout = null;
    target.mPortrait = null;
    target.mEmailText = null;
  }
}
