/*
 * Lists the stores that have downloaded pictures and opens one when it is tapped. refreshStores
 * scans the picture directories, removes those with no albums, and labels each remaining store
 * with its title from ShoesDao. storeNames and displayNames are index-aligned, so a list position
 * maps back to the raw store name for openStore.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.activity.LocalStoreListActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.ArrayLoadView;
import com.fennetix.anfualbum.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreDirectoryPresenter extends BasePresenter<ArrayLoadView> {

    private ArrayAdapter<String> storeAdapter;

    /**
     * Raw directory names; displayNames holds the labels storeAdapter shows at the same positions.
     */
    private List<String> storeNames = new ArrayList<>();
    private List<String> displayNames = new ArrayList<>();

    public StoreDirectoryPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        storeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, displayNames);

        getView().setAdapter(storeAdapter);
    }

    @Override
    protected void cancelRequests() {
    }

    public void refreshStores() {
        // Hidden first and shown again only if the scan finds nothing.
        getView().setEmptyTextHidden(true);
        storeNames.clear();

        File[] directories = FileUtils.listPictureDirs();

        // Empty store directories are removed instead of listed
        for (File directory : directories) {
            if (FileUtils.listAlbumFiles(directory.getName()).length == 0) {
                // If the delete fails, the directory is still left out of the list.
                directory.delete();
            } else {
                storeNames.add(directory.getName());
            }
        }

        displayNames.clear();

        int size = storeNames.size();
        for (int i = 0; i < size; i++) {
            ShoesDao storeDatabase = ShoesDao.getInstance(activity);
            String title = storeDatabase.getStoreTitle(storeNames.get(i));

            if (!TextUtils.isEmpty(title)) {
                // A store "abc" with title "Shop" is shown as "abc(Shop)"; without a title only
                // the name is shown.
                displayNames.add(storeNames.get(i) + "(" + title + ")");
            } else {
                displayNames.add(storeNames.get(i));
            }
        }

        storeAdapter.notifyDataSetChanged();

        // The empty text shows only when no directories were found.
        if (directories.length == 0) {
            getView().setEmptyTextHidden(false);
        }

        getView().finishRefresh();
    }

    public void openStore(int position) {
        Intent intent = new Intent(activity, LocalStoreListActivity.class);
        // Passes the raw name, not the label, as the "store" extra.
        intent.putExtra("store", storeNames.get(position));
        activity.startActivity(intent);
    }

}
