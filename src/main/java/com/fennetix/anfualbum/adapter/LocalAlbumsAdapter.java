/*
 * Shows local photo paths as selectable grid cells, labeling each cell with the last path segment
 * instead of its position. Views are reused through a ViewHolder kept in each cell's tag, and the
 * image is loaded with the ImageLoader singleton. Checkbox state and visibility come from two
 * Boolean lists the caller keeps and may change between redraws.
 */
package com.fennetix.anfualbum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennetix.anfualbum.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LocalAlbumsAdapter extends ArrayAdapter<String> {

    private int mItemId;
    private List<Boolean> mCheckList;
    private List<Boolean> mShow;
    private View.OnClickListener mListener;

    public LocalAlbumsAdapter(Context context, int itemId, List<String> objects, List<Boolean> checkList, List<Boolean> show, View.OnClickListener listener) {
        super(context, itemId, objects);
        this.mItemId = itemId;
        this.mCheckList = checkList;
        this.mShow = show;
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String photoUrl = getItem(position);
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(mItemId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.vPhotoImage.setTag(photoUrl);
        if (holder.vPhotoImage.getTag().equals(photoUrl)) {
            ImageLoader.getInstance().displayImage(photoUrl, holder.vPhotoImage);
        }
        // split drops trailing empty pieces, so "/sdcard/pics/a.jpg" gives "a.jpg" and
        // "/sdcard/pics/" gives "pics". A path made only of slashes gives an empty array, and the
        // index -1 then throws.
        String localPhotoUrl[] = photoUrl.split("/");
        holder.vPhotoNumber.setText(localPhotoUrl[localPhotoUrl.length - 1]);
        // Only the first element of mShow is consulted, and it governs every cell; an empty list
        // throws here.
        if (mShow.get(0)) {
            holder.vCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.vCheckBox.setVisibility(View.GONE);
        }
        holder.vCheckBox.setChecked(mCheckList.get(position));
        // Tagging the box with its position lets the one shared listener find the row from the
        // clicked view.
        holder.vCheckBox.setTag(position);
        holder.vCheckBox.setOnClickListener(mListener);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_gridview_img)
        ImageView vPhotoImage;
        @BindView(R.id.item_gridview_text)
        TextView vPhotoNumber;
        @BindView(R.id.item_gridview_check)
        CheckBox vCheckBox;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
