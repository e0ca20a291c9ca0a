/*
 * Changes the account password through AccountService while a loading dialog is shown. On success
 * it logs out, finishes every activity through AppManager and starts LoginActivity, so the next
 * step is a fresh sign-in. On failure it hides the loading dialog and asks the view to show the
 * failure. onDestroy cancels a pending update.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.Intent;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.LoginActivity;
import com.fennetix.anfualbum.base.AppManager;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.bean.User;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.ToastUtils;
import com.fennetix.anfualbum.view.RefreshView;

public class PasswordPresenter extends BasePresenter<RefreshView> {

    public PasswordPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        //取消更改密码
        AccountService.getInstance().cancelUpdatePassword();
    }

    public void changePassword(String oldPassword, String newPassword) {
        DialogUtils.showLoading(activity);

        AccountService.getInstance().updatePassword(oldPassword, newPassword,
                new AccountCallback() {
                    @Override
                    public void onUserSuccess(User user) {
                        //更改成功，退出登录
                        User.logOut();
                        DialogUtils.hideLoading();

                        if (activity != null) {
                            ToastUtils.showToast(activity,
                                    activity.getString(R.string.change_password_succeed));

                            //退出APP，返回至登录界面
                            AppManager.finishAll();
                            // The new screen is started from an activity that finishAll has just
                            // asked to finish; finish only schedules the close, so the launch
                            // still takes place.
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the loading ends and the view marks the old password.
                        DialogUtils.hideLoading();
                        getView().showChangeFailed();
                    }
                });
    }
}
