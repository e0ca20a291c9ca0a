/*
 * Lists the albums saved for one store, named by the "store" extra, and opens the picture grid for
 * a tapped album. refreshAlbums deletes album entries with no images and lists the rest by name,
 * in the same order as the adapter's rows, so openAlbum can index albumTitles by position.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.fennetix.anfualbum.activity.LocalAlbumsActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.ArrayView;
import com.fennetix.anfualbum.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreListPresenter extends BasePresenter<ArrayView> {

    private ArrayAdapter<String> albumsAdapter;

    private String storeName;
    private List<String> albumTitles = new ArrayList<>();

    public StoreListPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        storeName = intent.getStringExtra("store");

        albumsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, albumTitles);

        getView().setAdapter(albumsAdapter);
    }

    @Override
    protected void cancelRequests() {
    }

    public String getStoreName() {
        return storeName;
    }

    public void refreshAlbums() {
        albumTitles.clear();

        File[] albumFiles = FileUtils.listAlbumFiles(storeName);

        // Empty albums are removed instead of listed
        for (File albumFile : albumFiles) {
            // Counts the album's image files by store and album name; the File entry itself is
            // used only for its name.
            if (FileUtils.listImageFiles(storeName, albumFile.getName()).length == 0) {
                albumFile.delete();
            } else {
                albumTitles.add(albumFile.getName());
            }
        }

        albumsAdapter.notifyDataSetChanged();
        getView().finishRefresh();
    }

    public void openAlbum(int position) {
        Intent intent = new Intent(activity, LocalAlbumsActivity.class);
        intent.putExtra("store", storeName);
        // These two extras are the ones LocalAlbumsPresenter.handleIntent reads as the store and
        // the album title.
        intent.putExtra("shoesTitle", albumTitles.get(position));
        activity.startActivity(intent);
    }

}
