/*
 * Connects a StoreListAdapter.MyViewHolder to the image and text views of one inflated item. The
 * constructor finds both required views by id in the source view and assigns them. unbind detaches
 * the holder and sets both fields to null.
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

public class StoreListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private StoreListAdapter.MyViewHolder target;

    @UiThread
    public StoreListAdapter$MyViewHolder_ViewBinding(StoreListAdapter.MyViewHolder target,
        View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.item_recyclerview_storelist_image, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.item_recyclerview_storelist_text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreListAdapter.MyViewHolder target = this.target;
        // Clearing target before the fields means a second unbind throws here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textView = null;
    }
}
