/*
 * Shows a list filled by CollectionPresenter under a pull-to-refresh layout and hands each tap to
 * the presenter. Both the first load and every pull call loadCollections; the presenter answers
 * through setAdapter and finishRefresh, and the latter stops the refresh indicator.
 */
package com.fennetix.anfualbum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.presenter.CollectionPresenter;
import com.fennetix.anfualbum.view.ListAdapterView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CollectionManagerActivity extends MVPBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ListAdapterView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.collectionmanager_listview)
    ListView mListview;

    @BindView(R.id.collectionmanager_refresh)
    RefreshLayout mRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collectionmanager;
    }

    @Override
    protected void initData() {

        setSupportActionBar(mToolbar);
        // Loading more at the bottom is turned off, so only a pull from the top asks for data.
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((CollectionPresenter) CollectionManagerActivity.this.getPresenter()).loadCollections();
            }
        });

        mListview.setOnItemClickListener(this);
        mListview.setOnItemLongClickListener(this);

        ((CollectionPresenter) getPresenter()).loadCollections();
    }

    @Override
    protected CollectionPresenter createPresenter() {
        return new CollectionPresenter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CollectionPresenter) getPresenter()).openStore(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((CollectionPresenter) getPresenter()).deleteCollection(position);
        // Returning true consumes the long press, so deleting an item does not also open its store
        // through onItemClick.
        return true;
    }

    @Override
    public void setAdapter(ArrayAdapter adapter) {
        mListview.setAdapter(adapter);
    }

    @Override
    public void finishRefresh() {
        // This must be called after each load, or the pulled header keeps spinning.
        mRefresh.finishRefresh();
    }

}
