/*
 * Shows a store's albums in a list with pull-to-refresh, a scroll-to-top button and a collect
 * toggle, all driven by a StoreAlbumsPresenter. loadData asks the presenter to refresh the list
 * and recheck the collect state. It runs at setup, on every pull and from callers. The scroll
 * callbacks share one flag held in the presenter: onScroll writes it continuously, and
 * onScrollStateChanged reads it when scrolling stops to decide whether to show the up button.
 * onResume rechecks the collect state so the icon is current after returning from another screen.
 */
package com.fennetix.anfualbum.fragment;

import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.adapter.StoreAdapter;
import com.fennetix.anfualbum.presenter.StoreAlbumsPresenter;
import com.fennetix.anfualbum.base.MVPBaseFragment;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.view.StoreView;
import com.fennetix.anfualbum.util.SharedState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class StoreFragment extends MVPBaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, StoreView {


    @BindView(R.id.storenew_refresh)
    RefreshLayout mRefresh;
    @BindView(R.id.storenew_listview)
    ListView mListView;
    @BindView(R.id.storenew_fab_up)
    FloatingActionButton mUp;
    @BindView(R.id.storenew_fab_collect)
    FloatingActionButton mCollect;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected StoreAlbumsPresenter newPresenter() {
        return new StoreAlbumsPresenter(getActivity());
    }

    @Override
    protected void initData() {
        // Visitors never see the collect button. SharedState.isVisitor is read only here, so a
        // change made after setup is not reflected.
        if (SharedState.isVisitor) {
            mCollect.setVisibility(View.GONE);
        } else {
            mCollect.setVisibility(View.VISIBLE);
        }
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
        // Jumps straight to the first row without animation and hides the button, since the list
        // is now at the top.
        mUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
                mUp.setVisibility(View.GONE);
            }
        });
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StoreAlbumsPresenter) getPresenter()).toggleCollect();
            }
        });
        // Called after every listener is registered, so the first results arrive into a fully
        // wired list.
        loadData();
    }

    @Override
    public void setAdapter(StoreAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void scrollToTop() {
        mListView.setSelection(0);
    }

    @Override
    public void showCollected(boolean isCollected) {
        if (isCollected) {
            mCollect.setImageResource(R.drawable.ic_favorite);
        }else{
            mCollect.setImageResource(R.drawable.ic_favorite_outline);
        }
    }

    @Override
    public void finishRefresh() {
        mRefresh.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        //从其他页面返回后检查收藏状态
        ((StoreAlbumsPresenter) getPresenter()).checkCollectState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((StoreAlbumsPresenter) getPresenter()).openShoes(position);
    }

    /**
     * Returning true consumes the long press, which stops the normal item click from also firing.
     * No other action is taken.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    /**
     * The up button is hidden on every state change, including the start of a scroll. It comes
     * back only when scrolling settles at idle and the presenter reports the list is scrolled
     * down.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("MyLog", "onScrollStateChanged - scrollState:" + scrollState);
        mUp.setVisibility(View.GONE);
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (((StoreAlbumsPresenter) getPresenter()).isScrolledDown()) {
                    mUp.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The list counts as scrolled down once the first visible index exceeds the number of visible
     * rows. For example, first 12 with 10 visible gives true, while first 5 with 10 visible gives
     * false.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((StoreAlbumsPresenter) getPresenter()).setScrolledDown(firstVisibleItem > visibleItemCount);
    }

    /**
     * Public so other code can trigger a reload. The rootView check skips the call when the
     * fragment's view does not exist yet, because the presenter would otherwise update views that
     * were never bound.
     */
    public void loadData() {
        if (rootView != null) {
            ((StoreAlbumsPresenter) getPresenter()).refresh();
            ((StoreAlbumsPresenter) getPresenter()).checkCollectState();
        }
    }
}
