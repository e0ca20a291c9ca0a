/*
 * Backs the login screen: it prefills the form from saved preferences, logs in, registers,
 * requests password resets and sends the user on to the main or function screens. Credentials are
 * written to the "user_preference" store by saveLoginState through SecretUtils.encrypt.
 * handleIntent reads them back with decrypt only when "remember" is set. Every network call goes
 * through the AccountService singleton with an AccountCallback. goToMain and login set
 * SharedState.isVisitor, which MainPresenter reads to choose between visitor and signed-in
 * behaviour.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.FunctionActivity;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.bean.User;
import com.fennetix.anfualbum.view.MessageView;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SecretUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.ToastUtils;

public class LoginPresenter extends BasePresenter<MessageView> {

    /**
     * Set to true when login starts and sent to the main screen as the "clickLogin" extra.
     */
    private boolean loginInProgress = false;

    public LoginPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The stored email and password are read back only when the user chose to be remembered.
        if (PreferenceUtils.getBoolean(activity, "user_preference", "remember", false)) {
            String username = SecretUtils.decrypt(PreferenceUtils.getString(activity, "user_preference", "email", null));
            String password = SecretUtils.decrypt(PreferenceUtils.getString(activity, "user_preference", "password", null));

            getView().fillLoginForm(username, password, true);
        }
    }

    @Override
    protected void cancelRequests() {
        // Cancels each of the four AccountService request types this presenter can start.
        AccountService.getInstance().cancelSignUp();
        AccountService.getInstance().cancelLogin();
        AccountService.getInstance().cancelResetPassword();
        AccountService.getInstance().cancelQueryUser();
    }

    /**
     * Persists the four login fields and then refills the form with the same values, so the view
     * mirrors what was saved.
     */
    private void saveLoginState(String email, String password, boolean remember, boolean login) {
        PreferenceUtils.setString(activity, "user_preference", "email", SecretUtils.encrypt(email));
        PreferenceUtils.setString(activity, "user_preference", "password", SecretUtils.encrypt(password));
        PreferenceUtils.setBoolean(activity, "user_preference", "remember", remember);
        PreferenceUtils.setBoolean(activity, "user_preference", "login", login);

        getView().fillLoginForm(email, password, remember);
    }

    public void loadPortrait(final String username) {
        AccountService.getInstance().queryUser(username, new AccountCallback() {
            @Override
            public void onUserSuccess(User user) {
                // The portrait is shown only when the user record has a non-empty URL; errors
                // leave the view unchanged.
                if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                    getView().showPortrait(username, user.getPortraitUrl());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void resetPassword(final String email) {
        // Rejects empty input and anything without "@" before asking for confirmation.
        if (TextUtils.isEmpty(email) || !isValidEmail(email)) {
            ToastUtils.showToast(activity, activity.getString(R.string.error_invalid_email));
        } else {
            DialogUtils.showDialog(activity, activity.getString(R.string.reset_password),
                    String.format(activity.getString(R.string.reset_request_message), email), null, false,
                    activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reset request is sent only after the user confirms with OK.
                            AccountService.getInstance().resetPassword(email, new AccountCallback() {
                                @Override
                                public void onSuccess() {
                                    DialogUtils.showDialog(activity, null,
                                            String.format(activity.getString(R.string.reset_request_succeed), email), null, true,
                                            activity.getString(R.string.ok), null, null, null);
                                }

                                @Override
                                public void onError(Exception e) {
                                    ToastUtils.showToast(activity, activity.getString(R.string.reset_request_failed));
                                }
                            });
                        }
                    }, activity.getString(R.string.cancel), null);
        }
    }

    public void goToMain() {
        // Entering without logging in marks the session as a visitor, which MainPresenter reads
        // from SharedState.
        SharedState.isVisitor = true;

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public void goToFunctions() {
        activity.startActivity(new Intent(activity, FunctionActivity.class));
    }

    public void login(final String email, final String password, final boolean remember) {
        loginInProgress = true;
        // A real login clears the visitor mark before the request, so MainPresenter takes the
        // signed-in path and reads the current BmobUser.
        SharedState.isVisitor = false;

        AccountService.getInstance().login(email, password, new AccountCallback() {
            @Override
            public void onUserSuccess(User user) {
                getView().hideLoginProgress();
                // Success saves the password with the login flag set to true before the main
                // screen starts, and this screen then finishes.
                saveLoginState(email, password, remember, true);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("clickLogin", loginInProgress);
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onError(Exception e) {
                getView().showLoginFailed(e.getMessage());
                // Failure keeps the email but stores an empty password and login false, then logs
                // the user out.
                saveLoginState(email, "", remember, false);
                User.logOut();
            }
        });
    }

    public void register(final String email, final String password) {
        DialogUtils.showDialog(activity, null, String.format(activity.getString(R.string.register_sure_msg), email), null, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog is hidden on both outcomes below.
                        DialogUtils.showLoading(activity);
                        AccountService.getInstance().signUp(email, password, new AccountCallback() {
                            @Override
                            public void onUserSuccess(User user) {
                                getView().showRegisterSucceed(user.getEmail());
                                // After sign-up the email is remembered with no password and login
                                // false, so the user must still log in; the session is ended when
                                // they tap OK.
                                saveLoginState(user.getEmail(), "", true, false);

                                DialogUtils.hideLoading();
                                DialogUtils.showDialog(activity, null, activity.getString(R.string.register_succeed),
                                        null, false, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                User.logOut();
                                            }
                                        }, null, null);
                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed sign-up wipes all saved credentials and the remember
                                // flag.
                                saveLoginState("", "", false, false);
                                getView().showRegisterFailed();
                                DialogUtils.hideLoading();
                            }
                        });
                    }
                });
    }

    public boolean isValidEmail(String email) {
        // Only checks for "@": "a@b" passes and "ab" fails.
        return email.contains("@");
    }

    public boolean isValidPassword(String password) {
        // Requires at least six characters: "abcdef" passes and "abcde" fails.
        return password.length() > 5;
    }

}
