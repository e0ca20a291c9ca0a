/*
 * Ties ChangePasswordActivity's toolbar, email label, three password fields and change button to
 * views in the source view, and nulls them again on unbind so the activity stops holding its
 * views.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {

    private ChangePasswordActivity target;

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view cannot be cast to the given type;
        // the quoted field name goes into that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEmailText = Utils.findRequiredViewAsType(source, R.id.changepassword_email, "field 'mEmailText'", TextView.class);
        target.mPasswordOld = Utils.findRequiredViewAsType(source, R.id.changepassword_old, "field 'mPasswordOld'", EditText.class);
        target.mPasswordNew = Utils.findRequiredViewAsType(source, R.id.changepassword_new, "field 'mPasswordNew'", EditText.class);
        target.mPasswordNewConfirm = Utils.findRequiredViewAsType(source, R.id.changepassword_newConfirm, "field 'mPasswordNewConfirm'", EditText.class);
        target.mChange = Utils.findRequiredViewAsType(source, R.id.changepassword_change, "field 'mChange'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // The target doubles as the bound flag: after the first unbind it is null, so a second
        // call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mEmailText = null;
        target.mPasswordOld = null;
        target.mPasswordNew = null;
        target.mPasswordNewConfirm = null;
        target.mChange = null;
    }
}
