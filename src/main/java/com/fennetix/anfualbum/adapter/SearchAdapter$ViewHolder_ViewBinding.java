/*
 * Connects a SearchAdapter.ViewHolder to the four views of one inflated list row: image, title,
 * link text and date. The constructor fetches each by id from the source view as a required view
 * of the stated type and stores it in the holder. unbind releases the holder and sets all four
 * fields to null.
 */
package com.fennetix.anfualbum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchAdapter.ViewHolder target;

    @UiThread
    public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
        this.target = target;

        target.vSearchImage = Utils.findRequiredViewAsType(source, R.id.item_listview_search_img, "field 'vSearchImage'", ImageView.class);
        target.vSearchTitle = Utils.findRequiredViewAsType(source, R.id.item_listview_search_title, "field 'vSearchTitle'", TextView.class);
        target.vSearchHref = Utils.findRequiredViewAsType(source, R.id.item_listview_search_href, "field 'vSearchHref'", TextView.class);
        target.vSearchDate = Utils.findRequiredViewAsType(source, R.id.item_listview_search_date, "field 'vSearchDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAdapter.ViewHolder target = this.target;
        // Because target is cleared before the fields, a repeated unbind hits this check and
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vSearchImage = null;
        target.vSearchTitle = null;
        target.vSearchHref = null;
        target.vSearchDate = null;
    }
}
