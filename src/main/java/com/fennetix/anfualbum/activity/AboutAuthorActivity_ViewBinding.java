/*
 * Connects AboutAuthorActivity's toolbar, version label and four row layouts to views found in the
 * source view, and undoes this on unbind. The stored target doubles as the bound state: it is
 * non-null while bound and null after unbind.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class AboutAuthorActivity_ViewBinding implements Unbinder {

    private AboutAuthorActivity target;

    @UiThread
    public AboutAuthorActivity_ViewBinding(AboutAuthorActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mVersionText = Utils.findRequiredViewAsType(source, R.id.aboutauthor_version, "field 'mVersionText'", TextView.class);
        target.mFunctionLayout = Utils.findRequiredViewAsType(source, R.id.aboutauthor_function, "field 'mFunctionLayout'", LinearLayout.class);
        target.mOfficialLayout = Utils.findRequiredViewAsType(source, R.id.aboutauthor_official, "field 'mOfficialLayout'", LinearLayout.class);
        target.mContactmeLayout = Utils.findRequiredViewAsType(source, R.id.aboutauthor_contactme, "field 'mContactmeLayout'", LinearLayout.class);
        target.mSuggestLayout = Utils.findRequiredViewAsType(source, R.id.aboutauthor_suggest, "field 'mSuggestLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutAuthorActivity target = this.target;
        // A second unbind call throws, since the first one already cleared target; the fields are
        // nulled so the views are not held after the activity goes.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mVersionText = null;
        target.mFunctionLayout = null;
        target.mOfficialLayout = null;
        target.mContactmeLayout = null;
        target.mSuggestLayout = null;
    }
}
