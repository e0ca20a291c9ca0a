package com.fennetix.anfualbum.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: binds the views, attaches the presenter and lets it read the intent, then
 * runs initData.
 */
public abstract class MVPBaseActivity extends AppCompatActivity {

    private BasePresenter presenter;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        beforeSetContentView();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.handleIntent(getIntent());
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here, not on stop, since the pending flags are shared by the screens.
        if (presenter != null) {
            presenter.cancelRequests();
            presenter.onDestroy();
        }
        unbinder.unbind();
        AppManager.removeActivity(this);
    }

    protected void beforeSetContentView() {
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract BasePresenter createPresenter();

    public BasePresenter getPresenter() {
        return presenter;
    }
}
