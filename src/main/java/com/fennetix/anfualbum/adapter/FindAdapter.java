/*
 * Renders Find entries as grid cells that show a store picture and a store name. getView inflates
 * a cell only when no recycled view is offered, and it keeps the looked-up views in a ViewHolder
 * stored as the cell's tag. It then loads the picture URL through the shared ImageLoader and sets
 * the name text.
 */
package com.fennetix.anfualbum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.bean.Find;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindAdapter extends ArrayAdapter<Find> {
    /**
     * Layout resource inflated for each new cell; the same id is also passed to ArrayAdapter.
     */
    private int mItemId;

    public FindAdapter(Context context, int itemId, List<Find> objects) {
        super(context, itemId, objects);
        this.mItemId = itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Find find = getItem(position);
        String storeUrl = find.getStorePicSrc();
        ViewHolder holder = null;
        if (null == convertView) {

            convertView = LayoutInflater.from(getContext()).inflate(mItemId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries its holder in the tag, so no view lookups are
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.vStoreImage.setTag(storeUrl);
        if (holder.vStoreImage.getTag().equals(storeUrl)) {
            ImageLoader.getInstance().displayImage(storeUrl, holder.vStoreImage);
        }

        holder.vStoreName.setText(find.getStoreName());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_gridview_find_img)
        ImageView vStoreImage;
        @BindView(R.id.item_gridview_find_text)
        TextView vStoreName;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
