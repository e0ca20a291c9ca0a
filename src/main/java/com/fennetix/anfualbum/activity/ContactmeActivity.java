/*
 * Shows the activity_contactme layout with no logic of its own; initData only installs the bound
 * toolbar as the action bar.
 */
package com.fennetix.anfualbum.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;

public class ContactmeActivity extends MVPBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contactme;
    }

    @Override
    protected void initData() {
        setSupportActionBar(mToolbar);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because the screen has nothing to handle beyond its layout and
        // toolbar.
        return null;
    }

}
