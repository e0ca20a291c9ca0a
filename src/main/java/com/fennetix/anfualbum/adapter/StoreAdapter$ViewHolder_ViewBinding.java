/*
 * Connects a StoreAdapter.ViewHolder to the image, title and count views of one inflated row. The
 * constructor takes each required view by id from the source view, checked against the given
 * class, and assigns it to the holder. unbind detaches the holder and sets all three fields to
 * null.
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

public class StoreAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StoreAdapter.ViewHolder target;

    @UiThread
    public StoreAdapter$ViewHolder_ViewBinding(StoreAdapter.ViewHolder target, View source) {
        this.target = target;

        target.vShoesImage = Utils.findRequiredViewAsType(source, R.id.item_listview_store_img, "field 'vShoesImage'", ImageView.class);
        target.vShoesTitle = Utils.findRequiredViewAsType(source, R.id.item_listview_store_title, "field 'vShoesTitle'", TextView.class);
        target.vShoesNumber = Utils.findRequiredViewAsType(source, R.id.item_listview_store_number, "field 'vShoesNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreAdapter.ViewHolder target = this.target;
        // A null target means the bindings were already released, so a second unbind throws rather
        // than running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vShoesImage = null;
        target.vShoesTitle = null;
        target.vShoesNumber = null;
    }
}
