/*
 * Attaches the toolbar, four text views and three buttons of MainSettingsActivity from its
 * inflated layout, and detaches them on unbind. Each field is assigned directly, so the activity's
 * fields must be visible from this package.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class MainSettingsActivity_ViewBinding implements Unbinder {
    private MainSettingsActivity target;

    /**
     * Call on the UI thread with the root that holds all eight ids. Each lookup throws, quoting
     * the field description, if its id is missing or the view is not of the stated class, so no
     * field is left null.
     */
    @UiThread
    public MainSettingsActivity_ViewBinding(MainSettingsActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.mainsettings_emailText, "field 'mUserEmail'", TextView.class);
        target.mStoreId = Utils.findRequiredViewAsType(source, R.id.mainsettings_idText, "field 'mStoreId'", TextView.class);
        target.mStoreUrl = Utils.findRequiredViewAsType(source, R.id.mainsettings_urlText, "field 'mStoreUrl'", TextView.class);
        target.mStoreAlbums = Utils.findRequiredViewAsType(source, R.id.mainsettings_albumsText, "field 'mStoreAlbums'", TextView.class);
        target.mUpdateBack = Utils.findRequiredViewAsType(source, R.id.mainsettings_updateBack, "field 'mUpdateBack'", Button.class);
        target.mSetStoreUrl = Utils.findRequiredViewAsType(source, R.id.mainsettings_setUrl, "field 'mSetStoreUrl'", Button.class);
        target.mSetStoreId = Utils.findRequiredViewAsType(source, R.id.mainsettings_setId, "field 'mSetStoreId'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The stored target is cleared before the fields are nulled, so the second of two calls
        // throws IllegalStateException. Nulling releases the activity's references to these views.
        MainSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mUserEmail = null;
        target.mStoreId = null;
        target.mStoreUrl = null;
        target.mStoreAlbums = null;
        target.mUpdateBack = null;
        target.mSetStoreUrl = null;
        target.mSetStoreId = null;
    }
}
