/*
 * Binds PictureFragment's zoomable image view, and clears it on unbind.
 */
package com.fennetix.anfualbum.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;
import com.ortiz.touch.TouchImageView;

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  @UiThread
  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    this.target = target;

    // Throws at bind time if picture_image is missing or is not a TouchImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.picture_image, "field 'image'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
