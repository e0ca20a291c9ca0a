/*
 * Shows the current account's email, album ID and two addresses derived from that ID, and offers
 * three buttons whose actions a SettingsPresenter carries out. initData installs the toolbar,
 * makes this activity the click listener for all three buttons and fills the fields once.
 * refreshViews reads only SharedState, so calling it again after that state changes redraws every
 * field.
 */
package com.fennetix.anfualbum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.view.ProgressView;
import com.fennetix.anfualbum.presenter.SettingsPresenter;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.UrlBuilder;

public class MainSettingsActivity extends MVPBaseActivity implements
        View.OnClickListener, ProgressView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.mainsettings_emailText)
    TextView mUserEmail;
    @BindView(R.id.mainsettings_idText)
    TextView mStoreId;
    @BindView(R.id.mainsettings_urlText)
    TextView mStoreUrl;
    @BindView(R.id.mainsettings_albumsText)
    TextView mStoreAlbums;
    @BindView(R.id.mainsettings_updateBack)
    Button mUpdateBack;
    @BindView(R.id.mainsettings_setUrl)
    Button mSetStoreUrl;
    @BindView(R.id.mainsettings_setId)
    Button mSetStoreId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_settings;
    }

    @Override
    protected void initData() {
        setSupportActionBar(mToolbar);

        // One listener serves all three buttons; onClick tells them apart by view id.
        mUpdateBack.setOnClickListener(this);
        mSetStoreUrl.setOnClickListener(this);
        mSetStoreId.setOnClickListener(this);

        // Fills the text fields from SharedState as the last step of initData.
        refreshViews();
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Each case only forwards to the presenter; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.mainsettings_updateBack:                      // 更新后台用户数据
                ((SettingsPresenter) getPresenter()).updateDatabase();
                break;
            case R.id.mainsettings_setUrl:                          // 重置用户爱服链接
                ((SettingsPresenter) getPresenter()).setStoreByUrl();
                break;
            case R.id.mainsettings_setId:                           // 重置用户相册ID
                ((SettingsPresenter) getPresenter()).setStoreById();
                break;
            default:
                break;
        }
    }

    /**
     * 设置加载完成后显示数据
     */
    @Override
    public void refreshViews() {

        // 显示邮箱
        mUserEmail.setText(SharedState.currentEmail);
        // 显示相册ID
        mStoreId.setText(SharedState.currentStoreId);
        // 显示相册链接
        mStoreUrl.setText(UrlBuilder.getUserSiteUrl(SharedState.currentStoreId));
        // 显示相册表链接
        mStoreAlbums.setText(UrlBuilder.getAlbumListUrl(SharedState.currentStoreId));

    }
}
