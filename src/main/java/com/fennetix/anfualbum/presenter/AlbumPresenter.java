/*
 * Drives an album grid screen: it reads the store id, album title, album id and picture count from
 * the launching intent, builds the grid adapter over lists shared with it, and asks
 * AlbumPageParser for image URLs. These URLs arrive either one at a time or as a whole list. Three
 * lists are kept: picture URLs, a selected flag for each picture at the same index, and a
 * one-element list whose first item says whether select mode is on. Select mode shows a snackbar
 * with the selected count and a share action, which first downloads the selected files and then
 * shares their local URIs. Finished downloads and shares end in resetSelection, which leaves
 * select mode and dismisses the snackbar.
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
import com.fennetix.anfualbum.adapter.AlbumsAdapter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.net.download.DownloadCallback;
import com.fennetix.anfualbum.net.download.FileDownloader;
import com.fennetix.anfualbum.net.parse.AlbumPageParser;
import com.fennetix.anfualbum.net.parse.ImageUrlCallback;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.FileUtils;
import com.fennetix.anfualbum.util.ShareUtils;
import com.fennetix.anfualbum.util.ToastUtils;
import com.fennetix.anfualbum.view.AlbumsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumPresenter extends BasePresenter<AlbumsView> {

    private String storeId;
    private String albumTitle;
    private int albumId;
    private int albumCount;
    /**
     * Null until updateShareBar first builds one; rebuilt each time select mode starts or the
     * previous bar is no longer shown.
     */
    private Snackbar snackbar;
    /**
     * Picture URLs in grid order; the same list object is passed to the adapter and to
     * PictureActivity.
     */
    private ArrayList<String> pictureSrcList = new ArrayList<>();
    /**
     * One flag per entry of pictureSrcList at the same index; every add or clear of the URL list
     * is matched here, so both lists stay the same length.
     */
    private ArrayList<Boolean> pictureSelected = new ArrayList<>();
    /**
     * Holds a single flag at index 0, added in handleIntent; the list object itself is passed to
     * the adapter alongside the other two.
     */
    private ArrayList<Boolean> isSelecting = new ArrayList<>();
    private AlbumsAdapter adapter;

    public AlbumPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        storeId = intent.getStringExtra("shoesStore");
        albumTitle = intent.getStringExtra("shoesTitle");
        albumId = intent.getIntExtra("shoesID", 0);
        albumCount = intent.getIntExtra("shoesNumber", 0);

        // Must run before the adapter is built and before any get(0) or set(0) call, because those
        // calls index the one element added here.
        isSelecting.add(false);
        adapter = new AlbumsAdapter(activity, R.layout.item_gridview_albums, pictureSrcList,
                pictureSelected, isSelecting, new View.OnClickListener() {  //复选框的回调
                    @Override
                    public void onClick(View view) {
                        // The checkbox tag holds its grid position, which is used as the index
                        // into pictureSelected.
                        int position = (int) view.getTag();
                        pictureSelected.set(position, !pictureSelected.get(position));
                        ((CheckBox) view).setChecked(pictureSelected.get(position));

                        // With false, an already shown snackbar only has its count updated; a new
                        // one is built only if none is showing.
                        updateShareBar(view, false);
                    }
                });

        getView().setAdapter(adapter);
        // Loading starts after the adapter is set, because each URL callback notifies it.
        loadPictures();
    }

    @Override
    protected void onDestroy() {
        // Cancels the downloads and the URL loading that this presenter can start.
        FileDownloader.getInstance().cancelDownload();
        AlbumPageParser.getInstance(activity).cancelImageUrls();
    }

    public String getTitle() {
        return albumTitle;
    }

    /**
     * Asks for confirmation, then downloads either the selected pictures (when select mode is on)
     * or the whole album. Each file is named after its grid position as a string.
     */
    public void downloadSelected() {
        if (isSelecting.get(0)) {   // 判断是否为选择模式
            DialogUtils.showDialog(activity, activity.getString(R.string.download),
                    activity.getString(R.string.download_selected), null,
                    true, activity.getString(R.string.cancel), null,
                    activity.getString(R.string.download), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //获得图片地址和图片名称
                            ArrayList<String> imageSrcs = new ArrayList<>();
                            ArrayList<String> pictureNames = new ArrayList<>();
                            int count = pictureSrcList.size();
                            for (int position = 0; position < count; position++) {
                                if (pictureSelected.get(position)) {    //图片被选择
                                    imageSrcs.add(pictureSrcList.get(position));
                                    // The name is the grid position, not the index within
                                    // imageSrcs. For example, choosing positions 2 and 7 gives the
                                    // names "2" and "7". The share path later finds files by that
                                    // same position.
                                    pictureNames.add(String.valueOf(position));
                                }
                            }

                            downloadPictures(storeId, albumTitle, imageSrcs, pictureNames);
                        }
                    });
        } else {    // 下载该相册全部图片
            DialogUtils.showDialog(activity, activity.getString(R.string.download),
                    activity.getString(R.string.download_all), null, true,
                    activity.getString(R.string.cancel), null,
                    activity.getString(R.string.download), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //获得图片地址和图片名称
                            ArrayList<String> pictureNames = new ArrayList<>();
                            int count = pictureSrcList.size();
                            for (int position = 0; position < count; position++) {
                                pictureNames.add(String.valueOf(position));
                            }

                            // The live URL list is passed as is, with the names "0" up to count-1.
                            downloadPictures(storeId, albumTitle, pictureSrcList, pictureNames);
                        }
                    });
        }
    }

    /**
     * Flips between all selected and none selected. If every flag is true, which is also the case
     * for an empty album, all flags are cleared; otherwise all are set.
     */
    public void toggleSelectAll(View view) {
        if (isAllSelected()) {    //此时已全选，则全没选
            getView().showAllSelected(false);

            int count = pictureSelected.size();
            for (int position = 0; position < count; position++) {
                pictureSelected.set(position, false);
            }
        } else {    //此时未全选，则全选
            // showAllSelected receives the new all-selected state, here true.
            getView().showAllSelected(true);

            int count = pictureSelected.size();
            for (int position = 0; position < count; position++) {
                pictureSelected.set(position, true);
            }
        }

        //更新UI和设置更新选中图片数量
        adapter.notifyDataSetChanged();
        // Refreshes the snackbar count; for example, after selecting all in a 12-picture album it
        // shows 12.
        updateShareBar(view, false);
    }

    /**
     * Starts PictureActivity with the whole URL list and the tapped position as its start index.
     */
    public void openPicture(int position) {
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putStringArrayListExtra("pictureSrcList", pictureSrcList);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Turns on select mode with the given picture checked, and passes true to updateShareBar so
     * that a fresh snackbar is built.
     */
    public void enterSelectMode(int position, View view) {
        //更新GridItem
        isSelecting.set(0, true);
        pictureSelected.set(position, true);
        adapter.notifyDataSetChanged();

        updateShareBar(view, true);
        getView().showSelectButton(true);
    }

    /**
     * Returns true only if select mode was on, in which case it has now been left; otherwise
     * nothing changes and it returns false.
     */
    public boolean cancelSelectMode() {
        boolean selecting = isSelecting.get(0);
        if (selecting) {
            resetSelection();
        }

        return selecting;
    }

    /**
     * Shows a progress dialog, then starts the parser. onImageUrl appends one picture, onImageUrls
     * replaces the whole list and closes the dialog, and onFailure either closes the screen or
     * warns that loading is incomplete.
     */
    private void loadPictures() {
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.load_album),
                activity.getString(R.string.load_album_message));

        AlbumPageParser.getInstance(activity).loadImageUrls(storeId, albumId, albumCount,
                new ImageUrlCallback() {
                    @Override
                    public void onImageUrl(String imageUrl) {
                        //添加一图片地址，不做清空操作
                        pictureSrcList.add(imageUrl);
                        // Keeps pictureSelected the same length as pictureSrcList.
                        pictureSelected.add(false);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onImageUrls(List<String> imageUrls) {
                        //清除原有的图片表，重新构造
                        pictureSrcList.clear();
                        pictureSelected.clear();
                        int count = imageUrls.size();
                        for (int index = 0; index < count; index++) {
                            pictureSrcList.add(imageUrls.get(index));
                            pictureSelected.add(false);
                        }

                        // The rebuilt list has no selection, so the select button is hidden.
                        getView().showSelectButton(false);
                        adapter.notifyDataSetChanged();
                        DialogUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // If no picture has loaded, the screen has nothing to show and the
                        // activity finishes. If some pictures have loaded, the screen stays and a
                        // toast warns that loading is incomplete.
                        if (pictureSrcList.size() <= 0) {
                            DialogUtils.dismissProgressDialog();

                            //无法连接服务器
                            ToastUtils.showToast(activity, activity.getString(R.string.load_failed));

                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        } else {
                            DialogUtils.dismissProgressDialog();
                            ToastUtils.showToast(activity,
                                    activity.getString(R.string.load_unfinish));
                        }
                    }
                });
    }

    /**
     * Counts the true flags, then either builds a new indefinite snackbar or changes the text of
     * the one shown. For example, 3 true flags give the share_selected text formatted with 3.
     * Last, the select-all control is set from isAllSelected.
     */
    private void updateShareBar(View view, boolean isCreate) {
        // 设置更新选中图片数量
        int count = pictureSelected.size();
        int selectedCount = 0;
        for (int position = 0; position < count; position++) {
            selectedCount = pictureSelected.get(position) ? selectedCount + 1 : selectedCount;
        }

        // A new bar is built when select mode has just started or the old bar is no longer shown;
        // otherwise only its text is replaced.
        if (isCreate || !snackbar.isShown()) { //重新设置分享选择栏
            snackbar = Snackbar.make(view, String.format(activity.getString(R.string.share_selected),
                    selectedCount), Snackbar.LENGTH_INDEFINITE)
                    .setAction(activity.getString(R.string.share_friends),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //获得图片地址和图片名称
                                    final ArrayList<String> imageSrcs = new ArrayList<>();
                                    final ArrayList<String> pictureNames = new ArrayList<>();
                                    int count = pictureSrcList.size();
                                    for (int position = 0; position < count; position++) {
                                        if (pictureSelected.get(position)) {    //图片被选择
                                            imageSrcs.add(pictureSrcList.get(position));
                                            pictureNames.add(String.valueOf(position));
                                        }
                                    }

                                    //下载图片，在下载回调中调用分享操作
                                    DialogUtils.showLoading(activity);
                                    // Sharing first downloads the selected files under the same
                                    // position names that downloadSelected uses, so that local
                                    // files exist for the URIs built afterwards.
                                    FileDownloader.getInstance().downloadFiles(storeId, albumTitle,
                                            imageSrcs, pictureNames, new DownloadCallback() {
                                                @Override
                                                public void onAllDownloaded() {
                                                    //分享已选图片
                                                    final ArrayList<Uri> uriList = new ArrayList<>();
                                                    // Walks the live flags again and maps each selected
                                                    // position to FileUtils.getPictureFile by that same
                                                    // position.
                                                    int count = pictureSrcList.size();
                                                    for (int position = 0;
                                                         position < count; position++) {
                                                        if (pictureSelected.get(position)) {
                                                            //取得所有图片的uri
                                                            File pictureFile = FileUtils
                                                                    .getPictureFile(storeId,
                                                                            albumTitle, position);
                                                            uriList.add(Uri.fromFile(pictureFile));
                                                        }
                                                    }
                                                    // The selection is cleared only after the URIs are
                                                    // gathered, because resetSelection sets every flag
                                                    // to false.
                                                    resetSelection();
                                                    DialogUtils.hideLoading();
                                                    ShareUtils.shareImages(activity, albumTitle,
                                                            uriList);
                                                }

                                                @Override
                                                public void onDownloadError(Exception e) {
                                                    // Unlike downloadPictures, this error path leaves
                                                    // the selection and the snackbar as they were.
                                                    DialogUtils.hideLoading();
                                                    ToastUtils.showToast(activity, activity
                                                            .getString(R.string.shared_failed));
                                                }
                                            });
                                }
                            });
            snackbar.show();
        } else {    //已显示，则更新数据
            snackbar.setText(String.format(activity.getString(R.string.share_selected),
                    selectedCount));
        }

        // Keeps the select-all control in step with the flags; for example, it turns to
        // all-selected once the last unchecked picture is checked.
        getView().showAllSelected(isAllSelected());
    }

    /**
     * Shows loading while the files download. Both success and error call resetSelection, so the
     * grid leaves select mode either way.
     */
    private void downloadPictures(String storeId, String albumTitle, ArrayList<String> imageSrcs,
                                  ArrayList<String> pictureNames) {
        DialogUtils.showLoading(activity);

        FileDownloader.getInstance().downloadFiles(storeId, albumTitle, imageSrcs, pictureNames,
                new DownloadCallback() {
                    @Override
                    public void onAllDownloaded() {
                        resetSelection();
                        DialogUtils.hideLoading();
                        ToastUtils.showToast(activity, activity.getString(R.string.download_finish));
                    }

                    @Override
                    public void onDownloadError(Exception e) {
                        resetSelection();
                        DialogUtils.hideLoading();
                        ToastUtils.showToast(activity, activity.getString(R.string.download_failed));
                    }
                });
    }

    /**
     * Returns false at the first unchecked picture; otherwise returns true, including for an empty
     * list.
     */
    private boolean isAllSelected() {
        int count = pictureSelected.size();
        for (int position = 0; position < count; position++) {
            if (!pictureSelected.get(position)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Leaves select mode: clears the mode flag and every picture flag, redraws the grid, dismisses
     * a shown snackbar and hides the select button.
     */
    private void resetSelection() {
        isSelecting.set(0, false);
        int count = pictureSelected.size();
        for (int position = 0; position < count; position++) {
            pictureSelected.set(position, false);
        }

        adapter.notifyDataSetChanged();
        // The null check covers a reset before any snackbar exists, such as after downloading the
        // whole album outside select mode.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        getView().showSelectButton(false);
    }
}
