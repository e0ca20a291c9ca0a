/*
 * Shows a list from a StoreDirectoryPresenter, with pull-to-refresh and an empty-state text.
 * initData and every pull call refreshStores. The presenter answers through ArrayLoadView:
 * setAdapter fills the list, setEmptyTextHidden toggles the empty message, and finishRefresh stops
 * the spinner. Tapping a row hands its position to openStore.
 */
package com.fennetix.anfualbum.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.presenter.StoreDirectoryPresenter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseFragment;
import com.fennetix.anfualbum.view.ArrayLoadView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class LocalFragment extends MVPBaseFragment implements AdapterView.OnItemClickListener, ArrayLoadView {

    @BindView(R.id.local_listview)
    ListView mListView;
    @BindView(R.id.local_text)
    TextView mText;
    @BindView(R.id.local_refresh)
    RefreshLayout mRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected StoreDirectoryPresenter newPresenter() {
        return new StoreDirectoryPresenter(getActivity());
    }

    /**
     * Only pull-down refresh is enabled. The spinner stays visible until the presenter calls
     * finishRefresh.
     */
    @Override
    protected void initData() {
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((StoreDirectoryPresenter) getPresenter()).refreshStores();
            }
        });

        // The listener is registered before the first refreshStores call, so rows work as soon as
        // an adapter arrives.
        mListView.setOnItemClickListener(this);
        ((StoreDirectoryPresenter) getPresenter()).refreshStores();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((StoreDirectoryPresenter) getPresenter()).openStore(position);
    }

    @Override
    public void setAdapter(ArrayAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * hidden true removes the text from layout with GONE, and false shows it. The presenter
     * decides when the list counts as empty.
     */
    @Override
    public void setEmptyTextHidden(boolean hidden) {
        if (hidden) {
            mText.setVisibility(View.GONE);
        } else {
            mText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        mRefresh.finishRefresh();
    }
}
