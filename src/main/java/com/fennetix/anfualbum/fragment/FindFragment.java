/*
 * Lists items from a FindPresenter in a grid that supports pull-to-refresh. A status text shows
 * loading or failure. initData requests the first load, and each pull requests another. The
 * presenter then calls back through FindView: setAdapter fills the grid, showLoadState updates the
 * status text, and finishRefresh ends the spinner. A tap passes the grid position to the
 * presenter.
 */
package com.fennetix.anfualbum.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.adapter.FindAdapter;
import com.fennetix.anfualbum.presenter.FindPresenter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseFragment;
import com.fennetix.anfualbum.view.FindView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class FindFragment extends MVPBaseFragment implements AdapterView.OnItemClickListener, FindView {

    @BindView(R.id.find_tv)
    TextView mTv;
    @BindView(R.id.find_refresh)
    RefreshLayout mRefresh;
    @BindView(R.id.find_gridview)
    GridView mGridview;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected FindPresenter newPresenter() {
        return new FindPresenter(getActivity());
    }

    @Override
    protected void initData() {
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((FindPresenter) getPresenter()).loadFinds();
            }
        });

        // The click listener is attached before the first load, so items are clickable as soon as
        // the presenter supplies an adapter.
        mGridview.setOnItemClickListener(this);
        ((FindPresenter) getPresenter()).loadFinds();
    }


    /**
     * Only the position is forwarded, so the presenter must resolve it against the same data the
     * adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((FindPresenter) getPresenter()).gotoStore(position);
    }

    @Override
    public void setAdapter(FindAdapter adapter) {
        mGridview.setAdapter(adapter);
    }

    /**
     * State 0 hides the text, 1 shows the loading message and 2 shows the failure message. Any
     * other value leaves the text exactly as it was.
     */
    @Override
    public void showLoadState(int state) {
        switch (state){
            case 0:
                mTv.setVisibility(View.GONE);
                break;
            case 1:
                mTv.setVisibility(View.VISIBLE);
                mTv.setText(getString(R.string.find_loading));
                break;
            case 2:
                mTv.setVisibility(View.VISIBLE);
                mTv.setText(getString(R.string.find_load_failed));
                break;
        }
    }

    @Override
    public void finishRefresh() {
        mRefresh.finishRefresh();
    }
}
