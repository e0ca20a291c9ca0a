/*
 * Runs the search screen, where a spinner picks a search type, a text field holds the keyword, and
 * the area below shows either the history list or the result list. Button presses, history taps
 * and long presses, result taps and pull-up loading go to the SearchPresenter. Through SearchView
 * the presenter supplies the three adapters and calls back to fill the query, hide progress and
 * end loading. The history and result layouts are always switched as a pair, and any edit to the
 * query returns to history.
 */
package com.fennetix.anfualbum.activity;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.adapter.SearchAdapter;
import com.fennetix.anfualbum.presenter.SearchPresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.SearchView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SearchActivity extends MVPBaseActivity implements View.OnClickListener, View.OnTouchListener, SearchView {

    /**
     * Touching this root content view, like touching the toolbar, hides the soft keyboard through
     * onTouch.
     */
    @BindView(R.id.content_search) View mView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.search_spinner) Spinner mSpinner;
    @BindView(R.id.search_et) EditText mEditText;
    @BindView(R.id.search_btn) Button mButton;
    @BindView(R.id.search_title) TextView mSearchTitle;
    @BindView(R.id.search_history_layout) View mHistoryLayout;
    @BindView(R.id.search_result_layout) View mResultLayout;
    @BindView(R.id.search_history_listview) ListView mHistoryListView;
    @BindView(R.id.search_refresh) RefreshLayout mRefresh;
    @BindView(R.id.search_progress) ProgressBar mProgress;
    @BindView(R.id.search_result_listview) ListView mResultListView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every presenter call here casts getPresenter() to SearchPresenter, so an override must still
     * return that type.
     */
    protected SearchPresenter newPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        mToolbar.setOnTouchListener(this);
        mView.setOnTouchListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the query switches back to history, so results never stay on screen
                // for unsearched text. The setText in fillSearch also triggers this.
                mHistoryLayout.setVisibility(View.VISIBLE);
                mResultLayout.setVisibility(View.GONE);
                mSearchTitle.setText(getString(R.string.search_history));
            }
        });

        mButton.setOnClickListener(this);
        // position goes straight to the presenter, so it must index the same list that was given
        // through setAdapter.
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SearchPresenter) getPresenter()).openHistoryItem(position);
            }
        });

        // Returning true consumes the long press, so the same press is not also handled as a tap
        // that opens the item.
        mHistoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ((SearchPresenter) getPresenter()).confirmDeleteHistory(position);
                return true;
            }
        });

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SearchPresenter) getPresenter()).openResult(position);
            }
        });

        // Loading more starts only on an explicit pull-up, and pull-down refresh is off. The
        // loading state stays on until the presenter calls finishLoadMore.
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((SearchPresenter) getPresenter()).loadMore();
            }
        });

        setSupportActionBar(mToolbar);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.content_search:
                hideKeyboard();
                break;
            case R.id.toolbar:
                hideKeyboard();
                break;
        }
        // Returning false leaves the touch unconsumed, so the toolbar and content still handle it
        // normally.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                search();
                break;
        }
    }

    @Override
    public void setSpinnerAdapter(SpinnerAdapter adapter) {
        mSpinner.setAdapter(adapter);
    }

    @Override
    public void setAdapter(ArrayAdapter adapter) {
        mHistoryListView.setAdapter(adapter);
    }

    @Override
    public void setSearchAdapter(SearchAdapter adapter) {
        mResultListView.setAdapter(adapter);
    }

    @Override
    public void finishLoadMore() {
        mRefresh.finishLoadMore();
    }

    @Override
    public void fillSearch(int index, String content) {
        // index must be a valid position in the adapter set through setSpinnerAdapter.
        mSpinner.setSelection(index);
        mEditText.setText(content);
        // Puts the cursor after the last character; for content "cats" that is position 4.
        mEditText.setSelection(mEditText.getText().length());
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    private void search() {
        // Reset errors.
        mEditText.setError(null);
        mButton.setError(null);

        hideKeyboard();
        // The progress bar is shown before validation, so the empty-keyword branch has to hide it
        // again.
        mProgress.setVisibility(View.VISIBLE);

        // getSelectedItem needs a spinner adapter that is set and non-empty; with no selection it
        // returns null and toString fails.
        String type = mSpinner.getSelectedItem().toString();
        String keyword = mEditText.getText().toString();

        boolean cancel = false;

        // Only a zero-length keyword is rejected; a single space passes and is sent as typed.
        if (TextUtils.isEmpty(keyword)) {
            mEditText.setError(getString(R.string.error_empty));
            mProgress.setVisibility(View.GONE);
            cancel = true;
        }

        // Results are shown before the presenter call, so the list the presenter fills is already
        // visible. The progress bar stays up until hideProgress.
        if (!cancel) {
            mHistoryLayout.setVisibility(View.GONE);
            mResultLayout.setVisibility(View.VISIBLE);
            mSearchTitle.setText(getString(R.string.search_result));

            ((SearchPresenter) getPresenter()).search(type, keyword);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token closes the keyboard whichever field holds focus. HIDE_NOT_ALWAYS
        // leaves the keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
