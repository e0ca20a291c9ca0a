/*
 * Connects an AlbumsAdapter.ViewHolder to the views of one inflated grid item and later releases
 * them. The constructor looks up three required views by id in the source view and stores them in
 * the holder's fields. unbind clears those fields and may run only once.
 */
package com.fennetix.anfualbum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennetix.anfualbum.R;

public class AlbumsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AlbumsAdapter.ViewHolder target;

    @UiThread
    public AlbumsAdapter$ViewHolder_ViewBinding(AlbumsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.vPhotoImage = Utils.findRequiredViewAsType(source, R.id.item_gridview_img, "field 'vPhotoImage'", ImageView.class);
        target.vPhotoNumber = Utils.findRequiredViewAsType(source, R.id.item_gridview_text, "field 'vPhotoNumber'", TextView.class);
        target.vCheckBox = Utils.findRequiredViewAsType(source, R.id.item_gridview_check, "field 'vCheckBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumsAdapter.ViewHolder target = this.target;
        // A second unbind call finds target null and throws, so the bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vPhotoImage = null;
        target.vPhotoNumber = null;
        target.vCheckBox = null;
    }
}
