/*
 * Screen contract for searching: set the spinner, list and search adapters, finish loading more,
 * prefill a search, hide progress.
 */
package com.fennetix.anfualbum.view;

import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.fennetix.anfualbum.adapter.SearchAdapter;

public interface SearchView {

    void setSpinnerAdapter(SpinnerAdapter adapter);

    void setAdapter(ArrayAdapter adapter);

    void setSearchAdapter(SearchAdapter adapter);

    void finishLoadMore();

    void fillSearch(int index, String content);

    void hideProgress();
}
