/*
 * Lets the user make the store behind a URL the current store. confirmSwitchStore does nothing
 * unless UrlBuilder.isYupooUrl accepts the URL; otherwise it shows the user id resolved from it
 * and asks for confirmation. On confirm, the id is saved in SharedState and under
 * user_preference/currentStore, then MainActivity switches to fragment 1 and refreshes its views.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.UrlBuilder;
import com.fennetix.anfualbum.view.BaseListView;

public class StorePresenter extends BasePresenter<BaseListView> {

    public StorePresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {

    }

    /**
     * The confirm handler casts activity to MainActivity, so this must only be called from that
     * activity.
     */
    public void confirmSwitchStore(final String url) {
        if (UrlBuilder.isYupooUrl(url)) {
            //确认切换对应商家
            DialogUtils.showDialog(activity, activity.getString(R.string.set_current_storeid_and_goto_store),
                    activity.getString(R.string.current_storeid) + UrlBuilder.resolveUserId(url),
                    null, true, activity.getString(R.string.cancel), null,
                    activity.getString(R.string.set_and_goto), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id is resolved again from the same URL rather than reused from
                            // the dialog message.
                            SharedState.currentStoreId = UrlBuilder.resolveUserId(url);
                            PreferenceUtils.setString(activity, "user_preference",
                                    "currentStore", SharedState.currentStoreId);
                            //切换MainActivity的界面
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.switchFragment(1);
                            mainActivity.refreshViews();
                        }
                    });
        }
    }
}
