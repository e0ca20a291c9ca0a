package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.Intent;

import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.LoadingView;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.SharedState;

public class PasswordPresenter2 extends BasePresenter<LoadingView> {

    public PasswordPresenter2(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void cancelRequests() {
        AccountService.getInstance().cancelSubmitSuggestion();
    }

    /**
     * 提交表單內容
     */
    public void changePassword(String email, String name, String suggestions) {
        // Sends email, name, SharedState.currentEmail and suggestions. The view shows loading on
        // success and hides it on error.
        AccountService.getInstance().submitSuggestion(email, name,
                SharedState.currentEmail, suggestions, new AccountCallback() {
                    @Override
                    public void onSuccess() {
                        getView().showLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        getView().hideLoading();
                    }

                });

    }
}
