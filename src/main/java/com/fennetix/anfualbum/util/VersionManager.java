package com.fennetix.anfualbum.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.bean.AppVersion;

import java.util.List;

/**
 * Checks the backend's newest AppVersion row against the installed version and offers the update.
 */
public class VersionManager {
    private static final int MAX_RETRY = 3;
    private static VersionManager instance = null;

    // Failed reads of the splash's check so far
    private int retryCount = 0;

    /**
     * What the splash does after the check: onExit to close the app, onCancel to go on.
     */
    public interface UpdateCallback {
        void onExit();

        void onCancel();
    }

    public static VersionManager getInstance() {
        if (instance == null) {
            synchronized (VersionManager.class) {
                if (instance == null) {
                    instance = new VersionManager();
                }
            }
        }
        return instance;
    }

    private VersionManager() {
    }

    /**
     * The manifest's versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * The splash's check. A newer version is offered in a dialog: a must-update row allows only
     * update or exit (callback.onExit), any other row update or later (callback.onCancel). No newer
     * row calls onCancel; a failed read is retried up to MAX_RETRY times, then onCancel.
     */
    public void checkUpdate(final Activity activity, final UpdateCallback callback) {
        queryNewest(new FindListener<AppVersion>() {
            @Override
            public void done(List<AppVersion> list, BmobException e) {
                if (e != null) {
                    if (retryCount < MAX_RETRY) {
                        retryCount++;
                        checkUpdate(activity, callback);
                    } else {
                        callback.onCancel();
                    }
                    return;
                }
                final AppVersion newest = getNewerVersion(activity, list);
                if (newest == null) {
                    callback.onCancel();
                    return;
                }
                final boolean mustUpdate = Boolean.TRUE.equals(newest.getMustUpdate());
                final DialogInterface.OnClickListener goOn = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mustUpdate) {
                            callback.onExit();
                        } else {
                            callback.onCancel();
                        }
                    }
                };
                showUpdateDialog(activity, newest, false,
                        activity.getString(mustUpdate ? R.string.exit_app : R.string.later), goOn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openDownload(activity, newest);
                                goOn.onClick(dialog, which);
                            }
                        });
            }
        });
    }

    /**
     * The drawer's check: the same dialog (cancel only closes it), or a toast when the app is
     * already the newest or the read failed.
     */
    public void checkUpdateWithBmob(final Activity activity) {
        queryNewest(new FindListener<AppVersion>() {
            @Override
            public void done(List<AppVersion> list, BmobException e) {
                if (e != null) {
                    ToastUtils.showToast(activity, activity.getString(R.string.check_update_failed));
                    return;
                }
                final AppVersion newest = getNewerVersion(activity, list);
                if (newest == null) {
                    ToastUtils.showToast(activity, activity.getString(R.string.already_newest));
                    return;
                }
                showUpdateDialog(activity, newest, true, activity.getString(R.string.cancel), null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openDownload(activity, newest);
                            }
                        });
            }
        });
    }

    // Reads the rows newest first
    private void queryNewest(FindListener<AppVersion> listener) {
        BmobQuery<AppVersion> query = new BmobQuery<>();
        query.order("-versionCode");
        query.findObjects(listener);
    }

    /**
     * The first (newest) row when it is newer than the installed version, else null.
     */
    private AppVersion getNewerVersion(Context context, List<AppVersion> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        AppVersion newest = list.get(0);
        if (newest.getVersionCode() != null && newest.getVersionCode() > getVersionCode(context)) {
            return newest;
        }
        return null;
    }

    private void showUpdateDialog(Activity activity, AppVersion newest, boolean cancelable,
                                  String negative, DialogInterface.OnClickListener negativeListener,
                                  DialogInterface.OnClickListener updateListener) {
        DialogUtils.showDialog(activity, activity.getString(R.string.update_available),
                String.format(activity.getString(R.string.update_message), newest.getVersionName()),
                null, cancelable, negative, negativeListener,
                activity.getString(R.string.update), updateListener);
    }

    // Opens the download link, normally in the browser
    private void openDownload(Activity activity, AppVersion newest) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newest.getDownloadUrl())));
    }
}
