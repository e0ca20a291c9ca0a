/*
 * Wires ADActivity's skip button, logo and progress bar to their views in the given source view,
 * and clears them again on unbind.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class ADActivity_ViewBinding implements Unbinder {

    private ADActivity target;

    @UiThread
    public ADActivity_ViewBinding(ADActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested type, so a
        // layout without one of these views fails here.
        target.mSkip = Utils.findRequiredViewAsType(source, R.id.ad_skip, "field 'mSkip'", Button.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.ad_logo, "field 'mLogo'", ImageView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.ad_progress, "field 'mProgress'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ADActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkip = null;
        target.mLogo = null;
        target.mProgress = null;
    }
}
