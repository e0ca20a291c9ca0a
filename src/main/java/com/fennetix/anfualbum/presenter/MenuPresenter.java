/*
 * Gives the menu screen its version name and starts one of four screens on request; it keeps no
 * state.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.Intent;

import com.fennetix.anfualbum.activity.ContactmeActivity;
import com.fennetix.anfualbum.activity.FunctionActivity;
import com.fennetix.anfualbum.activity.OfficialWebActivity;
import com.fennetix.anfualbum.activity.SuggestActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.util.VersionManager;

/**
 * Object is used as the view type, since no getView call is made here.
 */
public class MenuPresenter extends BasePresenter<Object> {

    public MenuPresenter(Activity activity) {
        super(activity);
    }

    /**
     * No intent data is read here, and onDestroy has nothing to cancel.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {

    }

    /**
     * Reads the version name through VersionManager using this activity.
     */
    public String getVersion() {
        return VersionManager.getVersionName(activity);
    }

    /**
     * 打开功能界面
     */
    public void openFunctions() {
        activity.startActivity(new Intent(activity, FunctionActivity.class));
    }

    /**
     * 打开官方网页界面
     */
    public void openOfficialWeb() {
        activity.startActivity(new Intent(activity, OfficialWebActivity.class));
    }

    /**
     * 打开意见和建议界面
     */
    public void openSuggest() {
        activity.startActivity(new Intent(activity,SuggestActivity.class));
    }

    /**
     * 打开联系界面
     */
    public void openContactMe() {
        activity.startActivity(new Intent(activity, ContactmeActivity.class));
    }
}
