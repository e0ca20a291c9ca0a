/*
 * Drives the picture grid of one album inside one store: it lists the album's image files, tracks
 * which ones are checked, and deletes, shares or opens them. picturePaths and checkedStates are
 * index-aligned lists. They are handed to LocalAlbumsAdapter together with the one-element
 * hasSelection flag, and each change here is followed by notifyDataSetChanged. handleIntent must
 * run first, since it reads the store and album names and puts the flag's only element in place;
 * reloadPictures then fills the lists. selectItem enters selection mode and shows a share
 * snackbar, checkbox taps and toggleSelectAll update its count, and exitSelectionMode or a delete
 * leaves the mode.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.CheckBox;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.PictureActivity;
import com.fennetix.anfualbum.adapter.LocalAlbumsAdapter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.LocalAlbumsView;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.FileUtils;
import com.fennetix.anfualbum.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;

public class LocalAlbumsPresenter extends BasePresenter<LocalAlbumsView> {

    private ArrayList<String> picturePaths = new ArrayList<>();
    private ArrayList<Boolean> checkedStates = new ArrayList<>();
    // Single-element list shared with the adapter: true while in selection mode
    private ArrayList<Boolean> hasSelection = new ArrayList<>();

    private String storeName;
    private String albumTitle;

    private LocalAlbumsAdapter albumsAdapter;
    /**
     * Built by updateShareBar and still null before the first selection, which is why
     * clearSelection checks it.
     */
    private Snackbar shareSnackbar;

    public LocalAlbumsPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        storeName = intent.getStringExtra("store");
        albumTitle = intent.getStringExtra("shoesTitle");
        // Puts the single element in place; every later read and write uses index 0, so this must
        // happen before reloadPictures or any selection call.
        hasSelection.add(false);

        albumsAdapter = new LocalAlbumsAdapter(activity, R.layout.item_gridview_albums, picturePaths, checkedStates, hasSelection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must tag each checkbox with its position as an Integer, or this cast
                // fails.
                int position = (int) v.getTag();

                // Flips the stored state first and then pushes it to the checkbox, so the list
                // stays the source of truth.
                checkedStates.set(position, !checkedStates.get(position));
                ((CheckBox) v).setChecked(checkedStates.get(position));

                // false: reuse the shown snackbar and only refresh its count, or build a new one
                // if it is no longer shown.
                updateShareBar(v, false);
            }
        });

        getView().setAdapter(albumsAdapter);
    }

    @Override
    protected void cancelRequests() {
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void reloadPictures() {
        picturePaths.clear();
        checkedStates.clear();

        File[] pictures = FileUtils.listImageFiles(storeName, albumTitle);

        for (File picture : pictures) {
            picturePaths.add("file://" + picture.toString());
            checkedStates.add(false);
        }

        // A reload drops any selection, so the select button is hidden too.
        getView().showSelectButton(false);
        albumsAdapter.notifyDataSetChanged();
    }

    public void deleteChecked() {
        // In selection mode only checked pictures are deleted; otherwise the whole album is
        // deleted and the screen closes.
        if (hasSelection.get(0)) {
            DialogUtils.showDialog(activity, activity.getString(R.string.delete),
                    activity.getString(R.string.delete_selected), null, true,
                    activity.getString(R.string.cancel), null,
                    activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int size = picturePaths.size();
                            for (int i = 0; i < size; i++) {
                                if (checkedStates.get(i)) {
                                    String[] split = picturePaths.get(i).split("/");
                                    FileUtils.deletePictureFile(storeName, albumTitle, split[split.length - 1]);
                                }
                            }

                            // The flag is cleared before reloadPictures so the redraw that
                            // reloadPictures triggers sees selection mode off.
                            hasSelection.set(0, false);
                            reloadPictures();
                            shareSnackbar.dismiss();
                        }
                    });
        } else {
            DialogUtils.showDialog(activity, activity.getString(R.string.delete),
                    activity.getString(R.string.delete_all), null, true,
                    activity.getString(R.string.cancel), null,
                    activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FileUtils.deleteAlbumFiles(storeName, albumTitle);
                            activity.finish();
                        }
                    });
        }
    }

    public void toggleSelectAll(View view) {
        // allSelected is true when every entry is checked, and also for an empty album. With 3
        // pictures of which 2 are checked, all three become checked, and a second call unchecks
        // them.
        if (allSelected()) {
            getView().showAllSelected(false);
            int size = checkedStates.size();
            for (int i = 0; i < size; i++) {
                checkedStates.set(i, false);
            }
        } else {
            getView().showAllSelected(true);
            int size = checkedStates.size();
            for (int i = 0; i < size; i++) {
                checkedStates.set(i, true);
            }
        }

        albumsAdapter.notifyDataSetChanged();
        // Refreshes the snackbar count after the bulk change; the select button's state is
        // re-evaluated there as well.
        updateShareBar(view, false);
    }

    public void openPicture(int position) {
        Intent intent = new Intent(activity, PictureActivity.class);
        // The whole list is passed with the tapped index so the viewer can page through the album
        // starting from that picture.
        intent.putStringArrayListExtra("pictureSrcList", picturePaths);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    public void selectItem(int position, View view) {
        // Entering selection mode checks the chosen item and builds a fresh snackbar (isCreate
        // true).
        hasSelection.set(0, true);
        checkedStates.set(position, true);

        albumsAdapter.notifyDataSetChanged();

        updateShareBar(view, true);
        getView().showSelectButton(true);
    }

    public boolean exitSelectionMode() {
        // Returns whether selection mode was on, so the caller can tell whether this call undid
        // anything.
        boolean selecting = hasSelection.get(0);

        if (selecting) {
            clearSelection();
        }

        return selecting;
    }

    // Shows a new share snackbar, or only updates the count of the one already shown
    private void updateShareBar(View view, boolean isCreate) {
        // Counts checked entries; with 5 pictures and 2 checked, the snackbar text is formatted
        // with 2.
        int size = checkedStates.size();
        int sum = 0;
        for (int i = 0; i < size; i++) {
            if (checkedStates.get(i)) {
                sum++;
            }
        }

        // A new snackbar is built when asked for, or when the previous one is no longer shown;
        // otherwise only its text changes.
        if (isCreate || !shareSnackbar.isShown()) {
            shareSnackbar = Snackbar.make(view, String.format(activity.getString(R.string.share_selected), sum), Snackbar.LENGTH_INDEFINITE)
                    .setAction(activity.getString(R.string.share_friends), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checked set is read when the action is tapped, not when the
                            // snackbar was built, so later toggles are included.
                            ArrayList<Uri> imageUris = new ArrayList<>();
                            int size = picturePaths.size();
                            for (int i = 0; i < size; i++) {
                                if (checkedStates.get(i)) {
                                    String[] split = picturePaths.get(i).split("/");
                                    // Maps each checked entry back to its File by the name after
                                    // the last "/" and wraps it as a file Uri.
                                    imageUris.add(Uri.fromFile(FileUtils.getPictureFile(storeName, albumTitle, split[split.length - 1])));
                                }
                            }
                            ShareUtils.shareImages(activity, albumTitle, imageUris);
                        }
                    });

            shareSnackbar.show();
        } else {
            shareSnackbar.setText(String.format(activity.getString(R.string.share_selected), sum));
        }

        // The select button mirrors the all-selected state, including after single toggles.
        getView().showAllSelected(allSelected());
    }

    /**
     * Returns true for an empty list, since there is no unchecked entry.
     */
    private boolean allSelected() {
        int size = checkedStates.size();
        for (int i = 0; i < size; i++) {
            if (!checkedStates.get(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Resets the flag, unchecks everything, redraws, and hides the snackbar and the select button.
     */
    private void clearSelection() {
        hasSelection.set(0, false);
        int size = checkedStates.size();
        for (int i = 0; i < size; i++) {
            checkedStates.set(i, false);
        }

        albumsAdapter.notifyDataSetChanged();

        if (shareSnackbar != null && shareSnackbar.isShown()) {
            shareSnackbar.dismiss();
        }

        getView().showSelectButton(false);
    }

}
