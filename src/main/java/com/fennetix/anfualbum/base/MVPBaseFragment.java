package com.fennetix.anfualbum.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment, the same steps as MVPBaseActivity; the presenter reads the activity's
 * intent.
 */
public abstract class MVPBaseFragment extends Fragment {

    protected View rootView;
    private BasePresenter presenter;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.handleIntent(getActivity().getIntent());
        }
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.cancelRequests();
            presenter.onDestroy();
        }
        unbinder.unbind();
        rootView = null;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract BasePresenter createPresenter();

    public BasePresenter getPresenter() {
        return presenter;
    }
}
