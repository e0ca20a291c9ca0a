/*
 * Runs the main screen's actions for either a visitor or a signed-in user, chosen by
 * SharedState.isVisitor. handleIntent fills SharedState.currentEmail and currentStoreId, which
 * later calls such as loadPortrait and setStore read, so it has to run first. The other methods
 * open the function, user, login and search screens and change the saved store. They also check
 * for updates and run confirmation dialogs that delete the cache or the downloaded pictures.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.bmob.v3.BmobUser;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.FunctionActivity;
import com.fennetix.anfualbum.activity.LoginActivity;
import com.fennetix.anfualbum.activity.SearchActivity;
import com.fennetix.anfualbum.activity.UserActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.bean.User;
import com.fennetix.anfualbum.view.TitleView;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.ui.guideview.GuideHelper;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.FileUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.UrlBuilder;
import com.fennetix.anfualbum.util.VersionManager;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MainPresenter extends BasePresenter<TitleView> {

    public MainPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // isVisitor is set by LoginPresenter.goToMain. Otherwise a logged-in BmobUser is
        // required, because its result is dereferenced.
        if (SharedState.isVisitor) {
            // Visitors get the localized visitor label in place of an email.
            SharedState.currentEmail = activity.getString(R.string.visitor);
        } else {
            SharedState.currentEmail = BmobUser.getCurrentUser().getUsername();
        }
        // The store id falls back to "examplestore" until the user sets one.
        SharedState.currentStoreId = PreferenceUtils.getString(activity, "user_preference", "currentStore", "examplestore");
    }

    @Override
    protected void cancelRequests() {
        // queryUser is the only AccountService request started here.
        AccountService.getInstance().cancelQueryUser();
    }

    public void checkFirstLogin() {
        // Visitors see the function page on every call; signed-in users see it only while their
        // record reports a first login.
        if (SharedState.isVisitor) {
            openFunctionPage();
        } else if (AccountService.getInstance().getCurrentUser().isFirstLogin()) {
            AccountService.getInstance().updateFirstLogin(5);
            openFunctionPage();
        }
    }

    private void openFunctionPage() {
        Intent intent = new Intent(activity, FunctionActivity.class);
        // The extra is true on both paths into this method.
        intent.putExtra("firstLogin", true);
        activity.startActivity(intent);
    }

    public void loadPortrait() {
        if (!SharedState.isVisitor) {
            // Visitors have no account, so nothing is queried and the portrait is left as it is.
            AccountService.getInstance().queryUser(SharedState.currentEmail, new AccountCallback() {
                @Override
                public void onUserSuccess(User user) {
                    getView().showPortrait(user.getPortraitUrl());
                }

                @Override
                public void onError(Exception e) {
                    // On failure the view is given null.
                    getView().showPortrait(null);
                }
            });
        }
    }

    public void openUserOrLogin() {
        if (!SharedState.isVisitor) {
            Intent intent = new Intent(activity, UserActivity.class);
            // Uses request code 1, the same one openUser uses.
            activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            // A visitor who asks for the user page is sent to log in, and this screen closes.
            activity.finish();
        }
    }

    public void setStore() {
        final EditText input = new EditText(activity);
        // The prompt shows the current id followed by the site and album-list URLs that UrlBuilder
        // builds from it.
        DialogUtils.showDialog(activity, activity.getString(R.string.set_store), activity.getString(R.string.set_store_such) + SharedState.currentStoreId + "\n"
                        + activity.getString(R.string.set_store_or) + UrlBuilder.getUserSiteUrl(SharedState.currentStoreId) + "\n"
                        + activity.getString(R.string.set_store_or) + UrlBuilder.getAlbumListUrl(SharedState.currentStoreId), input, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.set),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input leaves the store unchanged; otherwise the text is turned
                        // into an id by UrlBuilder.resolveUserId, saved under "currentStore", and
                        // the views are refreshed.
                        if (!TextUtils.isEmpty(input.getText().toString())) {
                            SharedState.currentStoreId = UrlBuilder.resolveUserId(input.getText().toString());
                            PreferenceUtils.setString(activity, "user_preference", "currentStore", SharedState.currentStoreId);
                            getView().refreshViews();
                        }
                    }
                });
    }

    public void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivityForResult(intent, 5);
    }

    public void checkUpdate() {
        VersionManager.getInstance().checkUpdateWithBmob(activity);
    }

    public void clearCache() {
        // The size shown in the prompt is measured when the dialog opens, not when the user
        // confirms.
        final File cacheDir = StorageUtils.getCacheDirectory(activity);
        DialogUtils.showDialog(activity, activity.getString(R.string.clear_cache),
                activity.getString(R.string.clear_local_cache_message) + FileUtils.getFormattedFolderSize(cacheDir), null, true,
                activity.getString(R.string.cancel), null,
                activity.getString(R.string.clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing also removes the crash log and APK directories, not only the
                        // image cache.
                        FileUtils.deleteRecursively(cacheDir);
                        FileUtils.deleteRecursively(FileUtils.getCrashLogDir());
                        FileUtils.deleteRecursively(FileUtils.getApkDir());
                    }
                });
    }

    public void deleteLocalPictures() {
        final File directory = FileUtils.getPictureDir();
        DialogUtils.showDialog(activity, activity.getString(R.string.delete_pic),
                activity.getString(R.string.delete_local_pic_message) + FileUtils.getFormattedFolderSize(directory), null, true,
                activity.getString(R.string.cancel), null,
                activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtils.deleteRecursively(directory);
                    }
                });
    }

    public void openUser() {
        Intent intent = new Intent(activity, UserActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    public void showGuideOnce(final ImageButton button) {
        // The guide appears only while the "guide" flag is false; this method does not set that
        // flag.
        if (!PreferenceUtils.getBoolean(activity, "user_preference", "guide", false)) {
            // Posting defers the guide until the UI thread has handled pending work such as laying
            // out the button.
            button.post(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.showGuide(activity, button);
                }
            });
        }
    }

}
