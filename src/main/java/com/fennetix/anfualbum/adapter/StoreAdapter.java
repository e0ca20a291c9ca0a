/*
 * Shows Shoes items as list rows with a picture, a title and a formatted picture count. getView
 * inflates a row only when none is offered for reuse, and it keeps the row's views in a ViewHolder
 * stored as the row's tag. It then loads the picture URL through the ImageLoader singleton and
 * fills both texts.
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
import com.fennetix.anfualbum.bean.Shoes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreAdapter extends ArrayAdapter<Shoes> {
    /**
     * Used to resolve the pic_number string resource when formatting each row's count.
     */
    private Context mContext;
    private int mItemId;

    public StoreAdapter(Context context, int itemId, List<Shoes> objects) {
        super(context, itemId, objects);
        this.mContext = context;
        this.mItemId = itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Shoes shoes = getItem(position);
        ViewHolder holder = null;
        if (null == convertView) {

            convertView = LayoutInflater.from(getContext()).inflate(mItemId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String shoesUrl = shoes.getShoes_imgsrc();
        holder.vShoesImage.setTag(shoesUrl);
        if (holder.vShoesImage.getTag().equals(shoesUrl)) {
            ImageLoader.getInstance().displayImage(shoesUrl, holder.vShoesImage);
        }

        holder.vShoesTitle.setText(shoes.getShoes_title());
        // The pic_number resource supplies the format pattern and getNumber fills its placeholder.
        // If the placeholder does not suit the type of that value, String.format throws.
        holder.vShoesNumber.setText(String.format(mContext.getString(R.string.pic_number), shoes.getNumber()));

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_listview_store_img)
        ImageView vShoesImage;
        @BindView(R.id.item_listview_store_title)
        TextView vShoesTitle;
        @BindView(R.id.item_listview_store_number)
        TextView vShoesNumber;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
