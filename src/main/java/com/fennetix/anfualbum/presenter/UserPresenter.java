/*
 * Backs an account page that loads the signed-in user's portrait, previews it full screen and
 * uploads a newly picked image. It also opens the password, collection, settings, about and login
 * screens. portraitUrl is shared across these calls: loadPortrait() and updatePortrait() set it,
 * and previewPicture() reads it. Three screens are started for a result with codes 2, 3 and 4,
 * which the hosting activity must tell apart in onActivityResult. Logging out runs only after the
 * user confirms in a dialog.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.AboutAuthorActivity;
import com.fennetix.anfualbum.activity.ChangePasswordActivity;
import com.fennetix.anfualbum.activity.CollectionManagerActivity;
import com.fennetix.anfualbum.activity.LoginActivity;
import com.fennetix.anfualbum.activity.MainSettingsActivity;
import com.fennetix.anfualbum.activity.PictureActivity;
import com.fennetix.anfualbum.base.AppManager;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.bean.User;
import com.fennetix.anfualbum.view.ErrorView;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.SharedState;

import java.util.ArrayList;

/**
 * Presenter for User.
 */

public class UserPresenter extends BasePresenter<ErrorView> {

    /**
     * 头像URL地址
     */
    private String portraitUrl;

    /**
     * 预览的图片列表
     */
    private ArrayList<String> pictures = new ArrayList<>();

    public UserPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void cancelRequests() {
        AccountService.getInstance().cancelUpdatePortrait();
        AccountService.getInstance().cancelQueryUser();
    }

    /**
     * 查询用戶頭像，並上顯示在图片框裏面
     */
    public void loadPortrait() {
        AccountService.getInstance().queryUser(SharedState.currentEmail, new AccountCallback() {
            @Override
            public void onUserSuccess(User user) {
                // An empty or missing URL leaves both portraitUrl and the shown portrait
                // unchanged; only a non-empty URL replaces them.
                if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                    portraitUrl = user.getPortraitUrl();
                    getView().showPortrait(portraitUrl);
                }
            }

            @Override
            public void onError(Exception e) {
                // On error the view is given null instead of a URL, while portraitUrl keeps its
                // earlier value.
                getView().showPortrait(null);
            }
        });
    }

    /**
     * 预览图片
     */
    public void previewPicture() {
        // When SharedState.isVisitor is set, the preview uses the literal "visitor" instead of the
        // queried URL, and portraitUrl stays overwritten.
        if (SharedState.isVisitor) {
            portraitUrl = "visitor";
        }
        // The list is reused between calls, so it is cleared to hold exactly one entry, which is
        // opened at position 0.
        pictures.clear();
        pictures.add(portraitUrl);
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putStringArrayListExtra("pictureSrcList", pictures);
        intent.putExtra("position", 0);
        activity.startActivity(intent);
    }

    /**
     * Pick an image, request code 2.
     */
    public void pickImage() {
        // ACTION_GET_CONTENT with an image MIME type lets the user choose an image from any app
        // that offers one. The result returns to the activity's onActivityResult, not to this
        // presenter.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Open ChangePasswordActivity.
     */
    public void openChangePassword() {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Open CollectionManagerActivity for result, request code 3.
     */
    public void openCollectionManager() {
        Intent intent = new Intent(activity, CollectionManagerActivity.class);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Open MainSettingsActivity for result, request code 4.
     */
    public void openSettings() {
        Intent intent = new Intent(activity, MainSettingsActivity.class);
        activity.startActivityForResult(intent, 4);
    }

    public void openAbout() {
        Intent intent = new Intent(activity, AboutAuthorActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 登出的點擊事件
     */
    public void logout() {
        // The dialog shows the current email as its message, and only the confirm button has a
        // listener, so cancel just closes the dialog.
        DialogUtils.showDialog(activity, activity.getString(R.string.logout_account),
                SharedState.currentEmail, null, true, activity.getString(R.string.cancel), null,
                activity.getString(R.string.logout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAll() is called before the user is logged out and the login screen
                        // is started from this activity.
                        AppManager.finishAll();
                        User.logOut();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 選圖片後
     */
    public void updatePortrait(String portraitPath) {

        // portraitPath is passed as given to the upload. On success the URL returned for the user,
        // not the local path, becomes portraitUrl.
        AccountService.getInstance().updatePortrait(SharedState.currentEmail, portraitPath,
                new AccountCallback() {
                    @Override
                    public void onUserSuccess(User user) {
                        // previewPicture() shows the uploaded portrait from now on.
                        portraitUrl = user.getPortraitUrl();
                        getView().showPortrait(portraitUrl);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed upload shows null but leaves portraitUrl as it was, so a later
                        // preview still uses the previous URL.
                        getView().showPortrait(null);
                    }
                });
    }
}
