/*
 * Connects a FindAdapter.ViewHolder to the image and text views of one inflated item. The
 * constructor fetches both required views by id from the source view into the holder, and unbind
 * sets them back to null.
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

public class FindAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FindAdapter.ViewHolder target;

    @UiThread
    public FindAdapter$ViewHolder_ViewBinding(FindAdapter.ViewHolder target, View source) {
        this.target = target;

        target.vStoreImage = Utils.findRequiredViewAsType(source, R.id.item_gridview_find_img, "field 'vStoreImage'", ImageView.class);
        target.vStoreName = Utils.findRequiredViewAsType(source, R.id.item_gridview_find_text, "field 'vStoreName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindAdapter.ViewHolder target = this.target;
        // Clearing target first makes any second unbind call throw, so the views are released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vStoreImage = null;
        target.vStoreName = null;
    }
}
