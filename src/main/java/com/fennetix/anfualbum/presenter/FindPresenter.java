/*
 * Loads a list of Find entries from AccountService into a grid and lets the user go to the store
 * of an entry. findList is the object handed to FindAdapter, so loadFinds replaces its contents in
 * place and then notifies the adapter. After confirmation, gotoStore saves the entry's store id in
 * SharedState and in preferences, then switches MainActivity to fragment 1 and refreshes its
 * views.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.adapter.FindAdapter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.bean.Find;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.ToastUtils;
import com.fennetix.anfualbum.view.FindView;

import java.util.ArrayList;
import java.util.List;

public class FindPresenter extends BasePresenter<FindView> {

    private List<Find> findList = new ArrayList<>();
    private FindAdapter adapter;

    public FindPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        adapter = new FindAdapter(activity, R.layout.item_gridview_find, findList);
        getView().setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        //取消再找找查询
        AccountService.getInstance().cancelQueryFind();
    }

    public void loadFinds() {
        // showLoadState gets 1 before loading, 0 on success and 2 on error.
        getView().showLoadState(1);
        AccountService.getInstance().queryFind(new AccountCallback() {
            @Override
            public void onFindListSuccess(List<Find> finds) {
                //更新再找找列表
                findList.clear();
                // The list is refilled in place rather than reassigned, because findList is the
                // object that was handed to the adapter.
                findList.addAll(finds);
                adapter.notifyDataSetChanged();
                getView().showLoadState(0);
                getView().finishRefresh();
            }

            @Override
            public void onError(Exception e) {
                //获取再找找列表失败
                ToastUtils.showToast(activity, activity.getString(R.string.load_failed));
                getView().showLoadState(2);
                getView().finishRefresh();
            }
        });
    }

    /**
     * The confirm handler casts activity to MainActivity, so this must only be called from that
     * activity.
     */
    public void gotoStore(final int position) {
        DialogUtils.showDialog(activity, activity.getString(R.string.goto_store),
                activity.getString(R.string.goto_store_message), null, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.go_to),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store id is saved both in memory and under
                        // user_preference/currentStore before the fragment switch.
                        SharedState.currentStoreId = findList.get(position).getStoreId();
                        PreferenceUtils.setString(activity, "user_preference",
                                "currentStore", SharedState.currentStoreId);

                        ((MainActivity) activity).switchFragment(1);
                        ((MainActivity) activity).refreshViews();
                    }
                });
    }
}
