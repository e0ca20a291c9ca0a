/*
 * Feeds a RecyclerView with one item per title, each item showing a picture loaded from local
 * storage and the title text. A view holder is created once per inflated item and then rebound by
 * position. FileUtils supplies the picture path from the store name and the title. The item count
 * follows the title list the adapter holds.
 */
package com.fennetix.anfualbum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.MyViewHolder> {
    private Context mContext;
    private String mStore;
    private List<String> mShoesTitle;

    public StoreListAdapter(Context context, String store, List<String> shoesTitle) {
        this.mContext = context;
        this.mStore = store;
        this.mShoesTitle = shoesTitle;
    }

    @Override
    public StoreListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item layout params from the
        // RecyclerView without adding it; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_storelist, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String filePath = "file://" + FileUtils.getPictureFile(mStore, mShoesTitle.get(position), 0).toString();

        ImageLoader.getInstance().displayImage(filePath, holder.imageView);
        holder.textView.setText(mShoesTitle.get(position));
    }

    @Override
    public int getItemCount() {
        return mShoesTitle.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_recyclerview_storelist_image)
        ImageView imageView;
        @BindView(R.id.item_recyclerview_storelist_text)
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
