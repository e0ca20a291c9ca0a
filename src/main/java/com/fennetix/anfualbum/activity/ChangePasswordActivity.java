/*
 * Collects the old password and the new one twice, checks them locally, and only when every check
 * passes hands old and new to PasswordPresenter. A failure reported back marks the old password
 * field. Checks run confirm, then new, then old, so when several fail the earliest of old, new and
 * confirm keeps the focus.
 */
package com.fennetix.anfualbum.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.presenter.PasswordPresenter;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.view.RefreshView;

public class ChangePasswordActivity extends MVPBaseActivity implements View.OnClickListener, RefreshView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.changepassword_email)
    TextView mEmailText;

    @BindView(R.id.changepassword_old)
    EditText mPasswordOld;

    @BindView(R.id.changepassword_new)
    EditText mPasswordNew;

    @BindView(R.id.changepassword_newConfirm)
    EditText mPasswordNewConfirm;

    @BindView(R.id.changepassword_change)
    Button mChange;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changepassword;
    }

    @Override
    protected void initData() {

        setSupportActionBar(mToolbar);
        // The label shows SharedState.currentEmail.
        mEmailText.setText(SharedState.currentEmail);
        // Only the change button starts validation; typing in the fields triggers nothing.
        mChange.setOnClickListener(this);
    }

    @Override
    protected PasswordPresenter createPresenter() {
        return new PasswordPresenter(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.changepassword_change:
                attemptChangePassword();
                break;
        }
    }

    /**
     * Example: old "abc", new empty, confirm "abcdef": confirm gets the mismatch error, new gets
     * the required error, old gets the invalid error (3 chars), and focus ends on old; the
     * presenter is not called.
     */
    private void attemptChangePassword() {

        String old = mPasswordOld.getText().toString();
        String change = mPasswordNew.getText().toString();
        String confirm = mPasswordNewConfirm.getText().toString();

        // Reset errors.
        mPasswordOld.setError(null);
        mPasswordNew.setError(null);
        mPasswordNewConfirm.setError(null);

        // cancel records whether any check failed; each failing check overwrites focusView, so the
        // last one written wins.
        boolean cancel = false;
        View focusView = null;

        // 检查新密码两次是否一致，和基本的新密码规范(长度)
        if (TextUtils.isEmpty(confirm)) {
            // An empty confirm field gets only the required error; the match check runs only when
            // it has text.
            mPasswordNewConfirm.setError(getString(R.string.error_field_required));
            focusView = mPasswordNewConfirm;
            cancel = true;
        } else if (!change.equals(confirm)) {
            mPasswordNewConfirm.setError(getString(R.string.error_confirm_password_diff));
            focusView = mPasswordNewConfirm;
            cancel = true;
        }
        // The new password is checked apart from the confirm field, so both can show errors at
        // once.
        if (TextUtils.isEmpty(change)) {
            mPasswordNew.setError(getString(R.string.error_field_required));
            focusView = mPasswordNew;
            cancel = true;
        } else if (!isPasswordValid(change)) {
            mPasswordNew.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordNew;
            cancel = true;
        }

        // 检查旧密码是否符合规范
        if (TextUtils.isEmpty(old)) {
            mPasswordOld.setError(getString(R.string.error_field_required));
            focusView = mPasswordOld;
            cancel = true;
        } else if (!isPasswordValid(old)) {
            mPasswordOld.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordOld;
            cancel = true;
        }

        if (cancel) {

            // There was an error; focus the topmost form field with an error.
            focusView.requestFocus();
        } else {

            // Hand the password change to the presenter.
            ((PasswordPresenter) getPresenter()).changePassword(old, change);
        }
    }

    // 检查密码的规范，这里暂时只检查密码长度是否大于5
    private boolean isPasswordValid(String password) {
        // Length must be at least 6: "12345" fails, "123456" passes; the characters themselves are
        // not checked.
        return password.length() > 5;
    }

    @Override
    public void showChangeFailed() {
        mPasswordOld.setError(getString(R.string.change_password_failed));
        mPasswordOld.requestFocus();
    }
}
