/*
 * Shows a screen with a toolbar, a version label filled from MenuPresenter, and four tappable
 * rows. Tapping a row hands control to the matching presenter method; the activity itself only
 * routes clicks and shows the version.
 */
package com.fennetix.anfualbum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.BaseView;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.presenter.MenuPresenter;

public class AboutAuthorActivity extends MVPBaseActivity implements View.OnClickListener, BaseView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.aboutauthor_version)
    TextView mVersionText;

    @BindView(R.id.aboutauthor_function)
    LinearLayout mFunctionLayout;

    @BindView(R.id.aboutauthor_official)
    LinearLayout mOfficialLayout;

    @BindView(R.id.aboutauthor_contactme)
    LinearLayout mContactmeLayout;

    @BindView(R.id.aboutauthor_suggest)
    LinearLayout mSuggestLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutauthor;
    }

    @Override
    protected void initData() {

        setSupportActionBar(mToolbar);

        // All four rows share this activity as their listener; onClick tells them apart by view
        // id.
        mFunctionLayout.setOnClickListener(this);
        mOfficialLayout.setOnClickListener(this);
        mContactmeLayout.setOnClickListener(this);
        mSuggestLayout.setOnClickListener(this);

        // The version label is filled once here and is not refreshed anywhere else in this class.
        mVersionText.setText(((MenuPresenter) getPresenter()).getVersion());
    }

    @Override
    protected MenuPresenter createPresenter() {
        return new MenuPresenter(this);
    }

    @Override
    public void onClick(View v) {

        // Ids not listed below are ignored, so a new row needs both a listener in initData and a
        // case here.
        switch (v.getId()) {

            case R.id.aboutauthor_function:
                ((MenuPresenter) getPresenter()).openFunctions();
                break;

            case R.id.aboutauthor_official:
                ((MenuPresenter) getPresenter()).openOfficialWeb();
                break;

            case R.id.aboutauthor_contactme:
                ((MenuPresenter) getPresenter()).openContactMe();
                break;

            case R.id.aboutauthor_suggest:
                ((MenuPresenter) getPresenter()).openSuggest();
                break;
        }
    }
}
