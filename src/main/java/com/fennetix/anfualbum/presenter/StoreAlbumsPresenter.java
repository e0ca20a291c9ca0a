/*
 * Shows the album list of the store named by SharedState.currentStoreId and tracks whether the
 * signed-in account has collected that store. handleIntent must run first to create the list and
 * its adapter. refresh() then fills the list from the local database and replaces it with rows
 * parsed from the network as they arrive, falling back to the database on failure.
 * checkCollectState() and toggleCollect() keep SharedState.isCollected and the view's collect
 * state in step, and openShoes() opens an album from the current list.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.Intent;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.AlbumsActivity;
import com.fennetix.anfualbum.adapter.StoreAdapter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.bean.Collection;
import com.fennetix.anfualbum.bean.Shoes;
import com.fennetix.anfualbum.view.StoreView;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.net.parse.AlbumPageParser;
import com.fennetix.anfualbum.net.parse.ShoesParseCallback;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreAlbumsPresenter extends BasePresenter<StoreView> {

    /**
     * True while the list is scrolled more than a screen down; the store tab then offers its up
     * button.
     */
    private boolean scrolledDown = false;

    /**
     * 商品
     */
    private List<Shoes> shoesList;
    /**
     * 當前加載的adapter
     */
    private StoreAdapter adapter;
    /**
     * True表示尚未收到新數據，收到第一筆時會先清空列表
     */
    private boolean refreshing;


    public StoreAlbumsPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {

        // The list and adapter are recreated each time this runs; refresh, openShoes and the parse
        // callbacks all work on this one list.
        shoesList = new ArrayList<>();
        adapter = new StoreAdapter(activity, R.layout.item_listview_store, shoesList);
        getView().setAdapter(adapter);
    }

    @Override
    protected void cancelRequests() {
        // All three account requests and the set parsing are cancelled together.
        AccountService.getInstance().cancelAddCollection();
        AccountService.getInstance().cancelRemoveCollection();
        AccountService.getInstance().cancelIsCollected();
        AlbumPageParser.getInstance(activity).cancelSets();
    }

    /**
     * 刷新整个列表，首先会加载数据库中的数据
     */
    public void refresh() {
        // Cached rows for the current store are shown at once, so the screen is not empty while
        // the network request runs.
        shoesList.clear();
        shoesList.addAll(ShoesDao.getInstance(activity)
                .getShoesByStore(SharedState.currentStoreId, 0, 1));
        adapter.notifyDataSetChanged();
        // The flag is set after the cached rows are in place, so the first parsed album clears
        // them instead of being appended to them.
        refreshing = true;
        AlbumPageParser.getInstance(activity)
                .loadSets(SharedState.currentStoreId, new ShoesParseCallback() {
                    @Override
                    public void onShoeParsed(final Shoes shoes) {
                        // Only the first streamed album clears the list and later ones are
                        // appended, so the cached rows are swapped for fresh ones as soon as fresh
                        // data exists.
                        if (refreshing) {
                            shoesList.clear();
                            refreshing = false;
                        }
                        shoesList.add(shoes);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onShoesParsed(List<Shoes> aShoes) {
                        // The complete parsed list replaces whatever was streamed, so the final
                        // contents are exactly this list, whatever the single-item callbacks
                        // added.
                        getView().finishRefresh();
                        shoesList.clear();
                        shoesList.addAll(aShoes);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The toast is skipped when no activity is held, but the view calls below
                        // still run.
                        if (activity != null) {
                            ToastUtils.showToast(activity, activity.getString(R.string.refresh_failed));
                        }
                        getView().finishRefresh();
                        // The view is scrolled back to the top before the list is reloaded from
                        // the database.
                        getView().scrollToTop();
                        // load from db instead
                        shoesList.clear();
                        shoesList.addAll(ShoesDao.getInstance(activity)
                                .getShoesByStore(SharedState.currentStoreId, 0, 1));
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 点击收藏時
     */
    public void toggleCollect() {
        // true removes the collection, false adds it. The flag changes only on success, and errors
        // leave it and the view as they were.
        if (SharedState.isCollected) {
            // remove fav
            AccountService.getInstance().removeCollection(SharedState.currentEmail,
                    SharedState.currentStoreId, new AccountCallback() {
                        @Override
                        public void onCollectionSuccess(Collection collection) {
                            // The view and the shared flag change together, so the next toggle
                            // tries to add the collection again.
                            getView().showCollected(false);
                            SharedState.isCollected = false;
                            if (activity != null) {
                                ToastUtils.showToast(activity, activity.getString(R.string.collect_cancel_succeed));
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
        } else {
            // add fav
            AccountService.getInstance().addCollection(SharedState.currentEmail,
                    SharedState.currentStoreId, new AccountCallback() {
                        @Override
                        public void onCollectionSuccess(Collection collection) {
                            // This mirrors the remove branch: the view and the flag switch to
                            // collected, so the next toggle removes it.
                            getView().showCollected(true);
                            SharedState.isCollected = true;
                            if (activity != null) {
                                ToastUtils.showToast(activity, activity.getString(R.string.collect_succeed));
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
        }
    }

    /**
     * 檢查收藏狀態，顯示在界面上
     */
    public void checkCollectState() {
        // The answer is stored in SharedState.isCollected, which toggleCollect() reads to choose
        // between add and remove. An error leaves the previous value and the view as they were.
        AccountService.getInstance().isCollected(SharedState.currentEmail,
                SharedState.currentStoreId, new AccountCallback() {
                    @Override
                    public void onBooleanResult(boolean result) {
                        SharedState.isCollected = result;
                        getView().showCollected(SharedState.isCollected);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    public void openShoes(int position) {
        // position indexes shoesList as it was last shown by the adapter.
        Shoes shoes = shoesList.get(position);
        Intent intent = new Intent(activity, AlbumsActivity.class);
        intent.putExtra("shoesTitle", shoes.getShoes_title());
        intent.putExtra("shoesStore", shoes.getStore_id());
        intent.putExtra("shoesID", shoes.getShoes_id());
        // Unlike an album opened from search results, an album opened here also passes its number.
        intent.putExtra("shoesNumber", shoes.getNumber());
        activity.startActivity(intent);
    }

    public boolean isScrolledDown() {
        return scrolledDown;
    }

    public void setScrolledDown(boolean scrolledDown) {
        this.scrolledDown = scrolledDown;
    }
}
