/*
 * Fills grid cells from a list of photo URLs, each cell showing the image, its zero-based position
 * and a selection checkbox. getView reuses a cell's ViewHolder through the view tag and loads the
 * image with the ImageLoader singleton. It reads two Boolean lists the caller keeps: one holds a
 * checked state per position, and the first element of the other shows or hides the checkbox in
 * every cell. All checkboxes share one click listener supplied by the caller.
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

public class AlbumsAdapter extends ArrayAdapter<String> {

    private int mItemId;
    private List<Boolean> mCheckList;
    /**
     * Only element 0 is read, so the list must not be empty. The adapter keeps the caller's list
     * itself, so changing that element affects later getView calls.
     */
    private List<Boolean> mShow;
    private View.OnClickListener mListener;

    public AlbumsAdapter(Context context, int itemId, List<String> objects, List<Boolean> checkList, List<Boolean> show, View.OnClickListener listener) {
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
        // A null convertView means a new cell: it is inflated and its holder is attached as the
        // tag, so recycled cells skip the id lookups.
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
        holder.vPhotoNumber.setText("" + position);
        if (mShow.get(0)) {
            holder.vCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.vCheckBox.setVisibility(View.GONE);
        }
        // mCheckList needs an entry for every position, or get throws. Tagging the box with its
        // position lets the shared listener tell which row's box was clicked.
        holder.vCheckBox.setChecked(mCheckList.get(position));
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
