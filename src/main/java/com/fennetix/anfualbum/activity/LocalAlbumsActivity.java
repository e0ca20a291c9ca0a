/*
 * Shows one album's pictures in a grid and hands every user action to LocalAlbumsPresenter, which
 * holds the pictures and the selection. initData titles the toolbar, wires the two FABs and the
 * grid listeners, then asks the presenter to reload the pictures. The LocalAlbumsView methods at
 * the end take the grid adapter and the select button's state. A tap opens a picture, a long press
 * selects it, the FABs delete the checked pictures or toggle select-all, and back first tries to
 * leave selection mode.
 */
package com.fennetix.anfualbum.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.adapter.LocalAlbumsAdapter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.presenter.LocalAlbumsPresenter;
import com.fennetix.anfualbum.view.LocalAlbumsView;

public class LocalAlbumsActivity extends MVPBaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, AdapterView.OnItemLongClickListener, LocalAlbumsView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.localalbums_gridview)
    GridView mGridview;
    @BindView(R.id.localalbums_fab_delete)
    FloatingActionButton mFabDelete;
    @BindView(R.id.localalbums_fab_select)
    FloatingActionButton mFabSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_localalbums;
    }

    @Override
    protected void initData() {
        // The title joins the presenter's store name and album title, so the presenter must exist
        // before initData runs; store "A" and album "B" give "A > B".
        mToolbar.setTitle(((LocalAlbumsPresenter) getPresenter()).getStoreName() + " > "
                + ((LocalAlbumsPresenter) getPresenter()).getAlbumTitle());
        setSupportActionBar(mToolbar);

        mFabDelete.setOnClickListener(this);
        mFabSelect.setOnClickListener(this);

        // Listeners are attached before reloadPictures so the grid reacts as soon as the pictures
        // arrive.
        mGridview.setOnItemClickListener(this);
        mGridview.setOnItemLongClickListener(this);

        ((LocalAlbumsPresenter) getPresenter()).reloadPictures();
    }

    /**
     * createPresenter delegates here, so a subclass can override this to supply a different
     * LocalAlbumsPresenter.
     */
    protected LocalAlbumsPresenter newPresenter() {
        return new LocalAlbumsPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both FAB cases cast the presenter; any other clicked view is ignored.
            case R.id.localalbums_fab_delete:
                ((LocalAlbumsPresenter) getPresenter()).deleteChecked();
                break;
            case R.id.localalbums_fab_select:
                ((LocalAlbumsPresenter) getPresenter()).toggleSelectAll(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((LocalAlbumsPresenter) getPresenter()).openPicture(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((LocalAlbumsPresenter) getPresenter()).selectItem(position, view);
        // Returning true consumes the long press, so the grid does not also report an ordinary
        // item click for it.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when exitSelectionMode reports false; otherwise that press just
        // ends the selection.
        if (!((LocalAlbumsPresenter) getPresenter()).exitSelectionMode()) super.onBackPressed();
    }

    @Override
    public void setAdapter(LocalAlbumsAdapter adapter) {
        mGridview.setAdapter(adapter);
    }

    @Override
    public void showAllSelected(boolean allSelected) {
        // The select FAB's icon shows whether everything is currently selected: ic_select for true
        // and ic_select_no for false.
        if (allSelected) {
            mFabSelect.setImageResource(R.drawable.ic_select);
        } else {
            mFabSelect.setImageResource(R.drawable.ic_select_no);
        }
    }

    @Override
    public void showSelectButton(boolean show) {
        if (show) {
            mFabSelect.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes up no layout space.
            mFabSelect.setVisibility(View.GONE);
        }
    }
}
