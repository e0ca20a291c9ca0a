/*
 * Connects a LoginActivity's view fields to the widgets of its inflated layout, and later
 * disconnects them. The constructor looks up each id under the given root view and writes the
 * result straight into the activity's fields, so those fields must be reachable from this package.
 * unbind reverses every assignment. Each instance serves one activity: it binds once on
 * construction and unbinds once, and the stored target is what lets a second unbind be detected.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind. Null afterwards marks the bindings as released.
     */
    private LoginActivity target;

    /**
     * Must run on the UI thread with a root view that contains every listed id. Each required
     * lookup throws, quoting the field description, if its id is missing or if a typed lookup
     * finds a view of another class. So the activity never continues with one of these fields left
     * null.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.mLoginOrRegister = Utils.findRequiredViewAsType(source, R.id.login_or_register, "field 'mLoginOrRegister'", TextView.class);
        // Containers and progress indicators are fetched as plain View with no type check. Every
        // other field is checked against the widget class passed last.
        target.mLoginLayout = Utils.findRequiredView(source, R.id.login_loginlayout, "field 'mLoginLayout'");
        target.mLoginPortrait = Utils.findRequiredViewAsType(source, R.id.login_portrait, "field 'mLoginPortrait'", ImageView.class);
        target.mLoginProgressView = Utils.findRequiredView(source, R.id.login_progress, "field 'mLoginProgressView'");
        target.mLoginFormView = Utils.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
        target.mLoginEmailView = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'mLoginEmailView'", AutoCompleteTextView.class);
        target.mLoginPasswordView = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mLoginPasswordView'", EditText.class);
        target.mLoginRemember = Utils.findRequiredViewAsType(source, R.id.login_remember, "field 'mLoginRemember'", CheckBox.class);
        target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.login_forget, "field 'mForgetPassword'", TextView.class);
        target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginButton'", Button.class);
        // The login and registration sets of widgets are bound in the same pass, so the layout
        // must hold both sets of ids at once.
        target.mRegisterAction = Utils.findRequiredViewAsType(source, R.id.login_register_action, "field 'mRegisterAction'", Button.class);
        target.mRegisterLayout = Utils.findRequiredView(source, R.id.login_registerlayout, "field 'mRegisterLayout'");
        target.mRegisterProgressView = Utils.findRequiredView(source, R.id.register_progress, "field 'mRegisterProgressView'");
        target.mRegisterFormView = Utils.findRequiredView(source, R.id.register_form, "field 'mRegisterFormView'");
        target.mRegisterEmailView = Utils.findRequiredViewAsType(source, R.id.register_email, "field 'mRegisterEmailView'", AutoCompleteTextView.class);
        target.mRegisterPasswordView = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mRegisterPasswordView'", EditText.class);
        target.mRegisterPasswordView2 = Utils.findRequiredViewAsType(source, R.id.register_password2, "field 'mRegisterPasswordView2'", EditText.class);
        target.mRegisterAgree = Utils.findRequiredViewAsType(source, R.id.register_agree, "field 'mRegisterAgree'", CheckBox.class);
        target.mRegisterStatement = Utils.findRequiredViewAsType(source, R.id.register_statement, "field 'mRegisterStatement'", TextView.class);
        target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'mRegisterButton'", Button.class);
        target.mLoginAction = Utils.findRequiredViewAsType(source, R.id.register_login_action, "field 'mLoginAction'", Button.class);
        target.mVisitor = Utils.findRequiredViewAsType(source, R.id.login_visitor, "field 'mVisitor'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views, so the activity no
        // longer keeps them reachable after unbinding.
        target.mLoginOrRegister = null;
        target.mLoginLayout = null;
        target.mLoginPortrait = null;
        target.mLoginProgressView = null;
        target.mLoginFormView = null;
        target.mLoginEmailView = null;
        target.mLoginPasswordView = null;
        target.mLoginRemember = null;
        target.mForgetPassword = null;
        target.mLoginButton = null;
        target.mRegisterAction = null;
        target.mRegisterLayout = null;
        target.mRegisterProgressView = null;
        target.mRegisterFormView = null;
        target.mRegisterEmailView = null;
        target.mRegisterPasswordView = null;
        target.mRegisterPasswordView2 = null;
        target.mRegisterAgree = null;
        target.mRegisterStatement = null;
        target.mRegisterButton = null;
        target.mLoginAction = null;
        target.mVisitor = null;
    }
}
