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
     * Shows an alert with an optional EditText as its view and the texts of its negative and
     * positive buttons; a null text leaves that button out, a null listener only closes the
     * dialog. title and message may be null.
     */
    public static void showDialog(Activity activity, String title, String message, EditText input,
                                  boolean cancelable, String negative, DialogInterface.OnClickListener negativeListener,
                                  String positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (input != null) {
            builder.setView(input);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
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
