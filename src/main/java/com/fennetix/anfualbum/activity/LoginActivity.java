/*
 * Runs a combined sign-in and sign-up screen: the login and register layouts share one activity
 * and are swapped by showLoginForm and showRegisterForm. Form input is checked here first, and
 * only input that passes goes to LoginPresenter for login or registration. The presenter reports
 * back through the MessageView methods, which fill the form, show the portrait and end or fail the
 * progress states. showProgress swaps a form for its spinner through the shared formView and
 * progressView fields. The portrait ImageView's tag holds the email last typed, so portrait
 * replies for older text can be told apart.
 */
package com.fennetix.anfualbum.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.presenter.LoginPresenter;
import com.fennetix.anfualbum.view.MessageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoginActivity extends MVPBaseActivity implements View.OnClickListener, MessageView {

    @BindView(R.id.login_portrait)
    ImageView mLoginPortrait;
    // UI references.
    @BindView(R.id.login_email)
    AutoCompleteTextView mLoginEmailView;
    @BindView(R.id.login_password)
    EditText mLoginPasswordView;
    @BindView(R.id.login_remember)
    CheckBox mLoginRemember;
    @BindView(R.id.login_button)
    Button mLoginButton;
    @BindView(R.id.login_forget)
    TextView mForgetPassword;
    @BindView(R.id.login_visitor)
    TextView mVisitor;
    @BindView(R.id.login_register_action)
    Button mLoginAction;
    @BindView(R.id.register_statement)
    TextView mRegisterStatement;
    @BindView(R.id.register_login_action)
    Button mRegisterAction;
    @BindView(R.id.login_form)
    View mLoginFormView;
    @BindView(R.id.login_progress)
    View mLoginProgressView;
    @BindView(R.id.register_form)
    View mRegisterFormView;
    @BindView(R.id.register_progress)
    View mRegisterProgressView;
    @BindView(R.id.register_email)
    AutoCompleteTextView mRegisterEmailView;
    @BindView(R.id.register_password)
    EditText mRegisterPasswordView;
    @BindView(R.id.register_password2)
    EditText mRegisterPasswordView2;
    @BindView(R.id.register_agree)
    CheckBox mRegisterAgree;
    @BindView(R.id.register_button)
    Button mRegisterButton;
    @BindView(R.id.login_or_register)
    TextView mLoginOrRegister;
    @BindView(R.id.login_loginlayout)
    View mLoginLayout;
    @BindView(R.id.login_registerlayout)
    View mRegisterLayout;

    /**
     * Set in initData and used only to hide the soft keyboard when the forms switch, so the form
     * switches depend on initData having run.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Kept as fields because the animation end listeners in showProgress read them when they fire,
     * not when they are created.
     */
    private View formView;
    private View progressView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Puts the cursor after any email text the field already holds.
        mLoginEmailView.setSelection(mLoginEmailView.getText().length());
        mLoginEmailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the email field reloads the portrait for whatever text it now holds.
                if (!hasFocus) refreshPortrait();
            }
        });
        mLoginEmailView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first resets to the default portrait, so an earlier address's picture
                // never stays beside different text while the new lookup runs.
                mLoginPortrait.setImageResource(R.drawable.ic_portrait);
                refreshPortrait();
            }
        });

        mLoginButton.setOnClickListener(this);
        mRegisterAction.setOnClickListener(this);
        mRegisterStatement.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mLoginAction.setOnClickListener(this);
        mVisitor.setOnClickListener(this);

        // One lookup at startup covers an email that is already in the field before any edit or
        // focus change.
        refreshPortrait();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // Back from the register layout returns to the login layout instead of closing the
        // activity.
        if (mRegisterLayout.getVisibility() == View.VISIBLE) showLoginForm();
        else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Navigation, password reset and the two submit actions go to the presenter or to the
            // attempt methods; the form switches stay local.
            case R.id.login_visitor:
                ((LoginPresenter) getPresenter()).goToMain();
                break;
            case R.id.login_forget:
                ((LoginPresenter) getPresenter()).resetPassword(mLoginEmailView.getText().toString());
                break;
            case R.id.login_register_action:
                showRegisterForm();
                break;
            case R.id.register_login_action:
                showLoginForm();
                break;
            case R.id.register_statement:
                ((LoginPresenter) getPresenter()).goToFunctions();
                break;
            case R.id.login_button:
                attemptLogin();
                break;
            case R.id.register_button:
                attemptRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Called on focus loss, after every text change and at startup, so the tag always matches the
     * current email text.
     */
    private void refreshPortrait() {
        String email = mLoginEmailView.getText().toString();
        // The tag records the email last typed; an invalid address requests nothing, but its tag
        // still drops a late reply for an earlier address.
        mLoginPortrait.setTag(email);
        if (((LoginPresenter) getPresenter()).isValidEmail(email)) {
            ((LoginPresenter) getPresenter()).loadPortrait(email);
        }
    }

    @Override
    public void showPortrait(String email, String portrait) {
        if (mLoginPortrait.getTag().equals(email))
            ImageLoader.getInstance().displayImage(portrait, mLoginPortrait);
    }

    /**
     * Switches back to the login layout and focuses the email field with the cursor at its end,
     * leaving any typed login input in place.
     */
    private void showLoginForm() {
        mLoginOrRegister.setText(getString(R.string.login));
        mLoginLayout.setVisibility(View.VISIBLE);
        mRegisterLayout.setVisibility(View.GONE);
        mLoginEmailView.requestFocus();
        mLoginEmailView.setSelection(mLoginEmailView.getText().length());
        // The register field's window token is used, which works because both layouts sit in the
        // same window.
        inputMethodManager.hideSoftInputFromWindow(mRegisterEmailView.getApplicationWindowToken(), 0);
    }

    private void showRegisterForm() {
        mLoginOrRegister.setText(getString(R.string.register));
        mLoginLayout.setVisibility(View.GONE);
        mRegisterLayout.setVisibility(View.VISIBLE);

        // The register fields are emptied each time the form opens, so earlier input never carries
        // over; the login fields are left as they were.
        mRegisterEmailView.setText("");
        mRegisterPasswordView.setText("");
        mRegisterPasswordView2.setText("");
        mRegisterEmailView.requestFocus();
        inputMethodManager.hideSoftInputFromWindow(mRegisterEmailView.getApplicationWindowToken(), 0);
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        mLoginEmailView.setError(null);
        mLoginPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String email = mLoginEmailView.getText().toString();
        String password = mLoginPasswordView.getText().toString();

        // Every check runs even after a failure, so all bad fields show errors at once, and email
        // goes last so that it gets focus when both fields fail.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            mLoginPasswordView.setError(getString(R.string.error_field_required));
            focusView = mLoginPasswordView;
            cancel = true;
        } else if (!((LoginPresenter) getPresenter()).isValidPassword(password)) {
            mLoginPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mLoginPasswordView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mLoginEmailView.setError(getString(R.string.error_field_required));
            focusView = mLoginEmailView;
            cancel = true;
        } else if (!((LoginPresenter) getPresenter()).isValidEmail(email)) {
            mLoginEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mLoginEmailView;
            cancel = true;
        }

        // cancel is true only together with a non-null focusView, because every branch that sets
        // one also sets the other.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and let the presenter log the user in.
            showProgress(FORM_LOGIN, true);

            ((LoginPresenter) getPresenter()).login(email, password, mLoginRemember.isChecked());
        }
    }

    private void attemptRegister() {
        // Reset errors.
        mRegisterEmailView.setError(null);
        mRegisterPasswordView.setError(null);
        mRegisterPasswordView2.setError(null);

        String email = mRegisterEmailView.getText().toString();
        String password = mRegisterPasswordView.getText().toString();
        String password2 = mRegisterPasswordView2.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Each later check overwrites focusView, so the field checked last among the failures
        // wins; a bad email together with an unchecked box focuses the email field.
        if (!mRegisterAgree.isChecked()) {
            mRegisterAgree.setError(getString(R.string.error_agree_statement));
            focusView = mRegisterAgree;
            cancel = true;
        }

        if (TextUtils.isEmpty(password2)) {
            mRegisterPasswordView2.setError(getString(R.string.error_field_required));
            focusView = mRegisterPasswordView2;
            cancel = true;
        } else if (!password.equals(password2)) {
            mRegisterPasswordView2.setError(getString(R.string.error_confirm_password_diff));
            focusView = mRegisterPasswordView2;
            cancel = true;
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            mRegisterPasswordView.setError(getString(R.string.error_field_required));
            focusView = mRegisterPasswordView;
            cancel = true;
        } else if (!((LoginPresenter) getPresenter()).isValidPassword(password)) {
            mRegisterPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mRegisterPasswordView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mRegisterEmailView.setError(getString(R.string.error_field_required));
            focusView = mRegisterEmailView;
            cancel = true;
        } else if (!((LoginPresenter) getPresenter()).isValidEmail(email)) {
            mRegisterEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mRegisterEmailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt registration and focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // Let the presenter confirm and register the user; it shows its own loading dialog.
            ((LoginPresenter) getPresenter()).register(email, password);
        }
    }

    /**
     * setText fires the email TextWatcher, so filling the form also resets and reloads the
     * portrait.
     */
    @Override
    public void fillLoginForm(String email, String password, boolean remember) {
        // Fills the login form from the given email, password and remember flag.
        mLoginEmailView.setText(email);
        mLoginPasswordView.setText(password);
        mLoginRemember.setChecked(remember);
    }

    @Override
    public void hideLoginProgress() {
        // Brings the login form back from its spinner without marking any field.
        showProgress(FORM_LOGIN, false);
    }

    @Override
    public void showLoginFailed(String message) {
        showProgress(FORM_LOGIN, false);
        // The password field gets the fixed login_failed error and is cleared so the user types it
        // again.
        mLoginPasswordView.setError(getString(R.string.login_failed));
        mLoginPasswordView.requestFocus();
        mLoginPasswordView.setText("");
    }

    @Override
    public void showRegisterSucceed(String email) {
        // Hides the register spinner before switching to the login layout.
        showProgress(FORM_REGISTER, false);

        // The registered email moves into the login field, which also refreshes the portrait,
        // while the password is cleared so it has to be typed.
        mLoginEmailView.setText(email);
        mLoginPasswordView.setText("");

        showLoginForm();
    }

    @Override
    public void showRegisterFailed() {
        showProgress(FORM_REGISTER, false);
        // The failure error goes on the register email field, and the register layout stays open
        // for another try.
        mRegisterEmailView.setError(getString(R.string.register_failed));
        mRegisterEmailView.requestFocus();
    }

    /**
     * Select which form and spinner pair showProgress works on.
     */
    private static final int FORM_LOGIN = 1;
    private static final int FORM_REGISTER = 2;

    /**
     * Shows or hides the progress UI of the given form, hiding or showing the form itself.
     */

    private void showProgress(int form, final boolean show) {
        // Only FORM_LOGIN and FORM_REGISTER pick views; any other value leaves the fields as the
        // previous call set them.
        switch (form) {
            case FORM_LOGIN:
                formView = mLoginFormView;
                progressView = mLoginProgressView;
                break;
            case FORM_REGISTER:
                formView = mRegisterFormView;
                progressView = mRegisterProgressView;
                break;
        }

        // The platform's short animation duration, used for both fades.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Visibility is set both before the fade and in the end listener, so the final state holds
        // once the animation finishes; alpha goes to 0 when hiding the form and to 1 when showing
        // it.
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                formView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        // The spinner mirrors the form: it becomes visible and fades to 1 while the form hides,
        // and the other way round.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
