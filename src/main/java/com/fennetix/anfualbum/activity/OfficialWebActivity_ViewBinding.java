/*
 * Binds OfficialWebActivity's toolbar and WebView from its layout, checking each view's class, and
 * clears both on unbind. The target is dropped first, so a second unbind throws.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class OfficialWebActivity_ViewBinding implements Unbinder {
    private OfficialWebActivity target;

    @UiThread
    public OfficialWebActivity_ViewBinding(OfficialWebActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.official_webview, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfficialWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mWebView = null;
    }
}
