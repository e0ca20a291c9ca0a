package com.fennetix.anfualbum.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.fennetix.anfualbum.R;

/**
 * The app's dialogs: a plain question dialog, one modal loading dialog and one progress dialog.
 */
public class DialogUtils {

    private static ProgressDialog loadingDialog;
    private static ProgressDialog progressDialog;

    /**
     * Shows an alert with an optional EditText as its view. text1 is the negative button and text2
     * the positive one; a null text leaves that button out, a null listener only closes the
     * dialog. title and message may be null.
     */
    public static void showDialog(Activity activity, String title, String message, EditText input,
                                  boolean cancelable, String text1, DialogInterface.OnClickListener listener1,
                                  String text2, DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (input != null) {
            builder.setView(input);
        }
        if (text1 != null) {
            builder.setNegativeButton(text1, listener1);
        }
        if (text2 != null) {
            builder.setPositiveButton(text2, listener2);
        }
        builder.show();
    }

    /**
     * Shows the non-cancelable loading dialog, replacing one that is still shown.
     */
    public static void showLoading(Activity activity) {
        hideLoading();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Shows a non-cancelable progress dialog with a title and message, replacing one still shown.
     */
    public static void showProgressDialog(Activity activity, String title, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
