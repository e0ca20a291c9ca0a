/*
 * Runs the splash screen: it animates the logo, picks the next screen, and asks for storage
 * permission. With permission and a network, it runs the update check, whose cancel callback
 * starts the countdown. Without a network, it closes the app after 2 seconds; if permission is
 * denied, it offers settings or exit. A background thread posts 3, 2, 1 and 0 to uiHandler, which
 * shows each value and opens the next screen on 0. The paused flag, set by jumpToNext and
 * onDestroy, stops both the thread loop and the handler.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.LoginActivity;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.base.AppManager;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.LogUtils;
import com.fennetix.anfualbum.util.NetworkUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.ToastUtils;
import com.fennetix.anfualbum.util.VersionManager;
import com.fennetix.anfualbum.view.PhotoView;

import java.util.List;

public class SplashPresenter extends BasePresenter<PhotoView> {

    private Intent nextIntent;
    /**
     * Bound to the looper of the thread that creates the presenter; each message's what field is
     * the number of seconds left.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Once paused, a late message neither updates the view nor starts the next screen a
            // second time after jumpToNext or onDestroy has already left.
            if (!paused) {
                getView().showCountdown(msg.what);
                if (msg.what == 0) {   //跳入主界面
                    activity.startActivity(nextIntent);
                    activity.finish();
                }
            }
        }
    };

    /**
     * The countdown starts only when the update dialog is cancelled; onExit closes every activity.
     */
    private VersionManager.UpdateCallback updateCallback = new VersionManager.UpdateCallback() {
        @Override
        public void onExit() {
            AppManager.finishAll();
        }

        @Override
        public void onCancel() {
            startCountdown();
        }
    };

    /**
     * Read by the countdown thread and by uiHandler, and set to true by jumpToNext and onDestroy.
     */
    private boolean paused = false;

    public SplashPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        getView().animateLogo();

        // Both must hold: AccountService reports a login, and the preference user_preference/login
        // is true (it defaults to false).
        if (AccountService.getInstance().isLoggedIn() && PreferenceUtils.getBoolean(activity,
                "user_preference", "login", false)) {   //保持登录状态
            nextIntent = new Intent(activity, MainActivity.class);
        } else {
            nextIntent = new Intent(activity, LoginActivity.class);
        }

        requestPermissions();
    }

    @Override
    public void onDestroy() {
        paused = true;
        VersionManager.getInstance().resetRetryCount();
    }

    /**
     * 请求权限
     */
    public void requestPermissions() {
        // Request code 1001 marks this storage request in both callbacks; the settings dialog
        // shown on denial uses 1002.
        com.yanzhenjie.permission.AndPermission.with(activity)
                .requestCode(1001)
                .permission(com.yanzhenjie.permission.Permission.STORAGE)
                .callback(new com.yanzhenjie.permission.PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == 1001) {
                            //检查更新
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                // The countdown is started only through updateCallback.
                                VersionManager.getInstance().checkUpdate(activity, updateCallback);
                            } else {    //无网络
                                ToastUtils.showToast(activity,activity.getString(R.string.load_failed));
                                // Gives the toast 2000 ms before every activity is closed.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppManager.finishAll();
                                    }
                                }, 2000);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 1001) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(activity, 1002)
                                    .setTitle(activity.getString(R.string.permission_error))
                                    .setMessage(activity.getString(R.string.permission_error_file))
                                    .setPositiveButton(activity.getString(R.string.set))
                                    .setNegativeButton(activity.getString(R.string.exit_app), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AppManager.finishAll();
                                            // After finishing the activities, the process is
                                            // ended, so refusing the permission exits the app
                                            // completely.
                                            System.exit(0);
                                        }
                                    }).show();
                        }
                    }
                })
                .start();
    }

    /**
     * 跳入下一个界面
     */
    public void jumpToNext() {
        // Setting paused first stops the countdown loop and the handler, so the next screen is not
        // started again when 0 arrives.
        paused = true;
        activity.startActivity(nextIntent);
        activity.finish();
    }

    private void startCountdown() {
        //更新UI
        getView().showSkip();
        getView().hideProgress();

        //倒计时
        Thread countdownThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Counts 3, 2, 1 and 0, sleeping 1000 ms after each message, so 0 arrives
                    // about three seconds after 3; the loop ends early once paused is set.
                    int count = 3;
                    while (count >= 0 && !paused) {
                        android.os.Message message = uiHandler.obtainMessage();
                        message.what = count;
                        uiHandler.sendMessage(message);
                        sleep(1000);
                        count--;
                    }
                } catch (InterruptedException e) {
                    LogUtils.error("AD_Presenter", e.getMessage());
                    // When the sleep is interrupted, 0 is sent at once so the handler still moves
                    // on, unless paused is set.
                    android.os.Message message = uiHandler.obtainMessage();
                    message.what = 0;
                    uiHandler.sendMessage(message);
                }
            }
        };

        countdownThread.start();
    }
}
