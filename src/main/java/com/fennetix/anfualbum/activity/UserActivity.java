/*
 * Shows the account screen with the current email from SharedState, the portrait, and rows that
 * each forward a click to a UserPresenter action. In visitor mode the portrait-setting, password
 * and collection rows are hidden. The presenter loads the portrait and answers through
 * showPortrait. Results from started screens come back to onActivityResult, where a picked image
 * becomes a file path for updatePortrait and two other request codes close this screen with
 * RESULT_OK.
 */
package com.fennetix.anfualbum.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.presenter.UserPresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.ErrorView;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * User screen: the account's email and portrait, and the links to its settings.
 */
public class UserActivity extends MVPBaseActivity implements View.OnClickListener, ErrorView  {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.user_user) LinearLayout mUserLayout;
    @BindView(R.id.user_portraitsetting) LinearLayout mPortraitSettingLayout;
    @BindView(R.id.user_changepassword) LinearLayout mChangePasswordLayout;
    @BindView(R.id.user_collection) LinearLayout mCollectionLayout;
    @BindView(R.id.user_mainsettings) LinearLayout mSettingsLayout;
    @BindView(R.id.user_about_author) LinearLayout mAboutAuthorLayout;
    @BindView(R.id.user_exit) LinearLayout mExitLayout;
    @BindView(R.id.user_portrait) ImageView mPortrait;
    @BindView(R.id.user_email) TextView mEmailText;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * initData and the click handlers cast getPresenter() to UserPresenter, so this must keep
     * returning that type.
     */
    protected UserPresenter newPresenter() {
        return new UserPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initData() {
        // 标志为真时隐藏头像设置、修改密码、我的收藏
        if (SharedState.isVisitor) {
            mPortraitSettingLayout.setVisibility(View.GONE);
            mChangePasswordLayout.setVisibility(View.GONE);
            mCollectionLayout.setVisibility(View.GONE);
        } else {
            mPortraitSettingLayout.setVisibility(View.VISIBLE);
            mChangePasswordLayout.setVisibility(View.VISIBLE);
            mCollectionLayout.setVisibility(View.VISIBLE);
        }

        setSupportActionBar(mToolbar);

        mUserLayout.setOnClickListener(this);
        mPortraitSettingLayout.setOnClickListener(this);
        mChangePasswordLayout.setOnClickListener(this);
        mCollectionLayout.setOnClickListener(this);
        mSettingsLayout.setOnClickListener(this);
        mAboutAuthorLayout.setOnClickListener(this);
        mExitLayout.setOnClickListener(this);
        mPortrait.setOnClickListener(this);

        // Shows SharedState.currentEmail exactly as stored.
        mEmailText.setText(SharedState.currentEmail);

        // 加载头像
        ((UserPresenter) getPresenter()).loadPortrait();
    }

    /**
     * A null or empty url shows the bundled default portrait. Otherwise Universal Image Loader
     * loads the image asynchronously into mPortrait, which needs ImageLoader to be initialised
     * first.
     */
    @Override
    public void showPortrait(String url) {
        if (TextUtils.isEmpty(url))
            mPortrait.setImageResource(R.drawable.ic_portrait);
        else
            ImageLoader.getInstance().displayImage(url, mPortrait);
    }

    @Override
    public void onClick(View v) {
        // Only the ids listed here act, and every case forwards to the presenter without touching
        // views itself.
        switch (v.getId()) {
            case R.id.user_portraitsetting:
                ((UserPresenter) getPresenter()).pickImage();
                break;
            case R.id.user_changepassword:
                ((UserPresenter) getPresenter()).openChangePassword();
                break;
            case R.id.user_collection:
                ((UserPresenter) getPresenter()).openCollectionManager();
                break;
            case R.id.user_mainsettings:
                ((UserPresenter) getPresenter()).openSettings();
                break;
            case R.id.user_about_author:
                ((UserPresenter) getPresenter()).openAbout();
                break;
            case R.id.user_exit:
                ((UserPresenter) getPresenter()).logout();
                break;
            case R.id.user_portrait:
                ((UserPresenter) getPresenter()).previewPicture();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the screen stays unchanged.
        if (resultCode == RESULT_OK) {
            // These request codes must match the ones used when the other screens were started.
            // Code 2 expects an Intent whose data is the chosen image's Uri.
            if (requestCode == 2) {
                // data must be non-null here, or data.getData() throws.
                String picturePath = FileUtils.getPathFromUri(this, data.getData());
                ((UserPresenter) getPresenter()).updatePortrait(picturePath);
            } else if (requestCode == 3) {
                // Passes RESULT_OK on to this screen's caller before closing; codes 3 and 4 do the
                // same.
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 4) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
