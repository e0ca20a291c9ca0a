/*
 * Shows one album as a grid with a download button and a select-all button, and passes every user
 * action to AlbumPresenter. The presenter pushes state back through the AlbumsView methods: it
 * supplies the grid adapter and sets the select button's icon and visibility. Selection mode is
 * entered by a long press and left with the back key.
 */
package com.fennetix.anfualbum.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.adapter.AlbumsAdapter;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.presenter.AlbumPresenter;
import com.fennetix.anfualbum.view.AlbumsView;

public class AlbumsActivity extends MVPBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AlbumsView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.albums_gridview)
    GridView mGridview;

    @BindView(R.id.albums_fab_download)
    FloatingActionButton mFabDownload;

    @BindView(R.id.albums_fab_select)
    FloatingActionButton mFabSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_albums;
    }

    @Override
    protected void initData() {

        // The toolbar title comes from the presenter and is set before the toolbar becomes the
        // action bar.
        mToolbar.setTitle(((AlbumPresenter) getPresenter()).getTitle());
        setSupportActionBar(mToolbar);

        mFabDownload.setOnClickListener(this);
        mFabSelect.setOnClickListener(this);
        mGridview.setOnItemClickListener(this);
        mGridview.setOnItemLongClickListener(this);
    }

    @Override
    protected AlbumPresenter createPresenter() {
        return new AlbumPresenter(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.albums_fab_download:
                ((AlbumPresenter) getPresenter()).downloadSelected();
                break;

            // The tapped button itself is passed along, so the presenter can act on that view
            // directly.
            case R.id.albums_fab_select:
                ((AlbumPresenter) getPresenter()).toggleSelectAll(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((AlbumPresenter) getPresenter()).openPicture(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((AlbumPresenter) getPresenter()).enterSelectMode(position, view);
        // Returning true consumes the long press, so the same touch does not also fire onItemClick
        // and open the picture.
        return true;
    }

    @Override
    public void onBackPressed() {
        // When cancelSelectMode returns true the press is consumed; only a false result lets back
        // close the screen as usual.
        if (!((AlbumPresenter) getPresenter()).cancelSelectMode()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setAdapter(AlbumsAdapter adapter) {
        mGridview.setAdapter(adapter);
    }

    @Override
    public void showAllSelected(boolean allSelected) {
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
            // GONE rather than INVISIBLE, so the hidden button also frees its space in the layout.
            mFabSelect.setVisibility(View.GONE);
        }
    }

}
