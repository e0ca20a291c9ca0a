/*
 * Lists the albums of one local store and reloads them through StoreListPresenter.refreshAlbums at
 * setup, on every resume and on pull-to-refresh. The toolbar title joins the presenter's store
 * name with the title that ShoesDao holds for it, when there is one. The ArrayView methods at the
 * end take the list adapter and end the refresh animation, and a tapped row's position goes to the
 * presenter to open that album.
 */
package com.fennetix.anfualbum.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.presenter.StoreListPresenter;
import com.fennetix.anfualbum.view.ArrayView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class LocalStoreListActivity extends MVPBaseActivity implements AdapterView
        .OnItemClickListener, ArrayView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.storelist_refresh)
    RefreshLayout mRefresh;
    @BindView(R.id.storelist_listview)
    ListView mListview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storelist;
    }

    @Override
    protected void initData() {
        // The store title is read from ShoesDao using the presenter's store name, so the presenter
        // must already exist when initData runs.
        String storeTitle =
                ShoesDao.getInstance(getApplicationContext()).getStoreTitle(((StoreListPresenter) getPresenter()).getStoreName());
        // With a title the toolbar reads name(title); for example, store "S1" with title "Main"
        // gives "S1(Main)". A null or empty title leaves just "S1".
        if (!TextUtils.isEmpty(storeTitle)) {
            mToolbar.setTitle(((StoreListPresenter) getPresenter()).getStoreName() + "(" + storeTitle + ")");
        } else {
            mToolbar.setTitle(((StoreListPresenter) getPresenter()).getStoreName());
        }
        setSupportActionBar(mToolbar);
        // Only pull-to-refresh is used, because loading more and automatic load-more are both
        // switched off.
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableAutoLoadMore(false);
        // A pull reloads the albums through the same presenter call that setup and onResume use.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((StoreListPresenter) getPresenter()).refreshAlbums();
            }
        });

        mListview.setOnItemClickListener(this);

        ((StoreListPresenter) getPresenter()).refreshAlbums();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected StoreListPresenter newPresenter() {
        return new StoreListPresenter(this);
    }

    /**
     * Albums reload each time the screen resumes, so returning from an album shows any changes
     * made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((StoreListPresenter) getPresenter()).refreshAlbums();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((StoreListPresenter) getPresenter()).openAlbum(position);
    }

    @Override
    public void setAdapter(ArrayAdapter adapter) {
        mListview.setAdapter(adapter);
    }

    /**
     * Stops the pull-to-refresh indicator; without this call the refresh header would keep showing
     * after loading ends.
     */
    @Override
    public void finishRefresh() {
        mRefresh.finishRefresh();
    }
}
