/*
 * Handles the settings screen's store actions: re-parsing the current store's albums through a
 * service and changing the current store. Both store setters write SharedState.currentStoreId and
 * the "currentStore" preference that MainPresenter reads on start. They then close the screen with
 * RESULT_OK. No requests are started here, so the lifecycle hooks are empty.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.ProgressView;
import com.fennetix.anfualbum.net.parse.ParseAlbumService;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.UrlBuilder;

public class SettingsPresenter extends BasePresenter<ProgressView> {

    public SettingsPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void cancelRequests() {
    }

    public void updateDatabase() {
        DialogUtils.showDialog(activity, activity.getString(R.string.update_database_backgroud), null, null, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.update),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ParseAlbumService is started with the current store id as its "store"
                        // extra.
                        Intent intent = new Intent(activity, ParseAlbumService.class);
                        intent.putExtra("store", SharedState.currentStoreId);
                        activity.startService(intent);
                    }
                });
    }

    public void setStoreByUrl() {
        final EditText input = new EditText(activity);
        // The prompt shows the current store's site URL; the text typed in is reduced to an id
        // with resolveUserId.
        DialogUtils.showDialog(activity, activity.getString(R.string.set_current_storemain),
                UrlBuilder.getUserSiteUrl(SharedState.currentStoreId), input, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.set),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input keeps the current store and leaves the screen open.
                        if (!TextUtils.isEmpty(input.getText().toString())) {
                            SharedState.currentStoreId = UrlBuilder.resolveUserId(input.getText().toString());
                            PreferenceUtils.setString(activity, "user_preference", "currentStore", SharedState.currentStoreId);
                            getView().refreshViews();
                            // RESULT_OK tells the opening activity that the store changed, before
                            // this screen finishes.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * Unlike setStoreByUrl, the input is saved verbatim as the id, with no resolving.
     */
    public void setStoreById() {
        final EditText input = new EditText(activity);
        DialogUtils.showDialog(activity, activity.getString(R.string.set_current_storeid),
                SharedState.currentStoreId, input, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.set),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with setStoreByUrl, empty input changes nothing and the screen stays
                        // open.
                        if (!TextUtils.isEmpty(input.getText().toString())) {
                            SharedState.currentStoreId = input.getText().toString();
                            PreferenceUtils.setString(activity, "user_preference", "currentStore", SharedState.currentStoreId);
                            getView().refreshViews();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
    }

}
