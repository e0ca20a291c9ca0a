/*
 * Shows the activity_function layout with a toolbar and an OK button that simply closes the
 * screen. Whether that button is made visible depends on the firstLogin extra of the starting
 * intent.
 */
package com.fennetix.anfualbum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;

public class FunctionActivity extends MVPBaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.function_ok)
    Button ok;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function;
    }

    @Override
    protected void initData() {
        setSupportActionBar(mToolbar);
        ok.setOnClickListener(this);

        // Only a true firstLogin extra shows the button, and a missing extra counts as false; in
        // every other case the button keeps the visibility the layout gives it.
        if (getIntent().getBooleanExtra("firstLogin", false)) ok.setVisibility(View
                .VISIBLE);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.function_ok:
                // finish closes this screen and returns to whichever activity started it.
                finish();
                break;
            default:
                break;
        }
    }
}
