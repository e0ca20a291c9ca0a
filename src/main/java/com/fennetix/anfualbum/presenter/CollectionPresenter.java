/*
 * Lists the stores that the current account has collected and lets the user open or remove one.
 * Two lists hold display names and store ids paired by index, and the adapter shows the names.
 * loadCollections clears both lists, then AccountService fills them with one onCollectionSuccess
 * call per entry before onSuccess redraws the list. Opening a store saves its id in SharedState
 * and in preferences, then finishes with RESULT_OK. Deleting a store removes the entry from both
 * lists only after the server call succeeds.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.bean.Collection;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.ToastUtils;
import com.fennetix.anfualbum.view.ListAdapterView;

import java.util.ArrayList;
import java.util.List;

public class CollectionPresenter extends BasePresenter<ListAdapterView> {

    /**
     * Display names, paired with storeIds by index; the ArrayAdapter is built directly over this
     * list.
     */
    private List<String> storeNames = new ArrayList<>();
    /**
     * Store ids at the same indexes as storeNames.
     */
    private List<String> storeIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public CollectionPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The ArrayAdapter is built over storeNames itself, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, storeNames);
        getView().setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        //取消删除收藏和获得收藏列表
        AccountService.getInstance().cancelRemoveCollection();
        AccountService.getInstance().cancelQueryCollections();
    }

    /**
     * Both lists are cleared before the query so that a refresh does not duplicate entries; the
     * adapter is notified only in onSuccess.
     */
    public void loadCollections() {
        storeNames.clear();
        storeIds.clear();

        //获得收藏列表
        AccountService.getInstance().queryCollections(SharedState.currentEmail,
                new AccountCallback() {
                    @Override
                    public void onCollectionSuccess(Collection collection) {
                        String storeId = collection.getStoreId();
                        storeIds.add(storeId);
                        //从数据库中获取商店名称
                        String storeName = ShoesDao.getInstance(activity).getStoreTitle(storeId);
                        // When the local database has no title for the id, the id itself is shown
                        // as the name.
                        if (storeName == null) {
                            storeNames.add(storeId);
                        } else {
                            storeNames.add(storeName);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        getView().finishRefresh();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        getView().finishRefresh();
                        ToastUtils.showToast(activity, activity.getString(R.string.load_failed));
                    }
                });
    }

    public void openStore(final int position) {
        // Shows the name with the id; for example, the name Shop and the id 42 give "Shop(id:42)".
        String message = storeNames.get(position) + "(id:" + storeIds.get(position) + ")";
        DialogUtils.showDialog(activity, activity.getString(R.string.open_store),
                String.format(activity.getString(R.string.open_store_message), message), null, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.open),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen id is kept both in memory and in preferences under
                        // user_preference/currentStore before the activity finishes with
                        // RESULT_OK.
                        SharedState.currentStoreId = storeIds.get(position);
                        PreferenceUtils.setString(activity, "user_preference",
                                "currentStore", SharedState.currentStoreId);

                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
    }

    /**
     * After confirmation, asks the server to remove the collection at this position; the lists
     * change only in the success callback.
     */
    public void deleteCollection(final int position) {
        DialogUtils.showDialog(activity, activity.getString(R.string.delete_collection),
                activity.getString(R.string.delete_collection_message), null, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountService.getInstance().removeCollection(SharedState.currentEmail,
                                storeIds.get(position), new AccountCallback() {
                                    @Override
                                    public void onCollectionSuccess(Collection collection) {
                                        // Both lists lose the same index, so names and ids stay
                                        // paired.
                                        storeIds.remove(position);
                                        storeNames.remove(position);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                    }
                });
    }
}
