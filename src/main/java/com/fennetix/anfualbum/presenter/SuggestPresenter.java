/*
 * Sends a feedback form for the current account and reports the outcome to a LoadingView. It reads
 * nothing from the intent, and cancelRequests() cancels a submission that is still pending.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.Intent;

import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.LoadingView;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.SharedState;

public class SuggestPresenter extends BasePresenter<LoadingView> {

    public SuggestPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void cancelRequests() {
        // The suggestion request is the only request this presenter starts, so it is the only one
        // cancelled.
        AccountService.getInstance().cancelSubmitSuggestion();
    }

    /**
     * 提交表單內容
     */
    public void submitSuggestion(String title, String content, String contact) {
        // Sends title, content, SharedState.currentEmail and contact. The view thanks on success
        // and reports the failure on error.
        AccountService.getInstance().submitSuggestion(title, content,
                SharedState.currentEmail, contact, new AccountCallback() {
                    @Override
                    public void onSuccess() {
                        getView().showThanks();
                    }

                    @Override
                    public void onError(Exception e) {
                        getView().showSubmitFailed();
                    }

                });

    }
}
