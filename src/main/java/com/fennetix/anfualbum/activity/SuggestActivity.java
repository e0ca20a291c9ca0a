/*
 * Shows a feedback form with title, content and contact fields, checks that title and content are
 * filled, and hands all three strings to SuggestPresenter. The presenter answers through
 * LoadingView. showThanks replaces the form with a thank-you layout, and showSubmitFailed shows a
 * toast and restores the button label so the user can retry.
 */
package com.fennetix.anfualbum.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.presenter.SuggestPresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.LoadingView;
import com.fennetix.anfualbum.util.ToastUtils;

public class SuggestActivity extends MVPBaseActivity implements View.OnClickListener, LoadingView  {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.suggest_layout) LinearLayout suggestLayout;
    @BindView(R.id.suggest_thanks) LinearLayout suggestThanksLayout;
    @BindView(R.id.suggest_title) EditText suggestTitle;
    @BindView(R.id.suggest_content) EditText suggestContent;
    @BindView(R.id.suggest_contact) EditText suggestContact;
    @BindView(R.id.suggest_commit) Button suggestCommit;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * getPresenter() is cast to SuggestPresenter in submit(), so this must stay the presenter's
     * type.
     */
    protected SuggestPresenter newPresenter() {
        return new SuggestPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void initData() {
        setSupportActionBar(mToolbar);
        // Only the commit button is registered, so onClick handles just that id.
        suggestCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggest_commit:
                submit();
                break;
        }
    }

    private void submit() {
        String title = suggestTitle.getText().toString();
        String content = suggestContent.getText().toString();
        // Contact is optional and never gets an error, so it is not reset below.
        String contact = suggestContact.getText().toString();

        // Reset errors.
        suggestTitle.setError(null);
        suggestContent.setError(null);

        boolean cancel = false;
        View focusView = null;

        // Content is checked before title, so when both are empty both get errors and focusView
        // ends as suggestTitle.
        if (TextUtils.isEmpty(content)) {
            suggestContent.setError(getString(R.string.error_field_required));
            focusView = suggestContent;
            cancel = true;
        }

        if (TextUtils.isEmpty(title)) {
            suggestTitle.setError(getString(R.string.error_field_required));
            focusView = suggestTitle;
            cancel = true;
        }

        if (TextUtils.isEmpty(contact)) {
            contact = "";
        }

        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            // There was an error; don't attempt commit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The button keeps this in-progress label until showSubmitFailed restores it.
            suggestCommit.setText(getString(R.string.suggest_committing));
            ((SuggestPresenter) getPresenter()).submitSuggestion(title, content, contact);
        }
    }

    @Override
    public void showThanks() {
        // Nothing in this class makes the form visible again.
        suggestLayout.setVisibility(View.GONE);
        suggestThanksLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubmitFailed() {
        // The fields keep their text, so a retry resubmits the same input.
        ToastUtils.showToast(this, getString(R.string.suggest_commit_error));
        suggestCommit.setText(getString(R.string.suggest_commit));
    }
}
