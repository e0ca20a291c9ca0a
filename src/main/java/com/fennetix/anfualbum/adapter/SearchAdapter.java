/*
 * Lists Search results as rows with an image, title, link and date, and colors red the first
 * case-insensitive match of the search term in each title. getView reuses row views through a
 * ViewHolder stored as the row's tag and loads images with the ImageLoader singleton. The term is
 * read from element 0 of a list the caller passes in, on every bind.
 */
package com.fennetix.anfualbum.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.bean.Search;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends ArrayAdapter<Search> {
    private int mItemId;
    /**
     * Replaced by the caller's list in the constructor. Element 0 holds the term to highlight and
     * must exist before any row is drawn.
     */
    private List<String> mSearchContentList = new ArrayList<String>();

    public SearchAdapter(Context context, int itemId, List<Search> objects, List<String> searchContentList) {
        super(context, itemId, objects);
        this.mItemId = itemId;
        this.mSearchContentList = searchContentList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Search search = getItem(position);
        ViewHolder holder = null;
        if (null == convertView) {

            convertView = LayoutInflater.from(getContext()).inflate(mItemId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String searchImgSrc = search.getImgSrc();
        holder.vSearchImage.setTag(searchImgSrc);
        if (holder.vSearchImage.getTag().equals(searchImgSrc)) {
            ImageLoader.getInstance().displayImage(searchImgSrc, holder.vSearchImage);
        }

        String title = search.getTitle();
        // Both strings are lowercased so the match ignores case. For example, title "Red Shoes"
        // with term "SHO" gives index 4, and the span then covers characters 4 to 7, coloring
        // "Sho".
        int index = title.toLowerCase().indexOf(mSearchContentList.get(0).toLowerCase());
        if (index >= 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted right after the match would take
            // the red color, while text inserted before it would not.
            style.setSpan(new ForegroundColorSpan(Color.RED), index, index + mSearchContentList.get(0).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.vSearchTitle.setText(style);
        } else {
            holder.vSearchTitle.setText(title);
        }
        holder.vSearchHref.setText(search.getHref());
        holder.vSearchDate.setText(search.getDate());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_listview_search_img)
        ImageView vSearchImage;
        @BindView(R.id.item_listview_search_title)
        TextView vSearchTitle;
        @BindView(R.id.item_listview_search_href)
        TextView vSearchHref;
        @BindView(R.id.item_listview_search_date)
        TextView vSearchDate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
