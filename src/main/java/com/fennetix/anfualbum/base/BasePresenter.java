package com.fennetix.anfualbum.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of every presenter. The screen attaches itself as the view before handleIntent runs.
 */
public abstract class BasePresenter<V> {

    protected Activity activity;

    private V view;

    public BasePresenter(Activity activity) {
        this.activity = activity;
    }

    void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * Reads the screen's intent; runs after the views are bound and before initData.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Cancels the presenter's pending requests; runs when the screen is destroyed, before onDestroy.
     */
    protected void cancelRequests() {
    }

    protected void onDestroy() {
    }
}
