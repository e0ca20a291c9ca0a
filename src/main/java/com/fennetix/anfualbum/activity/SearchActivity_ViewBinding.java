/*
 * Binds SearchActivity's twelve view fields to views found by id under a root view. unbind clears
 * all of them and refuses a second call.
 */
package com.fennetix.anfualbum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // mView, mHistoryLayout and mResultLayout are looked up as plain View with no type check,
    // while the other fields are checked against their declared types.
    target.mView = Utils.findRequiredView(source, R.id.content_search, "field 'mView'");
    // Each lookup throws IllegalStateException naming the field if its id is missing or its view
    // has the wrong type. The first failure stops the constructor and leaves later fields unset.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.search_spinner, "field 'mSpinner'", Spinner.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mEditText'", EditText.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'mButton'", Button.class);
    target.mSearchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'mSearchTitle'", TextView.class);
    target.mHistoryLayout = Utils.findRequiredView(source, R.id.search_history_layout, "field 'mHistoryLayout'");
    target.mResultLayout = Utils.findRequiredView(source, R.id.search_result_layout, "field 'mResultLayout'");
    target.mHistoryListView = Utils.findRequiredViewAsType(source, R.id.search_history_listview, "field 'mHistoryListView'", ListView.class);
    // The view with search_refresh must be of type RefreshLayout.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.search_refresh, "field 'mRefresh'", RefreshLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'mProgress'", ProgressBar.class);
    target.mResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_listview, "field 'mResultListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity with no view references from this binding.
    target.mView = null;
    target.mToolbar = null;
    target.mSpinner = null;
    target.mEditText = null;
    target.mButton = null;
    target.mSearchTitle = null;
    target.mHistoryLayout = null;
    target.mResultLayout = null;
    target.mHistoryListView = null;
    target.mRefresh = null;
    target.mProgress = null;
    target.mResultListView = null;
  }
}
